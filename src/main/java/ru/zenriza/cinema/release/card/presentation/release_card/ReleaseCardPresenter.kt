/*
 * Loads and presents the release card. createSource pairs the release detail response with the
 * locally stored sale-start subscription flag and builds one ReleaseCardViewModel holding the
 * header, the calendar and the mixed release model. subscribeForSaleStartNotification registers
 * the device on the server, then records the subscription in releaseManager. The inner action
 * classes route the outcome to refreshed content or an error. presenterModel and the lateinit
 * services must be set before the first view attach or the first createSource call, or accessing
 * them throws.
 */
package ru.zenriza.cinema.release.card.presentation.release_card

import moxy.InjectViewState
import org.threeten.bp.format.DateTimeFormatter
import ru.zenriza.cinema.core.model.AnalyticsEvents
import ru.zenriza.cinema.core.model.DeviceIdSource
import ru.zenriza.cinema.core.model.entity.AnalyticsScreenInfo
import ru.zenriza.cinema.core.util.parseDate
import ru.zenriza.cinema.error.display.ErrorHandlingPresenter
import ru.zenriza.cinema.error.domain.handler.ErrorHandler
import ru.zenriza.cinema.error.d.NoConnectionException
import ru.zenriza.cinema.g.strategy.ContentPresenter
import ru.zenriza.cinema.release.card.model.ReleaseCardService
import ru.zenriza.cinema.release.card.model.ReleaseSubscriptionStore
import ru.zenriza.cinema.release.card.model.SubscribeReleaseSaleStartParams
import ru.zenriza.cinema.release.card.presentation.day_schedule.DaySchedulePresenterModel
import ru.zenriza.cinema.shared.viewmodel.ReleaseMixedModel
import rx.Completable
import rx.Observable
import rx.Subscription
import rx.functions.Action0
import rx.functions.Action1
import rx.functions.Func1

