/*
 * A Parcelable with no fields: nothing is written, and reading creates a new empty instance.
 */
package ru.zenriza.cinema.code.presentation

import android.os.Parcel
import android.os.Parcelable

/**
 * Holds nothing; it marks the phone screen's arguments.
 */
class PhoneViewModel : Parcelable {
    override fun describeContents(): Int = 0
    /**
     * There is nothing to write.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {}

    /**
     * Named CREATOR so that it compiles to the static field that Parcelable reading looks up.
     */
    companion object CREATOR : Parcelable.Creator<PhoneViewModel> {
        override fun createFromParcel(source: Parcel) = PhoneViewModel()
        /**
         * The array starts with every element null.
         */
        override fun newArray(size: Int): Array<PhoneViewModel?> = arrayOfNulls(size)
    }
}
