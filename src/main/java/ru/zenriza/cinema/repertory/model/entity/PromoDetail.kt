package ru.zenriza.cinema.repertory.model.entity

import androidx.annotation.Keep

/**
 * One promotion with its HTML body, as the promotion screen shows it.
 */
@Keep
data class PromoDetail(
        val id: String,
        val title: String,
        val body: String,
        val imageUrl: String?
)
