/*
 * Fetches promos for the city and optional cinema held in AllPromoPresenterModel and wraps each
 * emitted list in AllPromoViewModel for the loading flow of LoadingPresenter. It also tracks the
 * promos screen on first attach.
 */
package ru.zenriza.cinema.repertory.presentation.promo

import moxy.InjectViewState
import ru.zenriza.cinema.core.model.AnalyticsEvents
import ru.zenriza.cinema.error.domain.handler.ErrorHandler
import ru.zenriza.cinema.repertory.model.PromoService
import ru.zenriza.cinema.repertory.presentation.LoadingPresenter
import rx.Observable

@InjectViewState
class AllPromoPresenter: LoadingPresenter<AllPromoView, AllPromoViewModel>() {
  lateinit var promoService: PromoService
  lateinit var presenterModel: AllPromoPresenterModel
  override lateinit var analytics: AnalyticsEvents
  override lateinit var errorHandler: ErrorHandler

  override fun getErrorView(): AnalyticsEvents.Screen = AnalyticsEvents.Screen.PROMOS

  override fun onFirstViewAttach() {
    super.onFirstViewAttach()
    analytics.trackScreen(AnalyticsEvents.Screen.PROMOS)
  }

  override fun load() = loadPromos()

  /**
   * Reading presenterModel and promoService here throws if either lateinit field was not assigned
   * before loading starts.
   */
  fun loadPromos(): Observable<AllPromoViewModel> =
    promoService.getPromos(presenterModel.cityId, presenterModel.cinemaId).map {
      AllPromoViewModel(it)
    }
}
