package ru.zenriza.cinema.shared.viewmodel

import ru.zenriza.cinema.shared.model.entity.SeanceDisplaySettings

/**
 * Модель класс, которая хранит в себе расписание с заголовком и подзаголовком
 */
data class CinemaScheduleViewModel(
        val title: String?,
        val subtitle: String?,
        val schedule: List<ScheduleEntryViewModel>,
        val seanceDisplaySettings: SeanceDisplaySettings
)
