/*
 * Carries a session's seat selection, contact details and optional subsale identifiers through an
 * Android Parcel. writeToParcel and createFromParcel must keep the same field order, because the
 * creator reads values back by position.
 */
package ru.zenriza.cinema.store.goods.presentation

import android.os.Parcel
import android.os.Parcelable
import ru.zenriza.cinema.payment.model.entity.Seat

/**
 * Parcelable so the selection can be passed in a Bundle. A subsale carries the sale's id and token
 * instead of seats; [reserved] marks an in-hall (hall) subsale.
 */
class SeatSelection(
    val sessionId: Int = 0,
    val seats: List<Seat> = emptyList(),
    val email: String? = null,
    val phone: String? = null,
    val reserved: Boolean = false,
    val cinemaId: Int? = null,
    val saleId: String? = null,
    val saleToken: String? = null
) : Parcelable {
    override fun describeContents() = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) = with(parcel) {
        writeInt(sessionId)
        writeList(seats)
        writeString(email)
        writeString(phone)
        // The Boolean is stored as an int, 1 for true and 0 for false, and is read back as
        // readInt() == 1.
        writeInt(if (reserved) 1 else 0)
        // writeValue tags the value's type, so a null cinemaId comes back as null, which writeInt
        // could not express.
        writeValue(cinemaId)
        writeString(saleId)
        writeString(saleToken)
    }

    companion object CREATOR : Parcelable.Creator<SeatSelection> {
        override fun createFromParcel(parcel: Parcel) = with(parcel) {
            SeatSelection(
                readInt(),
                mutableListOf<Seat>().also { readList(it, Seat::class.java.classLoader) },
                readString(),
                readString(),
                readInt() == 1,
                readValue(Int::class.java.classLoader) as Int?,
                readString(),
                readString()
            )
        }

        override fun newArray(size: Int) = arrayOfNulls<SeatSelection?>(size)
    }
}
