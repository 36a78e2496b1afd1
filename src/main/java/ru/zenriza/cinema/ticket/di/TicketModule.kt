/*
 * Dagger module that carries a TicketCity and an optional AnalyticsScreenInfo, and creates
 * TicketService from Retrofit.
 */
package ru.zenriza.cinema.ticket.di

import dagger.Module
import dagger.Provides
import retrofit2.Retrofit
import ru.zenriza.cinema.core.model.entity.AnalyticsScreenInfo
import ru.zenriza.cinema.ticket.model.TicketService
import ru.zenriza.cinema.ticket.presentation.TicketCity

@Module
class TicketModule(val presenterModel: TicketCity, val entityModel: AnalyticsScreenInfo?) {

    companion object {
        /**
         * Static, so Dagger calls it without a module instance.
         */
        @JvmStatic
        @Provides
        fun provideTicketService(retrofit: Retrofit): TicketService = retrofit.create(TicketService::class.java)
    }
}
