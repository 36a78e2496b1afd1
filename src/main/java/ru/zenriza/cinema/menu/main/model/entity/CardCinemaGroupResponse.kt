package ru.zenriza.cinema.menu.main.model.entity

import androidx.annotation.Keep

/**
 * A network of cinemas sharing one bonus card.
 */
@Keep
data class CardCinemaGroupResponse(val id: String, val title: String?, val cinemas: List<CardCinemaResponse>) {

    @Keep
    data class CardCinemaResponse(val id: Int, val title: String?, val address: String?)
}
