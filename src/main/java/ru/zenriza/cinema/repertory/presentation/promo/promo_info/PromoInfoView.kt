/*
 * Contract the presenter drives, adding nothing to BaseView2 for PromoInfoViewModel.
 */
package ru.zenriza.cinema.repertory.presentation.promo.promo_info

import ru.zenriza.cinema.g.strategy.BaseView2

interface PromoInfoView : BaseView2<PromoInfoViewModel>
