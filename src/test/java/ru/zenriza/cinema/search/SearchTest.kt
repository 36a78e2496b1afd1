/*
 * Robolectric test of the release search sheet. It shows SearchFragment over a
 * ReleaseContainerActivity, types queries into the sheet's text field, and checks the backend
 * request, the listed releases, the intents a found row starts and the empty state. Every input or
 * click is followed by AppRun.settle() before the view's texts are read.
 */
package ru.zenriza.cinema.search

import android.os.Bundle
import android.view.View
import android.widget.EditText
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import ru.zenriza.cinema.AppRun
import ru.zenriza.cinema.core.model.AnalyticsEvents
import ru.zenriza.cinema.core.model.entity.AnalyticsScreenInfo
import ru.zenriza.cinema.release.card.presentation.ReleaseContainerActivity
import ru.zenriza.cinema.search.presentation.PresenterModel
import ru.zenriza.cinema.search.presentation.SearchFragment
import ru.zenriza.cinema.search.presentation.SearchResumeMarker
import ru.zenriza.cinema.shared.model.entity.City

@RunWith(RobolectricTestRunner::class)
class SearchTest {
    @Test
    fun typingQueriesReleasesRowOpensReleaseEmptyResultShowsEmptyState() {
        val info = AnalyticsScreenInfo(AnalyticsEvents.Screen.REPERTORY)
        // The host activity opens release "102" for city 1, while the search result found below
        // points to a different release, "101".
        val a = AppRun.launch(ReleaseContainerActivity::class.java, ReleaseContainerActivity.createIntent(
            RuntimeEnvironment.getApplication(), 1, "102", "release_card", info)) as FragmentActivity
        // As RepertoryRouter.openMovieForResult shows the sheet.
        SearchFragment().apply {
            arguments = Bundle().apply {
                putParcelable("viewModel", SearchResumeMarker())
                // City 1 is the one the query below is sent for, as city_id=1.
                putParcelable("presenterModel", PresenterModel(City(1, "Киров", false)))
                putParcelable("analytics_screen_info", info)
            }
        }.show(a.supportFragmentManager, "Search screen")
        AppRun.settle()
        // The fragment is looked up by the same tag it was shown with.
        val view = a.supportFragmentManager.findFragmentByTag("Search screen")!!.requireView()
        val query = view.findViewById<EditText>(ru.zenriza.cinema.ui.R.id.rich_edit_text_value)!!
        query.setText("wind")
        AppRun.settle()
        // Prints the sheet's texts so that they can be read when an assertion below fails.
        println("SEARCH ${AppRun.texts(view)}")
        assertTrue(AppRun.backend.log.any { it.startsWith("GET /v2/release/search?city_id=1&title_query=wind") })
        assertTrue(AppRun.texts(view).containsAll(listOf("Северный ветер", "от 250")))
        // The query "wind" must filter out other releases rather than list them all.
        assertTrue("Тихая гавань" !in AppRun.texts(view))
        val row = view.findViewById<RecyclerView>(R.id.release_search_found_releases)!!.getChildAt(0)
        row.performClick()
        AppRun.settle()
        val next = shadowOf(a).nextStartedActivity
        // The started intent is compared by its component class name string, not by a class
        // reference.
        assertEquals("ru.zenriza.cinema.release_container", next.component!!.className)
        assertEquals("101", next.getStringExtra("release_id"))
        // The row's seance button opens the release's schedule the same way.
        row.findViewById<View>(R.id.release_search_seance_button)!!.performClick()
        AppRun.settle()
        assertEquals("101", shadowOf(a).nextStartedActivity.getStringExtra("release_id"))
        // A query with no matches replaces the list with the empty-state text.
        query.setText("zzzz")
        AppRun.settle()
        println("EMPTY ${AppRun.texts(view)}")
        assertTrue("Ничего не найдено" in AppRun.texts(view))
    }
}
