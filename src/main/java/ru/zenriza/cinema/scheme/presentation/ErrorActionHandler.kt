package ru.zenriza.cinema.scheme.presentation

import android.view.View
import ru.zenriza.cinema.error.d.MissingSeanceSentinel
import ru.zenriza.cinema.error.d.NetworkError
import ru.zenriza.cinema.error.d.SeanceNotFoundError

internal class ErrorActionHandler(
    private val fragment: SchemeFragment
) : (Any?, View) -> Unit {
    /**
     * Network errors and a missing seance close the fragment; anything not matched here reloads
     * content through the presenter.
     */
    override fun invoke(error: Any?, button: View) {
        when (error)
        {
            is NetworkError, is SeanceNotFoundError, MissingSeanceSentinel -> fragment.close()
            else -> fragment.schemePresenter.loadContent()
        }
    }
}
