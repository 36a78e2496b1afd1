package ru.zenriza.cinema.scheme.presentation

import android.view.View
import ru.zenriza.cinema.error.model.NetworkError
import ru.zenriza.cinema.error.model.SeanceNotFoundError

internal class ErrorActionHandler(
    private val fragment: SchemeFragment
) : (Any, View) -> Unit {
    /**
     * Network errors close the fragment; anything not matched here reloads content through the
     * presenter.
     */
    override fun invoke(error: Any, button: View) {
        when (error)
        {
            is NetworkError, SeanceNotFoundError -> fragment.close()
            else -> fragment.schemePresenter.loadContent()
        }
    }
}
