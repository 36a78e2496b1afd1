package ru.zenriza.cinema.repertory.presentation.news.news_info

import org.threeten.bp.LocalDateTime

/**
 * An article as the screen shows it: the body is HTML and the image is the big one.
 */
data class ArticleContent(
    val title: String?,
    val date: LocalDateTime,
    val body: String,
    val image: String?
)
