/*
 * Parcelable holder of one phone string; writeToParcel and createFromParcel must stay symmetric,
 * one string each way.
 */
package ru.zenriza.cinema.code.presentation

import android.os.Parcel
import android.os.Parcelable

data class CodeViewModel(val phone: String) : Parcelable {
    override fun describeContents(): Int = 0
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(this.phone)
    }

    companion object CREATOR: Parcelable.Creator<CodeViewModel> {
        /**
         * Reading back a null string here would throw a NullPointerException.
         */
        override fun createFromParcel(source: Parcel) = CodeViewModel(source.readString()!!)
        override fun newArray(size: Int): Array<CodeViewModel?> = arrayOfNulls(size)
    }
}
