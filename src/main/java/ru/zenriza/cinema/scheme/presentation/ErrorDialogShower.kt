/*
 * Clears the fragment's error state and shows the PaymentAborted error with a "return" action.
 * Clicking that action closes the fragment through RetryClickHandler.
 */
package ru.zenriza.cinema.scheme.presentation

import ru.zenriza.cinema.error.d.PaymentAborted
import ru.zenriza.cinema.error.presentation.ui.ErrorResources

internal class ErrorDialogShower(private val fragment: SchemeFragment) : () -> Unit {
    override fun invoke() {
        fragment.resetErrorState()
        fragment.showErrorWithActionTitle(
            PaymentAborted,
            ErrorResources.ErrorStrings.error_action_return,
            RetryClickHandler(fragment)
        )
    }

}
