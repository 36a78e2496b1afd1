/*
 * Parcelable arguments for the custom filter screen: the city and which filter type to load,
 * GENRES unless given.
 */
package ru.zenriza.cinema.custom_filter.presentation

import android.os.Parcel
import android.os.Parcelable
import ru.zenriza.cinema.shared.model.entity.City

/**
 * JvmOverloads gives Java callers a constructor that takes only the city.
 */
class CustomFilterParams @JvmOverloads constructor(val city: City, val filterType: FilterType = FilterType.GENRES) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // Written city first, then the type's name; createFromParcel reads them back in that same
        // order.
        dest.writeParcelable(city, flags)
        dest.writeString(filterType.name)
    }

    companion object CREATOR : Parcelable.Creator<CustomFilterParams> {
        /**
         * A missing city or name throws at !!, and a name matching no FilterType constant throws
         * in valueOf.
         */
        override fun createFromParcel(parcel: Parcel) = CustomFilterParams(
            parcel.readParcelable(CustomFilterParams::class.java.classLoader)!!,
            FilterType.valueOf(parcel.readString()!!)
        )

        override fun newArray(size: Int): Array<out CustomFilterParams?> = arrayOfNulls(size)
    }
}
