/*
 * Carries an optional ReleaseSeanceState through a Parcel using a leading int: 0 means absent and
 * 1 means a state follows. The reader treats any nonzero value as present, then lets
 * ReleaseSeanceState.CREATOR consume the rest.
 */
package ru.zenriza.cinema.payment.pipeline.presentation

import android.os.Parcel
import android.os.Parcelable

data class SeanceDetailsLink(val seanceState: ReleaseSeanceState?):Parcelable  {

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<SeanceDetailsLink> = SeanceDetailsLinkCreator()
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(destination: Parcel, flags: Int) {
        // Presence flag, then the optional value
        if (seanceState==null){
            destination.writeInt(0)
        }else{
            destination.writeInt(1)
            // seanceState is a val checked just above, so Kotlin smart-casts it to non-null here.
            seanceState.writeToParcel(destination, 0)
        }
    }

    class SeanceDetailsLinkCreator: Parcelable.Creator<SeanceDetailsLink>{
        override fun createFromParcel(source: Parcel): SeanceDetailsLink {

            // For example, a parcel starting with int 1 yields a link holding the decoded state.
            // One starting with 0 yields SeanceDetailsLink(null) and reads nothing more.
            if (source.readInt() != 0) {
                return SeanceDetailsLink(ReleaseSeanceState.CREATOR.createFromParcel(source))
            } else {
                return SeanceDetailsLink(null)
            }

        }

        override fun newArray(size: Int): Array<out SeanceDetailsLink?> {
            return arrayOfNulls(size)
        }
    }


}
