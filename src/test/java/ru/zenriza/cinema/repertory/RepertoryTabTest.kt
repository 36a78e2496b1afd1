package ru.zenriza.cinema.repertory

import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.PackageManager
import android.content.pm.ResolveInfo
import android.net.Uri
import android.view.View
import androidx.fragment.app.DialogFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import ru.zenriza.cinema.AppRun
import ru.zenriza.cinema.city.presentation.CitySelectorFragment
import ru.zenriza.cinema.front.presentation.FrontActivity
import ru.zenriza.cinema.release.card.presentation.release_card.ReleaseCardFragment
import ru.zenriza.cinema.repertory.FrontTabs.started
import ru.zenriza.cinema.repertory.FrontTabs.tap
import ru.zenriza.cinema.repertory.FrontTabs.texts
import ru.zenriza.cinema.repertory.FrontTabs.top
import ru.zenriza.cinema.repertory.presentation.RepertoryFragment
import ru.zenriza.cinema.repertory.presentation.adapter.BannerGroupView
import ru.zenriza.cinema.repertory.presentation.info.CinemaInfoFragment
import ru.zenriza.cinema.repertory.presentation.news.AllNewsFragment
import ru.zenriza.cinema.repertory.presentation.news.news_info.NewsInfoFragment
import ru.zenriza.cinema.repertory.presentation.promo.AllPromoFragment
import ru.zenriza.cinema.repertory.presentation.promo.promo_info.PromoInfoFragment
import ru.zenriza.cinema.search.presentation.SearchFragment
import ru.zenriza.cinema.store.Pipeline

