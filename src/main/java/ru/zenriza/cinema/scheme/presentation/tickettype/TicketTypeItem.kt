/*
 * Holds one ticket type choice (an optional id, a label, a price and a selection flag) and writes
 * it to a Parcel by hand. Fields are written and read in one fixed order, so both sides must
 * change together.
 */
package ru.zenriza.cinema.scheme.presentation.tickettype

import android.os.Parcel
import android.os.Parcelable

data class TicketTypeItem(
    val typeId: String?,
    val type: String,
    val price: Long,
    val isSelected: Boolean
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        with(parcel) {
            writeString(typeId)
            writeString(type)
            writeLong(price)
            // The flag is stored as an int, 1 or 0; on reading, any nonzero value means selected.
            writeInt(if (isSelected) 1 else 0)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {

        @Suppress("UNUSED")
        @JvmField
        val CREATOR = TicketTypeItemCreator()
    }

    class TicketTypeItemCreator : Parcelable.Creator<TicketTypeItem> {

        override fun createFromParcel(parcel: Parcel) =
            with(parcel) {
                TicketTypeItem(
                    typeId = readString(),
                    type = readString()!!,
                    price = readLong(),
                    isSelected = readInt() != 0
                )
            }

        override fun newArray(size: Int): Array<TicketTypeItem?> {
            return arrayOfNulls(size)
        }
    }

}
