/*
 * Gathers modifiers under one id for a combo set's schemes.
 */
package ru.zenriza.cinema.confirm.model.entity.response

import androidx.annotation.Keep

@Keep
data class ModifierGroup(
    val id: String,
    val modifiers: List<Modifier>
)
