/*
 * Fetches one day's schedule for the page's city, cinema and filter and turns it into
 * FeaturedContent for the view. Moxy calls onFirstViewAttach once per presenter, which starts the
 * first load; reload may be called again later. DaggerFeaturedComponent fills the injected fields
 * before use. Each request's subscription joins BasePresenter's set, so destroying the presenter
 * cancels it.
 */
package ru.zenriza.cinema.featured.presentation

import javax.inject.Inject
import moxy.InjectViewState
import ru.zenriza.cinema.core.model.AnalyticsEvents
import ru.zenriza.cinema.error.display.ErrorHandlingPresenter
import ru.zenriza.cinema.error.domain.handler.ErrorHandler
import ru.zenriza.cinema.featured.model.FeaturedSchedule
import ru.zenriza.cinema.featured.model.FeaturedService
import ru.zenriza.cinema.g.strategy.BasePresenter
import ru.zenriza.cinema.shared.toViewModel

/**
 * Loads the releases and seances of one day page.
 */
@InjectViewState
class FeaturedListPresenter(private val viewModel: FeaturedListViewModel) : BasePresenter<FeaturedListView>(),
    ErrorHandlingPresenter {

    @Inject
    lateinit var featuredService: FeaturedService

    @Inject
    override lateinit var analytics: AnalyticsEvents

    @Inject
    override lateinit var errorHandler: ErrorHandler

    override fun getErrorView() = AnalyticsEvents.Screen.FEATURED

    override fun onFirstViewAttach() {
        super.onFirstViewAttach()
        reload()
    }

    /**
     * A day without releases shows the empty state; the content goes to the page and to the featured screen.
     */
    fun reload() {
        viewState.showLoading()
        // The date is sent as LocalDate.toString, the ISO form the endpoint's date parameter
        // takes.
        featuredService.getSchedule(viewModel.cityId, viewModel.date.toString(), viewModel.cinemaId, viewModel.filter)
            .subscribe({ schedule ->
                val content = toContent(schedule)
                if (content.items.isEmpty()) {
                    viewState.showEmpty()
                } else {
                    // notifyContent uses SkipStrategy, so it is not replayed to a reattached view,
                    // unlike showContent.
                    viewState.notifyContent(content)
                    viewState.showContent(content)
                }
            }, { viewState.showError(handleError(it)) })
            .add()
    }

    /**
     * Each seance is shown against the day's cinema list. Filter codes unknown to FeaturedFilter
     * are dropped, so ["imax", "3d"] yields only IMAX.
     */
    private fun toContent(schedule: FeaturedSchedule) = FeaturedContent(
        schedule.releases.map { release ->
            FeaturedElement(
                release,
                release.seances.orEmpty().map { SeanceItem(it, it.toViewModel(schedule.cinemas)) },
                schedule.seanceDisplaySettings,
                viewModel.date,
                schedule.cinemas
            )
        },
        schedule.filters.mapNotNull { FeaturedFilter.fromName(it) }
    )
}
