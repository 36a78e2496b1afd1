package ru.zenriza.cinema.menu.card.cinema.select

import ru.zenriza.cinema.menu.card.CardCinemaGroup
import rx.functions.Func1

/**
 * Lets only a non-empty list through, so an empty answer ends as the empty state.
 */
internal object EmptyGroupsFallback : Func1<List<CardCinemaGroup>, Boolean> {

    override fun call(groups: List<CardCinemaGroup>): Boolean = groups.isNotEmpty()
}
