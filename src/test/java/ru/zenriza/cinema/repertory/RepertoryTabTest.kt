package ru.zenriza.cinema.repertory

import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import ru.zenriza.cinema.AppRun
import ru.zenriza.cinema.core.model.AnalyticsEvents.Screen
import ru.zenriza.cinema.core.ui.CinemaInfoPresenterModel
import ru.zenriza.cinema.repertory.FrontTabs.open
import ru.zenriza.cinema.repertory.FrontTabs.texts
import ru.zenriza.cinema.repertory.presentation.RepertoryFragment
import ru.zenriza.cinema.repertory.presentation.info.CinemaInfoFragment
import ru.zenriza.cinema.repertory.presentation.news.AllNewsFragment
import ru.zenriza.cinema.repertory.presentation.news.AllNewsPresenterModel
import ru.zenriza.cinema.repertory.presentation.news.news_info.ArticleArgs
import ru.zenriza.cinema.repertory.presentation.news.news_info.NewsInfoFragment
import ru.zenriza.cinema.repertory.presentation.promo.AllPromoFragment
import ru.zenriza.cinema.repertory.presentation.promo.AllPromoPresenterModel
import ru.zenriza.cinema.repertory.presentation.promo.promo_info.PromoInfoFragment
import ru.zenriza.cinema.repertory.presentation.promo.promo_info.PromoInfoPresenterModel

@RunWith(RobolectricTestRunner::class)
class RepertoryTabTest {

    @Test
    fun repertoryTabShowsTheCitysRepertory() {
        val front = FrontTabs.select(FrontTabs.start(), "repertory")
        assertTrue(FrontTabs.top(front) is RepertoryFragment)
        val shown = texts(front)
        assertTrue(AppRun.backend.log.any { it.startsWith("GET /v2/repertory?city_id=1") })
        assertTrue(shown.any { it.contains("Северный ветер") || it.contains("Тихая гавань") })
    }

    @Test
    fun allNewsListsTheCitysArticlesAndAnArticleShowsItsText() {
        val front = FrontTabs.select(FrontTabs.start(), "repertory")
        open(front, "all_news", AllNewsFragment.create(AllNewsPresenterModel(1, Screen.REPERTORY, null)))
        assertTrue(texts(front).containsAll(listOf("Неделя фантастики", "Ночь кино")))
        open(front, "news_info", NewsInfoFragment.newInstance(ArticleArgs("n2", Screen.REPERTORY)))
        assertTrue(texts(front).any { it.contains("Ночь кино") })
    }

    @Test
    fun allPromotionsListsTheCitysOffersAndAnOfferShowsItsText() {
        val front = FrontTabs.select(FrontTabs.start(), "repertory")
        open(front, "all_promo", AllPromoFragment.newInstance(AllPromoPresenterModel(1, Screen.REPERTORY, null)))
        val list = texts(front)
        assertTrue(list.contains("Скидка студентам") && !list.contains("Вторник дешевле"))
        open(front, "promo_info", PromoInfoFragment.newInstance(PromoInfoPresenterModel("p2", Screen.REPERTORY)))
        assertTrue(texts(front).any { it.contains("Попкорн в подарок") })
    }

    @Test
    fun aboutCinemaLoadsTheCinemasPage() {
        val front = FrontTabs.select(FrontTabs.start(), "repertory")
        open(front, "cinema_info", CinemaInfoFragment.newInstance(CinemaInfoPresenterModel(7964, Screen.REPERTORY)))
        texts(front)
        assertTrue(AppRun.backend.log.any { it.startsWith("GET /v2/cinema/about") && it.contains("7964") })
    }
}
