package ru.zenriza.cinema.error.display

import ru.zenriza.cinema.core.model.AnalyticsEvents
import ru.zenriza.cinema.error.domain.handler.ErrorHandler as ErrorMapper

/**
 * The one error mixin of presenters: tracks server errors ([ru.zenriza.cinema.core.model.ErrorHandler])
 * and maps errors for the view ([ErrorHandler]).
 */
interface ErrorHandlingPresenter : ru.zenriza.cinema.core.model.ErrorHandler, ErrorHandler {

    var analytics: AnalyticsEvents

    var errorHandler: ErrorMapper

    override fun getErrorNotifier(): AnalyticsEvents = analytics

    override fun getErrorMapper(): ErrorMapper = errorHandler

    override fun isAttached(): Boolean = true

    /** Tracks the error as a screen error and returns what the view shows. */
    fun handleError(error: Throwable): Any {
        showErrorScreen(error)
        return mapError(error)
    }

    fun defaultMapError(error: Throwable): Any = mapError(error)

    override fun invoke(error: Throwable) {
        handleError(error)
    }
}
