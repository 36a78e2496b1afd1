/*
 * Carries the row, place and ticket type list for one seat into the selector fragment as a
 * Parcelable. The list is written as a count followed by each item's own parcel data. It is read
 * back by running the item creator that many times on the same parcel.
 */
package ru.zenriza.cinema.scheme.presentation.tickettype

import android.os.Parcel
import android.os.Parcelable

data class TicketTypeViewModel(
    val row: String,
    val place: Int,
    val ticketTypes: List<TicketTypeItem>
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        with(parcel) {
            writeString(row)
            writeInt(place)
            writeInt(ticketTypes.size)
            ticketTypes.forEach {
                it.writeToParcel(parcel, 0)
            }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {

        @Suppress("UNUSED")
        @JvmField
        val CREATOR = TicketTypeViewModelCreator()
    }

    class TicketTypeViewModelCreator : Parcelable.Creator<TicketTypeViewModel> {

        override fun createFromParcel(parcel: Parcel): TicketTypeViewModel =
            with(parcel) {
                TicketTypeViewModel(
                    row = readString()!!,
                    place = readInt(),
                    ticketTypes = mutableListOf<TicketTypeItem>()
                        .also {
                            // For two items, the parcel holds row, place, the int 2, and then two
                            // item records. The count must be read before any item, or the fields
                            // would be misaligned.
                            repeat(readInt()) { _ ->
                                it.add(TicketTypeItem.CREATOR.createFromParcel(parcel))
                            }
                        }
                )
            }

        override fun newArray(size: Int): Array<TicketTypeViewModel?> {
            return arrayOfNulls(size)
        }
    }
}
