/*
 * Click handler that closes the fragment, whatever view was clicked.
 */
package ru.zenriza.cinema.scheme.presentation

import android.view.View

internal class RetryClickHandler(private val fragment: SchemeFragment) : (View) -> Unit {
    override fun invoke(view: View) {
        fragment.close()
    }
}
