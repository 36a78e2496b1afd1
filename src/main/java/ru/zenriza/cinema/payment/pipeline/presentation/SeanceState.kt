/*
 * Holds a seance's SeanceId and parcels it with writeParcelable, which stores the id's class name
 * along with it. The property is a var, so it can be reassigned after construction and also
 * changes equals and hashCode.
 */
package ru.zenriza.cinema.payment.pipeline.presentation

import android.os.Parcel
import android.os.Parcelable
import ru.zenriza.cinema.shared.viewmodel.SeanceId

data class SeanceState(var seanceId: SeanceId):Parcelable {



    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<SeanceState> = SeanceStateCreator()
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(destination: Parcel, flags: Int) {
        destination.writeParcelable(seanceId , flags)
    }


    class SeanceStateCreator: Parcelable.Creator<SeanceState>{

        override fun createFromParcel(source: Parcel): SeanceState {
            // Reads back with this class's loader. The !! throws if a null id was written.
            return SeanceState(source.readParcelable(SeanceState::class.java!!.getClassLoader())!!)
        }

        override fun newArray(size: Int): Array<out SeanceState?> {
            return arrayOfNulls(size)
        }
    }
}
