/*
 * Parcelable marker with no fields: writing it stores a single 1, and reading gives a new instance
 * when that int is nonzero and null when it is zero.
 */
package ru.zenriza.cinema.ticket.presentation

import android.os.Parcel
import android.os.Parcelable

class ParcelableFlag : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(1)
    }

    private class ParcelableFlagCreator : Parcelable.Creator<ParcelableFlag?> {
        override fun createFromParcel(parcel: Parcel): ParcelableFlag? {
            // A zero int yields null, so the creator is typed with a nullable ParcelableFlag.
            return if (parcel.readInt() != 0) ParcelableFlag() else null
        }

        override fun newArray(size: Int): Array<ParcelableFlag?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ParcelableFlag?> = ParcelableFlagCreator()
    }
}
