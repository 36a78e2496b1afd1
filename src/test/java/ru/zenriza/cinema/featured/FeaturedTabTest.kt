/*
 * Drives the featured tab of the main screen for city 1. It covers the pager of days, the filter
 * chips, the city title, taps on releases and seances, the day the tab opens on by local time, and
 * the error state. Tests reach the tab through FrontTabs, read the texts of the pager page whose
 * view model holds a given date, and check the backend's request log. The at helper shifts the
 * default time zone so the wall clock shows a chosen hour, and restores the zone afterwards.
 */
package ru.zenriza.cinema.featured

import androidx.viewpager.widget.ViewPager
import com.google.android.material.bottomnavigation.BottomNavigationView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.threeten.bp.LocalDate
import ru.zenriza.cinema.AppRun
import ru.zenriza.cinema.city.presentation.CitySelectorFragment
import ru.zenriza.cinema.featured.presentation.FeaturedFragment
import ru.zenriza.cinema.featured.presentation.FeaturedListFragment
import ru.zenriza.cinema.featured.presentation.FeaturedParams
import ru.zenriza.cinema.front.presentation.FrontActivity
import ru.zenriza.cinema.payment.pipeline.presentation.PaymentPipelineActivity
import ru.zenriza.cinema.release.card.presentation.release_card.ReleaseCardFragment
import ru.zenriza.cinema.repertory.FrontTabs
import ru.zenriza.cinema.repertory.FrontTabs.tap
import ru.zenriza.cinema.repertory.FrontTabs.top
import androidx.fragment.app.Fragment
import org.robolectric.RuntimeEnvironment
import ru.zenriza.cinema.front.presentation.ScreenProvidingApplication
import ru.zenriza.cinema.shared.model.entity.City
import java.time.ZoneOffset
import java.util.TimeZone

