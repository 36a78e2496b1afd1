/*
 * Holds the news screen's city id, source screen and optional cinema id, and makes them Parcelable
 * by hand. writeToParcel and createFromParcel must use the same order: city id, screen name,
 * presence flag, then cinema id.
 */
package ru.zenriza.cinema.repertory.presentation.news

import android.os.Parcel
import android.os.Parcelable
import ru.zenriza.cinema.core.model.AnalyticsEvents

data class AllNewsPresenterModel(
        val cityId: Long,
        private val fromScreen: AnalyticsEvents.Screen,
        val cinemaId: Long?
): Parcelable {

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        with(dest) {
            writeLong(cityId)
            // The screen is stored by enum name, and valueOf rebuilds it when read. An unknown
            // name throws IllegalArgumentException.
            writeString(fromScreen.name)
            // A presence flag precedes the optional cinema id
            if (cinemaId != null) {
                writeInt(1)
                writeLong(cinemaId)
            } else {
                writeInt(0)
            }
        }
    }

    class PresenterModelCreator: Parcelable.Creator<AllNewsPresenterModel> {

        override fun createFromParcel(source: Parcel) =
                AllNewsPresenterModel(
                        source.readLong(),
                        AnalyticsEvents.Screen.valueOf(source.readString()!!),
                        if (source.readInt() != 0) source.readLong() else null
                )

        override fun newArray(size: Int): Array<AllNewsPresenterModel?> =
                arrayOfNulls(size)
    }

    companion object {
        @JvmField val CREATOR: Parcelable.Creator<AllNewsPresenterModel> =
                PresenterModelCreator()
    }
}
