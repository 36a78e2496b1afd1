/*
 * Checks the application at start. It covers the component it builds and hands out, the settings
 * and session id that component carries, and one sender that reaches both analytics libraries. It
 * also checks that a request made through the component's Retrofit reaches the backend and that
 * launching the splash activity ends on a screen with visible text.
 */
package ru.zenriza.cinema.core

import org.robolectric.RuntimeEnvironment
import com.google.firebase.analytics.FirebaseAnalytics
import com.yandex.metrica.YandexMetrica
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import ru.zenriza.cinema.AppRun
import ru.zenriza.cinema.city.model.CityService
import ru.zenriza.cinema.kinojamkirov.CinemaApp
import ru.zenriza.cinema.splash.presentation.SplashActivity

@RunWith(RobolectricTestRunner::class)
class AppStartTest {

    private val app = RuntimeEnvironment.getApplication() as CinemaApp

    @Test
    fun applicationBuildsItsComponentOnStart() {
        val component = app.component
        // The property and the getter must yield the same instance, so the component exists once.
        assertSame(component, app.getComponent())
        assertEquals(7964L, component.getDynamicAppInfo().sessionId)
        assertEquals(listOf("repertory", "featured", "vip_imax", "ticket", "menu"),
                component.getSettings().getFrontItemListConfig().items)
        // The one sender reaches both analytics services.
        component.getSender().logEvent("проверка")
        assertSame(app.getScreen(), component.getSender())
        assertTrue(FirebaseAnalytics.EVENTS.any { it.key == "проверка" })
        assertNotNull(YandexMetrica.config)
    }

    @Test
    fun requestThroughTheComponentReachesTheBackend() {
        // Reading backend first starts it before the request below is made.
        val backend = AppRun.backend
        // toBlocking().first() waits for the reply, so the log below already holds the request.
        val cities = app.component.getRetrofit().create(CityService::class.java).getAllCities().toBlocking().first()
        assertEquals(listOf("Киров", "Йошкар-Ола", "Вятские Поляны"), cities.cities.map { it.title })
        // The newest log entry must be this request for the city list.
        assertTrue(backend.log.last().startsWith("GET /v2/cities"))
    }

    @Test
    fun launcherOpensItsFirstScreen() {
        val screen = AppRun.launch(SplashActivity::class.java)
        assertTrue(AppRun.texts(screen.window.decorView).isNotEmpty())
    }
}
