/*
 * Pairs an optional SeanceState with a SeatSelection for parceling. The writer puts a presence
 * int, then the SeanceState if there is one, then the SeatSelection. The reader mirrors this, so
 * the SeatSelection is read from wherever the optional part ended.
 */
package ru.zenriza.cinema.payment.pipeline.presentation

import android.os.Parcel
import android.os.Parcelable
import ru.zenriza.cinema.store.goods.presentation.SeatSelection

data class SeanceGoods(val seancePresenterModel: SeanceState? , val goodsPresenterModel: SeatSelection):Parcelable {



    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<SeanceGoods> = SeanceGoodsCreator()
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(destination: Parcel, flags: Int) {
        // Presence flag, then the optional value
        if (seancePresenterModel==null){
            destination.writeInt(0)
        }else{
            destination.writeInt(1)
            seancePresenterModel.writeToParcel(destination, 0)
        }
        // The SeatSelection is written in both cases, after the optional part, so its position
        // depends on the flag but its presence does not.
        goodsPresenterModel.writeToParcel(destination, 0)
    }

    class SeanceGoodsCreator: Parcelable.Creator<SeanceGoods>{
        override fun createFromParcel(source: Parcel): SeanceGoods {

            if (source.readInt() != 0) {
                // SeanceState is read first as an argument, and SeatSelection then picks up right
                // after its bytes.
                return SeanceGoods(SeanceState.CREATOR.createFromParcel(source), SeatSelection.CREATOR.createFromParcel(source))
            } else {
                // With flag 0 there are no SeanceState bytes, so SeatSelection is read right after
                // the int.
                return SeanceGoods(null, SeatSelection.CREATOR.createFromParcel(source)  )
            }

        }

        override fun newArray(size: Int): Array<out SeanceGoods?> {
            return arrayOfNulls(size)
        }

    }


}
