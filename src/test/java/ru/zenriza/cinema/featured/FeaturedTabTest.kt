package ru.zenriza.cinema.featured

import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import ru.zenriza.cinema.AppRun
import ru.zenriza.cinema.featured.presentation.FeaturedFragment
import ru.zenriza.cinema.repertory.FrontTabs

@RunWith(RobolectricTestRunner::class)
class FeaturedTabTest {

    @Test
    fun featuredTabShowsTheDaysReleasesAndSeances() {
        val front = FrontTabs.select(FrontTabs.start(), "featured")
        val featured = FrontTabs.top(front)
        assertTrue(featured is FeaturedFragment)
        val shown = AppRun.texts(featured.requireView()).also { println("featured: $it\nbackend: ${AppRun.backend.log}") }
        assertTrue(AppRun.backend.log.any { it.startsWith("GET /v2/schedule?") && it.contains("city_id=1") })
        assertTrue(shown.any { it.contains("Северный ветер") || it.contains("Тихая гавань") || it.contains("Последний рейс") })
    }
}
