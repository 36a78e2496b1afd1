package ru.zenriza.cinema.front.presentation

/**
 * The application builds the main screen's tabs from the module names of the remote config.
 */
interface ScreenProvidingApplication {

    fun createTabs(moduleNames: List<String>): List<ScreenTab>
}
