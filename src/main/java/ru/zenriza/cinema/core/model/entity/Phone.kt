/*
 * Holds one named phone number with its value and a comment.
 */
package ru.zenriza.cinema.core.model.entity

import androidx.annotation.Keep

@Keep
data class Phone(
    val name: String,
    val value: String,
    val comment: String
)
