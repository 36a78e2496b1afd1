/*
 * Wraps one ReleaseMixedModel so it can travel through an Android Parcel, using a hand-written
 * Parcelable implementation.
 */
package ru.zenriza.cinema.release.card.presentation.release_card

import android.os.Parcel
import android.os.Parcelable
import ru.zenriza.cinema.shared.viewmodel.ReleaseMixedModel

data class ReleaseCardViewLink(
    val releaseMixedModel: ReleaseMixedModel
) : Parcelable {

    /**
     * Reads the model back using this class's class loader. The !! throws a NullPointerException
     * if the parcel holds null.
     */
    constructor(parcel: Parcel) : this(
        parcel.readParcelable<ReleaseMixedModel>(ReleaseCardViewLink::class.java.classLoader)!!
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Writes the only field, which the Parcel constructor reads back.
        parcel.writeParcelable(releaseMixedModel, flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Must be named CREATOR so Android's Parcelable machinery can find it.
     */
    companion object CREATOR : Parcelable.Creator<ReleaseCardViewLink> {
        override fun createFromParcel(parcel: Parcel): ReleaseCardViewLink {
            return ReleaseCardViewLink(parcel)
        }

        override fun newArray(size: Int): Array<ReleaseCardViewLink?> {
            return arrayOfNulls(size)
        }
    }

}