@InjectViewState
class ReleaseCardPresenter : ContentPresenter<ReleaseCardViewModel, ReleaseCardView>(),
    ErrorHandlingPresenter {

    lateinit var presenterModel: ReleaseCardModel

    lateinit var analyticsScreenInfo: AnalyticsScreenInfo

    override lateinit var analytics: AnalyticsEvents

    override fun getErrorView(): AnalyticsEvents.Screen = AnalyticsEvents.Screen.RELEASE

    override lateinit var errorHandler: ErrorHandler

    lateinit var releaseCardService: ReleaseCardService

    lateinit var deviceIdSource: DeviceIdSource

    lateinit var releaseManager: ReleaseSubscriptionStore

    /**
     * Holds the in-flight sale-start request; ClearSubscriptionAction resets it to null once the
     * chain terminates.
     */
    private var subscription: Subscription? = null


    override fun onFirstViewAttach() {
        super.onFirstViewAttach()
        // The screen is tracked as SCHEDULE, while errors are reported under RELEASE through
        // getErrorView.
        analytics.trackScreen(AnalyticsEvents.Screen.SCHEDULE)
    }

    override fun createSource(): Observable<ReleaseCardViewModel> {
        val cinemaId = presenterModel.cinemaId
        val releaseId = presenterModel.releaseId

        // Emissions without a release are dropped, so the release!! below only ever sees a
        // non-null value.
        return releaseCardService.getReleaseDetailedInfo(releaseId, cinemaId)
            .filter { it.release != null }
            // pairs the schedule with the current sale start notification subscription state
            .flatMapSingle { scheduleInfo ->
                releaseManager.isSubscribed(presenterModel.releaseId)
                    .map { scheduleInfo to it }
            }
            .map { (scheduleInfo, isSubscribed) ->
                val (release, calendar, cinemas, settings) = scheduleInfo

                // Seance dates arrive as strings in yyyyMMdd form and are parsed into LocalDate.
                val daysParsed = calendar.seanceDates
                    .map { date -> date.parseDate(DateTimeFormatter.BASIC_ISO_DATE) }

                release!!

                val releaseModel = release.toViewModel()

                // trailerUrl prefers the high quality video and falls back to the low quality one.
                // hasSeances is true whenever the calendar lists at least one date.
                val releaseViewModel = Release(
                    id = releaseId,
                    title = releaseModel.title.orEmpty(),
                    posterUrl = releaseModel.poster,
                    trailerUrl = releaseModel.highQualityVideo ?: releaseModel.lowQualityVideo,
                    ageRating = releaseModel.ageRating,
                    isPremiere = release.allQualifiers.contains(ru.zenriza.cinema.shared.model.entity.Release.QualifierKeys.premiereQualifier),
                    isSupportPushkinPayment = release.allQualifiers.contains(ru.zenriza.cinema.shared.model.entity.Release.QualifierKeys.proCultureQualifier),
                    hasSeances = calendar.seanceDates.isNotEmpty(),
                    premiereDate = releaseModel.russiaStartDate,
                    genre = releaseModel.genres?.mainGenre
                )

                val calendarSchedule = CalendarScheduleViewModel(
                    days = daysParsed,
                    cinemas = cinemas,
                    presenterModels = daysParsed.map {
                        // There is one model per parsed day, so presenterModels lines up index by
                        // index with days. showAllCinemas is passed as filterVip and showAllDays
                        // as filterImax.
                        DaySchedulePresenterModel(
                            day = it,
                            filterVip = presenterModel.showAllCinemas,
                            filterImax = presenterModel.showAllDays,
                            seanceDisplaySettings = settings,
                            cinemas = cinemas
                        )
                    },
                    initialDate = releaseModel.cinemaNextDate
                )

                return@map ReleaseCardViewModel(
                    release = releaseViewModel,
                    calendarData = calendarSchedule,
                    releaseMixedModel = ReleaseMixedModel(releaseModel, release.toPresenterModel()),
                    isSubscribedForSaleStartNotification = isSubscribed
                )
            }
    }

    /**
     * Asks the server to notify this device when sales of the release start, and keeps the
     * subscription locally.
     */
    fun subscribeForSaleStartNotification() {
        // releaseId must parse as an Int, or toInt throws before any request is made. The server
        // call runs first, and only on its success does andThen store the subscription locally.
        subscription = releaseCardService.subscribeReleaseSaleStartNotification(
            SubscribeReleaseSaleStartParams(deviceIdSource.getDeviceId(), presenterModel.releaseId.toInt())
        )
            .andThen(releaseManager.subscribe(presenterModel.releaseId))
            .onErrorResumeNext(ErrorFallback())
            .doAfterTerminate(ClearSubscriptionAction())
            .subscribe(ShowContentAction(), ShowErrorAction())
    }

    inner class ShowContentAction : Action0 {
        override fun call() {
            // Does nothing while no content is loaded. Otherwise it shows the current content
            // passed through withSaleNotification.
            val content = content?.let { ReleaseCardViewModel.withSaleNotification(it) } ?: return
            analytics.logEventWithParams("напоминание о старте продаж релиза")
            viewState.showContent(content)
        }
    }

    internal inner class ShowErrorAction : Action1<Throwable> {
        override fun call(throwable: Throwable) {
            // Reports the failure under the subscribe user action, then shows the mapped error.
            handleError(throwable, AnalyticsEvents.UserAction.SUBSCRIBE_FOR_SALE_START_NOTIFICATION)
            viewState.showError(mapError(throwable))
        }
    }

    internal inner class ClearSubscriptionAction : Action0 {
        override fun call() {
            subscription = null
        }
    }

    /**
     * When the mapped error is a lost connection, the subscription is still stored locally and the
     * chain completes normally, so ShowContentAction runs. Any other error is passed on unchanged
     * to ShowErrorAction.
     */
    internal inner class ErrorFallback : Func1<Throwable, Completable> {

        override fun call(error: Throwable): Completable {
            val mappedError = mapError(error)
            if (mappedError is NoConnectionException) {
                return releaseManager.subscribe(presenterModel.releaseId)
            }
            return Completable.error(error)
        }
    }
}
