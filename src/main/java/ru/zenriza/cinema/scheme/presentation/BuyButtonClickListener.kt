/*
 * Handles taps on the buy button by reading the cart seats from the fragment's presenter and,
 * together with two goods flags from the presenter's goods store, passing them to the view state's
 * continueConfirmed.
 */
package ru.zenriza.cinema.scheme.presentation

import android.view.View

internal class BuyButtonClickListener(private val fragment: SchemeFragment) : View.OnClickListener {

    override fun onClick(view: View?) {
        val presenter = fragment.schemePresenter
        val seats = presenter.getCartSeats()

        // An empty cart makes the tap do nothing, so the view state is never asked to continue
        // without seats.
        if (seats.isNotEmpty()) {
            val hasGoods = presenter.goodsStore.hasGoods()
            val hasBarOrCombos = presenter.goodsStore.hasBarOrCombos()
            presenter.viewState.continueConfirmed(
                seats = seats,
                hasGoods = hasGoods,
                hasBarOrCombos = hasBarOrCombos
            )
        }
    }
}
