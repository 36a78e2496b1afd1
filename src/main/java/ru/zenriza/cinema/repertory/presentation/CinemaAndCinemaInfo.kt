package ru.zenriza.cinema.repertory.presentation

import ru.zenriza.cinema.shared.model.entity.Cinema
import ru.zenriza.cinema.shared.model.entity.CinemaInfo

/**
 * Хранит класс кинотеатра и соответствующий ему класс с информацией.
 */
data class CinemaAndCinemaInfo(
	val cinema: Cinema,
	val cinemasInfo: CinemaInfo?
)
