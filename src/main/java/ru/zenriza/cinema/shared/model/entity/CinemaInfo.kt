package ru.zenriza.cinema.shared.model.entity

/** A cinema as the contacts and "about" blocks show it. */
data class CinemaInfo(
    val id: Int,
    val name: String,
    val address: String,
    val phone: String,
    val hasAbout: Boolean,
    val imageUrl: String,
    val socials: List<SocialInfo>,
    val email: String = ""
)
