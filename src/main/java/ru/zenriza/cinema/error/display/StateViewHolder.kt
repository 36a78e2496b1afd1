/*
 * Supplies the StateView that the error display interfaces read and update.
 */
package ru.zenriza.cinema.error.display

import ru.zenriza.cinema.widget.state.StateView

interface StateViewHolder {

    fun stateView(): StateView
}
