/*
 * Turns client failures into domain errors and turns server errors into readable text for
 * analytics. A ServerError's code is matched against the list from CodedKnownError.knownErrors().
 * toAnalyticError then picks a fixed Russian description for each error type. toKnownError returns
 * the matched error itself, or a fallback object for unmatched codes, connection failures, input
 * validation failures and null. Both public functions rely on the same lookup, so a code missing
 * from that list is treated as unknown by both.
 */
package ru.zenriza.cinema.error

import ru.zenriza.cinema.error.d.AccessDenied
import ru.zenriza.cinema.error.d.AlreadyAuthorized
import ru.zenriza.cinema.error.d.AlreadyReleasedError
import ru.zenriza.cinema.error.d.AuthAttemptsExceeded
import ru.zenriza.cinema.error.d.AuthDailyLimitExceeded
import ru.zenriza.cinema.error.d.BarAlreadyIssuedError
import ru.zenriza.cinema.error.d.BonusCardNotFound
import ru.zenriza.cinema.error.d.CancelOrderFailed
import ru.zenriza.cinema.error.d.CancelSaleException
import ru.zenriza.cinema.error.d.CashDeskUnavailable
import ru.zenriza.cinema.error.d.CodedKnownError
import ru.zenriza.cinema.error.d.EmptyPurchase
import ru.zenriza.cinema.error.d.ExceededSeatsLimitError
import ru.zenriza.cinema.error.d.ExceededSubsalesLimitError
import ru.zenriza.cinema.error.d.ExtraPurchaseUnavailable
import ru.zenriza.cinema.error.d.FeedbackTimeoutError
import ru.zenriza.cinema.error.d.HallCapacityExceeded
import ru.zenriza.cinema.error.d.InternalServiceError
import ru.zenriza.cinema.error.d.InvalidAccountTokenError
import ru.zenriza.cinema.error.d.InvalidAuthCode
import ru.zenriza.cinema.error.d.InvalidBonusPin
import ru.zenriza.cinema.error.d.InvalidPhone
import ru.zenriza.cinema.error.d.InvalidRequest
import ru.zenriza.cinema.error.d.KnownError
import ru.zenriza.cinema.error.d.NoConnectionException
import ru.zenriza.cinema.error.d.NetworkError
import ru.zenriza.cinema.error.d.OnlineSalesClosed
import ru.zenriza.cinema.error.d.OrderPartiallyIssued
import ru.zenriza.cinema.error.d.PrintedTicketNotReturnable
import ru.zenriza.cinema.error.d.RefundAlreadyStartedError
import ru.zenriza.cinema.error.d.ReleaseNotFoundError
import ru.zenriza.cinema.error.d.ReturnDeadlinePassed
import ru.zenriza.cinema.error.d.SaleNotFound
import ru.zenriza.cinema.error.d.SeanceNotFoundError
import ru.zenriza.cinema.error.d.ServiceUnavailable
import ru.zenriza.cinema.error.d.UnmappedConnectionError
import ru.zenriza.cinema.error.d.UnmappedInputError
import ru.zenriza.cinema.error.entity.ConnectionFailure
import ru.zenriza.cinema.error.entity.InputValidationFailure
import ru.zenriza.cinema.error.entity.ServerError

/**
 * Ищет [KnownError] по `code` [ServerError].
 */
private fun ServerError.asKnownError(): KnownError? {
	// Scans the list linearly on every call. If two entries share a code, the earlier one wins,
	// and a code with no entry yields null.
	return CodedKnownError.knownErrors().firstOrNull { it.code == code }
}

/**
 * Описание ошибки для аналитики.
 */
