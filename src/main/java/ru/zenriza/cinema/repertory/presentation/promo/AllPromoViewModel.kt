/*
 * Holds the promo list that AllPromoPresenter maps from the service.
 */
package ru.zenriza.cinema.repertory.presentation.promo

import ru.zenriza.cinema.shared.model.entity.Promo

data class AllPromoViewModel(internal val promos: List<Promo>)
