/*
 * Parcels the city handed to the menu presenter.
 */
package ru.zenriza.cinema.menu.main.presentation

import android.os.Parcel
import android.os.Parcelable
import ru.zenriza.cinema.shared.model.entity.City

class MenuPresenterModel(val city: City) : Parcelable {
    override fun describeContents(): Int = 0
    /**
     * Only the city is written, so createFromParcel must read it back in the same single step.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) = parcel.writeParcelable(city, flags)

    /**
     * Named CREATOR so Android finds the static CREATOR field every Parcelable needs.
     */
    companion object CREATOR : Parcelable.Creator<MenuPresenterModel> {
        // The class's own loader is passed so City can be found; a missing city throws.
        override fun createFromParcel(source: Parcel) =
            MenuPresenterModel(source.readParcelable<City>(MenuPresenterModel::class.java.classLoader)!!)
        override fun newArray(size: Int): Array<MenuPresenterModel?> = arrayOfNulls(size)
    }
}
