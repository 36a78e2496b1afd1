/*
 * Converts the server's cinema groups for the card screen, keeping their order.
 */
package ru.zenriza.cinema.menu.card.cinema.select

import ru.zenriza.cinema.menu.card.CardCinema
import ru.zenriza.cinema.menu.card.CardCinemaGroup
import ru.zenriza.cinema.menu.main.model.entity.CardCinemaGroupResponse
import rx.functions.Func1

/**
 * Server groups to CardCinemaGroup; missing titles and addresses become empty strings.
 */
internal object CinemaGroupsMapper : Func1<List<CardCinemaGroupResponse>, List<CardCinemaGroup>> {

    /**
     * Cinema ids widen from Int to Long; for example a cinema {7, null, "Main St 1"} becomes
     * CardCinema(7, "", "Main St 1"). An empty list maps to an empty list.
     */
    override fun call(groups: List<CardCinemaGroupResponse>): List<CardCinemaGroup> = groups.map { group ->
        CardCinemaGroup(group.id, group.title, group.cinemas.map { CardCinema(it.id.toLong(), it.title ?: "", it.address ?: "") })
    }
}
