package ru.zenriza.cinema.payment.model.entity

import androidx.annotation.Keep

/** A seance rating (stars), an optional comment and the ids of the checked tags. */
@Keep
data class FeedbackSendMessageRequest(val rating: Int, val comment: String?, val tags: List<Int>)
