/*
 * Dagger module for search that keeps the PresenterModel given to its constructor and provides
 * SearchService by letting an injected Retrofit create it.
 */
package ru.zenriza.cinema.search.di

import dagger.Module
import dagger.Provides
import retrofit2.Retrofit
import ru.zenriza.cinema.search.model.SearchService
import ru.zenriza.cinema.search.presentation.PresenterModel

@Module
class SearchModule(@JvmField internal val presenterModel: PresenterModel) {

    @Module
    companion object {

        @JvmStatic
        @Provides
        fun provideSearchService(retrofit: Retrofit): SearchService {
            return retrofit.create(SearchService::class.java)
        }

    }

}
