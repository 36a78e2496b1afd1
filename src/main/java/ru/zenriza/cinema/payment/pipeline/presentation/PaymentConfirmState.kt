/*
 * Pairs a ConfirmGoodsLink with a PaymentResult for parceling. It writes the link and then the
 * result back to back and reads them in that order. The result is private, so only the link is
 * exposed as a property.
 */
package ru.zenriza.cinema.payment.pipeline.presentation

import android.os.Parcel
import android.os.Parcelable
import ru.zenriza.cinema.payment.presentation.PaymentResult

data class PaymentConfirmState( val confirmLink:ConfirmGoodsLink, private val paymentViewModel: PaymentResult) :
    Parcelable {


    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<PaymentConfirmState> = PaymentConfirmStateCreator()
    }



    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(destination: Parcel, flags: Int) {
        confirmLink.writeToParcel(destination, 0)
        // The caller's flags are replaced by 0 for both parts.
        paymentViewModel.writeToParcel(destination, 0)
    }

    class PaymentConfirmStateCreator: Parcelable.Creator<PaymentConfirmState>{
        override fun createFromParcel(source: Parcel): PaymentConfirmState {
            // ConfirmGoodsLink must be read before PaymentResult because that is the order
            // writeToParcel uses.
            return PaymentConfirmState(ConfirmGoodsLink.CREATOR.createFromParcel(source), PaymentResult.CREATOR.createFromParcel(source))
        }

        override fun newArray(size: Int): Array<out PaymentConfirmState?> {
            return arrayOfNulls(size)
        }
    }

}
