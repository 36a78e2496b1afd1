/*
 * The two filter modes, parcelled by constant name: writeToParcel stores the name and
 * createFromParcel restores it with valueOf, so a null name throws at !! and an unknown one throws
 * in valueOf.
 */
package ru.zenriza.cinema.custom_filter.presentation

import android.os.Parcel
import android.os.Parcelable

enum class FilterType : Parcelable {
    GENRES, VIPIMAX;

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(name)
    }

    companion object CREATOR : Parcelable.Creator<FilterType> {
        override fun createFromParcel(parcel: Parcel) = valueOf(parcel.readString()!!)

        override fun newArray(size: Int): Array<out FilterType?> = arrayOfNulls(size)
    }
}
