/*
 * The news article screen: a BaseView2 whose content type is ArticleContent.
 */
package ru.zenriza.cinema.repertory.presentation.news.news_info

import ru.zenriza.cinema.g.strategy.BaseView2

interface NewsInfoView : BaseView2<ArticleContent>
