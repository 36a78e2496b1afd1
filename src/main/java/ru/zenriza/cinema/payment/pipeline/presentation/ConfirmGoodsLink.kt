/*
 * Parcelable wrapper around a GoodsLink whose parcel form is just the GoodsLink's own encoding:
 * writeToParcel hands the parcel to it, and the creator reads it back with GoodsLink.CREATOR.
 */
package ru.zenriza.cinema.payment.pipeline.presentation

import android.os.Parcel
import android.os.Parcelable

data class ConfirmGoodsLink(val barLink:GoodsLink) :Parcelable {



    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<ConfirmGoodsLink> = ConfirmGoodsLinkCreator()
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(destination: Parcel, flags: Int) {
        // The caller's flags are replaced by 0 before being passed on.
        barLink.writeToParcel(destination, 0)
    }

    class ConfirmGoodsLinkCreator: Parcelable.Creator<ConfirmGoodsLink>{
        override fun createFromParcel(source: Parcel): ConfirmGoodsLink {
            return ConfirmGoodsLink(GoodsLink.CREATOR.createFromParcel(source))
        }

        override fun newArray(size: Int): Array<out ConfirmGoodsLink?> {
            return arrayOfNulls(size)
        }
    }
}
