/*
 * Holds the AllNewsPresenterModel and statically creates a Retrofit NewsService, the same
 * interface NewsInfoServiceFactory builds.
 */
package ru.zenriza.cinema.repertory.di

import retrofit2.Retrofit
import ru.zenriza.cinema.repertory.model.NewsService
import ru.zenriza.cinema.repertory.presentation.news.AllNewsPresenterModel

open class NewsServiceFactory(
    @JvmField val presenterModel: AllNewsPresenterModel
) {
    companion object {
        @JvmStatic fun createNewsService(retrofit: Retrofit): NewsService = retrofit.create(
            NewsService::class.java)
    }
}
