/*
 * View contract for the promo list, binding BaseView to AllPromoViewModel.
 */
package ru.zenriza.cinema.repertory.presentation.promo

import ru.zenriza.cinema.g.strategy.BaseView

interface AllPromoView: BaseView<AllPromoViewModel>
