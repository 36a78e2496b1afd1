/*
 * Holds the day-schedule request inputs: the day, the VIP and IMAX filters, the known cinemas and
 * the seance display settings. It compares by value over all five fields and parcels itself by
 * hand, so the field order in writeToParcel and createFromParcel must stay identical.
 */
package ru.zenriza.cinema.release.card.presentation.day_schedule

import android.os.Parcel
import android.os.Parcelable
import org.threeten.bp.LocalDate
import ru.zenriza.cinema.shared.model.entity.Cinema
import ru.zenriza.cinema.shared.model.entity.SeanceDisplaySettings

class DaySchedulePresenterModel(
    internal var seanceDisplaySettings: SeanceDisplaySettings,
    internal var cinemas: List<Cinema>,
    var day: LocalDate,
    var filterVip: Boolean,
    var filterImax: Boolean
) : Parcelable {

    override fun describeContents(): Int = 0

    /**
     * All five fields must match, and the cinemas list must hold equal items in the same order.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is DaySchedulePresenterModel) return false

        if (seanceDisplaySettings != other.seanceDisplaySettings) return false
        if (cinemas != other.cinemas) return false
        if (day != other.day) return false
        if (filterVip != other.filterVip) return false
        if (filterImax != other.filterImax) return false

        return true
    }

    /**
     * Each field is folded in with the 31 multiplier, and the booleans count as 1 or 0, so equal
     * models get equal hashes.
     */
    override fun hashCode(): Int {
        var result = seanceDisplaySettings.hashCode()
        result = 31 * result + cinemas.hashCode()
        result = 31 * result + day.hashCode()
        result = 31 * result + (if (filterVip) 1 else 0)
        result = 31 * result + (if (filterImax) 1 else 0)
        return result
    }

    override fun toString(): String {
        return "DaySchedulePresenterModel(seanceDisplaySettings=$seanceDisplaySettings, cinemas=$cinemas, day=$day, filterVip=$filterVip, filterImax=$filterImax)"
    }

    /**
     * The layout is settings, then a count followed by that many cinemas, then the day as a
     * Serializable, then the two flags as ints.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeParcelable(seanceDisplaySettings, flags)
        parcel.writeInt(cinemas.size)
        cinemas.forEach { parcel.writeParcelable(it, flags) }
        parcel.writeSerializable(day)
        parcel.writeInt(if (filterVip) 1 else 0)
        parcel.writeInt(if (filterImax) 1 else 0)
    }

    companion object CREATOR : Parcelable.Creator<DaySchedulePresenterModel> {
        /**
         * The count is read first and drives the loop, so a count of 2 reads exactly two Cinema
         * parcelables before the day.
         */
        override fun createFromParcel(parcel: Parcel): DaySchedulePresenterModel {
            return DaySchedulePresenterModel(
                seanceDisplaySettings = parcel.readParcelable(DaySchedulePresenterModel::class.java.classLoader),
                cinemas = parcel.readInt().let {
                    (0 until it).map {
                        parcel.readParcelable<Cinema>(
                            DaySchedulePresenterModel::class.java.classLoader
                        )
                    }
                },
                day = parcel.readSerializable() as LocalDate,
                filterVip = parcel.readInt() != 0,
                filterImax = parcel.readInt() != 0
            )
        }

        /**
         * The array starts filled with nulls for the framework to populate.
         */
        override fun newArray(size: Int): Array<DaySchedulePresenterModel?> =
            Array(size) { null }
    }
}
