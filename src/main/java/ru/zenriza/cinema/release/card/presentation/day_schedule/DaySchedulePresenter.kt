/*
 * Loads one day's schedule for a release and turns it into cards for the view. The presenter reads
 * ids from the shared release state and the day and filters from its own model, then asks
 * ReleaseCardService for the entries. Non-empty results are grouped either by start date or by
 * cinema, chosen by the constructor flag, and wrapped in a DayScheduleViewModel. Errors are routed
 * through the ErrorHandlingPresenter hooks before they reach the subscriber. Every lateinit
 * property must be assigned before createSource runs.
 */
package ru.zenriza.cinema.release.card.presentation.day_schedule

import moxy.InjectViewState
import ru.zenriza.cinema.g.strategy.ContentPresenter
import ru.zenriza.cinema.core.DateFormats
import ru.zenriza.cinema.core.model.AnalyticsEvents
import ru.zenriza.cinema.core.util.parseDate
import org.threeten.bp.format.DateTimeFormatter
import ru.zenriza.cinema.error.display.ErrorHandlingPresenter
import ru.zenriza.cinema.error.domain.handler.ErrorHandler
import ru.zenriza.cinema.release.card.model.ReleaseCardService
import ru.zenriza.cinema.release.card.presentation.release_card.ReleaseCardState
import ru.zenriza.cinema.shared.model.entity.Cinema
import ru.zenriza.cinema.shared.model.entity.ScheduleEntry
import ru.zenriza.cinema.shared.model.entity.SeanceDisplaySettings
import ru.zenriza.cinema.shared.toViewModel
import ru.zenriza.cinema.shared.viewmodel.CinemaScheduleViewModel
import ru.zenriza.cinema.shared.viewmodel.ScheduleEntryViewModel
import ru.zenriza.cinema.shared.viewmodel.SeanceId
import rx.Observable

/**
 * The groupByCinema flag is fixed at construction, so one instance always groups the same way.
 * Reading any lateinit property before it is assigned throws UninitializedPropertyAccessException.
 */
@InjectViewState
class DaySchedulePresenter(
    private val groupByCinema: Boolean
) : ContentPresenter<DayScheduleViewModel, DayScheduleView>(), ErrorHandlingPresenter {

    /**
     * Source of the day-schedule request; createSource calls it.
     */
    lateinit var service: ReleaseCardService

    /**
     * Gives the day, the VIP/IMAX filters, the cinema list used for lookups and the seance display
     * settings.
     */
    lateinit var presenterModel: DaySchedulePresenterModel

    /**
     * Shared release state; only its presenterModel's releaseId and cinemaId are read here.
     */
    lateinit var releasePresenterLink: ReleaseCardState

    /**
     * These three hooks let ErrorHandlingPresenter report through the injected analytics, tag
     * errors with the SCHEDULE screen and map them with the injected errorHandler.
     */
    override fun getErrorNotifier(): AnalyticsEvents = analytics

    override fun getErrorView(): AnalyticsEvents.Screen = AnalyticsEvents.Screen.SCHEDULE

    override fun getErrorMapper(): ErrorHandler = errorHandler

    override fun isAttached(): Boolean = false

    override lateinit var analytics: AnalyticsEvents

    override lateinit var errorHandler: ErrorHandler

    /**
     * The request takes the release id and city id from the release state, plus the day and the VIP/IMAX flags
     * from this presenter's model. Errors go to handleError tagged SCHEDULE_DAY.
     */
    override fun createSource(): Observable<DayScheduleViewModel> =
        service.getDaySchedule(
            releasePresenterLink.presenterModel.releaseId,
            releasePresenterLink.presenterModel.cinemaId,
            presenterModel.day.format(DateTimeFormatter.ISO_LOCAL_DATE),
            presenterModel.filterVip,
            presenterModel.filterImax
        )
            .filter { it.isNotEmpty() }
            .map {
                // Reached only for non-empty lists, because the filter above drops empty results,
                // so a day with no entries emits no view model at all.
                DayScheduleViewModel(
                    if (groupByCinema) {
                        // When groupByCinema is true, the entries are grouped by start date; when
                        // false, the else branch groups them by cinema.
                        groupByDay(
                            schedule = it,
                            cinemas = presenterModel.cinemas,
                            seanceDisplaySettings = presenterModel.seanceDisplaySettings
                        )
                    } else {
                        // One card per cinema, sorted by cinema title.
                        it.toCinemaViewModelsGroupedByCinema(
                            cinemas = presenterModel.cinemas,
                            seanceDisplaySettings = presenterModel.seanceDisplaySettings
                        )
                    }
                )
            }
            .doOnError { handleError(it, AnalyticsEvents.UserAction.SCHEDULE_DAY) }

    /**
     * The helpers here use only their arguments and never read presenter state.
     */
    companion object {

        /**
         * Entries are grouped by cinemaId, keeping their input order within each group, and each
         * id is looked up in cinemas. An id missing from that list makes the !! throw
         * NullPointerException. For entries at cinemas 7, 3 and 7, the result is two cards, with
         * cinema 7 holding two seances.
         */
        private fun List<ScheduleEntry>.toCinemaViewModelsGroupedByCinema(
            cinemas: List<Cinema>,
            seanceDisplaySettings: SeanceDisplaySettings
        ): List<CinemaScheduleViewModel> {
            return this
                .groupBy { it.cinemaId }
                .map { (cinemaId, entries) ->
                    val cinema = cinemas.firstOrNull { it.id == cinemaId }!!
                    // The cinema's address becomes the card subtitle, and each entry keeps its id
                    // as a SeanceId.
                    CinemaScheduleViewModel(
                        title = cinema.title,
                        subtitle = cinema.address,
                        schedule = entries.map { ScheduleEntryViewModel(it.toViewModel(cinemas), SeanceId(it.id)) },
                        seanceDisplaySettings = seanceDisplaySettings
                    )
                }
                .sortedWith(
                    Comparator { cinemaView1, cinemaView2 ->
                        compareValues(
                            cinemaView1.title,
                            cinemaView2.title
                        )
                    }
                )
        }

        /**
         * Entries are grouped by the value parseDate gives for their startDateTime, and
         * toSortedMap orders the groups by that key's natural ordering. For three entries, two on
         * one day and one on the day before, the result is two cards with the earlier day first.
         * Entries keep their input order within each card.
         */
        private fun groupByDay(
            schedule: List<ScheduleEntry>,
            cinemas: List<Cinema>,
            seanceDisplaySettings: SeanceDisplaySettings
        ): List<CinemaScheduleViewModel> =
            schedule
                .groupBy { it.startDateTime.parseDate(DateFormats.isoDateTime) }
                .toSortedMap()
                .map { (day, entries) ->
                    CinemaScheduleViewModel(
                        title = day.format(DateFormats.longDate),
                        subtitle = day.format(DateFormats.fullWeekday).capitalize(),
                        schedule = entries.map { ScheduleEntryViewModel(it.toViewModel(cinemas), SeanceId(it.id)) },
                        seanceDisplaySettings = seanceDisplaySettings
                    )
                }
    }
}
