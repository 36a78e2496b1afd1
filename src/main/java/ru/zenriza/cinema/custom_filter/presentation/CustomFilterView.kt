/*
 * View contract for the screen, rendering CustomFilterViewModel through BaseView.
 */
package ru.zenriza.cinema.custom_filter.presentation

import ru.zenriza.cinema.custom_filter.model.CustomFilterViewModel
import ru.zenriza.cinema.g.strategy.BaseView

interface CustomFilterView : BaseView<CustomFilterViewModel>
