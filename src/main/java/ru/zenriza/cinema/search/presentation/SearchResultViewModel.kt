package ru.zenriza.cinema.search.presentation

import ru.zenriza.cinema.search.model.SearchRelease

/**
 * Model класс для отображения результата поиска
 *
 * @property releases найденные релизы
 */
data class SearchResultViewModel(
        val releases: List<SearchRelease>
)
