package ru.zenriza.cinema.menu.card.about

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import ru.zenriza.cinema.menu.card.CardCinema
import ru.zenriza.cinema.menu.card.PromptInfo

/**
 * A bonus card's cinemas and the prompts that explain it.
 */
@Parcelize
data class CardAboutViewModel(val cinemas: List<CardCinema>, val prompts: List<PromptInfo>) : Parcelable
