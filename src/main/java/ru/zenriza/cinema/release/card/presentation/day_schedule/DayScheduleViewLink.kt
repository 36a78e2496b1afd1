/*
 * Parcelable wrapper around the release card's view link, so the day-schedule screen can pass it
 * as one value. Equality, hashing, text and parcelling all delegate to that single field.
 */
package ru.zenriza.cinema.release.card.presentation.day_schedule

import android.os.Parcel
import android.os.Parcelable
import ru.zenriza.cinema.release.card.presentation.release_card.ReleaseCardViewLink

class DayScheduleViewLink(
    var releaseViewLink: ReleaseCardViewLink
) : Parcelable {

    override fun describeContents(): Int = 0

    /**
     * Two links are equal exactly when their wrapped release view links are equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is DayScheduleViewLink) return false

        if (releaseViewLink != other.releaseViewLink) return false

        return true
    }

    override fun hashCode(): Int {
        return releaseViewLink.hashCode()
    }

    override fun toString(): String {
        return "DayScheduleViewLink(releaseViewLink=$releaseViewLink)"
    }

    /**
     * Only the wrapped link's bytes go into the parcel, and flags are replaced with 0.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        releaseViewLink.writeToParcel(parcel, 0)
    }

    companion object CREATOR : Parcelable.Creator<DayScheduleViewLink> {
        /**
         * Reads back with ReleaseCardViewLink.CREATOR, matching the single write above.
         */
        override fun createFromParcel(parcel: Parcel): DayScheduleViewLink {
            return DayScheduleViewLink(
                ReleaseCardViewLink.CREATOR.createFromParcel(parcel)
            )
        }

        override fun newArray(size: Int): Array<DayScheduleViewLink?> =
            Array(size) { null }
    }
}
