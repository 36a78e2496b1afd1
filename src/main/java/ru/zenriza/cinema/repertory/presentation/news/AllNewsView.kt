/*
 * Ties the news screen's view contract to AllNewsViewModel through BaseView.
 */
package ru.zenriza.cinema.repertory.presentation.news

import ru.zenriza.cinema.g.strategy.BaseView

interface AllNewsView : BaseView<AllNewsViewModel>
