/*
 * Implemented by the host activity to receive RateAppDialog's rate click.
 */
package ru.zenriza.cinema.widget

interface RateAppListener {
    fun onRateClicked()
}
