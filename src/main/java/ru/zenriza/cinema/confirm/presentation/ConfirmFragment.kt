package ru.zenriza.cinema.confirm.presentation

import android.content.Intent
import android.os.Bundle
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import com.google.android.gms.instantapps.InstantApps
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.squareup.picasso.Picasso
import javax.inject.Inject
import kotlinx.android.synthetic.main.confirm.*
import moxy.MvpAppCompatFragment
import moxy.presenter.InjectPresenter
import ru.zenriza.cinema.adapter.order_adapter.ConfirmViewAdapter
import ru.zenriza.cinema.adapter.order_adapter.model.ListItem
import ru.zenriza.cinema.adapter.order_adapter.model.OrderGood
import ru.zenriza.cinema.adapter.order_adapter.model.toListItem
import ru.zenriza.cinema.common.googlepay.GooglePayCallback
import ru.zenriza.cinema.common.googlepay.GooglePayResult
import ru.zenriza.cinema.common.googlepay.createDefaultPaymentsClient
import ru.zenriza.cinema.common.googlepay.isReadyToPayAsync
import ru.zenriza.cinema.common.widget.PaymentSummaryCardView
import ru.zenriza.cinema.confirm.ConfirmHost
import ru.zenriza.cinema.confirm.di.ConfirmModule
import ru.zenriza.cinema.confirm.di.DaggerConfirmComponent
import ru.zenriza.cinema.confirm.presentation.model.PaymentMethod2
import ru.zenriza.cinema.confirm.presentation.model.PaymentMethodType
import ru.zenriza.cinema.confirm.presentation.model.SaleInfoViewModel
import ru.zenriza.cinema.core.CinemaApplication
import ru.zenriza.cinema.core.di.RouterModule
import ru.zenriza.cinema.core.extensions.ContextProvider
import ru.zenriza.cinema.core.extensions.color
import ru.zenriza.cinema.core.extensions.doSync
import ru.zenriza.cinema.core.extensions.gone
import ru.zenriza.cinema.core.extensions.init
import ru.zenriza.cinema.core.extensions.text
import ru.zenriza.cinema.core.extensions.toast
import ru.zenriza.cinema.core.extensions.updateData
import ru.zenriza.cinema.core.extensions.visible
import ru.zenriza.cinema.core.model.BookingParams
import ru.zenriza.cinema.core.model.entity.AnalyticsPayInfo
import ru.zenriza.cinema.core.model.entity.AnalyticsScreenInfo
import ru.zenriza.cinema.core.model.entity.PushkinCardHolder
import ru.zenriza.cinema.core.ui.AppRouter
import ru.zenriza.cinema.core.ui.RouterProvider
import ru.zenriza.cinema.core.presentation.recycler.ConditionalItemDecoration
import ru.zenriza.cinema.error.presentation.view.state.ErrorStateView
import ru.zenriza.cinema.payment.PaymentRouter
import ru.zenriza.cinema.payment.R
import ru.zenriza.cinema.payment.pipeline.di.PipelineComponentProvider
import ru.zenriza.cinema.payment.pipeline.presentation.ConfirmBarLink
import ru.zenriza.cinema.payment.pipeline.presentation.ConfirmGoodsLink
import ru.zenriza.cinema.payment.pipeline.presentation.PaymentPresenterLink
import ru.zenriza.cinema.payment.pipeline.presentation.PaymentViewLink
import ru.zenriza.cinema.payment.presentation.PaymentFragment
import ru.zenriza.cinema.payment.presentation.PaymentParams
import ru.zenriza.cinema.payment.presentation.PaymentViewData
import ru.zenriza.cinema.resources.R as ResourcesR
import ru.zenriza.cinema.toolbar.R as ToolbarR
import ru.zenriza.cinema.widget.state.StateView

/**
 * Фрагмент "Подтверждение"
 *
 * @see ConfirmPresenter
 */
