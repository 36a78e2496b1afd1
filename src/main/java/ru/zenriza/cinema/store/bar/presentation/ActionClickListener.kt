/*
 * Adapts a lambda to a click listener; the clicked view is ignored.
 */
package ru.zenriza.cinema.store.bar.presentation

import android.view.View

internal class ActionClickListener(private val action: () -> Unit) : View.OnClickListener {
    override fun onClick(v: View) {
        action()
    }
}
