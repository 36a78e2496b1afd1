/*
 * Loads the about text for one cinema and passes it to the view through ContentPresenter, with
 * failures going through the injected ErrorHandler. Its four fields are injected by the fragment's
 * Dagger component before use, and the screen is tracked in analytics when the first view
 * attaches.
 */
package ru.zenriza.cinema.repertory.presentation.info

import javax.inject.Inject
import moxy.InjectViewState
import ru.zenriza.cinema.core.model.AnalyticsEvents
import ru.zenriza.cinema.core.ui.CinemaInfoPresenterModel as CinemaInfoModel
import ru.zenriza.cinema.error.domain.handler.ErrorHandler
import ru.zenriza.cinema.error.display.ErrorHandlingPresenter
import ru.zenriza.cinema.g.strategy.ContentPresenter
import ru.zenriza.cinema.repertory.model.CinemaInfoService

@InjectViewState
class CinemaInfoPresenter : ContentPresenter<CinemaInfoViewModel, CinemaInfoView>(), ErrorHandlingPresenter {

    @Inject
    lateinit var cinemaInfoService: CinemaInfoService

    @Inject
    lateinit var presenterModel: CinemaInfoModel

    @Inject
    override lateinit var errorHandler: ErrorHandler

    @Inject
    override lateinit var analytics: AnalyticsEvents

    /**
     * The same screen value tags both error handling and the analytics screen event.
     */
    override fun getErrorView(): AnalyticsEvents.Screen = AnalyticsEvents.Screen.ABOUT_CINEMA

    override fun onFirstViewAttach() {
        super.onFirstViewAttach()
        analytics.trackScreen(getErrorView())
    }

    /**
     * cinemaId must be non-null. The result may hold several cinemas, and only the matching one is
     * kept; if none matches, it maps to null and the source ends empty.
     */
    override fun createSource() = cinemaInfoService
            .getCinemaAbout(presenterModel.cinemaId!!)
            .map { cinemaAboutInfos ->
                val cinemaAbout = cinemaAboutInfos.firstOrNull { it.cinemaId == presenterModel.cinemaId }
                // For example, results for cinemas 3 and 7 with cinemaId 7 give a model whose
                // cinemaInfo is cinema 7's about text, with no url.
                return@map if (cinemaAbout != null) CinemaInfoViewModel(cinemaAbout.about) else null
            }.filter { it != null }.map { it!! }
}
