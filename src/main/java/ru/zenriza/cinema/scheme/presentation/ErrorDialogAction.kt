package ru.zenriza.cinema.scheme.presentation

import ru.zenriza.cinema.error.presentation.ui.fragment.extension.showErrorFull

internal class ErrorDialogAction(
    private val fragment: SchemeFragment,
    private val error: Any
) : () -> Unit {
    /**
     * Resets error state first, then shows the error with ErrorActionMapper labels and
     * ErrorActionHandler clicks.
     */
    override fun invoke() {
        fragment.resetErrorState()
        showErrorFull(
            fragment,
            error,
            ErrorActionMapper,
            ErrorActionHandler(fragment)
        )
    }
}
