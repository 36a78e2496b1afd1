/*
 * Bundles the release state with the day-schedule model so both can pass through a Parcel
 * together. writeToParcel and CREATOR must handle the two parts in the same order.
 */
package ru.zenriza.cinema.release.card.presentation.day_schedule

import android.os.Parcel
import android.os.Parcelable
import kotlinx.parcelize.parcelableCreator
import ru.zenriza.cinema.release.card.presentation.release_card.ReleaseCardState

class DaySchedulePresenterLink(
    @JvmField var releaseLink: ReleaseCardState,
    @JvmField var presenterModel: DaySchedulePresenterModel
) : Parcelable {

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // The release state is written first, and flags are not passed on to either part.
        releaseLink.writeToParcel(parcel, 0)
        presenterModel.writeToParcel(parcel, 0)
    }

    companion object CREATOR : Parcelable.Creator<DaySchedulePresenterLink> {
        override fun createFromParcel(parcel: Parcel): DaySchedulePresenterLink {
            // The parts are read in the order they were written; swapping them would make each
            // creator read the other's bytes.
            return DaySchedulePresenterLink(
                parcelableCreator<ReleaseCardState>().createFromParcel(parcel),
                DaySchedulePresenterModel.CREATOR.createFromParcel(parcel)
            )
        }
        override fun newArray(size: Int): Array<DaySchedulePresenterLink?> = arrayOfNulls(size)
    }
}
