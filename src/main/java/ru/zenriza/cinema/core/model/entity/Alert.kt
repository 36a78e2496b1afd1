/*
 * Title and subtitle pair that can be passed between Android components through a hand-written
 * Parcelable.
 */
package ru.zenriza.cinema.core.model.entity

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep

@Keep
data class Alert(
        val title: String,
        val subtitle: String
) : Parcelable {

    override fun describeContents(): Int = 0

    /**
     * The order of writes must match the order of reads in createFromParcel; if it changes on only
     * one side, title and subtitle get swapped.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(title)
        parcel.writeString(subtitle)
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<Alert> = object : Parcelable.Creator<Alert> {

            override fun createFromParcel(source: Parcel): Alert? = Alert(source.readString(), source.readString())

            override fun newArray(size: Int): Array<Alert?> = arrayOfNulls(size)
        }
    }
}
