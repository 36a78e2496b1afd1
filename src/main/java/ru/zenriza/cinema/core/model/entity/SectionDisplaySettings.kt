/*
 * Two display flags, imax and vip, protected by @Keep and passed as a Parcelable, with each flag
 * written as an int 1 or 0.
 */
package ru.zenriza.cinema.core.model.entity

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep

@Keep
data class SectionDisplaySettings(
    val imax: Boolean,
    val vip: Boolean
) : Parcelable {

    companion object CREATOR : Parcelable.Creator<SectionDisplaySettings> {
        /**
         * Reads the two ints in write order, imax first, and any nonzero value means true.
         */
        override fun createFromParcel(parcel: Parcel) = SectionDisplaySettings(
            parcel.readInt() != 0,
            parcel.readInt() != 0
        )

        override fun newArray(size: Int): Array<SectionDisplaySettings?> = arrayOfNulls(size)
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(if (imax) 1 else 0)
        parcel.writeInt(if (vip) 1 else 0)
    }
}
