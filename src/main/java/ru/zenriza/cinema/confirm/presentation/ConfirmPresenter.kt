/*
 * Builds the order confirmation screen: it gathers the cart, the seat selection and card data,
 * asks one of three predict endpoints for prices, and turns the reply into a SaleInfoViewModel.
 * createSource zips the prediction with the account token, the email and the Pushkin card holder,
 * then maps them through buildViewData and its helpers. Mutable fields such as bonusMode,
 * cardNumber, selectedPaymentMethod, isSelectedCard and hasDiscountCard outlive a single load, so
 * each reload triggered by loadContent starts from the previous choices. buildViewData also writes
 * bonusBalance, spendBonusAmount and selectedPaymentMethod as side effects, so those are current
 * only after a mapping has run.
 */
package ru.zenriza.cinema.confirm.presentation

import android.util.Log
import javax.inject.Inject
import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min
import moxy.InjectViewState
import rx.Observable
import rx.functions.Action1
import ru.zenriza.cinema.confirm.model.PredictService
import ru.zenriza.cinema.confirm.model.entity.request.CardPreferences
import ru.zenriza.cinema.confirm.model.entity.request.CardRequest
import ru.zenriza.cinema.confirm.model.entity.request.HallSalePredictRequest
import ru.zenriza.cinema.confirm.model.entity.request.SalePredictRequest
import ru.zenriza.cinema.confirm.model.entity.request.SubsalePredictRequest
import ru.zenriza.cinema.confirm.model.entity.response.PredictResponse
import ru.zenriza.cinema.confirm.model.entity.response.SaleVariation
import ru.zenriza.cinema.confirm.presentation.model.BonusCardMode
import ru.zenriza.cinema.confirm.presentation.model.PaymentMethod
import ru.zenriza.cinema.confirm.presentation.model.PaymentMethodType
import ru.zenriza.cinema.confirm.presentation.model.PricingInfo
import ru.zenriza.cinema.confirm.presentation.model.SaleInfoViewModel
import ru.zenriza.cinema.confirm.presentation.model.UserInfo
import ru.zenriza.cinema.confirm.presentation.model.toPaymentMethodType
import ru.zenriza.cinema.core.model.AccountStore
import ru.zenriza.cinema.core.model.AnalyticsEvents
import ru.zenriza.cinema.core.model.AppInfoStore
import ru.zenriza.cinema.core.model.BookingParams
import ru.zenriza.cinema.core.model.CardStore
import ru.zenriza.cinema.core.model.entity.AnalyticsPayInfo
import ru.zenriza.cinema.core.model.entity.AnalyticsScreenInfo
import ru.zenriza.cinema.core.model.entity.PushkinCardHolder
import ru.zenriza.cinema.core.storage.CardRepository
import ru.zenriza.cinema.core.util.Quadruple
import ru.zenriza.cinema.core.util.replicate
import ru.zenriza.cinema.error.d.InvalidAccountTokenError
import ru.zenriza.cinema.error.domain.handler.ErrorHandler
import ru.zenriza.cinema.error.display.ErrorHandlingPresenter
import ru.zenriza.cinema.g.strategy.ContentPresenter
import ru.zenriza.cinema.order.adapter.model.BonusCard
import ru.zenriza.cinema.order.adapter.model.OrderItem
import ru.zenriza.cinema.payment.model.PaymentMappers
import ru.zenriza.cinema.payment.pipeline.presentation.ConfirmBarLink
import ru.zenriza.cinema.store.common.domain.CartItem
import ru.zenriza.cinema.store.common.domain.CartManager
import ru.zenriza.cinema.store.common.domain.ComboSetManager
import ru.zenriza.cinema.store.common.domain.StoreCatalog

/**
 * analyticsScreenInfo is read only by showOrder, to fill the analytics payload.
 */
