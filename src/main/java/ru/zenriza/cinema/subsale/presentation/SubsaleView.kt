/*
 * View contract whose content type is SubsaleOptions; every method comes from BaseView2.
 */
package ru.zenriza.cinema.subsale.presentation

import ru.zenriza.cinema.g.strategy.BaseView2

interface SubsaleView : BaseView2<SubsaleOptions>
