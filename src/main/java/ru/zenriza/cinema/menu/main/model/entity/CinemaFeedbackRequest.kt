/*
 * Feedback body, sent as JSON with the keys name, contact and message.
 */
package ru.zenriza.cinema.menu.main.model.entity

import androidx.annotation.Keep

@Keep
data class CinemaFeedbackRequest(val name: String, val contact: String, val message: String)
