package ru.zenriza.cinema.repertory.presentation.promo.promo_info

/** Описание промоакции. */
data class PromoInfoViewModel (
        val title: String,
        val body: String,
        val imageUrl: String?
)
