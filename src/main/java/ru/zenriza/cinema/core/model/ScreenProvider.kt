/*
 * Contract for a component that reports its screen as an AnalyticsEvents value.
 */
package ru.zenriza.cinema.core.model

interface ScreenProvider {
    fun getScreen(): AnalyticsEvents
}
