package ru.zenriza.cinema.menu.main.presentation

import ru.zenriza.cinema.core.model.entity.Cinema
import ru.zenriza.cinema.shared.model.entity.CinemaInfo
import ru.zenriza.cinema.social.SocialContact

/**
 * Everything the menu shows. aboutCinema, contacts and cinemaInfo are set only in a single-cinema
 * app; account is null without a signed-in user.
 */
data class MenuState(
    val account: AccountState?,
    val pages: List<PageItem>,
    val selectedCinemaId: Int?,
    val isFullAccess: Boolean,
    val hasNews: Boolean,
    val hasPromo: Boolean,
    val contacts: List<SocialContact>?,
    val aboutCinema: AboutCinemaViewModel?,
    val cinemaInfo: CinemaInfo?,
    val cinemas: List<CinemaInfo>,
    val feedbackCinemas: List<Cinema>
)
