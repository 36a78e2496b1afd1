/*
 * Injection contract for the all-promotions screen, with separate inject overloads for its
 * presenter and its fragment.
 */
package ru.zenriza.cinema.repertory.di

import ru.zenriza.cinema.repertory.presentation.promo.AllPromoFragment
import ru.zenriza.cinema.repertory.presentation.promo.AllPromoPresenter

interface AllPromoComponent {
    fun inject(presenter: AllPromoPresenter)
    fun inject(fragment: AllPromoFragment)
}
