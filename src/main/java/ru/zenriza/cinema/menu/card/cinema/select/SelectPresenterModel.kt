/*
 * Holds the city whose cinema groups the presenter loads and the screen the user came from, and
 * serializes both through a Parcel.
 */
package ru.zenriza.cinema.menu.card.cinema.select

import android.os.Parcel
import android.os.Parcelable
import ru.zenriza.cinema.core.model.AnalyticsEvents
import ru.zenriza.cinema.shared.model.entity.City

class SelectPresenterModel(
    val city: City,
    private val fromScreen: AnalyticsEvents.Screen
) : Parcelable {

    override fun describeContents() = 0

    /**
     * Write order must match the reads in createFromParcel: city first, then the screen's enum
     * name.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeParcelable(city, flags)
        parcel.writeString(fromScreen.name)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<SelectPresenterModel> = object : Parcelable.Creator<SelectPresenterModel> {
            // valueOf throws on a name that matches no Screen constant.
            override fun createFromParcel(source: Parcel): SelectPresenterModel = SelectPresenterModel(
                source.readParcelable<City>(SelectPresenterModel::class.java.classLoader),
                AnalyticsEvents.Screen.valueOf(source.readString()!!)
            )
            override fun newArray(size: Int): Array<SelectPresenterModel?> = arrayOfNulls(size)
        }
    }
}
