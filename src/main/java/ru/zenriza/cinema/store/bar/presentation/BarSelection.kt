/*
 * Holds two optional strings and carries them through a Parcel. writeToParcel writes primary then
 * secondary and createFromParcel reads them back in that same order, so the two must change
 * together; either may be null.
 */
package ru.zenriza.cinema.store.bar.presentation

import android.os.Parcel
import android.os.Parcelable

class BarSelection(
    var primary: String? = null,
    var secondary: String? = null
) : Parcelable {
    override fun describeContents(): Int = 0
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        with(parcel) {
            writeString(primary)
            writeString(secondary)
        }
    }

    /**
     * Android looks the creator up under the name CREATOR, so the companion keeps that name.
     */
    companion object CREATOR : Parcelable.Creator<BarSelection> {
        override fun createFromParcel(parcel: Parcel) =
            BarSelection(parcel.readString(), parcel.readString())

        override fun newArray(size: Int) = arrayOfNulls<BarSelection?>(size)
    }
}
