/*
 * Data for one ticket card: an optional age rating, date and movie title, plus detailed models
 * from which the adapter reads the status and poster URL.
 */
package ru.zenriza.cinema.ticket.presentation

import org.threeten.bp.ZonedDateTime
import ru.zenriza.cinema.ticket.detailed.presentation.DetailedPresenterModel
import ru.zenriza.cinema.ticket.detailed.presentation.DetailedViewModel

data class TicketContentViewModel(
    val ageRating: String?,
    val dateTime: ZonedDateTime?,
    val movie: String?,
    val detailedPresenterModel: DetailedPresenterModel,
    val detailedViewModel: DetailedViewModel
)
