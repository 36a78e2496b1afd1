/*
 * Carries the cinema list into the feedback presenter and writes it to a Parcel as a count
 * followed by each cinema, then rebuilds the list in the same order.
 */
package ru.zenriza.cinema.menu.cinema_feedback

import android.os.Parcel
import android.os.Parcelable
import ru.zenriza.cinema.core.model.entity.Cinema

data class CinemaFeedbackPresenterModel(
    internal val cinemas: List<Cinema>
) : Parcelable {

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.apply {
            // The size goes first so the reader knows how many items follow.
            writeInt(cinemas.size)
            cinemas.forEach {
                writeParcelable(it, flags)
            }
        }
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<CinemaFeedbackPresenterModel> =
            object : Parcelable.Creator<CinemaFeedbackPresenterModel> {
                @Suppress("UNCHECKED_CAST")
                override fun createFromParcel(parcel: Parcel): CinemaFeedbackPresenterModel {
                    val cinemasSize = parcel.readInt()
                    val cinemas = mutableListOf<Cinema?>()
                    // The loop only counts reads, and the index is unused: 3 runs three times and
                    // 0 gives an empty list. It must mirror the count-then-items order of
                    // writeToParcel.
                    for (index in cinemasSize downTo 1) {
                        cinemas.add(
                            parcel.readParcelable<Cinema>(CinemaFeedbackPresenterModel::class.java.classLoader)
                        )
                    }
                    return CinemaFeedbackPresenterModel(cinemas as List<Cinema>)
                }

                override fun newArray(size: Int): Array<CinemaFeedbackPresenterModel?> =
                    arrayOfNulls(size)
            }
    }
}
