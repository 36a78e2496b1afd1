package ru.zenriza.cinema.release.card.presentation.day_schedule

import moxy.InjectViewState
import ru.zenriza.cinema.g.strategy.ContentPresenter
import ru.zenriza.cinema.core.DateTimeFormatters
import ru.zenriza.cinema.core.model.AnalyticsEvents
import ru.zenriza.cinema.core.util.parseDate
import ru.zenriza.cinema.error.display.presentation.mixin.ErrorHandlingPresenter
import ru.zenriza.cinema.error.model.handler.ErrorHandler
import ru.zenriza.cinema.release.card.model.ReleaseCardService
import ru.zenriza.cinema.release.card.presentation.release_card.ReleaseCardState
import ru.zenriza.cinema.shared.model.entity.Cinema
import ru.zenriza.cinema.shared.model.entity.ScheduleEntry
import ru.zenriza.cinema.shared.model.entity.SeanceDisplaySettings
import ru.zenriza.cinema.shared.toViewModel
import ru.zenriza.cinema.shared.viewmodel.CinemaScheduleViewModel
import ru.zenriza.cinema.shared.viewmodel.ScheduleEntryViewModel
import ru.zenriza.cinema.shared.viewmodel.SeanceId
import rx.b.b_2
import rx.b.e
import rx.e_2

/**
 * Presenter for one day of a release's schedule. When groupByCinema is true the entries are
 * grouped by date (groupByDay); otherwise they are grouped by cinema.
 */
@InjectViewState
class DaySchedulePresenter(
    private val groupByCinema: Boolean
) : ContentPresenter<DayScheduleViewModel, DayScheduleView>(), ErrorHandlingPresenter {

    /**
     * These lateinit fields must be assigned before createSource runs; reading one earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var service: ReleaseCardService

    lateinit var presenterModel: DaySchedulePresenterModel

    lateinit var releasePresenterLink: ReleaseCardState

    override val errorNotifier: AnalyticsEvents
        get() = analytics

    override val errorView: AnalyticsEvents.Screen
        get() = AnalyticsEvents.Screen.SCHEDULE

    override val errorMapper: ErrorHandler
        get() = errorHandler

    /**
     * Always false, whatever the real view state.
     */
    override val isAttached: Boolean
        get() = false

    lateinit var analytics: AnalyticsEvents

    lateinit var errorHandler: ErrorHandler

    /**
     * The request takes slug and id from the release state, plus the day and the VIP/IMAX flags
     * from this presenter's model. Errors go to handleError tagged SCHEDULE_DAY.
     */
    override fun createSource(): e_2<DayScheduleViewModel?> =
        service.getDaySchedule(
            releasePresenterLink.presenterModel.slug,
            releasePresenterLink.presenterModel.id,
            presenterModel.day.a(org.threeten.bp.format.b_2.c),
            presenterModel.filterVip,
            presenterModel.filterImax
        )
            .a(e<List<ScheduleEntry>, Boolean> { it.isNotEmpty() })
            .c {
                DayScheduleViewModel(
                    if (groupByCinema) {
                        groupByDay(
                            schedule = it,
                            cinemas = presenterModel.cinemas,
                            seanceDisplaySettings = presenterModel.seanceDisplaySettings
                        )
                    } else {
                        it.toCinemaViewModelsGroupedByCinema(
                            cinemas = presenterModel.cinemas,
                            seanceDisplaySettings = presenterModel.seanceDisplaySettings
                        )
                    }
                )
            }
            .a(b_2<Throwable> { handleError(it, AnalyticsEvents.UserAction.SCHEDULE_DAY) })

    companion object {

        // One item per distinct cinemaId, sorted by cinema title. Entries keep their input order
        // inside each group. The !! throws NullPointerException if an entry's cinemaId has no
        // match in cinemas, so cinemas must cover every entry.
        private fun List<ScheduleEntry>.toCinemaViewModelsGroupedByCinema(
            cinemas: List<Cinema>,
            seanceDisplaySettings: SeanceDisplaySettings
        ): List<CinemaScheduleViewModel> {
            return this
                .groupBy { it.cinemaId }
                .map { (cinemaId, entries) ->
                    val cinema = cinemas.firstOrNull { it.id == cinemaId }!!
                    CinemaScheduleViewModel(
                        title = cinema.title,
                        subtitle = cinema.address,
                        entries = entries.map { ScheduleEntryViewModel(it.toViewModel(cinemas), SeanceId(it.id)) },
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

        // Entries are keyed by startDateTime parsed as an ISO offset date-time. toSortedMap orders
        // the groups by the keys' natural order, so items come out ascending regardless of input
        // order. A startDateTime that fails to parse fails the whole mapping.
        private fun groupByDay(
            schedule: List<ScheduleEntry>,
            cinemas: List<Cinema>,
            seanceDisplaySettings: SeanceDisplaySettings
        ): List<CinemaScheduleViewModel> =
            schedule
                .groupBy { it.startDateTime.parseDate(DateTimeFormatters.isoOffsetDateTime) }
                .toSortedMap()
                .map { (day, entries) ->
                    CinemaScheduleViewModel(
                        title = day.a(DateTimeFormatters.longDate),
                        subtitle = day.a(DateTimeFormatters.weekdayLong).capitalize(),
                        entries = entries.map { ScheduleEntryViewModel(it.toViewModel(cinemas), SeanceId(it.id)) },
                        seanceDisplaySettings = seanceDisplaySettings
                    )
                }
    }
}
