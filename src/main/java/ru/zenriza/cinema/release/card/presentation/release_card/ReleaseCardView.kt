/*
 * Declares the view contract for the release card screen, typed by ReleaseCardViewModel.
 */
package ru.zenriza.cinema.release.card.presentation.release_card

import ru.zenriza.cinema.g.strategy.BaseView2

interface ReleaseCardView : BaseView2<ReleaseCardViewModel>
