/*
 * Injection contract for the single promotion screen, with one inject overload for the presenter
 * and one for the fragment.
 */
package ru.zenriza.cinema.repertory.di

import ru.zenriza.cinema.repertory.presentation.promo.promo_info.PromoInfoFragment
import ru.zenriza.cinema.repertory.presentation.promo.promo_info.PromoInfoPresenter

interface PromoInfoComponent {
    fun inject(presenter: PromoInfoPresenter)
    fun inject(fragment: PromoInfoFragment)
}
