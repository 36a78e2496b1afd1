/*
 * Pairs the goods stage with the bar selection and parcels both by hand, writing and reading each
 * part in the same sequence.
 */
package ru.zenriza.cinema.payment.pipeline.presentation

import android.os.Parcel
import android.os.Parcelable
import ru.zenriza.cinema.store.bar.presentation.BarSelection

/** The pipeline after the bar: the seance and goods stage and the bar's sale ids (a subsale's). */
data class BarLink(val goodsStage: SeanceGoods, val barModel: BarSelection) : Parcelable {

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<BarLink> = BarLinkCreator()
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(destination: Parcel, flags: Int) {
        // SeanceGoods must be written first, since createFromParcel reads it before BarSelection.
        goodsStage.writeToParcel(destination, 0)
        barModel.writeToParcel(destination, 0)
    }

    class BarLinkCreator : Parcelable.Creator<BarLink> {
        override fun createFromParcel(source: Parcel): BarLink {
            return BarLink(SeanceGoods.CREATOR.createFromParcel(source), BarSelection.CREATOR.createFromParcel(source))
        }

        override fun newArray(size: Int): Array<out BarLink?> {
            return arrayOfNulls(size)
        }
    }
}