@InjectViewState
class ConfirmPresenter(
    private val analyticsScreenInfo: AnalyticsScreenInfo
) : ContentPresenter<SaleInfoViewModel, ConfirmView>(), ErrorHandlingPresenter, PaymentMappers {
    @Inject
    lateinit var userInfoManager: AccountStore

    @Inject
    lateinit var presenterLink: ConfirmBarLink

    @Inject
    override lateinit var analytics: AnalyticsEvents

    @Inject
    lateinit var goodsStore: StoreCatalog

    @Inject
    lateinit var cartManager: CartManager

    @Inject
    lateinit var comboSetManager: ComboSetManager

    @Inject
    lateinit var predictService: PredictService

    @Inject
    internal lateinit var settingsManager: BookingParams

    @Inject
    override lateinit var errorHandler: ErrorHandler

    @Inject
    internal lateinit var appInfoManager: AppInfoStore
    @Inject
    lateinit var cardInfoManager: CardStore
    @Inject
    lateinit var pushkinCardHolderManager: CardRepository
    /**
     * Replaced after every prediction by the number the server echoes back; when that is null, the
     * stored copy is left untouched and is picked up again on the next load.
     */
    var cardNumber: String?=null
    /**
     * Sent as the second CardRequest argument and read from the store's PIN code; it is persisted
     * after each successful prediction.
     */
    var cardPhone: String?=null

    /**
     * Sent as CardPreferences only when it is above zero and no seat carries a ticket type.
     */
    var cardPreferenceAmount: Int = 0
    var hasDiscountCard = false  //есть скидочная карта или нет

    private var predictResponse: PredictResponse? = null

    /**
     * Kept across reloads and recomputed in createSource from the token and card state.
     */
    private var bonusMode = BonusCardMode.WithoutCard

    /**
     * Taken from the bonus card's totalBalance, and null when the response carries no card number.
     */
    var bonusBalance: Long? = null
        private set

    var spendBonusAmount: Int? = null
        private set

    /**
     * Kept across reloads unless the chosen variation no longer lists it, in which case
     * buildViewData picks SBP or card again.
     */
    var selectedPaymentMethod: PaymentMethodType? = null

    /**
     * True when observeToken emitted a non-null token on the last load.
     */
    private var isSelectedCard = false

    /**
     * Holds the email from observeEmail and is passed on to UserInfo.
     */
    private var promoCode: String? = null

    override fun getErrorView(): AnalyticsEvents.Screen = AnalyticsEvents.Screen.CONFIRM_ORDER

    override fun onFirstViewAttach() {
        super.onFirstViewAttach()
        analytics.trackScreen(AnalyticsEvents.Screen.CONFIRM_ORDER)
    }

    override fun createSource(): Observable<SaleInfoViewModel> {
        // In-memory values win over stored ones. A stored value is used only when the in-memory
        // one is null.
        cardNumber = cardNumber ?: cardInfoManager.getCardNumber()
        cardPhone = cardPhone ?: cardInfoManager.getCardPinCode()

        val paymentParams = presenterLink.barLink.goodsStage
        val seatSelection = paymentParams.goodsPresenterModel
        val saleInfo = paymentParams.seancePresenterModel
        // A null saleInfo means subsale, and hall sale is possible only inside a subsale. Sale and
        // subsale paths force seanceId and the sale's id and token with !!, so the matching ids must
        // be present.
        val subsale = saleInfo == null
        // A reserved seat selection without seance info takes the hall sale endpoint, which sends
        // only bar items.
        val hallSale = subsale && seatSelection.reserved
        val sale = !subsale
        val hallId = seatSelection.saleId
        val performanceId = seatSelection.saleToken
        val seanceId = saleInfo?.seanceId?.id

        val goods = PaymentMappers.CartRequestMapper.toCartItems(cartManager.findItems { it is CartItem.GoodsItem })
        val bar = PaymentMappers.CartRequestMapper.toCartItems(cartManager.findItems { it is CartItem.BarItem })
        // Lazy, so combo set requests are assembled only on the sale path, which is the only
        // branch that reads comboSets.value.
        val comboSets = lazy {
            PaymentMappers.CartRequestMapper.toComboSetRequests(
                goodsStore.combos,
                cartManager.findItems { it is CartItem.ComboSetItem },
                comboSetManager::assemblies
            )
        }

        val requestCardNumber = cardNumber ?: cardInfoManager.getCardNumber()
        val requestCardPhone = cardPhone ?: cardInfoManager.getCardPinCode()
        // cardInfo is null when no card number exists in memory or in the store.
        val cardInfo = requestCardNumber?.let { cardNumber -> CardRequest(cardNumber, requestCardPhone) }
        // For example, 0 gives null and 500 gives CardPreferences(500).
        val cardPreferences = cardPreferenceAmount
            .takeIf { it > 0 }
            ?.let { CardPreferences(it) }

        // card data is not sent when any seat already carries a ticket type
        val usePklgateway = seatSelection.seats
            .any { it.ticketTypeId != null }

        // The branches run in order: sale first, then subsale without hall sale, then hall sale,
        // which covers only subsale with a reserved selection.
        val predictionSource = when {
            sale -> predictService.salePredict(
                SalePredictRequest(
                    seanceId!!,
                    seatSelection.seats,
                    goods,
                    bar,
                    comboSets.value,
                    if (!usePklgateway) cardInfo else null,
                    if (!usePklgateway) cardPreferences else null
                )
            )
            subsale && !hallSale -> predictService.subsalePredict(
                hallId!!,
                performanceId!!,
                SubsalePredictRequest(goods, bar)
            )
            else -> predictService.hallSalePredict(
                hallId!!,
                performanceId!!,
                HallSalePredictRequest(bar)
            )
        }

        // defaultIfEmpty(null) keeps an empty token, email or card holder stream from ending the
        // zip. Each prediction emission is therefore paired with the first value of each source.
        return predictionSource
            .zipWith(userInfoManager.observeToken().defaultIfEmpty(null)) { response: PredictResponse, token: String? -> response to token }
            .zipWith(userInfoManager.observeEmail().defaultIfEmpty(null)) { (response, token): Pair<PredictResponse, String?>, email: String? ->
                Triple(response, token, email)
            }
            .zipWith(pushkinCardHolderManager.loadCardHolder().defaultIfEmpty(null)) { (response, token, email): Triple<PredictResponse, String?, String?>, cardHolder: PushkinCardHolder? ->
                Quadruple(response, token, email, cardHolder)
            }
            .map { (response, token, email, cardHolder): Quadruple<PredictResponse, String?, String?, PushkinCardHolder?> ->
                predictResponse = response
                // Storing the response's number makes a card the server did not return disappear
                // from memory, while the stored copy stays.
                cardNumber = response.card?.number
                cardNumber?.let { cardNumber -> saveCardNumber(cardNumber) }
                cardPhone?.let { saveCardPhone(it) }
                isSelectedCard = token != null
                promoCode = email
                hasDiscountCard = response.card != null
                // No token and no card forces WithoutCard. A mode other than WithoutCard is kept
                // as it is. Leaving WithoutCard once a token or card appears switches to
                // EarnBonuses.
                bonusMode = when {
                    !isSelectedCard && !hasDiscountCard -> BonusCardMode.WithoutCard
                    bonusMode != BonusCardMode.WithoutCard -> bonusMode
                    else -> BonusCardMode.EarnBonuses
                }
                val isAccountEnabled = appInfoManager.getAppInfo()?.modules?.accountEnabled ?: false
                // Email counts as valid only with accounts enabled and either a discount card or
                // no logged-in token.
                val isEmailValid = isAccountEnabled && (hasDiscountCard || !isSelectedCard)
                response.buildViewData(bonusMode, isSelectedCard || hasDiscountCard, promoCode, isEmailValid, cardHolder)
            }
    }

    /** Asks the prediction again for the confirmed order (a new PIN, the login's result). */
    fun confirmOrder() = loadContent()

    fun updateEmail(email: String) {
        // Fire-and-forget and with no reload, so promoCode picks the new email up only on the next
        // load.
        userInfoManager.setEmail(email).subscribe()
    }

    fun switchBonusMode(spend: Boolean) {
        // Ignored without a token or a discount card, so WithoutCard cannot be left from here.
        if (isSelectedCard || hasDiscountCard) {
            bonusMode = if (spend) BonusCardMode.SpendBonuses else BonusCardMode.EarnBonuses
            loadContent()
        }
    }

    private object PushkinCardLogger: Action1<Boolean>{
        override fun call(t: Boolean) {
            // Logs the boolean result at error level under a fixed tag.
            Log.e("storePushkinCardHolder=", t.toString())
        }
    }

    fun showOrder(spend: Boolean, promocode: String?, total: PricingInfo?, token: String?, userEmail: String, pushkinCardHolder: PushkinCardHolder?) {
        // The spend flag picks the order kind, while selectedPaymentMethod and bonusMode map to
        // analytics enums. A null selectedPaymentMethod falls to CARD.
        viewState.showPaymentInfo(
            AnalyticsPayInfo(
                analyticsScreenInfo.startedFromScreen,
                analyticsScreenInfo.startedFromRepertoryGroup,
                analyticsScreenInfo.bannerId,
                if (spend) AnalyticsEvents.OrderKind.ADDITIONAL else AnalyticsEvents.OrderKind.MAIN,
                when (selectedPaymentMethod) {
                    PaymentMethodType.SBERBANK -> AnalyticsEvents.PayType.CARD
                    PaymentMethodType.GOOGLE_PAY -> AnalyticsEvents.PayType.GPAY
                    PaymentMethodType.PRO_CULTURE,
                    PaymentMethodType.PRO_CULTURE_NOT_MOVIE -> AnalyticsEvents.PayType.PUSHKIN_CARD
                    PaymentMethodType.SBP -> AnalyticsEvents.PayType.SBP
                    else -> AnalyticsEvents.PayType.CARD
                },
                when (bonusMode) {
                    BonusCardMode.SpendBonuses -> AnalyticsEvents.BonusOperation.WRITE_OFF
                    BonusCardMode.EarnBonuses -> AnalyticsEvents.BonusOperation.ACCUMULATION
                    BonusCardMode.WithoutCard -> AnalyticsEvents.BonusOperation.ABSENT
                },
                (total?.goodsSubtotal ?: 0L) != 0L,
                (total?.barSubtotal ?: 0L) != 0L,
                (total?.comboSetSubtotal ?: 0L) != 0L,
                analyticsScreenInfo.cinemaId
            ),promocode,token,userEmail,pushkinCardHolder)
    }

    fun saveCardNumber(cardNumber: String?) {
        // Fire-and-forget, so a failed write is neither reported nor retried.
        cardInfoManager.setCardNumber(cardNumber).subscribe()
    }

    fun saveCardPhone(cardPhone: String?) {
        cardInfoManager.setCardPinCode(cardPhone).subscribe()
    }

    /**
     * Picks SBP when the variation supports it, otherwise card payment
     */
    private fun SaleVariation.resolvePaymentMethod(): PaymentMethodType {
        return when {
            // The key of each PaymentMethodType is compared against the variation's methods list.
            methods.contains(PaymentMethodType.SBP.key) -> PaymentMethodType.SBP
            else -> PaymentMethodType.SBERBANK
        }
    }

    private fun buildTickets(variation: SaleVariation): List<OrderItem.Ticket> {
        // With no ticket items in the cart this returns an empty list, even when the variation
        // predicts tickets.
        val cartItems = cartManager.findItems { it is CartItem.TicketItem }
            .takeIf { it.isNotEmpty() } ?: return emptyList()
        return variation.tickets.map { prediction ->
            val matchingTicket = cartItems.firstOrNull { it.first.id == prediction.seatId }?.first as? CartItem.TicketItem
            OrderItem.Ticket(prediction.row,
                prediction.seat,
                matchingTicket?.ticketTypeName ?: "",
                prediction.preliminaryPrice)
        }
    }

    /**
     * Shared by goods and bar. The cart filter picks the items, and each item looks up its
     * prediction in variation.goods for GoodsItem, otherwise in variation.barItems.
     */
    private fun <T : ru.zenriza.cinema.order.adapter.model.CartItem> buildGoodsItems(
        variation: SaleVariation,
        filter: (CartItem) -> Boolean,
        factory: (String, Int, Long) -> T
    ): List<T> = cartManager.findItems(filter).map { (item, cartCount) ->
        val isGoods = item is CartItem.GoodsItem
        val prediction = (if (isGoods) variation.goods else variation.barItems)
            .firstOrNull { it.id == item.id }
        // Other cart item types get an empty title.
        val title = when (item) {
            is CartItem.GoodsItem -> item.title
            is CartItem.BarItem -> item.title
            else -> ""
        }
        val count = prediction?.count ?: cartCount
        // With a prediction of count 2 at 150, the price is 300. Without one, the cart item's own
        // price is used and is not multiplied by the cart count.
        val price = if (prediction != null) prediction.count * prediction.preliminaryPrice else item.price
        factory(title, count, price)
    }

    private fun buildComboSets(variation: SaleVariation): List<OrderItem.ComboSet> =
        variation.comboSets?.groupBy { it }?.mapNotNull { (_, predictions) ->
            val prediction = predictions.first()
            val count = predictions.size
            goodsStore.combos.firstOrNull { it.id == prediction.id }?.let { comboSet ->
                OrderItem.ComboSet(
                    prediction.title,
                    prediction.modifierGroups?.mapNotNull { group ->
                        comboSet.groups.firstOrNull { it.id == group.id }?.let { comboGroup ->
                            comboGroup.title to group.modifiers.flatMap { it.title.replicate(it.count) }
                        }
                    }?.toMap() ?: emptyMap(),
                    count,
                    prediction.preliminaryPrice * count.toLong()
                )
            }
        } ?: emptyList()

    /**
     * Helper extensions for predict response to view data mappings
     */
    private fun PredictResponse.buildViewData(
        bonusMode: BonusCardMode,
        hasCard: Boolean,
        promocode: String?,
        isEmailValid: Boolean,
        pushkinCardHolder: PushkinCardHolder?
    ): SaleInfoViewModel {
        // The mode that fits is searched for first. If none is found, first { modeWithoutCard() }
        // throws NoSuchElementException when that variation is also missing.
        val variation = variations.firstOrNull {
            when {
                hasCard && bonusMode == BonusCardMode.SpendBonuses -> it.modeBonus()
                hasCard -> it.modeDiscount()
                else -> it.modeWithoutCard()
            }
        } ?: variations.first { it.modeWithoutCard() }

        val bonusCard = buildBonusInfo()
        bonusBalance = bonusCard?.totalBalance
        // The spend amount is reported as a positive number, so a bonus of -120 gives 120.
        spendBonusAmount = if (bonusMode == BonusCardMode.SpendBonuses) abs(variation.total.bonus.toInt()) else null

        val tickets = buildTickets(variation)
        // True when at least one cart ticket has a non-null ticketTypeId.
        val hasTicketTypes = cartManager.findItems { it is CartItem.TicketItem }
            .takeIf { it.isNotEmpty() }
            ?.firstOrNull { (it.first as CartItem.TicketItem).ticketTypeId != null } != null
        val goods = buildGoodsItems(variation, { it is CartItem.GoodsItem }) { title: String, count: Int, price: Long ->
            OrderItem.Goods(title, count, price)
        }
        val bar = buildGoodsItems(variation, { it is CartItem.BarItem }) { title: String, count: Int, price: Long ->
            OrderItem.Bar(title, count, price)
        }
        val comboSets = buildComboSets(variation)
        // Items are listed in this order: tickets, goods, bar, combo sets.
        val items = tickets + goods + bar + comboSets

        val preliminaryPrice = variation.total.preliminaryPrice
        val finalPrice = variation.total.finalPrice
        val bonusLabel = if (bonusMode != BonusCardMode.WithoutCard) bonusMode.key else null
        val isFree = variation.total.preliminaryPrice == 0L
        // A positive bonus means earned and a negative one means spent. For example, -120 gives 0
        // earned and 120 spent, while 80 gives 80 earned and 0 spent.
        val earnedBonuses = max(variation.total.bonus, 0L)
        val spentBonuses = abs(min(variation.total.bonus, 0L))
        val userInfo = UserInfo(isEmailValid, hasCard, promocode)
        // Ticket prices are summed as Int before conversion to Long.
        val ticketsPrice = tickets.sumOf { it.price.toInt() }.toLong()
        val goodsPrice = goods.map { it.price }.sum()
        // barPrice already includes combo sets, and comboSetsPrice repeats them separately.
        val barPrice = bar.map { it.price }.sum() + comboSets.map { it.price }.sum()
        val comboSetsPrice = comboSets.map { it.price }.sum()
        val pricing = PricingInfo(ticketsPrice, goodsPrice, barPrice, comboSetsPrice, preliminaryPrice, finalPrice, isFree)

        val cinemaId = presenterLink.barLink.goodsStage.goodsPresenterModel.cinemaId
        val appInfo = appInfoManager.getAppInfo()
        // The discount flag is read per cinema, using the cinemaId of the current goods stage.
        val isDiscountEnabled = appInfo?.cinemas
            ?.firstOrNull { it.id == cinemaId }
            ?.modules
            ?.isDiscountEnabled ?: false
        val isAccountEnabled = appInfo?.modules?.accountEnabled ?: false
        val hasBonusVariation = variations.firstOrNull { it.modeBonus() } != null
        // Bonuses are offered only with a card mode, a bonus variation in the response and a
        // positive total balance.
        val bonusesAvailable = bonusMode != BonusCardMode.WithoutCard && hasBonusVariation &&
            (bonusCard?.totalBalance ?: 0L) > 0L

        // A choice is kept while the variation supports it. Otherwise, and on the first load, SBP
        // is preferred and card payment is the fallback.
        if (selectedPaymentMethod != null) {
            if (!variation.methods.contains(selectedPaymentMethod?.key)) {
                selectedPaymentMethod = variation.resolvePaymentMethod()
            }
        } else {
            selectedPaymentMethod = variation.resolvePaymentMethod()
        }

        // The list comes from the response-level methods. Unknown method names are dropped, and
        // each entry is marked enabled only if the chosen variation lists it.
        val paymentMethods = methods.paymentMethods.map { method ->
            method.method.toPaymentMethodType()?.let { type ->
                PaymentMethod(
                    type,
                    method.merchant,
                    type == selectedPaymentMethod,
                    variation.methods.contains(type.key)
                )
            }
        }.filterNotNull()

        // Spending bonuses is not offered while PRO_CULTURE is selected.
        val canSpendBonuses = bonusesAvailable && selectedPaymentMethod != PaymentMethodType.PRO_CULTURE
        val discount = variation.total.discount
        val needConfirmation = saleProperties?.isUserCanChangeBonusAmount ?: false
        val isSpendMode = bonusMode == BonusCardMode.SpendBonuses

        return SaleInfoViewModel(
            items,
            userInfo,
            pricing,
            bonusLabel,
            canSpendBonuses,
            discount,
            spentBonuses,
            needConfirmation,
            isDiscountEnabled,
            isAccountEnabled,
            isSpendMode,
            bonusCard,
            earnedBonuses,
            hasTicketTypes,
            false,
            paymentMethods,
            selectedPaymentMethod ?: variation.resolvePaymentMethod(),
            pushkinCardHolder
        )
    }

    /**
     * Uses the presenter's bonusMode field, not the mode parameter of buildViewData. Values are
     * scaled by 100 and then divided back. For example, a balance of 500 and a bonus of -120 in
     * SpendBonuses give 50000 - 12000 = 38000, hence totalBalance 380 and maxDiscount 120.
     */
    private fun PredictResponse.buildBonusInfo(): BonusCard? {
        val balance = card?.balance?.times(100)
        val bonusVariation = variations.firstOrNull { it.modeBonus() }
        val number = card?.number
        val needConfirmation = saleProperties?.isUserCanChangeBonusAmount ?: false
        val maxBonuses = bonusVariation?.total?.bonus?.times(100) ?: 0L

        val total = when (bonusMode) {
            BonusCardMode.WithoutCard -> 0L
            BonusCardMode.SpendBonuses -> balance?.plus(maxBonuses) //write-off
            else -> balance //accumulation
        } ?: 0L

        // With no card number in the response there is no BonusCard, whatever the balance.
        return number?.let {
            BonusCard(
                cardNumber = it,
                totalBalance = total / 100,
                maxDiscount = abs(maxBonuses) / 100,
                needConfirmation = needConfirmation
            )
        }
    }

    override fun handleError(error: Throwable): Any {
        val result = super<ErrorHandlingPresenter>.handleError(error)
        // An invalid token is cleared in the store, and the presenter itself handles any error
        // from that write.
        if (result is InvalidAccountTokenError) {
            userInfoManager.setToken(null).subscribe({ }, this)
        }
        return result
    }
}
