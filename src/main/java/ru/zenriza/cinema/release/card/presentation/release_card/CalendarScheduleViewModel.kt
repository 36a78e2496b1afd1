/*
 * Carries the release schedule calendar across an Android Parcel: the seance days, the cinemas,
 * one DaySchedulePresenterModel per entry and an optional date to open on. writeToParcel and
 * CREATOR.createFromParcel must stay in lockstep. Each list is written as a count followed by its
 * items, then initialDate comes last, and everything is read back in exactly that order.
 */
package ru.zenriza.cinema.release.card.presentation.release_card

import android.os.Parcel
import android.os.Parcelable
import org.threeten.bp.LocalDate
import ru.zenriza.cinema.release.card.presentation.day_schedule.DaySchedulePresenterModel
import ru.zenriza.cinema.shared.model.entity.Cinema

data class CalendarScheduleViewModel(
    var days: List<LocalDate>,
    var cinemas: List<Cinema>,
    var presenterModels: List<DaySchedulePresenterModel>,
    var initialDate: LocalDate?
) : Parcelable {

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // The count prefix tells createFromParcel how many items to read back. For example, two
        // days write 2 and then two serialized LocalDate values.
        dest.writeInt(days.size)
        days.forEach(dest::writeSerializable)

        dest.writeInt(cinemas.size)
        cinemas.forEach { cinema -> dest.writeParcelable(cinema, flags) }

        dest.writeInt(presenterModels.size)
        // Each model writes its own fields straight into this parcel with flags 0. Reading must
        // therefore go through DaySchedulePresenterModel.CREATOR and not through readParcelable.
        presenterModels.forEach { model -> model.writeToParcel(dest, 0) }

        // initialDate may be null, and it is read back with a cast to LocalDate? after all three
        // lists.
        dest.writeSerializable(initialDate)

    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<CalendarScheduleViewModel> {

            override fun createFromParcel(source: Parcel): CalendarScheduleViewModel {

                return source.run {
                    val days = mutableListOf<LocalDate>()
                    repeat(readInt()) {
                        days.add(readSerializable() as LocalDate)
                    }

                    val cinemas = mutableListOf<Cinema>()
                    repeat(readInt()) {
                        val parcelable = readParcelable<Cinema>(CalendarScheduleViewModel::class.java.classLoader)
                        // A null Cinema in the parcel makes this assertion throw.
                        cinemas.add(parcelable!!)
                    }

                    val presenterModels = mutableListOf<DaySchedulePresenterModel>()
                    repeat(readInt()) {
                        presenterModels.add(DaySchedulePresenterModel.CREATOR.createFromParcel(this))
                    }

                    CalendarScheduleViewModel(
                        days = days,
                        cinemas = cinemas,
                        presenterModels = presenterModels,
                        initialDate = readSerializable() as LocalDate?
                    )
                }
            }

            override fun newArray(size: Int) = arrayOfNulls<CalendarScheduleViewModel>(size)
        }
    }
}
