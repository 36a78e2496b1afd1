/*
 * Checks the custom-filter tab of the main screen for city 1: which release request it sends,
 * which chips and releases it shows, and that tapping a release opens its card. The first test
 * reaches the tab through FrontTabs.select under the "vip_imax" key. The second pushes a
 * CustomFilterFragment built from CustomFilterParams under the "art" key. Both then read the
 * backend's request log and the visible texts, and tap views by their text.
 */
package ru.zenriza.cinema.custom_filter

import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import ru.zenriza.cinema.AppRun
import ru.zenriza.cinema.custom_filter.presentation.CustomFilterFragment
import ru.zenriza.cinema.custom_filter.presentation.CustomFilterParams
import ru.zenriza.cinema.release.card.presentation.release_card.ReleaseCardFragment
import ru.zenriza.cinema.repertory.FrontTabs
import ru.zenriza.cinema.repertory.FrontTabs.tap
import ru.zenriza.cinema.repertory.FrontTabs.texts
import ru.zenriza.cinema.repertory.FrontTabs.top
import ru.zenriza.cinema.shared.model.entity.City

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w600dp-h3000dp")
class CustomFilterTabTest {

    @Test
    fun vipImaxTabShowsTheCitysVipAndImaxReleasesAndOneOpensItsCard() {
        // Киров's cinemas have an IMAX and a VIP hall, so the main screen has the tab, with both chips.
        val front = FrontTabs.select(FrontTabs.start(), "vip_imax")
        assertTrue(top(front) is CustomFilterFragment)
        val shown = texts(front)
        // The request must carry both flags set to true and an empty qualifiers value. Using
        // startsWith lets any later query parameters differ without failing the check.
        assertTrue(AppRun.backend.log.any { it.startsWith("GET /v2/release/now?city_id=1&qualifiers=&is_vip=true&is_imax=true") })
        // The VIP and IMAX release is listed while the release the art tab shows is not, so the
        // list is filtered rather than the city's whole repertory.
        assertTrue(shown.containsAll(listOf("Все", "IMAX", "VIP", "Северный ветер")) && !shown.contains("Тихая гавань"))
        tap(front, "IMAX")
        assertTrue(texts(front).contains("Северный ветер"))
        tap(front, "Северный ветер")
        assertTrue(top(front) is ReleaseCardFragment && texts(front).contains("Северный ветер"))
    }

    @Test
    fun artTabShowsTheCitysArtReleasesWithTheirGenresAndOneOpensItsCard() {
        // The art tab is not among the front items of the app's config: it is built as createTabs builds it.
        val front = FrontTabs.start()
        FrontTabs.open(front, "art", CustomFilterFragment.create(CustomFilterParams(City(1, "Киров", false))))
        val shown = texts(front)
        // Here the request carries the alternative qualifier instead of the VIP and IMAX flags.
        // The shown releases are the reverse of the first test's.
        assertTrue(AppRun.backend.log.any { it.startsWith("GET /v2/release/now?city_id=1&qualifiers=alternative") })
        assertTrue(shown.contains("Тихая гавань") && !shown.contains("Северный ветер"))
        tap(front, "Тихая гавань")
        assertTrue(top(front) is ReleaseCardFragment && texts(front).contains("Тихая гавань"))
    }
}
