package ru.zenriza.cinema.search.presentation

import ru.zenriza.cinema.g.strategy.BaseView2

/**
 * View для отображения результата поиска
 */
interface SearchView : BaseView2<SearchResultViewModel>
