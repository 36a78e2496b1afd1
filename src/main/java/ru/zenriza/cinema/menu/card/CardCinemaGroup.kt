/*
 * Parcelable group of cinemas with an id and an optional title. The cinema list is flattened into
 * the same parcel as a count followed by each CardCinema's fields, and the parcel constructor
 * reads it back in the same order.
 */
package ru.zenriza.cinema.menu.card

import android.os.Parcel
import android.os.Parcelable

data class CardCinemaGroup(
    var id: String,
    var title: String?,
    var cinemas: List<CardCinema>
) : Parcelable {

    /**
     * Only the title may come back null. The list is rebuilt by calling CardCinema.CREATOR once
     * per counted entry.
     */
    constructor(source: Parcel) : this(
        source.readString()!!,
        source.readString(),
        List(source.readInt()) { CardCinema.CREATOR.createFromParcel(source) }
    )

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeString(id)
        writeString(title)
        // Example: two cinemas write the int 2, then two long-string-string runs; without the
        // count the reader could not tell where the list ends.
        writeInt(cinemas.size)
        for (cinema in cinemas) {
            cinema.writeToParcel(this, 0)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<CardCinemaGroup> =
            object : Parcelable.Creator<CardCinemaGroup> {
                override fun createFromParcel(source: Parcel): CardCinemaGroup =
                    CardCinemaGroup(source)

                override fun newArray(size: Int): Array<CardCinemaGroup?> = arrayOfNulls(size)
            }
    }
}
