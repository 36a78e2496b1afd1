/*
 * Opens a store flow for an existing sale. onCreate reads the sale arguments and builds a Dagger
 * component that injects both the presenter and this fragment. The presenter then drives loading,
 * empty, error and content states, each drawn on the UI thread into the state container. On
 * content, the fragment picks a goods, bar or confirm screen from the SubsaleOptions flags and the
 * host intent's action, and replaces itself with that screen through the router.
 */
package ru.zenriza.cinema.subsale.presentation

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import javax.inject.Inject
import moxy.MvpAppCompatFragment
import moxy.presenter.InjectPresenter
import ru.zenriza.cinema.confirm.presentation.ConfirmFragment
import ru.zenriza.cinema.core.component.RouterHolder
import ru.zenriza.cinema.core.model.entity.AnalyticsScreenInfo
import ru.zenriza.cinema.core.ui.AppRouter
import ru.zenriza.cinema.core.ui.RouterProvider
import ru.zenriza.cinema.core.util.AppConfigProvider
import ru.zenriza.cinema.core.util.runOnUiThread
import ru.zenriza.cinema.error.d.ErrorKind
import ru.zenriza.cinema.error.d.UnsuitableSaleStatusError
import ru.zenriza.cinema.error.display.ErrorContent
import ru.zenriza.cinema.error.display.ErrorStateRenderer
import ru.zenriza.cinema.payment.R
import ru.zenriza.cinema.payment.pipeline.di.PipelineHost
import ru.zenriza.cinema.payment.pipeline.presentation.BarLink
import ru.zenriza.cinema.payment.pipeline.presentation.ConfirmBarLink
import ru.zenriza.cinema.payment.pipeline.presentation.ConfirmGoodsLink
import ru.zenriza.cinema.payment.pipeline.presentation.GoodsLink
import ru.zenriza.cinema.payment.pipeline.presentation.SeanceDetailsLink
import ru.zenriza.cinema.payment.pipeline.presentation.SeanceGoods
import ru.zenriza.cinema.store.bar.presentation.BarFragment
import ru.zenriza.cinema.store.bar.presentation.BarSelection
import ru.zenriza.cinema.store.goods.presentation.GoodsFragment
import ru.zenriza.cinema.store.goods.presentation.SeatSelection
import ru.zenriza.cinema.subsale.di.DaggerSubsaleComponent
import ru.zenriza.cinema.widget.state.StateView
import ru.zenriza.cinema.error.ui.state.R as ErrorR