/** The featured (affiche) tab of Киров, reached from the launcher. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w600dp-h3000dp")
class FeaturedTabTest {

    /**
     * Each call starts a fresh main screen and then selects the featured tab.
     */
    private fun featured(): FrontActivity = FrontTabs.select(FrontTabs.start(), "featured")

    private fun pager(front: FrontActivity) = top(front).requireView().findViewById<ViewPager>(R.id.featured_pager)!!

    /** What the page of [day] shows (the pager keeps its neighbours laid out too). */
    private fun page(front: FrontActivity, day: LocalDate) = AppRun.texts(top(front).childFragmentManager.fragments
        .filterIsInstance<FeaturedListFragment>().first { it.viewModel.date == day }.requireView())

    @Test
    fun featuredTabHasAPageForEachDayWithSeancesShowingThatDaysReleasesAndFilters() {
        val front = featured()
        assertTrue(top(front) is FeaturedFragment)
        val today = LocalDate.now()
        // There are three pages in all; the last one is the day two days ahead.
        assertEquals(3, pager(front).adapter!!.count)
        assertTrue(page(front, today).containsAll(listOf("IMAX", "VIP", "Северный ветер", "Тихая гавань", "18:30", "14:00")))
        // Moving to the third page loads that day, and its schedule request carries the date two
        // days ahead.
        pager(front).currentItem = 2
        AppRun.settle()
        val last = page(front, today.plusDays(2))
        assertTrue(last.contains("Северный ветер") && !last.contains("Тихая гавань"))
        assertTrue(AppRun.backend.log.any { it.startsWith("GET /v2/schedule?city_id=1&date=${today.plusDays(2)}") })
    }

    @Test
    fun filterChipOpensTheDaysOfThatFilterAndTheTitleTheCitySelector() {
        val front = featured()
        tap(front, "IMAX")
        // With the filter, the pager keeps only the days that have IMAX seances: two of the three.
        assertEquals(2, pager(front).adapter!!.count) // IMAX seances today and the day after tomorrow
        assertTrue(AppRun.backend.log.any { it.startsWith("GET /v2/schedule?") && it.contains("filter=imax") })
        assertTrue(!page(front, LocalDate.now()).contains("Тихая гавань"))
        tap(front, "Киров")
        // Tapping the city name in the title opens the city selector in the parent fragment
        // manager, under the CinemaSelector tag.
        assertTrue(top(front).fragmentManager!!.findFragmentByTag("CinemaSelector") is CitySelectorFragment)
    }

    @Test
    fun releaseOpensItsCardAndSeanceOpensTheSchemeWhosePurchaseSelectsTheTicketTab() {
        val front = featured()
        tap(front, "Тихая гавань")
        assertTrue(top(front) is ReleaseCardFragment && FrontTabs.texts(front).contains("Тихая гавань"))
        // Back returns from the card to the featured list before the seance time is tapped.
        front.onBackPressed()
        AppRun.settle()
        tap(front, "18:30")
        val scheme = shadowOf(front).nextStartedActivityForResult
        assertEquals(PaymentPipelineActivity::class.java.name, scheme.intent.component!!.className)
        // Returning result code 1000 from the scheme activity stands for a purchase here. The test
        // expects the bottom bar to move to the ticket tab.
        shadowOf(front).receiveResult(scheme.intent, 1000, null)
        AppRun.settle()
        assertEquals(R.id.tab_ticket, front.findViewById<BottomNavigationView>(R.id.front_bar)!!.selectedItemId)
    }

    /** Runs [block] in a device zone in which the clock now shows [hour]:mm. */
    private fun <T> at(hour: Int, block: () -> T): T {
        val zone = TimeZone.getDefault()
        // The offset is the wanted hour minus the current UTC hour, wrapped into 0..23. For
        // example, wanting 6 at 22 UTC gives (6 - 22 + 24) % 24 = 8. Whole-hour offsets leave the
        // minutes unchanged.
        var offset = (hour - java.time.LocalTime.now(ZoneOffset.UTC).hour + 24) % 24
        // ZoneOffset.ofHours accepts only -18..18, so large offsets are moved to the negative
        // side, which gives the same clock hour. For example, 20 becomes -4.
        if (offset > 14) offset -= 24
        TimeZone.setDefault(TimeZone.getTimeZone(ZoneOffset.ofHours(offset)))
        // The default zone is restored even when block throws, so later tests see the device's own
        // zone.
        try { return block() } finally { TimeZone.setDefault(zone) }
    }

    /**
     * Reads the day the tab was created for from the fragment's "params" argument.
     */
    private fun openedOn(featured: Fragment) = featured.requireArguments().getParcelable<FeaturedParams>("params")!!.date

    @Test
    fun beforeSevenTheTabOpensOnThePreviousDay() {
        // LocalDate.now() also runs inside the shifted zone, so both sides of the comparison use
        // the same local day.
        at(6) { assertEquals(LocalDate.now().minusDays(1), openedOn(top(featured()))) }
        // The tab as the main screen builds it, at seven.
        val tab = (RuntimeEnvironment.getApplication() as ScreenProvidingApplication).createTabs(listOf("featured")).single()
        // At seven, the tab built by createTabs for city 1 with a null second argument opens on
        // the current day.
        at(7) { assertEquals(LocalDate.now(), openedOn(tab.factory(City(1, "Киров", false), null))) }
    }

    @Test
    fun failedDayShowsAnErrorWhoseUpdateReloads() = at(12) {
        val front = FrontTabs.start()
        val data = AppRun.backend.data
        val cities = data.remove("cities")
        // The cities entry is missing only while the tab is selected, so its first load fails. It
        // is put back even if selection throws, so the retry can succeed.
        try { FrontTabs.select(front, "featured") } finally { data.add("cities", cities) }
        assertTrue(FrontTabs.texts(front).contains("Обновить"))
        tap(front, "Обновить")
        // After the update tap, today's page loads with the restored data.
        assertTrue(page(front, LocalDate.now()).contains("Тихая гавань"))
    }
}