fun ServerError.toAnalyticError(): String {
	// The safe cast lets the when below branch over CodedKnownError subtypes. A null lookup or a
	// result that is not a CodedKnownError returns a fallback text that keeps the raw code and
	// server message. For example, code 999 with no matching entry gives the unknown-error line
	// with 999 and the message inside it.
	val error = asKnownError() as? CodedKnownError
		?: return "Неизвестная серверная ошибка с кодом: $code и сообщением: $message"

	// This when is used as an expression with no else branch, so it compiles only while it covers
	// every subtype of CodedKnownError. Adding a subtype means adding a text here. Each branch
	// returns a constant string, so the server's own message is dropped once a code is recognized.
	return when (error) {
		is CashDeskUnavailable -> "Сервер кассы в кинотеатре сейчас не работает или недоступен"
		is ExceededSeatsLimitError -> "Превышено количество мест для покупки"
		is ExceededSubsalesLimitError -> "Невозможно сделать дополнительный заказ, их количество ограничено в рамках одного основного заказа"
		is AuthAttemptsExceeded -> "Превышено количество попыток авторизации по коду. Необходим новый запрос кода авторизации"
		is FeedbackTimeoutError -> "Доступное время создание отзыва после сеанса истекло или он уже был отправлен"
		is InvalidPhone -> "Неверный номер телефона или необходима предварительная регистрация в кассах кинотеатра"
		is InvalidAuthCode -> "Неверный код авторизации"
		is RefundAlreadyStartedError -> "Не удалось вернуть заказ. Процесс возврата уже был запущен"
		is OrderPartiallyIssued -> "Не удалось вернуть заказ. Заказ был частично выдан или его невозможно вернуть онлайн"
		is BarAlreadyIssuedError -> "Не удалось вернуть заказ. Барная продукция уже выдана или ее невозможно вернуть онлайн"
		is PrintedTicketNotReturnable -> "Не удалось вернуть заказ. Невозможно провести возврат распечатанного билета"
		is ReturnDeadlinePassed -> "Не удалось вернуть заказ. Вернуть online-заказ можно не позднее, чем за 60 минут до начала сеанса"
		is AlreadyAuthorized -> "Пользователь уже авторизован, но пытается запросить код для авторизации"
		is NetworkError -> "Время для покупки истекло"
		is OnlineSalesClosed -> "Кинотеатр закрыл онлайн продажи на этот сеанс"
		is SeanceNotFoundError -> "Сеанс не найден"
		is ReleaseNotFoundError -> "Релиз не найден"
		is AlreadyReleasedError -> "На релиз о старте продаж которого вы пытаетесь подписаться, уже вышел в прокат "
		is HallCapacityExceeded -> "Не удалось совершить покупку. Превышена текущая допустимая емкость зала"
		is EmptyPurchase -> "Покупка не может быть пустой"
		is AuthDailyLimitExceeded -> "Превышено количество попыток запроса кода авторизации в день"
		is InternalServiceError -> "Внутренняя ошибка сервиса"
		is InvalidAccountTokenError -> "Протух токен, необходима повторная авторизация"
		is InvalidRequest -> "Неверный запрос к серверу"
		is AccessDenied -> "Доступ запрещен"
		is ExtraPurchaseUnavailable -> "Операция недоступна для доп покупки в зал"
		is SaleNotFound -> "Продажа не найдена"
		is CancelOrderFailed -> "Ошибка при отмене заказа, возможно он уже оплачен"
		is ServiceUnavailable -> "Сервис временно недоступен"
		is NoConnectionException -> "Подписка о старте продаж на релиз уже оформлена"
		is InvalidBonusPin -> "Введен неверный пин-код от бонусной карты"
		is BonusCardNotFound -> "Бонусная карта с таким номером не найдена"
	}
}

/**
 * The receiver is nullable, and the result is never null. Null and any ClientFailure other than
 * the three listed kinds fall to else and become CancelSaleException, as does a ServerError whose
 * code has no entry. ConnectionFailure and InputValidationFailure map to fixed unmapped errors
 * without any code lookup.
 */
fun ClientFailure?.toKnownError(): KnownError = when (this) {
	is ServerError -> asKnownError() ?: CancelSaleException
	is ConnectionFailure -> UnmappedConnectionError
	is InputValidationFailure -> UnmappedInputError
	else -> CancelSaleException
}
