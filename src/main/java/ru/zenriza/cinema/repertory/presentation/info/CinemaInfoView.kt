/*
 * Screen contract: the generic content, loading, empty and error callbacks, typed to
 * CinemaInfoViewModel.
 */
package ru.zenriza.cinema.repertory.presentation.info

import ru.zenriza.cinema.g.strategy.BaseView2

interface CinemaInfoView : BaseView2<CinemaInfoViewModel>