class ConfirmFragment : MvpAppCompatFragment(),
  GooglePayCallback,
  EmailCallback,
  ConfirmView,
  PinCodeCallback,
  BonusCallback,
  ContextProvider,
  ErrorStateView {

  companion object {

    private const val ARG_VIEW_LINK = "viewLink"

    private const val ARG_PRESENTER_LINK = "presenterLink"

    private const val ARG_IS_SUBSALE = "isSubsale"

    private const val ARG_ANALYTICS_SCREEN_INFO = "analytics_screen_info"

    private const val EMAIL_DIALOG_TAG = "emailDialogTag"

    private const val REQUEST_CODE_PAYMENT_ACTIVITY = 1000

    private const val RESULT_CODE_PAYMENT_SUCCESS = 1000

    private const val RESULT_CODE_PAYMENT_CANCELED = 1003

    fun createFragment(
      viewLink: ConfirmGoodsLink,
      presenterLink: ConfirmBarLink,
      isSubsale: Boolean,
      analyticsScreenInfo: AnalyticsScreenInfo
    ): Fragment {

      val fragment = ConfirmFragment()

      val arguments = Bundle()
      arguments.putParcelable(ARG_VIEW_LINK, viewLink)
      arguments.putParcelable(ARG_PRESENTER_LINK, presenterLink)
      arguments.putBoolean(ARG_IS_SUBSALE, isSubsale)
      arguments.putParcelable(ARG_ANALYTICS_SCREEN_INFO, analyticsScreenInfo)

      fragment.arguments = arguments

      return fragment
    }
  }

  @Inject
  lateinit var picasso: Picasso

  @Inject
  lateinit var router: AppRouter

  @Inject
  lateinit var paymentCoordinator: PaymentRouter

  @Inject
  lateinit var userProfile: BookingParams

  lateinit var presenterLink: ConfirmBarLink

  lateinit var analyticsScreenInfo: AnalyticsScreenInfo

  private val paymentsClient by lazy {
    // The first access needs the fragment attached to an activity, so it must not come before
    // onViewCreated.
    activity!!.createDefaultPaymentsClient()
  }

  private lateinit var viewLink: ConfirmGoodsLink

  private var content: SaleInfoViewModel? = null
  private var paymentInProcess: Boolean = false
  private var googlePayReady: Boolean = false
  private var isInstantApp: Boolean = false
  private var isSubsale: Boolean = false

  @InjectPresenter
  lateinit var confirmPresenter: ConfirmPresenter

  override fun onCreate(savedInstanceState: Bundle?) {
    arguments!!.apply {
      viewLink = getParcelable(ARG_VIEW_LINK)!!
      presenterLink = getParcelable(ARG_PRESENTER_LINK)!!
      isSubsale = getBoolean(ARG_IS_SUBSALE)
      analyticsScreenInfo = getParcelable(ARG_ANALYTICS_SCREEN_INFO)!!
    }

    // Arguments are read before this call so every field is set when Moxy creates the presenter
    // inside super.onCreate. The presenter can only be injected after that.
    super.onCreate(savedInstanceState)

    DaggerConfirmComponent.builder()
      .confirmModule(ConfirmModule(presenterLink))
      .routerModule(RouterModule((activity as RouterProvider?)!!.router))
      .pipelineComponent((activity as PipelineComponentProvider?)!!.pipelineComponent())
      .build()
      .apply {
        // confirmPresenter exists only after super.onCreate, so the component is built afterwards.
        inject(confirmPresenter)
        inject(this@ConfirmFragment)
      }
  }

  override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
    return inflater.inflate(R.layout.confirm, container, false)
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    // Without session info the order is a subsale
    val isSubsale = viewLink.data.order.session == null

    isInstantApp = InstantApps.getPackageManagerCompat(view.context).isInstantApp

    val toolbar = view.findViewById<Toolbar>(ToolbarR.id.toolbar)
    toolbar.init(if (isSubsale) R.string.subsale_title else R.string.confirm_title, ToolbarR.drawable.arrow_back) {
      router.exit()
    }

    confirm_payment_bottom_card.apply {

      updateDisclaimer { disclaimer ->
        disclaimer.movementMethod = LinkMovementMethod.getInstance()
      }
      // The button stays disabled until content is rendered.
      setPayButtonDisabled()
    }

    // The flag can arrive before or after the first content. If content is already shown, it is
    // rendered again so the Google Pay method appears or disappears. Otherwise the next
    // showContent picks up the flag.
    paymentsClient.isReadyToPayAsync { isReady ->
      googlePayReady = isReady
      content?.let { showContent(it) }
    }
  }

  private fun PaymentSummaryCardView.setPayButtonDisabled() {
    updateContinueButton { text, icon, background ->
      background.isEnabled = false
      background.setBackgroundResource(R.drawable.button_background_accent)
      text.isEnabled = false
      text.setTextColor(context.color(ResourcesR.color.button_text_color_accent_plus))
      text.setText(R.string.confirm_continue)
      text.visible()
      icon.gone()
    }
  }

  override fun showLoading() {
    doSync {
      confirm_state_view.content?.gone()
      confirm_state_view.loadingView.visible()

      // The pay button is disabled while loading so a stale order cannot be paid.
      confirm_payment_bottom_card.setPayButtonDisabled()
    }
  }

  override fun showContent(content: SaleInfoViewModel) {
    doSync {
      this@ConfirmFragment.content = content

      // The animated path expects a ConfirmViewAdapter set by an earlier non-animated render.
      val animate = confirm_state_view.content != null

      content.render(animate)
    }
  }

  override fun showEmpty() {
    doSync {
      confirm_payment_bottom_card.setPayButtonDisabled()
      confirm_state_view.showEmpty()
    }
  }

  override fun showError(error: Any) {
    doSync {
      // The error action tells the host that confirmation has ended before leaving the screen.
      showError(error, onActionClick = { _, _ ->
        notifyConfirmFinished()
        router.exit()
      })
    }
  }

  override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
    when (requestCode) {
      REQUEST_CODE_PAYMENT_ACTIVITY -> {
        // Only these two custom result codes are handled. Any other result, and any other request
        // code, is ignored.
        if (resultCode == RESULT_CODE_PAYMENT_SUCCESS) {
          confirmPresenter.confirmOrder()
          confirmPresenter.analytics.logPaymentSuccess()
        } else if (resultCode == RESULT_CODE_PAYMENT_CANCELED) {
          confirmPresenter.analytics.logPaymentCancel()
        }
      }
    }
  }

  override fun onPaymentDataReceived(data: GooglePayResult) {
    onEmailConfirmed(data.email, data.token)
  }

  override fun showGooglePayError() {
    context?.toast(R.string.confirm_google_pay_error, Toast.LENGTH_LONG)
  }

  private fun mapPaymentMethods(paymentMethods: List<PaymentMethod2>): List<ListItem.PaymentMethodItem> {
    // Position flags drive item styling. For three methods the (first, last) pairs are (true,
    // false), (false, false) and (false, true). A single method is first, last and single at once.
    return paymentMethods.mapIndexed { index, paymentMethod2 ->

      val (methodName, methodIconId) = when (paymentMethod2.type) {
        PaymentMethodType.SBP -> {
          text(R.string.payment_method_title_sbp) to ResourcesR.drawable.ic_payment_method_sbp
        }
        PaymentMethodType.SBERBANK -> {
          text(R.string.payment_method_title_card) to ResourcesR.drawable.ic_payment_method_card
        }
        PaymentMethodType.GOOGLE_PAY -> {
          text(R.string.payment_method_title_google_pay) to ResourcesR.drawable.ic_payment_method_google_pay
        }
        PaymentMethodType.PRO_CULTURE, PaymentMethodType.PRO_CULTURE_NOT_MOVIE -> {
          text(R.string.payment_method_title_pushkin_card) to ResourcesR.drawable.ic_payment_method_pushkin
        }
      }
      ListItem.PaymentMethodItem(
        methodName,
        paymentMethod2.type.code,
        methodIconId,
        paymentMethod2.balance,
        paymentMethod2.enabled,
        index == 0,
        index == paymentMethods.size - 1,
        paymentMethods.size == 1
      )
    }
  }

  override fun onEmailConfirmed(userEmail: String, paymentToken: String?) {
    dismissDialog(EMAIL_DIALOG_TAG)

    // If content has not arrived yet, price and bookingId are passed as null.
    confirmPresenter.startPayment(isSubsale, paymentToken, content?.price, content?.bookingId, userEmail, null)
    confirmPresenter.saveEmail(userEmail)
  }

  override fun onCardHolderConfirmed(cardHolder: PushkinCardHolder) {
    dismissDialog(EMAIL_DIALOG_TAG)

    val price = content?.price
    val bookingId = content?.bookingId

    // A Pushkin card payment is never a subsale, and the card holder must carry an email here.
    confirmPresenter.startPayment(false, null, price, bookingId, cardHolder.email!!, cardHolder)
    // The save result is not observed, so a failed save does not stop the payment.
    confirmPresenter.pushkinCardHolderManager.save(cardHolder).subscribe {}
  }

  private fun dismissDialog(tag: String) {
    // A fragment under this tag must be a DialogFragment. If none is found, nothing happens.
    childFragmentManager.findFragmentByTag(tag)?.let { (it as DialogFragment).dismiss() }
  }

  /**
   * The bonus passed to payment follows these rules. With bonusAmount 500 and balance 300 it is
   * 300. With bonusAmount 500 and no known balance it is 0. With bonusAmount 0 it is the whole
   * balance, or 0 if the balance is null.
   */
  override fun openPaymentScreen(
    analyticsPayInfo: AnalyticsPayInfo,
    paymentToken: String?,
    orderId: String?,
    userEmail: String,
    cardHolder: PushkinCardHolder?
  ) {
    // A selected bonus amount is limited by the available balance
    val maxBonusToUse = confirmPresenter.bonusAmount.takeIf { it != 0 }
      ?.let { amount -> confirmPresenter.bonusBalance?.let { minOf(amount, it) } ?: 0 }
      ?: confirmPresenter.bonusBalance
      ?: 0

    val paymentViewLink = PaymentViewLink(viewLink, PaymentViewData())

    val paymentArgs = PaymentParams(
      userEmail,
      confirmPresenter.selectedPaymentMethod?.code ?: "",
      orderId,
      paymentToken,
      analyticsPayInfo,
      confirmPresenter.loyaltyCardNumber,
      confirmPresenter.pinCode,
      maxBonusToUse,
      cardHolder
    )

    val paymentPresenterLink = PaymentPresenterLink(presenterLink, paymentArgs)

    val fragment = PaymentFragment()
    // PaymentFragment reads its arguments under the same keys as this fragment. Its subsale flag
    // is always false here.
    fragment.arguments = Bundle().apply {
      putBoolean(ARG_IS_SUBSALE, false)
      putParcelable(ARG_VIEW_LINK, paymentViewLink)
      putParcelable(ARG_PRESENTER_LINK, paymentPresenterLink)
    }

    router.navigateTo("payment", fragment)
  }

  override fun submitPinCode(pinCode: String) {
    confirmPresenter.pinCode = pinCode

    // Stores the PIN before confirming the order again, since confirmation reads it from the
    // presenter.
    confirmPresenter.confirmOrder()
  }

  override fun onBonusAmountSelected(bonusAmount: Int) {
    confirmPresenter.bonusAmount = bonusAmount

    // The bonus choice only takes effect through a fresh content update.
    confirmPresenter.updateContent(true)
  }

  override fun stateView(): StateView = confirm_state_view

  private fun SaleInfoViewModel.render(animate: Boolean) {

    val sessionInfo = viewLink.data.order.session
    val movie = sessionInfo?.movie
    val seance = sessionInfo?.seance

    val amountWithDiscount = price.amountWithDiscount
    val amount = price.amount
    val finalAmount = if (amountWithDiscount != amount) amountWithDiscount else amount

    val ticketsCount = goods.sumBy { it.count() }

    val items = mutableListOf<ListItem>()

    if (movie != null && seance != null) {
      items += ListItem.Session(
        movie.posterUrl,
        movie.title,
        seance.hallName,
        seance.format,
        movie.ageRating,
        seance.startTime
      )
    }

    // Goods split into tickets and products, one header per group. Groups follow the order in
    // which their first item appears in goods. First and last are counted inside each group.
    goods.groupBy { it is OrderGood.PcListItemProvider }.forEach { (isMovie, orderGoods) ->

      val header = ListItem.Header(text(if (isMovie) ResourcesR.string.order_tickets else ResourcesR.string.order_products))

      items += listOf<ListItem>(header) + orderGoods.mapIndexed { index, orderGood ->

        val isLast = index == orderGoods.size - 1

        val isFirst = index == 0

        orderGood.toListItem(this@ConfirmFragment, isFirst, isLast, orderGoods.size == 1)
      }
    }

    // Discounts are never shown for a subsale or when hidden. An existing discount takes
    // precedence over any promocode state. An activated promocode takes precedence over an invalid
    // one.
    if (!isSubsale && !discountsHidden) {

      val discount = discount

      if (discount != null) {

        items += ListItem.Header(text(R.string.order_discounts))

        items += ListItem.Discount(discount, hasPromocodeDiscount, !promocodeActivated, discountRemovable)
      } else if (promocodeAvailable) {

        items += ListItem.Header(text(R.string.order_discounts))

        items += when {
          promocodeActivated -> ListItem.PromocodeActivated
          promocodeInvalid -> ListItem.PromocodeInvalid
          else -> ListItem.PromocodeInput
        }
      }
    }

    // Google Pay stays hidden until the client reports it ready. The first, last and single flags
    // are computed on this filtered list.
    val availableMethods = paymentMethods
      .filterNot { it.type == PaymentMethodType.GOOGLE_PAY && !googlePayReady }

    items += listOf<ListItem>(ListItem.Header(text(R.string.order_payment_method))) + mapPaymentMethods(availableMethods)

    items += listOf(
      ListItem.Header(text(R.string.order_total)),
      ListItem.Total(ticketsCount, amount, bonusWithdraw, bonusAccrual, finalAmount, serviceFee)
    )

    if (animate) {
      val adapter = confirm_table.adapter as ConfirmViewAdapter
      val oldItems = adapter.items
      adapter.items = items
      adapter.notifyDataSetChanged()

      confirm_table.updateData(items, oldItems)

      // The state view switches only if the table is not already showing, which avoids a repeated
      // transition.
      if (confirm_table.visibility != View.VISIBLE) {
        confirm_state_view.showContent()
      }
    } else {
      confirm_state_view.showContent()

      confirm_table.apply {

        adapter = ConfirmViewAdapter(
          items,
          picasso,
          { confirmPresenter.onPromocodeClicked() },
          { promocode -> confirmPresenter.applyPromocode(promocode) },
          { paymentMethod -> confirmPresenter.selectPaymentMethod(paymentMethod) },
          { confirmPresenter.removePromocode() },
          { pushkinUnavailableDialog().show() },
          onBonusClick = { bonusAmount -> onBonusAmountSelected(bonusAmount) },
          onCardHolderClick = { cardHolder -> confirmPresenter.editCardHolder(cardHolder) }
        )

        overScrollMode = View.OVER_SCROLL_NEVER

        if (!animate) {
          addItemDecoration(
            ConditionalItemDecoration(
              { item: ListItem -> item is ListItem.Header },
              { position: Int, _: Int -> position < items.size - 1 }
            )
          )
        }

        isNestedScrollingEnabled = false
      }
    }

    confirm_payment_bottom_card.apply {

      updateContinueButton { text, icon, background ->
        background.isEnabled = true
        background.setBackgroundResource(R.drawable.button_background_accent)
        text.isEnabled = true
        text.setTextColor(context.color(ResourcesR.color.button_text_color_accent_plus))
        text.setText(R.string.confirm_continue)
        text.visible()
        icon.gone()
        background.setOnClickListener {
          if (!paymentInProcess) {
            // The flag blocks repeated taps from starting a second payment. Only the end of the
            // next render clears it.
            paymentInProcess = true
            confirmPresenter.onPayClicked(this@render, paymentsClient)
          }
        }
      }
    }

    // In an instant app the button is enabled above and then disabled, so payment cannot start
    // there.
    if (isInstantApp) {
      confirm_payment_bottom_card.updateContinueButton { _, _, background ->
        background.isEnabled = false
      }
    }

    // Each render re-arms the pay button, including renders caused by a failed or changed order.
    paymentInProcess = false
  }

  private fun notifyConfirmFinished() {
    // The host is notified only when the application components implement ConfirmHost.
    val application = activity?.application as CinemaApplication
    (application.components() as? ConfirmHost)?.onConfirmFinished(this)
  }

  private fun pushkinUnavailableDialog(): MaterialAlertDialogBuilder {
    return MaterialAlertDialogBuilder(activity!!)
      .setTitle(R.string.confirm_pushkin_method_unavailable_title)
      .setMessage(R.string.confirm_pushkin_method_unavailable_subtitle)
      .setPositiveButton(android.R.string.ok, null)
  }
}
