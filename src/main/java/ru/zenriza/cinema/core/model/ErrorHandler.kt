/*
 * Shared error handling for screens: a throwable is mapped to a client error, and only server
 * errors are reported to analytics, together with the screen, the user action, the analytic form
 * and the code.
 */
package ru.zenriza.cinema.core.model

import ru.zenriza.cinema.error.domain.handler.ErrorHandler as ErrorMapper
import ru.zenriza.cinema.error.entity.ServerError
import ru.zenriza.cinema.error.toAnalyticError

interface ErrorHandler {

    fun handleError(error: Throwable, action: AnalyticsEvents.UserAction) {
        val clientError = getErrorMapper().map(error)

        if (clientError is ServerError) {
            getErrorNotifier().trackError(
                getErrorView(),
                action,
                clientError.toAnalyticError(),
                clientError.code
            )
        }
    }

    fun getErrorNotifier(): AnalyticsEvents

    fun getErrorView(): AnalyticsEvents.Screen

    fun getErrorMapper(): ErrorMapper

    fun isAttached(): Boolean

    fun showErrorScreen(error: Throwable) {
        // Errors that arrive after the screen detaches are dropped without tracking.
        if (isAttached()) {
            handleError(error, AnalyticsEvents.UserAction.SHOW_SCREEN)
        }
    }
}
