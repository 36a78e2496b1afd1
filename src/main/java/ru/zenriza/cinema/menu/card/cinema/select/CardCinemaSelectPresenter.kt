package ru.zenriza.cinema.menu.card.cinema.select

import javax.inject.Inject
import moxy.InjectViewState
import ru.zenriza.cinema.g.strategy.ContentPresenter
import ru.zenriza.cinema.core.model.AnalyticsEvents
import ru.zenriza.cinema.error.display.ErrorHandlingPresenter
import ru.zenriza.cinema.error.domain.handler.ErrorHandler
import ru.zenriza.cinema.menu.card.CardCinemaGroup
import ru.zenriza.cinema.menu.main.model.ProfileService
import ru.zenriza.cinema.menu.main.model.entity.CreateCardRequest
import rx.Observable

/**
 * Presenter for choosing a cinema group in the city held by selectPresenterModel; the city id is
 * sent to profileService as a string.
 */
@InjectViewState
class CardCinemaSelectPresenter(
    private val selectPresenterModel: SelectPresenterModel
) : ContentPresenter<List<CardCinemaGroup>, CardCinemaSelectView>(), ErrorHandlingPresenter {

    @field:Inject
    lateinit var profileService: ProfileService

    @field:Inject
    override lateinit var analytics: AnalyticsEvents
    override fun getErrorView(): AnalyticsEvents.Screen = AnalyticsEvents.Screen.CARD_CINEMA_SELECTOR
    @field:Inject
    override lateinit var errorHandler: ErrorHandler

    /**
     * Every call builds a fresh request from the current city.
     */
    override fun createSource(): Observable<List<CardCinemaGroup>> = profileService
            .getCinemaGroups(selectPresenterModel.city.id.toString())
            .map(CinemaGroupsMapper)
            .filter(EmptyGroupsFallback)

    // Keeps only the groups having a cinema whose name contains the filter, ignoring case
    fun filterCinemas(filter: String) {
        // Does nothing while content is null; an empty filter matches every cinema, so all groups
        // are shown.
        content?.filter { group -> group.cinemas.any { cinema -> cinema.cinemaTitle.contains(filter, ignoreCase = true) } }
            ?.also { groups ->
                viewState.showContent(groups)
            }
    }

    /**
     * Shows the whole list again after the filter was cleared.
     */
    fun resetFilter() {
        content?.also { viewState.showContent(it) }
    }

    /**
     * Creates the bonus card of the chosen cinema group.
     */
    fun loadCard(cinemaGroupId: String) {
        addSubscription(profileService.createCard(CreateCardRequest(cinemaGroupId))
            .subscribe(LoadSuccessAction(this), LoadErrorAction<Throwable>(this)))
    }
}
