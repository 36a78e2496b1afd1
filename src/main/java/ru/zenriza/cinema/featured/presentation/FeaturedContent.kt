package ru.zenriza.cinema.featured.presentation

import org.threeten.bp.LocalDate
import ru.zenriza.cinema.shared.model.entity.Cinema
import ru.zenriza.cinema.shared.model.entity.Rating
import ru.zenriza.cinema.shared.model.entity.Release
import ru.zenriza.cinema.shared.model.entity.ScheduleEntry
import ru.zenriza.cinema.shared.model.entity.SeanceDisplaySettings
import ru.zenriza.cinema.shared.viewmodel.GenresViewModel
import ru.zenriza.cinema.shared.viewmodel.SeanceCinemaInfo

/**
 * One day page: the release cards and the filter chips.
 */
data class FeaturedContent(val items: List<FeaturedElement>, val filters: List<FeaturedFilter>)

/**
 * A release card of day [dateCode] with the seances of that day.
 */
data class FeaturedElement(
    val movie: Release,
    val seances: List<SeanceItem>,
    val seanceOptions: SeanceDisplaySettings,
    val dateCode: LocalDate,
    val cinemas: List<Cinema>
) {
    val release: FeaturedRelease = movie.toViewModel().run {
        FeaturedRelease(title, poster, isPremiere, ageRating, genres, rating)
    }

    /**
     * The day of the first seance; without seances the release's next day in the cinemas.
     */
    val date: LocalDate = seances.firstOrNull()?.entry?.startDateTime2DateTime()?.toLocalDate()
        ?: movie.cinemaNextDate?.let(LocalDate::parse) ?: dateCode

    /**
     * No seance of the day can be bought online, so the card offers the release schedule instead.
     */
    val isHidden: Boolean = seances.none { it.entry.isAllowedOnlineSale }
}

data class FeaturedRelease(
    val title: String?,
    val posterUrl: String?,
    val premiere: Boolean,
    val labelText: String?,
    val genres: GenresViewModel?,
    val rating: Rating
)

/**
 * A seance chip: the schedule entry and what the chip shows of it.
 */
data class SeanceItem(val entry: ScheduleEntry, val seance: SeanceCinemaInfo)
