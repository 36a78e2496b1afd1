package ru.zenriza.cinema.menu.main.model.entity

import androidx.annotation.Keep

/**
 * One page; content is HTML.
 */
@Keep
data class PageResponse(val id: Long, val title: String, val content: String)
