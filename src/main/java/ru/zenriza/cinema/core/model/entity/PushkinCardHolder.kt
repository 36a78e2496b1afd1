/*
 * Holds a Pushkin card holder's contact details, all optional. They are passed as a Parcelable by
 * writing the five strings in constructor order and reading them back by position.
 */
package ru.zenriza.cinema.core.model.entity

import android.os.Parcel
import android.os.Parcelable

data class PushkinCardHolder(
    val firstName: String? = null,
    val lastName: String? = null,
    val middleName: String? = null,
    val phone: String? = null,
    val email: String? = null
) : Parcelable {

    companion object CREATOR : Parcelable.Creator<PushkinCardHolder> {
        /**
         * Arguments are positional, so a read order that differs from writeToParcel swaps fields
         * silently.
         */
        override fun createFromParcel(parcel: Parcel) = PushkinCardHolder(
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString()
        )

        override fun newArray(size: Int): Array<PushkinCardHolder?> = arrayOfNulls(size)
    }

    /**
     * True only when first name, last name, phone and email are all non-null and non-empty.
     * middleName is not checked, so a holder without one still counts as complete.
     */
    fun isComplete() =
        !firstName.isNullOrEmpty() && !lastName.isNullOrEmpty() && !phone.isNullOrEmpty() && !email.isNullOrEmpty()

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(firstName)
        parcel.writeString(lastName)
        parcel.writeString(middleName)
        parcel.writeString(phone)
        parcel.writeString(email)
    }
}
