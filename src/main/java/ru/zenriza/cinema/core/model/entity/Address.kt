/*
 * Name–value pair; @Keep stops code shrinking from removing or renaming it.
 */
package ru.zenriza.cinema.core.model.entity

import androidx.annotation.Keep

@Keep
data class Address(
        val name: String,
        val value: String
)
