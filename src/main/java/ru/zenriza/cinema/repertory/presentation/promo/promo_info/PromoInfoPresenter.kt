/*
 * Loads one promo for the view. createSource asks PromoService for the promo whose id is in the
 * injected presenter model and maps the result to a PromoInfoViewModel of title, body and image
 * URL. All four fields are injected by the fragment's component in onCreate, before Moxy attaches
 * the view. The PROMO screen is tracked once, on the first view attach, and is also reported as
 * the error view.
 */
package ru.zenriza.cinema.repertory.presentation.promo.promo_info

import javax.inject.Inject
import moxy.InjectViewState
import ru.zenriza.cinema.core.model.AnalyticsEvents
import ru.zenriza.cinema.error.domain.handler.ErrorHandler
import ru.zenriza.cinema.error.display.ErrorHandlingPresenter
import ru.zenriza.cinema.g.strategy.ContentPresenter
import ru.zenriza.cinema.repertory.model.PromoService
import rx.Observable

@InjectViewState
class PromoInfoPresenter : ContentPresenter<PromoInfoViewModel, PromoInfoView>(),
    ErrorHandlingPresenter {

    @Inject
    lateinit var promoService: PromoService
    @Inject
    lateinit var presenterModel: PromoInfoPresenterModel
    @Inject
    override lateinit var analytics: AnalyticsEvents
    @Inject
    override lateinit var errorHandler: ErrorHandler

    override fun getErrorView(): AnalyticsEvents.Screen = AnalyticsEvents.Screen.PROMO

    override fun onFirstViewAttach() {
        super.onFirstViewAttach()
        analytics.trackScreen(AnalyticsEvents.Screen.PROMO)
    }

    override fun createSource(): Observable<PromoInfoViewModel> {
        return promoService.getPromo(presenterModel.promoId)
            .map { promoInfo ->
                PromoInfoViewModel(promoInfo.title,
                    promoInfo.body,
                    promoInfo.imageUrl)
            }
    }
}
