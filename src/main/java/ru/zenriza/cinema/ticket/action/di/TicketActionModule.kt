/*
 * Dagger module for the ticket action component, built once per dialog with that dialog's
 * presenter model. It also creates the Retrofit TicketActionService.
 */
package ru.zenriza.cinema.ticket.action.di

import dagger.Module
import dagger.Provides
import retrofit2.Retrofit
import ru.zenriza.cinema.ticket.action.model.TicketActionService
import ru.zenriza.cinema.ticket.action.presentation.TicketActionPresenterModel

@Module
class TicketActionModule(val presenterModel: TicketActionPresenterModel) {

    companion object {
        /**
         * Static, so Dagger can call it without a module instance.
         */
        @JvmStatic
        @Provides
        fun provideTicketService(retrofit: Retrofit): TicketActionService =
            retrofit.create(TicketActionService::class.java)
    }
}
