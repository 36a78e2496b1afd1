/*
 * Bundles a ConfirmBarLink with PaymentParams into one Parcelable. writeToParcel writes the link
 * first and the params second, with no length or marker between them, and the creator reads them
 * in that same order, so both sides must keep it.
 */
package ru.zenriza.cinema.payment.pipeline.presentation

import android.os.Parcel
import android.os.Parcelable
import ru.zenriza.cinema.payment.presentation.PaymentParams

data class ConfirmPaymentModel(val confirmLink: ConfirmBarLink, val paymentPresenterModel: PaymentParams) : Parcelable {



    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<ConfirmPaymentModel> = ConfirmPaymentModelCreator()
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(destination: Parcel, flags: Int) {
        confirmLink.writeToParcel(destination, 0)
        paymentPresenterModel.writeToParcel(destination, 0)
    }

    class ConfirmPaymentModelCreator: Parcelable.Creator<ConfirmPaymentModel>{
        override fun createFromParcel(source: Parcel): ConfirmPaymentModel {
            // Kotlin evaluates arguments left to right, so ConfirmBarLink consumes its bytes
            // before PaymentParams starts reading. Swapping them would misread the parcel.
            return ConfirmPaymentModel(ConfirmBarLink.CREATOR.createFromParcel(source), PaymentParams.CREATOR.createFromParcel(source))
        }

        override fun newArray(size: Int): Array<out ConfirmPaymentModel?> {
            return arrayOfNulls(size)
        }
    }

}
