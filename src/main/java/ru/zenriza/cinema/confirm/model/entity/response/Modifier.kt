/*
 * One modifier with its id, title and the count chosen.
 */
package ru.zenriza.cinema.confirm.model.entity.response

import androidx.annotation.Keep

@Keep
data class Modifier(
    val id: String,
    val title: String,
    val count: Int
)
