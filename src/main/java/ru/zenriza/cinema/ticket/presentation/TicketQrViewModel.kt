/*
 * Carries a ticket's QR string and order id into the arguments of TicketQrDialogFragment as a
 * Parcelable.
 */
package ru.zenriza.cinema.ticket.presentation

import android.os.Parcel
import android.os.Parcelable

data class TicketQrViewModel(
    val qrCode: String,
    val orderId: String
) : Parcelable {

    override fun describeContents(): Int { return 0 }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(qrCode)
        dest.writeString(orderId)
    }

    companion object CREATOR : Parcelable.Creator<TicketQrViewModel> {
        /**
         * Fields are read in the order writeToParcel writes them, qrCode first and then orderId;
         * reading a null string throws.
         */
        override fun createFromParcel(parcel: Parcel): TicketQrViewModel = TicketQrViewModel(
            parcel.readString()!!,
            parcel.readString()!!
        )

        override fun newArray(size: Int): Array<TicketQrViewModel?> = arrayOfNulls(size)
    }
}
