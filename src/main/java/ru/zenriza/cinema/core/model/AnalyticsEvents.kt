/*
 * Defines the analytics vocabulary and the helpers that turn app events into named log calls.
 * Nested enums pair screens, user actions, payment and refund outcomes and similar concepts with
 * Russian labels, which become event names or parameter values. Delivery is left to subclasses
 * through three abstract log methods. Each track helper builds an event name and optional
 * key/value pairs and forwards them to logEventWithParams or logEvent. The class holds no state,
 * so helpers can be called in any order.
 */
package ru.zenriza.cinema.core.model

import java.util.Locale
import ru.zenriza.cinema.core.model.entity.AnalyticsPayInfo

abstract class AnalyticsEvents {

    /**
     * A label here is the event name sent by trackScreen, trackPayResult and trackRefundResult,
     * and the "название экрана" value in trackError, so changing one renames the event in reports.
     */
    enum class Screen(val label: String) {
        SPLASH("сплэш"),
        ALERT("оповещение"),
        MAIN("главная"),
        REPERTORY("репертуар"),
        MENU("меню"),
        NEWS("новости"),
        SINGLE_NEWS("новость"),
        PROMOS("акции"),
        PROMO("акция"),
        ABOUT_CINEMA("о кинотеатре"),
        RELEASE("релиз"),
        CUSTOM_TAB_RELEASES("кастомный раздел с релизами"),
        SEARCH("поиск релиза"),
        FEATURED("афиша"),
        AUTH("авторизация"),
        CONFIRM_ORDER("подтверждение заказа"),
        CUSTOM_PAGE("кастомная страница"),
        PROFILE("профиль"),
        ABOUT_CARD("о карте"),
        SCHEDULE("расписание сеансов"),
        SCHEME("схема зала"),
        ONLINE_BAR("онлайн бар"),
        GOODS("доп товары"),
        PAY_RESULT("результат оплаты"),
        ORDER("заказ"),
        MY_ORDERS("мои заказы"),
        REFUND_ORDER("возврат заказа"),
        REFUND_RESULT("результат возврата заказа"),
        FULLSCREEN_BANNER("полноэкранный баннер"),
        DEEPLINK_RELEASE("диплинк с релиза"),
        DEEPLINK_SEANCE("диплинк с сеанса"),
        DEEPLINK_WIDGET_RELEASE("диплинк с виджета"),
        PUSH_FEEDBACK("пуш фидбек"),
        PUSH_PREMIERES("пуш премьеры"),
        PUSH_RELEASE("пуш релиз"),
        PUSH_SEANCE_SOON("пуш скоро сеанс"),
        PUSH_SEANCE_SOON_BAR("пуш скоро сеанс закажите что-то баре"),
        PUSH_UNAPROVED("пуш покупка не подтверждена"),
        PUSH_CUSTOM("пуш кастомный"),
        CARD_CINEMA_SELECTOR("выбор карты кинотеатра"),
        CITY_SELECTOR("выбор города"),
        SUBSALE("доп заказ"),
        CINEMA_FEEDBACK("отзыв о кинотеатре"),
        SEANCE_FEEDBACK("отзыв о сеансе"),
        PAYMENT("оплата заказа"),
        REMOVE_ORDER("удаление заказа"),
        PAYMENT_PROGRESS("загрузка оплаты")
    }

    /**
     * The label is internal so that trackError can send it as the "действие" parameter.
     */
    enum class UserAction(internal val label: String) {
        SHOW_SCREEN("запрос данных для показа экрана"),
        CITY_SELECT("выбор города из списка"),
        CITY_CONFIRM("отправка выбранного города на бэк"),
        REQUEST_SEND_CODE("запрос выслать код по номеру телефона"),
        REQUEST_RESEND_CODE("запрос повторно выслать код"),
        REQUEST_CONFIRMATION_CODE("подтверждение кода авторизации"),
        CREATE_BONUS_CARD("создание бонусной карты"),
        SEND_CINEMA_FEEDBACK("отправка отзыва о кинотеатре"),
        LOGOUT("разлогин"),
        SEND_SEANCE_FEEDBACK("отправка отзыва о сеансе"),
        CANCEL_PAYMENT("отмена оплаты"),
        SAVE_PROFILE_SETTINGS("отправка информации о пользователе на бэк"),
        SUBSCRIBE_FOR_SALE_START_NOTIFICATION("подписка о старте продаж на релиз"),
        SUBSCRIBE_TO_PUSH("подписка на пуши"),
        CONFIRM_REFUND_ORDER("подтверждение возврата заказа"),
        CONFIRM_REMOVE_ORDER("подтверждение удаления заказа"),
        FEATURED_DAY("запрос афиши на конкретный день"),
        SCHEDULE_DAY("запрос расписания на конкретный день")
    }

    enum class OrderKind(private val label: String) {
        MAIN("основной"), ADDITIONAL("дополнительный")
    }

    enum class PayType(internal val label: String) {
        GPAY("GPay"), CARD("карта"), PUSHKIN_CARD("пушкинская карта"), SBP("СБП")
    }

