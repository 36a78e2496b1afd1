/*
 * Holds the ArticleArgs as a plain Java field and statically creates a Retrofit NewsService. The
 * class is open for subclassing.
 */
package ru.zenriza.cinema.repertory.di

import retrofit2.Retrofit
import ru.zenriza.cinema.repertory.model.NewsService
import ru.zenriza.cinema.repertory.presentation.news.news_info.ArticleArgs

open class NewsInfoServiceFactory (
        @JvmField val presenterModel: ArticleArgs
) {
        companion object {
            @JvmStatic fun createNewsInfoService(retrofit: Retrofit): NewsService = retrofit.create(
                    NewsService::class.java)

        }
}
