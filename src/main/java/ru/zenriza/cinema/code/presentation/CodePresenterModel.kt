/*
 * Parcelable wrapper around one phone string, written and read as a single string field.
 */
package ru.zenriza.cinema.code.presentation

import android.os.Parcel
import android.os.Parcelable

data class CodePresenterModel(val phone: String) : Parcelable {
    override fun describeContents(): Int = 0
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(this.phone)
    }

    companion object CREATOR: Parcelable.Creator<CodePresenterModel> {
        /**
         * The `!!` holds for parcels made by writeToParcel, which always writes the non-null
         * phone.
         */
        override fun createFromParcel(source: Parcel) = CodePresenterModel(source.readString()!!)
        override fun newArray(size: Int): Array<CodePresenterModel?> = arrayOfNulls(size)
    }
}
