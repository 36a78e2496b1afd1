/*
 * Adapts a Kotlin lambda to View.OnClickListener and passes each clicked view to it.
 */
package ru.zenriza.cinema.core.util

import android.view.View

class ClickListenerAdapter(private val action: (View) -> Unit) : View.OnClickListener {

    override fun onClick(v: View) = action(v)
}
