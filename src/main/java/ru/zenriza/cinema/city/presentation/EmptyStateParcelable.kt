/*
 * A Parcelable with no fields: writing stores one nonzero int marker, and reading turns that
 * marker back into a new instance.
 */
package ru.zenriza.cinema.city.presentation

import android.os.Parcel
import android.os.Parcelable

class EmptyStateParcelable : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(1)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<EmptyStateParcelable> {
        override fun createFromParcel(parcel: Parcel): EmptyStateParcelable? {
            // A parcel whose int is 0 yields null, so only data written by writeToParcel comes
            // back as an instance.
            return if (parcel.readInt() != 0) {
                EmptyStateParcelable()
            } else {
                null
            }
        }

        override fun newArray(size: Int): Array<EmptyStateParcelable?> {
            return arrayOfNulls(size)
        }
    }
}
