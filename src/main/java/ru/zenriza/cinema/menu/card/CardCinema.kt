/*
 * Parcelable holder for one cinema's id, title and address, written and read by hand so it can
 * travel in bundles or inside a CardCinemaGroup.
 */
package ru.zenriza.cinema.menu.card

import android.os.Parcel
import android.os.Parcelable

data class CardCinema(
    private var cinemaId: Long,
    var cinemaTitle: String,
    var cinemaAddress: String
) : Parcelable {

    /**
     * Reads the fields in the order writeToParcel wrote them (long, string, string); a null string
     * throws at its !!.
     */
    constructor(source: Parcel) : this(
        source.readLong(),
        source.readString()!!,
        source.readString()!!
    )

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeLong(cinemaId)
        writeString(cinemaTitle)
        writeString(cinemaAddress)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<CardCinema> = object : Parcelable.Creator<CardCinema> {
            override fun createFromParcel(source: Parcel): CardCinema = CardCinema(source)
            override fun newArray(size: Int): Array<CardCinema?> = arrayOfNulls(size)
        }
    }
}