    enum class BonusOperation(private val label: String) {
        WRITE_OFF("списание"), ACCUMULATION("накопление"), ABSENT("отсутствует")
    }

    /**
     * Used for both payment and refund outcomes: trackPayResult and trackRefundResult each send
     * these labels under their own parameter key.
     */
    enum class PayResult(internal val label: String) {
        SUCCESS("успешно"), FAILED("неуспешно"), CANCELED("отменено"), TIMEOUT_FAILED("таймер истек")
    }

    enum class RefundType(internal val label: String) {
        ALL("все"), ONLY_ADDITIONAL_ORDER("только доп заказ")
    }

    enum class OrderStatus(val label: String) {
        PROCESSING("в обработке"),
        APPROVED("оформлен"),
        SEANCE_PASSED("сеанс завершен"),
        REFUND_ISSUED("оформлен возврат")
    }

    /**
     * There are no labels here; trackSocialClick sends the lowercased constant name instead, so VK
     * is reported as "vk".
     */
    enum class SocialNetwork {
        PHONE, ADDRESS, INSTAGRAM, FACEBOOK, VK, OK, TWITTER, YOUTUBE, TELEGRAM
    }

    enum class HomeBlock(private val label: String) {
        PREMIERES("премьеры"),
        THEATRE("не кино"),
        FOR_KIDS("для детей"),
        EXCLUSIVE("эксклюзив"),
        TOPICAL("актуально"),
        SOON("скоро на экранах"),
        TRAILERS("трейлеры"),
        NEWS("новости"),
        PROMOS("акции"),
        CINEMAS("кинотеатры"),
        FOOTER("подвал"),
        BANNERS("баннеры"),
        PRO_CULTURE("пушкинская карта"),
    }

    /**
     * PHONE.value is used directly as an event name by trackPhoneRequest.
     */
    enum class UserIdentifier(val value: String) {
        TOKEN("id приложения"),
        PHONE("телефон пользователя")
    }

    /**
     * Subclasses deliver an event with zero or more name/value pairs; values are typed Any? so a
     * pair may carry null.
     */
    abstract fun logEventWithParams(name: String, vararg params: Pair<String, Any?>)
    abstract fun logEvent(name: String)
    abstract fun logEventWithValue(name: String, value: String?)

    /**
     * Takes the parameterless logEvent route, unlike the other helpers, which call
     * logEventWithParams even when they pass no pairs.
     */
    fun trackPhoneRequest() {
        logEvent(UserIdentifier.PHONE.value)
    }

    fun trackBannerPreview(bannerId: String) {
        logEventWithParams("превью баннер", "banner_id" to bannerId)
    }

    fun trackSocialClick(socialNetwork: SocialNetwork) {
        logEventWithParams(
            "клик по соц сети", "соц сеть" to socialNetwork.name.lowercase(Locale.getDefault())
        )
    }

    /**
     * Passes an empty vararg, so the event carries only its name.
     */
    fun trackBonusCardAdded() {
        logEventWithParams("добавление бонусной карты")
    }

    fun trackScreen(screen: Screen) {
        logEventWithParams(screen.label)
    }

    fun trackPayResult(
        analyticsPayInfo: AnalyticsPayInfo,
        payResult: PayResult,
        orderNumber: String?
    ) {
        // The list starts with two entries, result and pay type. It is mutable so the order number
        // can be appended.
        val params = mutableListOf<Pair<String, Any?>>(
            "результат оплаты" to payResult.label,
            "тип оплаты" to analyticsPayInfo.payType.label
        )
        // The order number is added only when non-null, so the event carries either two or three
        // pairs. A null number is left out rather than sent as a null value.
        orderNumber?.let { params.add("номер заказа" to it) }
        // The spread operator turns the list into the vararg the abstract method expects.
        logEventWithParams(Screen.PAY_RESULT.label, *params.toTypedArray())
    }

    fun trackError(screen: Screen, action: UserAction, errorName: String, errorCode: Int) {
        // The values mix String and Int. Passing errorCode as an Int lets the subclass receive it
        // as a number rather than text.
        val params = listOf(
            "название экрана" to screen.label,
            "действие" to action.label,
            "название ошибки" to errorName,
            "код ошибки" to errorCode
        )
        logEventWithParams("ошибка", *params.toTypedArray())
    }

    fun trackRefundClick(refundType: RefundType) {
        logEventWithParams("клик на возврат заказа", "тип возврата" to refundType.label)
    }

    fun trackRefundResult(refundResult: PayResult) {
        // The refund event is named after the REFUND_RESULT screen label and carries a single
        // "результат возврата" pair.
        logEventWithParams(Screen.REFUND_RESULT.label, "результат возврата" to refundResult.label)
    }

    fun trackAuthCancelled() {
        logEventWithParams("отмена авторизации")
    }

    fun trackAuthCompleted() {
        logEventWithParams("выполнена авторизация")
    }

    fun trackCalendarAdd() {
        logEventWithParams("добавление сеанса в календарь")
    }

}
