package ru.zenriza.cinema.shared.model.entity

import androidx.annotation.Keep

/** A social link of a cinema: the network's name and the link. */
@Keep
data class SocialInfo(val name: String, val value: String)
