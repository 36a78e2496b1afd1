package ru.zenriza.cinema.featured.presentation

import org.threeten.bp.LocalDate
import ru.zenriza.cinema.g.strategy.BaseView

interface FeaturedListView : BaseView<FeaturedContent>

/**
 * The featured screen, told the content of each day page.
 */
interface FeaturedView {
    fun notifyContent(date: LocalDate, content: FeaturedContent?)
}

/**
 * The featured screen, asked by an empty day page to show the next day.
 */
interface FeaturedDaySwitch {
    fun nextDay()
}