/** The repertory (home) tab of Киров, reached from the launcher; a tall screen shows every row. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w600dp-h4000dp")
class RepertoryTabTest {

    /**
     * Every call runs the launcher path again and returns a new FrontActivity with the repertory
     * tab selected.
     */
    private fun home(): FrontActivity = FrontTabs.select(FrontTabs.start(), "repertory")

    /** Lets Android resolve [intent] to an exported activity of another app. */
    private fun installHandler(front: FrontActivity, intent: Intent) = shadowOf(front.packageManager).addResolveInfoForIntent(intent,
        ResolveInfo().apply { activityInfo = ActivityInfo().apply { packageName = "other.app"; name = "other.app.Main"; exported = true } })

    /**
     * Returns from a pushed screen to the repertory, then settles so the next tap sees it.
     */
    private fun back(front: FrontActivity) { front.onBackPressed(); AppRun.settle() }

    /** Taps the banner showing [text]: the presenter shuffles the banners and the carousel scrolls itself on a timer,
     *  so the carousel is brought to each position in turn until that banner is laid out. */
    private fun tapBanner(front: FrontActivity, text: String) {
        // single() asserts the page holds exactly one banner carousel.
        val carousel = Pipeline.all<BannerGroupView>(top(front).requireView()).single().recyclerView
        for (position in 0 until carousel.adapter!!.itemCount) {
            carousel.apply {
                scrollToPosition(position)
                // Measuring and laying out at the current size applies the scroll at once, so the
                // children read below are the banners at that position.
                measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY))
                layout(left, top, right, bottom)
            }
            val banner = (0 until carousel.childCount).map { carousel.getChildAt(it) }
                .firstOrNull { Pipeline.all<View>(it).any { v -> v.contentDescription == text } } ?: continue
            banner.performClick()
            // Stops after the first matching banner is tapped and settled.
            return AppRun.settle()
        }
        // Reached only when no position laid out a banner with that description.
        error("no banner '$text'")
    }

    @Test
    fun repertoryTabShowsTheCitysRepertory() {
        val front = home()
        assertTrue(top(front) is RepertoryFragment)
        val shown = texts(front)
        // The tab's content comes from one repertory request for city 1.
        assertTrue(AppRun.backend.log.any { it.startsWith("GET /v2/repertory?city_id=1") })
        assertTrue(shown.containsAll(listOf("Северный ветер", "Тихая гавань", "Синема Центр", "Синема Глобус", "Ночь кино", "Попкорн в подарок")))
        assertTrue(!shown.contains("Вторник дешевле"))
    }

    @Test
    fun releaseAndBannerTapsOpenTheReleaseCardTheSeanceSchemeOrTheBrowser() {
        val front = home()
        // tap finds the shown text and clicks its nearest clickable ancestor, here the release
        // row.
        tap(front, "Тихая гавань")
        assertTrue(top(front) is ReleaseCardFragment && texts(front).contains("Тихая гавань"))
        back(front)
        tapBanner(front, "Северный ветер") // the banner of https://app-host.example/release/101
        assertTrue(top(front) is ReleaseCardFragment && texts(front).contains("Северный ветер"))
        back(front)
        // A seats link opens the payment pipeline's alias. The seance id and the "scheme" screen
        // are taken from the link's path, as the extras below show.
        tapBanner(front, "Сеанс") // https://tickets.example/seats/7964/hall/5001
        started(front)!!.let {
            assertEquals("ru.zenriza.cinema.Payment", it.component!!.className)
            assertEquals("5001", it.getStringExtra("seance_id"))
            assertEquals("scheme", it.getStringExtra("SELECTED_SCREEN"))
        }
        val browser = Intent(Intent.ACTION_VIEW, Uri.parse("https://promo.example/summer"))
        // Without a registered handler the browser intent would not resolve to any activity.
        installHandler(front, browser)
        tapBanner(front, "Лето в кино") // any other link opens in the browser
        assertEquals(browser.data, started(front)!!.data)
    }

    @Test
    fun trailerAddressAndAboutCinemaOpenTheVideoTheMapAndTheCinemaPage() {
        val front = home()
        val video = Intent(Intent.ACTION_VIEW).setDataAndType(Uri.parse("https://video.example/101/high.mp4"), "video/mp4")
        installHandler(front, video)
        // The group limits the search to the trailers block, since the same title is also shown in
        // other rows.
        tap(front, "Северный ветер", group = "Новые трейлеры")
        started(front)!!.let { assertEquals(video.data, it.data); assertEquals("video/mp4", it.type) }

        // Registers a handler for a geo intent aimed at the maps package, so the address tap can
        // start it.
        installHandler(front, Intent(Intent.ACTION_VIEW, Uri.parse("geo:0,0?q=" + Uri.encode("Киров, ул. Московская, 1")))
            .setPackage("com.google.android.apps.maps"))
        tap(front, "Киров, ул. Московская, 1")
        // The address tap starts a chooser; the map intent is carried in its EXTRA_INTENT.
        val map = started(front)!!.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals("geo:0,0?q=" + Uri.encode("Киров, ул. Московская, 1"), map.data.toString())

        // Reports WebView as available on the device before the cinema page is opened.
        shadowOf(front.packageManager).setSystemFeature(PackageManager.FEATURE_WEBVIEW, true)
        tap(front, "О кинотеатре") // only Синема Центр has a page
        assertTrue(top(front) is CinemaInfoFragment)
        // The cinema page loads the about data of cinema 7964.
        assertTrue(AppRun.backend.log.last().startsWith("GET /v2/cinema/about?cinema_id=7964"))
    }

    @Test
    fun newsAndPromotionRowsOpenTheirArticlesAndFullLists() {
        val front = home()
        tap(front, "Ночь кино")
        assertTrue(top(front) is NewsInfoFragment && texts(front).contains("Ночь кино"))
        back(front)
        // "Все" appears under both news and promotions, so the group picks the block.
        tap(front, "Все", group = "Новости")
        assertTrue(top(front) is AllNewsFragment)
        assertTrue(texts(front).containsAll(listOf("Неделя фантастики", "Ночь кино", "Новый зал", "Кинолекторий", "Детские утра")))
        back(front)
        tap(front, "Все", group = "Акции")
        assertTrue(top(front) is AllPromoFragment && texts(front).contains("Семейный билет"))
        tap(front, "Попкорн в подарок")
        assertTrue(top(front) is PromoInfoFragment && texts(front).contains("Попкорн в подарок"))
    }

    @Test
    fun cityTitleOpensTheCitySelectorAndSearchOpensReleaseSearch() {
        val front = home()
        // Tapping the city title shows the selector dialog tagged "CinemaSelector" in the same
        // manager as the top screen.
        tap(front, "Киров")
        // The manager is kept so the search screen can be looked up in it after the selector
        // closes.
        val fm = top(front).fragmentManager!!
        assertTrue(fm.findFragmentByTag("CinemaSelector") is CitySelectorFragment)
        (fm.findFragmentByTag("CinemaSelector") as DialogFragment).dismiss()
        AppRun.settle()
        tap(front, "Поиск")
        assertTrue(fm.findFragmentByTag("Search screen") is SearchFragment)
    }

    @Test
    fun failedOrEmptyRepertoryShowsTheErrorStateWhoseUpdateReloads() {
        // The tab is not selected yet, so the data can be removed before the repertory's first
        // load.
        val front = FrontTabs.start()
        val data = AppRun.backend.data
        // JsonObject.remove returns the removed value, so saved maps each key to what must be put
        // back.
        val saved = listOf("cities", "cinemas", "release_releases", "repertory_banners", "repertory_news", "repertory_promo")
            .associateWith { data.remove(it) }
        // Counts every repertory request made so far, so the checks compare loads against the
        // count taken before.
        fun loads() = AppRun.backend.log.count { it.startsWith("GET /v2/repertory") }
        val before = loads()
        try {
            // The first load is refused because city 1 is missing from "cities", and the error
            // state is shown.
            FrontTabs.select(front, "repertory") // an unknown city is refused
            assertTrue(texts(front).containsAll(listOf("Что-то пошло не так", "Обновить")))
            data.add("cities", saved["cities"])
            tap(front, "Обновить") // the city has nothing to show
            // Two loads: one when the tab was selected and one from the update tap. The city is
            // now known but has no releases, so the empty state follows.
            assertEquals(before + 2, loads())
            assertTrue(texts(front).containsAll(listOf("Здесь пока пусто", "Обновить")))
        } finally {
            // Puts back each key still missing, so the full repertory returns for the last update
            // and for later tests.
            saved.forEach { (key, value) -> if (!data.has(key)) data.add(key, value) }
        }
        tap(front, "Обновить")
        // The third load runs with the full data and shows the repertory again.
        assertEquals(before + 3, loads())
        assertTrue(texts(front).contains("Тихая гавань"))
    }
}
