/*
 * Opens the view model's restaurant page; a null restaurantUrl makes the click throw.
 */
package ru.zenriza.cinema.store.bar.presentation

import android.view.View

internal class ComboSetClickListener(private val adapter: BarFragment.BarAdapter) : View.OnClickListener {
    override fun onClick(v: View) {
        adapter.fragment.openRestaurantPage(adapter.viewModel.restaurantUrl!!)
    }
}