class SubsaleFragment : MvpAppCompatFragment(), AppConfigProvider,
  ErrorStateRenderer<SubsaleOptions>, SubsaleView {

  @Inject lateinit var router: AppRouter

  @InjectPresenter lateinit var presenter: SubsalePresenter

  /**
   * saleId and saleToken are set in onCreate; being lateinit, reading them earlier throws.
   */
  lateinit var saleId: String
  lateinit var saleToken: String
  var hallSale: Boolean = false
  private var cinemaId: Int = 0

  private lateinit var analyticsScreenInfo: AnalyticsScreenInfo

  override fun onCreate(savedInstanceState: Bundle?) {
    // The arguments bundle, sale_id, sale_token and analytics_screen_info are required, and a
    // missing one throws through !!. A missing hall_sale or cinema_id falls back to false or 0.
    val args = arguments!!
    saleId = args.getString("sale_id")!!
    saleToken = args.getString("sale_token")!!
    hallSale = args.getBoolean("hall_sale")
    cinemaId = args.getInt("cinema_id")
    analyticsScreenInfo = args.getParcelable<AnalyticsScreenInfo>("analytics_screen_info")!!

    // Arguments are read before super.onCreate, and injection comes after it, because Moxy sets
    // the @InjectPresenter field during this call.
    super.onCreate(savedInstanceState)
    // The host activity must implement RouterProvider, or the cast and !! throw. PipelineHost is
    // optional, and a null pipeline is handed to the builder as is.
    val component = DaggerSubsaleComponent.builder()
        .routerHolder(RouterHolder((activity as RouterProvider?)!!.getRouter()))
        .pipeline((activity as PipelineHost?)?.pipeline())
        .build()
    // Fills the presenter's service, catalog, error handler and analytics fields.
    component.inject(presenter)
    component.inject(this)
  }

  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?
  ): View = inflater.inflate(R.layout.subsale, container, false)

  /**
   * Looked up on every call; requireView throws if there is no view at that moment.
   */
  override fun stateView(): StateView = requireView().findViewById(R.id.state_container)

  /**
   * Each render method posts its work through runOnUiThread, so the state view is only touched on
   * the UI thread.
   */
  override fun showLoading() {
    runOnUiThread { stateView().showLoading() }
  }

  override fun showEmpty() {
    runOnUiThread {
      // An empty result offers one action, which pops this screen through the router.
      showErrorWithActionTitle(
        ErrorKind.EMPTY,
        ErrorR.string.error_action_return
      ) {
        router.back()
      }
    }
  }

  override fun showError(error: Any?) {
    runOnUiThread {
      // An UnsuitableSaleStatusError gets a return button that goes back, plus its own title,
      // subtitle and image. Any other error gets an update button that calls loadContent again,
      // and its fallback returns null, so no custom content is supplied.
      showError(
        error,
        actionTitleResId = {
          if (it is UnsuitableSaleStatusError) ErrorR.string.error_action_return
          else ErrorR.string.error_action_update
        },
        onActionClick = { failure, _ ->
          if (failure is UnsuitableSaleStatusError) {
            router.back()
          } else {
            presenter.loadContent()
          }
        },
        errorContentFallback = {
          if (it is UnsuitableSaleStatusError) {
            ErrorContent(
              ErrorR.string.error_title_payment_sale_unsuitable_status,
              ErrorR.string.error_subtitle_payment_sale_unsuitable_status,
              ErrorR.drawable.error_image_payment_invalid_account_token
            )
          } else {
            null
          }
        }
      )
    }
  }

  override fun showContent(content: SubsaleOptions) {
    runOnUiThread {
      // Starts with no seats; reserved mirrors the hallSale argument.
      val selection = SeatSelection(
        cinemaId = cinemaId,
        seats = listOf(),
        saleId = saleId,
        saleToken = saleToken,
        reserved = hallSale
      )
      // The action comes from the host activity's intent; activity!! throws if the fragment is
      // detached.
      val action = activity!!.intent.action
      // Checked in order: isEnabled with a non-BAR action opens goods; otherwise isActive or the
      // BAR action opens bar; else confirm. For example, isEnabled=true, isActive=false with
      // action BAR opens bar, and both flags false with any other action opens confirm.
      val (key, screen) = when {
        content.isEnabled && action != "ru.zenriza.cinema.BAR" -> "goods" to
            createGoodsScreen(this, selection)
        content.isActive || action == "ru.zenriza.cinema.BAR" -> "bar" to
            createBarScreen(this, selection)
        else -> "confirm" to createConfirmScreen(this, selection)
      }
      // Swaps in the chosen screen under its key string.
      router.replace(key, screen)
    }
  }

  override fun onDestroyView() {
    super.onDestroyView()
  }

  /**
   * Each factory builds a link chain starting from SeanceDetailsLink(null), and later screens nest
   * the earlier links. Every factory passes true and the screen info tagged with the selection's
   * cinema id.
   */
  companion object {
    private fun createGoodsScreen(
      fragment: SubsaleFragment,
      selection: SeatSelection
    ): Fragment {
      return GoodsFragment.newInstance(
        SeanceDetailsLink(null),
        SeanceGoods(null, selection),
        true,
        with(AnalyticsScreenInfo) { fragment.analyticsScreenInfo.withCinemaId(selection.cinemaId) }
      )
    }

    /**
     * The bar screen gets the goods link as its predecessor and a BarSelection built from the sale
     * id and token.
     */
    private fun createBarScreen(
      fragment: SubsaleFragment,
      selection: SeatSelection
    ): Fragment {
      return BarFragment.newInstance(
        GoodsLink(SeanceDetailsLink(null)),
        BarLink(
          SeanceGoods(null, selection),
          BarSelection(
            selection.saleId,
            selection.saleToken
          )
        ),
        true,
        with(AnalyticsScreenInfo) { fragment.analyticsScreenInfo.withCinemaId(selection.cinemaId) }
      )
    }

    /**
     * The confirm screen wraps both the goods link and the bar link, reusing the same nesting as
     * the other two factories.
     */
    private fun createConfirmScreen(
      fragment: SubsaleFragment,
      selection: SeatSelection
    ): Fragment {
      return ConfirmFragment.createFragment(
        ConfirmGoodsLink(GoodsLink(SeanceDetailsLink(null))),
        ConfirmBarLink(
          BarLink(
            SeanceGoods(null, selection),
            BarSelection(
              selection.saleId,
              selection.saleToken
            )
          )
        ),
        true,
        with(AnalyticsScreenInfo) { fragment.analyticsScreenInfo.withCinemaId(selection.cinemaId) }
      )
    }
  }
}
