/*
 * Parcelable holding an optional cinema id and the analytics screen it came from, written and read
 * in the same fixed order.
 */
package ru.zenriza.cinema.core.ui

import android.os.Parcel
import android.os.Parcelable
import ru.zenriza.cinema.core.model.AnalyticsEvents

data class CinemaInfoPresenterModel(
    val cinemaId: Int?,
    private val fromScreen: AnalyticsEvents.Screen
) : Parcelable {

    /**
     * Reads the flag, then reads the id only when the flag is nonzero. The screen is restored by
     * name and throws if the string is missing or unknown.
     */
    constructor(parcel: Parcel) : this(
        if (parcel.readInt() != 0) parcel.readInt() else null,
        AnalyticsEvents.Screen.valueOf(parcel.readString()!!)
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // A leading flag tells whether the cinema id follows
        if (cinemaId != null) {
            parcel.writeInt(1)
            parcel.writeInt(cinemaId)
        } else {
            parcel.writeInt(0)
        }
        // The enum is written by name so that valueOf can restore it.
        parcel.writeString(fromScreen.name)
    }

    override fun describeContents(): Int {
        return 0
    }

    class CinemaInfoModelCreator : Parcelable.Creator<CinemaInfoPresenterModel> {
        override fun createFromParcel(parcel: Parcel): CinemaInfoPresenterModel = CinemaInfoPresenterModel(parcel)

        override fun newArray(size: Int): Array<CinemaInfoPresenterModel?> = arrayOfNulls(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<CinemaInfoPresenterModel> = CinemaInfoModelCreator()
    }
}
