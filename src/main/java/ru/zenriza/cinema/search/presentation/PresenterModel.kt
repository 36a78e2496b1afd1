/*
 * Carries the chosen City to the search presenter and lets it pass through a Parcel, with the
 * creator rebuilding it from that single field.
 */
package ru.zenriza.cinema.search.presentation

import android.os.Parcel
import android.os.Parcelable
import ru.zenriza.cinema.shared.model.entity.City

/**
 * Model класс для передачи в [SearchPresenter]
 *
 * @param release город
 */
class PresenterModel(val release: City?) : Parcelable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeParcelable(release, flags)
    }

    class PresenterModelCreator : Parcelable.Creator<PresenterModel> {
        /**
         * Reads the city with this class's class loader so the City creator can be found; a null
         * city written earlier comes back as null.
         */
        override fun createFromParcel(source: Parcel): PresenterModel =
                PresenterModel(source.readParcelable<City>(PresenterModel::class.java.classLoader))

        override fun newArray(size: Int): Array<out PresenterModel?> = arrayOfNulls(size)
    }

    companion object {
        @JvmField
        val CREATOR = PresenterModelCreator()
    }
}
