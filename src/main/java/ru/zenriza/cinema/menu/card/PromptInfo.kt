/*
 * Parcelable set of prompt texts: title, subtitle and description, written as three strings and
 * read back in that order.
 */
package ru.zenriza.cinema.menu.card

import android.os.Parcel
import android.os.Parcelable

data class PromptInfo(
    var title: String,
    var subtitle: String,
    var description: String
) : Parcelable {

    /**
     * Each string is required; a null read from the parcel throws at its !!.
     */
    constructor(source: Parcel) : this(
        source.readString()!!,
        source.readString()!!,
        source.readString()!!
    )

    override fun describeContents() = 0

    /**
     * The write order must stay title, subtitle, description to match the parcel constructor.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeString(title)
        writeString(subtitle)
        writeString(description)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<PromptInfo> = object : Parcelable.Creator<PromptInfo> {
            override fun createFromParcel(source: Parcel): PromptInfo = PromptInfo(source)
            override fun newArray(size: Int): Array<PromptInfo?> = arrayOfNulls(size)
        }

    }
}
