package ru.zenriza.cinema.repertory.presentation

import ru.zenriza.cinema.g.strategy.BaseView

/**
 * Интерфейс для MVP View.
 */
interface RepertoryView : BaseView<RepertoryViewModel>
