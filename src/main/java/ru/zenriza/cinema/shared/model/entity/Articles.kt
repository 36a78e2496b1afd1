/*
 * Response entities for news articles, their list wrapper, promos and banners. @Keep spares each
 * class and its members from shrinking, so mapping by name through reflection still finds them.
 */
package ru.zenriza.cinema.shared.model.entity

import androidx.annotation.Keep

@Keep
data class Article(
    val id: String,
    val title: String?,
    val description: String?,
    val createdDateString: String,
    val image: Image?,
    val body: String
) {
    @Keep
    data class Image(val small: String?, val big: String?)
}

@Keep
data class Articles(val articles: List<Article>)

@Keep
data class Promo(
    val id: String,
    val title: String?,
    val description: String?,
    val imageUrl: String?
)

@Keep
data class Banner(val id: String, val url: String?, val image: String?, val title: String?)
