package ru.zenriza.cinema.scheme.model.entity

import androidx.annotation.Keep

/** Категория позиций бара.
 * @property id - Уникальный идентификатор.
 * @property title - Название.
 */
@Keep
data class BarCategory(
        val id: String,
        val title: String
)
