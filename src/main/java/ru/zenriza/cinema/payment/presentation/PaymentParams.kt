/*
 * Parcelable carrier for payment request data such as contact details, order id, return URL and
 * amount. writeToParcel and ParamsCreator write and read the fields by position, so both must list
 * them in the same order with matching types. Adding, removing or reordering a field in one
 * without the other shifts every later read.
 */
package ru.zenriza.cinema.payment.presentation

import android.os.Parcel
import android.os.Parcelable
import ru.zenriza.cinema.core.model.entity.AnalyticsPayInfo
import ru.zenriza.cinema.core.model.entity.PushkinCardHolder

class PaymentParams(
    val email: String,
    val acquiringTitle: String,
    val payerName: String?,
    val phone: String?,
    val paymentMethod: AnalyticsPayInfo?,
    val orderId: String?,
    val returnUrl: String?,
    val amount: Int,
    val paymentSystem: PushkinCardHolder?
) : Parcelable {

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<PaymentParams> = ParamsCreator()
    }

    class ParamsCreator : Parcelable.Creator<PaymentParams> {
        override fun createFromParcel(parcel: Parcel): PaymentParams {
            // Reads in writeToParcel order; the !! on the first two strings throws if they come
            // back null, and the parcelable fields are resolved through this class's loader.
            return PaymentParams(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString(),
                parcel.readString(),
                parcel.readParcelable(PaymentParams::class.java.classLoader),
                parcel.readString(),
                parcel.readString(),
                parcel.readInt(),
                parcel.readParcelable(PaymentParams::class.java.classLoader)
            )
        }

        override fun newArray(size: Int): Array<PaymentParams?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(email)
        parcel.writeString(acquiringTitle)
        parcel.writeString(payerName)
        parcel.writeString(phone)
        parcel.writeParcelable(paymentMethod, flags)
        parcel.writeString(orderId)
        parcel.writeString(returnUrl)
        parcel.writeInt(amount)
        parcel.writeParcelable(paymentSystem, flags)
    }
}
