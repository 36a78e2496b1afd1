/*
 * Loads one article for the news info screen and turns it into ArticleContent for NewsInfoView.
 * The article id comes from the injected ArticleArgs, the same object the fragment passes to its
 * component. createSource fetches the article from NewsService and maps it through ArticleMapper.
 * The ContentPresenter base receives that stream, and errors are reported under the SINGLE_NEWS
 * screen.
 */
package ru.zenriza.cinema.repertory.presentation.news.news_info

import javax.inject.Inject
import moxy.InjectViewState
import ru.zenriza.cinema.core.DateFormats
import ru.zenriza.cinema.core.model.AnalyticsEvents
import ru.zenriza.cinema.core.model.AnalyticsEvents.Screen
import ru.zenriza.cinema.core.util.parseDateTime
import ru.zenriza.cinema.error.domain.handler.ErrorHandler
import ru.zenriza.cinema.error.display.ErrorHandlingPresenter
import ru.zenriza.cinema.g.strategy.ContentPresenter
import ru.zenriza.cinema.repertory.model.NewsService
import ru.zenriza.cinema.shared.model.entity.Article
import rx.Observable
import rx.functions.Func1

@InjectViewState
class NewsInfoPresenter : ContentPresenter<ArticleContent, NewsInfoView>(), ErrorHandlingPresenter {

	@Inject
	lateinit var newsService: NewsService

	@Inject
	lateinit var presenterModel: ArticleArgs

	@Inject
	override lateinit var analytics: AnalyticsEvents

	@Inject
	override lateinit var errorHandler: ErrorHandler

	override fun getErrorView(): Screen = Screen.SINGLE_NEWS

	override fun onFirstViewAttach() {
		super.onFirstViewAttach()
		// This is tracked only on the first view attach, so recreating the view does not log the
		// screen again.
		analytics.trackScreen(Screen.SINGLE_NEWS)
	}

	// Loads the article and maps it into the screen content
	override fun createSource(): Observable<ArticleContent> = newsService
		.getArticle(presenterModel.id)
		.map(ArticleMapper)

	/**
	 * The created date string must match isoDateTimeMillis, and only the big image variant is
	 * used.
	 */
	object ArticleMapper : Func1<Article, ArticleContent> {

		override fun call(article: Article) = article.run {
			ArticleContent(
				title = title,
				date = createdDateString.parseDateTime(
					DateFormats.isoDateTimeMillis
				),
				body = body,
				image = image?.big
			)
		}
	}
}
