/*
 * Shows the order confirmation screen and turns the presenter's SaleInfoViewModel into a
 * RecyclerView of OrderItems plus a pay button card. onCreate reads its links and flags from the
 * arguments, then builds a Dagger component that injects both the Moxy presenter and this
 * fragment. The presenter drives the screen through showLoading, showContent, showEmpty and
 * showError, each run on the UI thread. showContent caches the model so that the asynchronous
 * Google Pay readiness check can render it again once the answer is known. User callbacks for
 * email, card holder, PIN, bonus amount and Google Pay feed values back into the presenter, and
 * showPaymentInfo packs them into PaymentParams before navigating to PaymentFragment.
 */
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
import androidx.recyclerview.widget.RecyclerView
import moxy.MvpAppCompatFragment
import moxy.presenter.InjectPresenter
import ru.zenriza.cinema.code.presentation.PhoneViewModel
import ru.zenriza.cinema.code.presentation.PipelineActivity
import ru.zenriza.cinema.common.googlepay.GooglePayCallback
import ru.zenriza.cinema.common.googlepay.GooglePayResult
import ru.zenriza.cinema.common.googlepay.createDefaultPaymentsClient
import ru.zenriza.cinema.common.googlepay.isReadyToPayAsync
import ru.zenriza.cinema.common.widget.PaymentSummaryCardView
import ru.zenriza.cinema.confirm.ConfirmHost
import ru.zenriza.cinema.confirm.di.ConfirmDeps
import ru.zenriza.cinema.confirm.di.DaggerConfirmComponent
import ru.zenriza.cinema.confirm.presentation.model.PaymentMethod
import ru.zenriza.cinema.confirm.presentation.model.PaymentMethodType
import ru.zenriza.cinema.confirm.presentation.model.SaleInfoViewModel
import ru.zenriza.cinema.core.CinemaApplication
import ru.zenriza.cinema.core.component.RouterHolder
import ru.zenriza.cinema.core.adapter.SpacingItemDecoration
import ru.zenriza.cinema.core.util.AppConfigProvider
import ru.zenriza.cinema.core.util.getColorSafe
import ru.zenriza.cinema.core.util.runOnUiThread
import ru.zenriza.cinema.core.util.makeGone
import ru.zenriza.cinema.core.util.setup
import ru.zenriza.cinema.core.util.getStringRes
import ru.zenriza.cinema.core.util.showToast
import ru.zenriza.cinema.core.util.updateData
import ru.zenriza.cinema.core.util.makeVisible
import ru.zenriza.cinema.core.model.BookingParams
import ru.zenriza.cinema.core.model.entity.AnalyticsPayInfo
import ru.zenriza.cinema.core.model.entity.AnalyticsScreenInfo
import ru.zenriza.cinema.core.model.entity.PushkinCardHolder
import ru.zenriza.cinema.core.ui.AppRouter
import ru.zenriza.cinema.core.ui.RouterProvider
import ru.zenriza.cinema.error.display.ErrorStateRenderer
import ru.zenriza.cinema.order.adapter.OrderAdapter
import ru.zenriza.cinema.order.adapter.model.CartItemFactory
import ru.zenriza.cinema.order.adapter.model.OrderItem
import ru.zenriza.cinema.payment.PaymentRouter
import ru.zenriza.cinema.payment.R
import ru.zenriza.cinema.payment.pipeline.di.PipelineComponentProvider
import ru.zenriza.cinema.payment.pipeline.presentation.ConfirmBarLink
import ru.zenriza.cinema.payment.pipeline.presentation.ConfirmGoodsLink
import ru.zenriza.cinema.payment.pipeline.presentation.ConfirmPaymentModel
import ru.zenriza.cinema.payment.pipeline.presentation.PaymentConfirmState
import ru.zenriza.cinema.payment.presentation.PaymentFragment
import ru.zenriza.cinema.payment.presentation.PaymentParams
import ru.zenriza.cinema.payment.presentation.PaymentResult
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
  ConfirmCallback,
  ConfirmView,
  PinCodeCallback,
  BonusAmountListener,
  AppConfigProvider,
  ErrorStateRenderer<SaleInfoViewModel> {

  /**
   * The ARG_ keys are also used for the arguments of the PaymentFragment that showPaymentInfo
   * builds.
   */
  companion object {

    private const val ARG_VIEW_LINK = "viewLink"

    private const val ARG_PRESENTER_LINK = "presenterLink"

    private const val ARG_IS_SUBSALE = "isSubsale"

    private const val ARG_ANALYTICS_SCREEN_INFO = "analytics_screen_info"

    private const val EMAIL_DIALOG_TAG = "emailDialogTag"

    /**
     * The request code and the success result code share the value 1000, but onActivityResult
     * compares them against different parameters, so they cannot be confused.
     */
    private const val REQUEST_CODE_PAYMENT_ACTIVITY = 1000

    private const val RESULT_CODE_PAYMENT_SUCCESS = 1000

    private const val RESULT_CODE_PAYMENT_CANCELED = 1003

    /**
     * Packs the links into a Bundle so they survive fragment recreation; onCreate reads each
     * parcelable back with !!, so none of them may be null.
     */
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

  /**
   * Created on first access, which is the readiness check in onViewCreated; activity!! throws if
   * the fragment is not attached at that moment.
   */
  val paymentsClient by lazy {
    activity!!.createDefaultPaymentsClient()
  }

  private lateinit var viewLink: ConfirmGoodsLink

  /**
   * The last model passed to showContent, null until the first one arrives; the Google Pay
   * callback and the confirmation callbacks read it.
   */
  var content: SaleInfoViewModel? = null
  /**
   * Stays false until the asynchronous readiness check answers; while it is false, render filters
   * Google Pay out of the payment methods.
   */
  var isGooglePayReady: Boolean = false
  var contentPending: Boolean = false
  /**
   * Set in onViewCreated; render reads it to replace the pay button's action.
   */
  private var isInstantApp: Boolean = false
  private var isSubsale: Boolean = false

  @InjectPresenter
  lateinit var confirmPresenter: ConfirmPresenter

  /**
   * The fields are filled before super.onCreate, and the component is built after it. ConfirmDeps
   * needs presenterLink, and the Moxy delegate creates confirmPresenter during super.onCreate, so
   * injectPresenter receives an existing instance.
   */
  override fun onCreate(savedInstanceState: Bundle?) {
    arguments!!.apply {
      viewLink = getParcelable(ARG_VIEW_LINK)!!
      presenterLink = getParcelable(ARG_PRESENTER_LINK)!!
      isSubsale = getBoolean(ARG_IS_SUBSALE)
      analyticsScreenInfo = getParcelable(ARG_ANALYTICS_SCREEN_INFO)!!
    }

    super.onCreate(savedInstanceState)

    // The hosting activity must implement RouterProvider and PipelineComponentProvider; otherwise
    // the cast or the !! throws.
    DaggerConfirmComponent.builder()
      .confirmDeps(ConfirmDeps(presenterLink))
      .coreComponent(RouterHolder((activity as RouterProvider?)!!.getRouter()))
      .pipelineComponent((activity as PipelineComponentProvider?)!!.pipelineComponent())
      .build()
      .apply {
        injectPresenter(confirmPresenter)
        injectFragment(this@ConfirmFragment)
      }
  }

  override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
    return inflater.inflate(R.layout.confirm, container, false)
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    // Without session info the order is a subsale
    val isSubsale = viewLink.barLink.goodsLink.seanceState == null

    // Evaluated again each time the view is created.
    isInstantApp = InstantApps.getPackageManagerCompat(view.context).isInstantApp

    val toolbar = view.findViewById<Toolbar>(ToolbarR.id.toolbar)
    // The title depends on whether session info is present, and the back arrow leaves the screen
    // through the router.
    toolbar.setup(if (isSubsale) R.string.subsale_title else R.string.confirm_title, ToolbarR.drawable.arrow_back) {
      router.exit()
    }

    // The disclaimer gets LinkMovementMethod so that its links respond to taps, and then
    // DataUsageTextBinder fills it. The pay button starts disabled until render binds it.
    confirm_payment_bottom_card.apply {

      updateDisclaimer { disclaimer ->
        disclaimer.movementMethod = LinkMovementMethod.getInstance()
      }
      updateDisclaimer(DataUsageTextBinder(this, this@ConfirmFragment))
      setPayButtonDisabled()
    }

    // The answer may arrive before or after the first content. If content is already cached, it is
    // rendered again, this time animated. For example, a GOOGLE_PAY method hidden on the first
    // render appears once isReady is true.
    paymentsClient.isReadyToPayAsync { isReady ->
      isGooglePayReady = isReady
      content?.let { showContent(it) }
    }
  }

  /**
   * Resets the button to a disabled continue state with its icon hidden; onViewCreated,
   * showLoading and showEmpty all use it, so every non-content state blocks payment.
   */
  private fun PaymentSummaryCardView.setPayButtonDisabled() {
    updateContinueButton { text, icon, background ->
      background.isEnabled = false
      background.setBackgroundResource(R.drawable.button_background_accent)
      text.isEnabled = false
      text.setTextColor(context.getColorSafe(ResourcesR.color.button_text_color_accent_plus))
      text.setText(R.string.confirm_continue)
      text.makeVisible()
      icon.makeGone()
    }
  }

  /**
   * runOnUiThread keeps the view work on the main thread whichever thread made the call.
   */
  override fun showLoading() {
    runOnUiThread {
      confirm_state_view.showLoading()

      confirm_payment_bottom_card.setPayButtonDisabled()
    }
  }

  override fun showContent(content: SaleInfoViewModel) {
    runOnUiThread {
      // Stored before rendering so that later Google Pay readiness and email confirmation read the
      // newest model.
      this@ConfirmFragment.content = content

      // The animated path expects an OrderAdapter set by an earlier non-animated render.
      val animate = confirm_state_view.content != null

      content.render(animate)
    }
  }

  override fun showEmpty() {
    runOnUiThread {
      confirm_payment_bottom_card.setPayButtonDisabled()
      confirm_state_view.showEmpty()
    }
  }

  override fun showError(error: Any?) {
    runOnUiThread {
      // Each error gets its own action (see ErrorHandlingAction and ErrorActionHandler).
      ErrorHandlingAction(this, error).invoke()
    }
  }

  fun markContentPending() {
    contentPending = true
  }

  /**
   * Opens the login; its result comes back with REQUEST_CODE_PAYMENT_ACTIVITY.
   */
  fun injectFragment() {
    startActivityForResult(PipelineActivity.createIntent(requireContext(), PhoneViewModel(), false), REQUEST_CODE_PAYMENT_ACTIVITY)
  }

  /**
   * Only REQUEST_CODE_PAYMENT_ACTIVITY is handled, and it confirms the order only on
   * RESULT_CODE_PAYMENT_SUCCESS; every other result code, cancel included, is ignored.
   */
  override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
    when (requestCode) {
      REQUEST_CODE_PAYMENT_ACTIVITY -> {
        if (resultCode == RESULT_CODE_PAYMENT_SUCCESS) {
          confirmPresenter.confirmOrder()
        }
      }
    }
  }

  /**
   * A Google Pay result follows the email confirmation path, carrying its email and token.
   */
  override fun onPaymentDataReceived(data: GooglePayResult) {
    onEmailConfirmed(data.email, data.token)
  }

  override fun showGooglePayError() {
    context?.showToast(R.string.confirm_google_pay_error, Toast.LENGTH_LONG)
  }

  /**
   * Adds position flags to each method: first, last, and only item. With three methods the flags
   * are (true,false,false), (false,false,false) and (false,true,false); a single method gets
   * (true,true,true). The when covers every PaymentMethodType, so a new type needs a branch here,
   * and both PRO_CULTURE types share one title and icon.
   */
  private fun mapPaymentMethods(paymentMethods: List<PaymentMethod>): List<OrderItem.PaymentMethod> {
    return paymentMethods.mapIndexed { index, paymentMethod2 ->

      val (methodName, methodIconId) = when (paymentMethod2.type) {
        PaymentMethodType.SBP -> {
          getStringRes(R.string.payment_method_title_sbp) to ResourcesR.drawable.ic_payment_method_sbp
        }
        PaymentMethodType.SBERBANK -> {
          getStringRes(R.string.payment_method_title_card) to ResourcesR.drawable.ic_payment_method_card
        }
        PaymentMethodType.GOOGLE_PAY -> {
          getStringRes(R.string.payment_method_title_google_pay) to ResourcesR.drawable.ic_payment_method_google_pay
        }
        PaymentMethodType.PRO_CULTURE, PaymentMethodType.PRO_CULTURE_NOT_MOVIE -> {
          getStringRes(R.string.payment_method_title_pushkin_card) to ResourcesR.drawable.ic_payment_method_pushkin
        }
      }
      OrderItem.PaymentMethod(
        methodName,
        methodIconId,
        paymentMethod2.type.key,
        paymentMethod2.isSelected,
        paymentMethod2.isEnable,
        index == 0,
        index == paymentMethods.size - 1,
        paymentMethods.size == 1
      )
    }
  }

  /**
   * Closes the email dialog if it is shown. userEmail must not be null, because the !! below
   * throws otherwise.
   */
  override fun onEmailConfirmed(userEmail: String?, paymentToken: String?) {
    dismissDialog(EMAIL_DIALOG_TAG)

    // If content has not arrived yet, the price is passed as null. The sale has no order id yet.
    confirmPresenter.showOrder(isSubsale, paymentToken, content?.pricingInfo, null, userEmail!!, null)
    confirmPresenter.updateEmail(userEmail)
  }

  /**
   * The card holder must have an email. This path is never passed as a subsale and carries no
   * payment token. The save result is not observed.
   */
  override fun onCardHolderConfirmed(cardHolder: PushkinCardHolder) {
    dismissDialog(EMAIL_DIALOG_TAG)

    val price = content?.pricingInfo

    confirmPresenter.showOrder(false, null, price, null, cardHolder.email!!, cardHolder)
    confirmPresenter.pushkinCardHolderManager.saveCardHolder(cardHolder).subscribe({}, {})
  }

  /**
   * Does nothing if no fragment has the tag; a fragment that is found must be a DialogFragment.
   */
  private fun dismissDialog(tag: String) {
    childFragmentManager.findFragmentByTag(tag)?.let { (it as DialogFragment).dismiss() }
  }

  /**
   * maxBonusToUse is worked out as follows. A preference of 500 with a balance of 300 gives 300,
   * and 500 with no balance gives 0. A preference of 0 falls back to the whole balance, so a
   * balance of 250 gives 250. With no preference and no balance the result is 0.
   */
  override fun showPaymentInfo(
    analyticsPayInfo: AnalyticsPayInfo,
    paymentToken: String?,
    orderId: String?,
    userEmail: String,
    cardHolder: PushkinCardHolder?
  ) {
    // A selected bonus amount is limited by the available balance
    val maxBonusToUse = confirmPresenter.cardPreferenceAmount.takeIf { it != 0 }
      ?.let { amount -> confirmPresenter.bonusBalance?.let { minOf(amount, it.toInt()) } ?: 0 }
      ?: confirmPresenter.bonusBalance?.toInt()
      ?: 0

    // Wraps the current links rather than replacing them, so the payment screen keeps this
    // screen's chain of state.
    val paymentViewLink = PaymentConfirmState(viewLink, PaymentResult())

    // An empty key is passed when no payment method is selected.
    val paymentArgs = PaymentParams(
      userEmail,
      confirmPresenter.selectedPaymentMethod?.key ?: "",
      orderId,
      paymentToken,
      analyticsPayInfo,
      confirmPresenter.cardNumber,
      confirmPresenter.cardPhone,
      maxBonusToUse,
      cardHolder
    )

    val paymentPresenterLink = ConfirmPaymentModel(presenterLink, paymentArgs)

    val fragment = PaymentFragment()
    // Uses this class's argument keys, and the payment screen is always marked as not a subsale.
    fragment.arguments = Bundle().apply {
      putBoolean(ARG_IS_SUBSALE, false)
      putParcelable(ARG_VIEW_LINK, paymentViewLink)
      putParcelable(ARG_PRESENTER_LINK, paymentPresenterLink)
    }

    router.navigateTo("payment", fragment)
  }

  /**
   * The entered PIN is stored as cardPhone before the order is confirmed again.
   */
  override fun onPinCodeEntered(pinCode: String) {
    confirmPresenter.cardPhone = pinCode

    confirmPresenter.confirmOrder()
  }

  /**
   * Reloading makes the presenter deliver new content, which reaches render through showContent on
   * the animated path.
   */
  override fun onBonusAmountSelected(bonusAmount: Int) {
    confirmPresenter.cardPreferenceAmount = bonusAmount

    confirmPresenter.loadContent()
  }

  /**
   * Gives ErrorStateRenderer the state view to draw errors into.
   */
  override fun stateView(): StateView = confirm_state_view

  /**
   * Each getter looks the view up on every access, and requireView throws when no view exists, so
   * render and the show methods need a created view.
   */
  private val confirm_state_view get() = requireView().findViewById<StateView>(R.id.confirm_state_view)
  private val confirm_table get() = requireView().findViewById<RecyclerView>(R.id.confirm_table)
  private val confirm_payment_bottom_card get() = requireView().findViewById<PaymentSummaryCardView>(R.id.confirm_payment_bottom_card)

  /**
   * Builds the items in a fixed order: release info, cart sections, discounts, payment methods and
   * total. It then either diffs them into the existing OrderAdapter or creates the adapter with
   * its click actions.
   */
  private fun SaleInfoViewModel.render(animate: Boolean) {

    val sessionInfo = viewLink.barLink.goodsLink.seanceState
    val movie = sessionInfo?.releaseViewModel
    val seance = sessionInfo?.seanceViewModel

    val amountWithDiscount = pricingInfo.finalTotalPrice
    val amount = pricingInfo.preliminaryTotalPrice
    val finalAmount = if (amountWithDiscount != amount) amountWithDiscount else amount

    // For example, two tickets and one Goods line with count 3 give 5.
    val ticketsCount = cart.sumBy { it.count() }

    val items = mutableListOf<OrderItem>()

    // The release block appears only when both movie and seance exist, which is never the case for
    // an order without session info.
    if (movie != null && seance != null) {
      items += OrderItem.ReleaseInfo(
        movie.title,
        seance.cinemaTitle,
        movie.ageRating,
        seance.startTime,
        seance.hallName,
        movie.poster
      )
    }

    // groupBy keeps the order of first appearance. For [Ticket, Goods, Ticket], the ticket section
    // with two lines comes first, then the products section, whose single line is flagged as
    // first, last and only.
    cart.groupBy { it is OrderItem.Ticket }.forEach { (isMovie, orderGoods) ->

      val header = OrderItem.Header(getStringRes(if (isMovie) ResourcesR.string.order_tickets else ResourcesR.string.order_products))

      items += listOf<OrderItem>(header) + orderGoods.mapIndexed { index, orderGood ->

        val isLast = index == orderGoods.size - 1

        val isFirst = index == 0

        CartItemFactory.create(orderGood, this@ConfirmFragment, isFirst, isLast, orderGoods.size == 1)
      }
    }

    // The bonus card block is never shown for a subsale or when the cinema has no discount
    // program: a known card, else the card number entry (with its error), and the login.
    if (!isSubsale && isDiscountEnable) {

      items += OrderItem.Header(getStringRes(R.string.order_discounts))

      // The local copy allows a smart cast to non-null in the when below.
      val bonusCard = bonusCard
      items += when {
        bonusCard != null -> OrderItem.BonusCardItem(true, isCardApplied, isBonusAvailable, bonusCard)
        isHasCardNumberError -> OrderItem.EnterBonusCardError
        else -> OrderItem.EnterBonusCard
      }
      if (bonusCard == null && isAccountEnable) {
        items += OrderItem.LoginAccount
      }
    }

    // Google Pay stays hidden until the readiness check has answered true.
    val availableMethods = paymentMethods
      .filterNot { it.type == PaymentMethodType.GOOGLE_PAY && !isGooglePayReady }

    items += listOf<OrderItem>(OrderItem.Header(getStringRes(R.string.order_payment_method))) + mapPaymentMethods(availableMethods)

    items += listOf(
      OrderItem.Header(getStringRes(R.string.order_total)),
      OrderItem.Summary(ticketsCount, amount, finalAmount, bonusCount, discount, bonusCardDiscount)
    )

    // The adapter's list is swapped, and then updateData receives both the new and the old list.
    // The state view switches to content only if the table is not already visible, for example
    // after a loading state.
    if (animate) {
      val adapter = confirm_table.adapter as OrderAdapter
      val oldItems = adapter.items
      adapter.items = items
      adapter.notifyDataSetChanged()

      confirm_table.updateData(items, oldItems)

      if (confirm_table.visibility != View.VISIBLE) {
        confirm_state_view.showContent()
      }
    } else {
      // The first render creates the adapter, and every list action goes back to this fragment.
      confirm_state_view.showContent()

      confirm_table.apply {

        adapter = OrderAdapter(
          items,
          picasso,
          onLogin = RefreshAction(this@ConfirmFragment),
          onCheckUseBonuses = PresenterToggleAction(this@ConfirmFragment),
          onApplyCard = CardNumberAction(this@ConfirmFragment),
          onChangeBonusCount = ChangeBonusCountAction(this@ConfirmFragment),
          onDeleteCard = ClearPaymentDetailsAction(this@ConfirmFragment),
          onSelectPaymentMethod = PaymentMethodSelectAction(this@ConfirmFragment),
          onSelectPaymentMethodUnavailable = { pushkinUnavailableDialog().show() }
        )

        overScrollMode = View.OVER_SCROLL_NEVER

        if (!animate) {
          // The spacing decoration is added only on the path that creates the adapter.
          addItemDecoration(SpacingItemDecoration(AlwaysTrueFilter, PositionRectCallback(this@ConfirmFragment)))
        }

        isNestedScrollingEnabled = false
      }
    }

    // The pay button takes the look and the action of the selected payment method.
    confirm_payment_bottom_card.apply {
      updateContinueButton(ButtonStateBinder(this, this@ConfirmFragment, this@render))
    }

    // In an instant app the button offers to install the full app instead of paying.
    if (isInstantApp) {
      confirm_payment_bottom_card.updateContinueButton(InstantAppButtonBinder(this@ConfirmFragment))
    }
  }

  /** Line count of an order line: a ticket is one seat. */
  private fun ru.zenriza.cinema.order.adapter.model.CartItem.count() = when (this) {
    is OrderItem.Ticket -> 1
    is OrderItem.Goods -> count
    is OrderItem.Bar -> count
    is OrderItem.ComboSet -> count
  }

  /**
   * Does nothing when the application component is not a ConfirmHost.
   */
  fun notifyConfirmFinished() {
    val application = activity?.application as CinemaApplication
    (application.getComponent() as? ConfirmHost)?.onConfirmFinished(this)
  }

  /**
   * Returns the builder so the caller shows it; the OK button has no listener and only closes the
   * dialog.
   */
  fun pushkinUnavailableDialog(): MaterialAlertDialogBuilder {
    return MaterialAlertDialogBuilder(activity!!)
      .setTitle(R.string.confirm_pushkin_method_unavailable_title)
      .setMessage(R.string.confirm_pushkin_method_unavailable_subtitle)
      .setPositiveButton(android.R.string.ok, null)
  }
}
