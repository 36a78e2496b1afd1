/*
 * Clears the fragment's error state, then shows the stored error with ErrorActionMapper labels and
 * ErrorActionHandler behaviour.
 */
package ru.zenriza.cinema.scheme.presentation

internal class ErrorDialogAction(
    private val fragment: SchemeFragment,
    private val error: Any?
) : () -> Unit {
    override fun invoke() {
        fragment.resetErrorState()
        fragment.showError(
            error,
            ErrorActionMapper,
            ErrorActionHandler(fragment)
        )
    }
}
