/*
 * Holds one seat of a hall scheme: its position, row and place labels, ticket types, sale flags,
 * colour, price, child-seat links and selected ticket type. It is carried between Android
 * components as a Parcelable. writeToParcel writes the fields in a fixed order, and
 * CREATOR.createFromParcel reads them back in exactly that order, so any field added, removed or
 * reordered must be changed in both places. Additional seats are nested instances that are written
 * and read recursively inside the same parcel.
 */
package ru.zenriza.cinema.scheme.presentation

import android.os.Parcel
import android.os.Parcelable
import ru.zenriza.cinema.shared.model.entity.TicketType

data class SeatViewModel(
        val id: String,
        val x: Float,
        val y: Float,
        val row: String,
        val place: String?,
        val ticketTypes: List<TicketType>,
        val available: Boolean,
        val allowedToSaleOnline: Boolean,
        val additionalSeats: List<SeatViewModel>,
        val color: String,
        val price: Long,
        private val isChild: Boolean,
        val parentId: String?,
        val mappedColor: Int?,
        val isForHandicapped: Boolean,
        val isSocialDistanceOccupied: Boolean,
        var selectedTicketTypeId: String?
) : Parcelable {

    /**
     * Builds a top-level seat: isChild is false, and parentId, mappedColor and
     * selectedTicketTypeId start as null.
     */
    constructor(
            id: String,
            x: Float,
            y: Float,
            row: String,
            place: String?,
            ticketTypes: List<TicketType>,
            available: Boolean,
            allowedToSaleOnline: Boolean,
            additionalSeats: List<SeatViewModel>,
            color: String,
            price: Long,
            isForHandicapped: Boolean,
            isSocialDistanceOccupied: Boolean
    ) : this(id, x, y, row, place, ticketTypes, available, allowedToSaleOnline, additionalSeats, color, price, false, null, null, isForHandicapped, isSocialDistanceOccupied, null)

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        with(parcel) {
            writeString(id)
            writeFloat(x)
            writeFloat(y)
            writeString(row)
            writeString(place)
            // Each list is prefixed with its size so the reader knows how many elements to read;
            // an empty list writes just 0.
            writeInt(ticketTypes.size)
            ticketTypes.forEach { writeParcelable(it, flags) }
            writeInt((if (available) 1 else 0))
            writeInt((if (allowedToSaleOnline) 1 else 0))

            writeInt(additionalSeats.size)
            // Nested seats are written inline rather than through writeParcelable, so no class
            // name precedes them and the reader must call createFromParcel directly.
            additionalSeats.forEach { it.writeToParcel(parcel, 0) }

            writeString(color)
            writeLong(price)
            writeInt(if (isChild) 1 else 0)
            writeString(parentId)
            // The nullable Int is stored as a presence flag followed by the value: null writes a
            // single 0, while a value of 5 writes 1 and then 5.
            mappedColor.let {
                if (it != null) {
                    writeInt(1)
                    writeInt(it)
                } else {
                    writeInt(0)
                }
            }
            writeInt(if (isForHandicapped) 1 else 0)
            writeInt(if (isSocialDistanceOccupied) 1 else 0)
            writeString(selectedTicketTypeId)
        }
    }

    companion object CREATOR : Parcelable.Creator<SeatViewModel> {
        override fun createFromParcel(parcel: Parcel): SeatViewModel {
            with(parcel) {
                return SeatViewModel(
                        id = readString()!!,
                        x = readFloat(),
                        y = readFloat(),
                        row = readString()!!,
                        place = readString(),
                        ticketTypes = readInt().let { count ->
                            ArrayList<TicketType>(count).apply {
                                for (i in 0 until count) {
                                    // The class loader of SeatViewModel is passed so TicketType
                                    // can be resolved while unparcelling; a null result would fail
                                    // the cast.
                                    add(readParcelable<TicketType>(SeatViewModel::class.java.classLoader) as TicketType)
                                }
                            }
                        },
                        available = readInt() != 0,
                        allowedToSaleOnline = readInt() != 0,
                        additionalSeats = readInt().let { count ->
                            ArrayList<SeatViewModel>(count).apply {
                                for (i in 0 until count) {
                                    // The recursive call reads each nested seat's whole field
                                    // sequence from the same parcel before the outer seat goes on
                                    // to read color.
                                    add(createFromParcel(parcel))
                                }
                            }
                        },
                        color = readString()!!,
                        price = readLong(),
                        isChild = readInt() != 0,
                        parentId = readString(),
                        mappedColor = if (readInt() != 0) readInt() else null,
                        isForHandicapped = readInt() != 0,
                        isSocialDistanceOccupied = readInt() != 0,
                        selectedTicketTypeId = readString()
                )
            }
        }

        override fun newArray(size: Int): Array<SeatViewModel?> {
            return arrayOfNulls(size)
        }
    }

}
