package ru.zenriza.cinema.menu.card.cinema.select

import javax.inject.Inject
import moxy.InjectViewState
import ru.zenriza.cinema.g.strategy.ContentPresenter
import ru.zenriza.cinema.core.model.AnalyticsEvents
import ru.zenriza.cinema.error.display.presenter.handling.ErrorHandler
import ru.zenriza.cinema.error.model.handler.ErrorProcessor
import ru.zenriza.cinema.menu.card.CardCinemaGroup
import ru.zenriza.cinema.menu.main.model.ProfileService
import rx.e_2

/**
 * Presenter for choosing a cinema group in the city held by selectPresenterModel; the city id is
 * sent to profileService as a string.
 */
@InjectViewState
class CardCinemaSelectPresenter(
    private val selectPresenterModel: SelectPresenterModel
) : ContentPresenter<List<CardCinemaGroup>, CardCinemaSelectView>(), ErrorHandler {

    @field:Inject
    lateinit var profileService: ProfileService

    @field:Inject
    override lateinit var analytics: AnalyticsEvents
    override val screen: AnalyticsEvents.Screen
        get() = AnalyticsEvents.Screen.CARD_CINEMA_SELECTOR
    @field:Inject
    override lateinit var errorHandler: ErrorProcessor

    /**
     * A getter, so every read builds a fresh request from the current city.
     */
    override val loadCinemaGroups: e_2<List<CardCinemaGroup>>
        get() = profileService
            .getCinemaGroups(selectPresenterModel.city.id.toString())
            .c(CinemaGroupsMapper)
            .a(EmptyGroupsFallback)

    // Keeps only the groups having a cinema whose name contains the filter, ignoring case
    fun filterCinemas(filter: String) {
        // Does nothing while content is null; an empty filter matches every cinema, so all groups
        // are shown.
        content?.filter { group -> group.cinemas.any { cinema -> cinema.name.contains(filter, ignoreCase = true) } }
            ?.also { groups ->
                viewState.showContent(groups)
            }
    }
}
