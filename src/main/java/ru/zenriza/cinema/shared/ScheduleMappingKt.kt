package ru.zenriza.cinema.shared

import ru.zenriza.cinema.shared.model.entity.Cinema
import ru.zenriza.cinema.shared.model.entity.ScheduleEntry
import ru.zenriza.cinema.shared.viewmodel.SeanceCinemaInfo

/**
 * Mapping [ScheduleEntry] to [SeanceCinemaInfo]
 *
 * @param cinemas список кинотеатров
 */
fun ScheduleEntry.toViewModel(
        cinemas: List<Cinema>
): SeanceCinemaInfo =
        SeanceCinemaInfo(
                cinemaId,
                startDateTime2DateTime(),
                price.min,
                price.max,
                hall?.id ?: "",
                hall?.title,
                cinemas.find { it.id == cinemaId }?.title,
                formats.joinToString { it.title },
                hall?.isVip ?: false,
                formats.map { it.id }
        )
