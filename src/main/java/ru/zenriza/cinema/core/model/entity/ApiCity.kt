/*
 * City id and title; @Keep keeps the class intact under code shrinking.
 */
package ru.zenriza.cinema.core.model.entity

import androidx.annotation.Keep

@Keep
data class ApiCity(
        val id: Long,
        val title: String
)
