package ru.zenriza.cinema.repertory.presentation.promo

import moxy.InjectViewState
import ru.zenriza.cinema.core.model.AnalyticsEvents
import ru.zenriza.cinema.error.model.handler.ErrorHandler
import ru.zenriza.cinema.error.ui.display.handling.ErrorHandlingPresenter
import ru.zenriza.cinema.g.strategy.BasePresenter
import ru.zenriza.cinema.repertory.model.PromoService
import rx.e_2

@InjectViewState
class AllPromoPresenter: BasePresenter<AllPromoViewModel, AllPromoView>(), ErrorHandlingPresenter {
  /**
   * These lateinit fields must be set before onFirstViewAttach or loadPromos runs; reading one
   * unset throws UninitializedPropertyAccessException.
   */
  lateinit var promoService: PromoService
  lateinit var presenterModel: AllPromoPresenterModel
  override lateinit var analytics: AnalyticsEvents
  lateinit var errorHandler: ErrorHandler

  override fun getScreenName(): AnalyticsEvents.Screen = AnalyticsEvents.Screen.PROMOS

  override fun onFirstViewAttach() {
    super.onFirstViewAttach()
    // Tracked in onFirstViewAttach, so a reattached view is not counted again.
    analytics.trackScreen(AnalyticsEvents.Screen.PROMOS)
  }

  override fun loadPromos(): e_2<AllPromoViewModel> =
    promoService.getPromos(presenterModel.cityId, presenterModel.cinemaId).c {
      AllPromoViewModel(it)
    }

  override fun getErrorMapper(): ErrorHandler = errorHandler
}
