/*
 * Turns the shared Retrofit into the menu's three service proxies.
 */
package ru.zenriza.cinema.menu.main.component

import dagger.Module
import dagger.Provides
import retrofit2.Retrofit
import ru.zenriza.cinema.menu.main.model.CinemaFeedbackService
import ru.zenriza.cinema.menu.main.model.PageService
import ru.zenriza.cinema.menu.main.model.ProfileService

/**
 * Builds the menu's services from the shared Retrofit.
 */
@Module
object MainMenuRouterModule {

    @JvmStatic
    @Provides
    fun provideProfileService(retrofit: Retrofit): ProfileService = retrofit.create(ProfileService::class.java)

    @JvmStatic
    @Provides
    fun providePageService(retrofit: Retrofit): PageService = retrofit.create(PageService::class.java)

    @JvmStatic
    @Provides
    fun provideCinemaFeedbackService(retrofit: Retrofit): CinemaFeedbackService =
        retrofit.create(CinemaFeedbackService::class.java)
}
