/*
 * Wraps a release id so it can be passed through a Parcel as one string.
 */
package ru.zenriza.cinema.shared.viewmodel

import android.os.Parcel
import android.os.Parcelable

data class ReleasePresenterModel(
        var id: String
) : Parcelable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(id)
    }

    class ReleasePresenterModelCreator : Parcelable.Creator<ReleasePresenterModel> {
        /**
         * The !! holds because writeToParcel always writes the non-null id; a null read here
         * throws NullPointerException.
         */
        override fun createFromParcel(source: Parcel): ReleasePresenterModel =
                ReleasePresenterModel(source.readString()!!)

        override fun newArray(size: Int): Array<out ReleasePresenterModel?> = arrayOfNulls(size)
    }

    companion object {
        @JvmField
        val CREATOR = ReleasePresenterModelCreator()
    }
}
