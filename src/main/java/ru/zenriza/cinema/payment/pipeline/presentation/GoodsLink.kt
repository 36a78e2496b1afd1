/*
 * Parcelable wrapper around a SeanceDetailsLink. Its parcel form is the SeanceDetailsLink's own
 * encoding, which starts with a presence int, so even a link with no seance state writes one int.
 */
package ru.zenriza.cinema.payment.pipeline.presentation

import android.os.Parcel
import android.os.Parcelable

data class GoodsLink(val goodsLink : SeanceDetailsLink):Parcelable {



    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<GoodsLink> = GoodsLinkCreator()

    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(destination: Parcel, flags: Int) {
        goodsLink.writeToParcel(destination, 0)
    }

    class GoodsLinkCreator: Parcelable.Creator<GoodsLink>{
        override fun createFromParcel(source: Parcel): GoodsLink {
            // Reading starts at the presence flag that SeanceDetailsLink writes first.
            return GoodsLink(SeanceDetailsLink.CREATOR.createFromParcel(source))
        }

        override fun newArray(size: Int): Array<out GoodsLink?> {
            return arrayOfNulls(size)
        }
    }
}
