package ru.zenriza.cinema.firebase

import android.content.pm.ServiceInfo
import android.os.Bundle
import com.google.firebase.FirebaseApp
import com.google.firebase.FirebaseOptions
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.components.ComponentDiscoveryService
import com.google.firebase.iid.FirebaseInstanceId
import com.yandex.metrica.YandexMetrica
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import ru.zenriza.cinema.AppRun
import ru.zenriza.cinema.backend.launch
import ru.zenriza.cinema.splash.presentation.SplashActivity

@RunWith(RobolectricTestRunner::class)
class PushSubscribeTest {

    private val app = RuntimeEnvironment.getApplication()

    /**
     * Sets up Firebase as a built app has it at process start (the merged manifest's component registrars, the app's
     * Firebase options) with [token] the push token an earlier start left in the instance-id store: Google Play
     * services, which hand out new tokens, are absent here. Then starts the app from its launcher.
     */
    private fun startWithToken(token: String) {
        shadowOf(app.packageManager).addOrUpdateService(ServiceInfo().apply {
            packageName = app.packageName
            name = ComponentDiscoveryService::class.java.name
            metaData = Bundle().apply {
                listOf("com.google.firebase.iid.Registrar", "com.google.firebase.installations.FirebaseInstallationsRegistrar")
                    .forEach { putString("com.google.firebase.components:$it", "com.google.firebase.components.ComponentRegistrar") }
            }
        })
        FirebaseApp.initializeApp(app, FirebaseOptions.Builder().setApplicationId("1:1000:android:cinema")
            .setApiKey("AIza" + "x".repeat(35)).setProjectId("cinema").setGcmSenderId("1000").build())
        FirebaseInstanceId.getInstance()
        app.getSharedPreferences("com.google.android.gms.appid", 0).edit().putString("|T|1000|*", JSONObject()
            .put("token", token).put("appVersion", "15").put("timestamp", System.currentTimeMillis()).toString()).commit()
        FirebaseAnalytics.EVENTS.clear(); YandexMetrica.EVENTS.clear()
        val seen = AppRun.backend.log.size
        AppRun.launch(SplashActivity::class.java)
        repeat(30) { if (AppRun.backend.log.drop(seen).none { "notification/subscribe" in it }) { Thread.sleep(100); AppRun.settle() } }
    }

    /** Firebase's instances outlive a test: dropped, so that later tests run without Firebase as before. */
    @After
    fun dropFirebase() { FirebaseApp.clearInstancesForTest(); FirebaseInstanceId.clearInstancesForTest() }

    @Test
    fun appStartSendsPushTokenAndDeviceId() {
        startWithToken("token-42")
        val (device, token) = AppRun.backend.launch.pushTokens.entries.single()
        assertEquals("token-42", token)
        assertTrue(device.isNotBlank())
    }

    @Test
    fun refusedSubscriptionIsReportedToBothAnalyticsSenders() {
        startWithToken("")
        assertEquals(400L, FirebaseAnalytics.EVENTS.single { it.key == "ошибка" }.value.getLong("код ошибки"))
        assertEquals(400, JSONObject(YandexMetrica.EVENTS.single { it.key == "ошибка" }.value).getInt("код ошибки"))
    }
}
