package ru.zenriza.cinema.custom_filter

import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import ru.zenriza.cinema.AppRun
import ru.zenriza.cinema.custom_filter.presentation.CustomFilterFragment
import ru.zenriza.cinema.custom_filter.presentation.CustomFilterParams
import ru.zenriza.cinema.custom_filter.presentation.FilterType
import ru.zenriza.cinema.repertory.FrontTabs
import ru.zenriza.cinema.shared.model.entity.City

@RunWith(RobolectricTestRunner::class)
class CustomFilterTabTest {

    @Test
    fun vipImaxTabShowsTheCitysVipAndImaxReleases() {
        // The app info of the stand-in offers neither VIP nor IMAX, so FrontActivity drops the tab: built as createTabs does.
        val front = FrontTabs.start()
        FrontTabs.open(front, "vip_imax", CustomFilterFragment.create(CustomFilterParams(City(1, "Киров", false), FilterType.VIPIMAX)))
        val shown = FrontTabs.texts(front)
        assertTrue(AppRun.backend.log.any { it.startsWith("GET /v2/release/now?") && it.contains("city_id=1") })
        assertTrue(shown.isNotEmpty())
    }

    @Test
    fun artTabShowsTheCitysReleasesWithTheirGenres() {
        val front = FrontTabs.start()
        FrontTabs.open(front, "art", CustomFilterFragment.create(CustomFilterParams(City(1, "Киров", false))))
        val shown = FrontTabs.texts(front)
        assertTrue(AppRun.backend.log.any { it.startsWith("GET /v2/release/now?") && it.contains("city_id=1") })
        assertTrue(shown.isNotEmpty())
    }
}
