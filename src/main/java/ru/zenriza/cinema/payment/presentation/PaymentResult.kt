/*
 * Field-less Parcelable whose parcel holds just a flag: writeToParcel always writes 1, and Creator
 * builds a new instance for any non-zero flag but returns null for 0.
 */
package ru.zenriza.cinema.payment.presentation

import android.os.Parcel
import android.os.Parcelable

class PaymentResult : Parcelable {

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<PaymentResult> = Creator()
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Nothing else is written, so this single int is the whole payload.
        parcel.writeInt(1)
    }

    class Creator : Parcelable.Creator<PaymentResult> {

        override fun createFromParcel(parcel: Parcel): PaymentResult? {
            return if (parcel.readInt() != 0) {
                PaymentResult()
            } else {
                null
            }
        }

        override fun newArray(size: Int): Array<PaymentResult?> {
            return arrayOfNulls(size)
        }
    }
}
