package ru.zenriza.cinema.code

import android.app.Activity
import android.widget.EditText
import android.widget.TextView
import com.google.gson.JsonObject
import java.time.LocalDate
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import ru.zenriza.cinema.AppRun
import ru.zenriza.cinema.backend.Backend
import ru.zenriza.cinema.menu.R
import ru.zenriza.cinema.code.presentation.PhoneViewModel
import ru.zenriza.cinema.code.presentation.PipelineActivity
import ru.zenriza.cinema.kinojamkirov.CinemaApp

@RunWith(RobolectricTestRunner::class)
class LoginTest {

    private val app = RuntimeEnvironment.getApplication() as CinemaApp

    /** Opens the login activity as the splash offer does (skippable) and sends [phone] from the phone screen. */
    private fun enterPhone(phone: String): Activity {
        val activity = AppRun.launch(PipelineActivity::class.java, PipelineActivity.createIntent(app, PhoneViewModel(), true))
        activity.findViewById<EditText>(R.id.phone_field)!!.setText(phone)
        activity.findViewById<android.view.View>(R.id.phone_continue)!!.performClick()
        AppRun.settle()
        return activity
    }

    private fun Backend.state(key: String): JsonObject = data.getAsJsonObject(key) ?: JsonObject().also { data.add(key, it) }

    private fun sentCode(phone: String): String = AppRun.backend.data.getAsJsonObject("auth_sessions").entrySet()
        .last { it.value.asJsonObject.get("phone").asString == phone }.value.asJsonObject.get("code").asString

    private fun typeCode(activity: Activity, code: String) {
        activity.findViewById<EditText>(R.id.code_content_field)!!.setText(code)
        AppRun.settle()
    }

    @Test
    fun phoneAndSmsCodeGiveTheStoredToken() {
        val activity = enterPhone("9001112233")
        val phone = "79001112233"
        assertTrue(AppRun.backend.log.any { it.startsWith("POST /v2/auth/phone") })
        typeCode(activity, sentCode(phone))
        assertEquals(1000, shadowOf(activity).resultCode)
        assertTrue(activity.isFinishing)
        val token = app.component.getSession().getToken()!!
        assertEquals(phone, AppRun.backend.data.getAsJsonObject("auth_sessions").getAsJsonObject(token).get("phone").asString)
    }

    @Test
    fun wrongCodeTooManyAttemptsAndDailyLimitShowTheirErrors() {
        val activity = enterPhone("9005556677")
        val wrong = if (sentCode("79005556677") == "0000") "1111" else "0000"
        val result = activity.findViewById<TextView>(R.id.code_content_result)!!
        typeCode(activity, wrong)
        assertEquals(app.getString(R.string.code_content_error_wrong_code_title), result.text.toString())
        typeCode(activity, wrong); typeCode(activity, wrong); typeCode(activity, sentCode("79005556677"))
        assertEquals(app.getString(R.string.code_content_error_unknown_title), result.text.toString())
        assertEquals(1001, shadowOf(activity).resultCode)
        assertEquals(null, app.component.getSession().getToken())

        // Five codes already sent to this phone today: the next request is refused.
        AppRun.backend.state("auth_requests").add("79007778899", JsonObject().apply {
            addProperty("day", LocalDate.now().toString()); addProperty("count", 5) })
        val limited = enterPhone("9007778899")
        assertTrue(AppRun.texts(limited.window.decorView).contains(app.getString(R.string.code_content_error_banned_title)))
    }

    @Test
    fun skipAndBackCancelWith1003() {
        val activity = AppRun.launch(PipelineActivity::class.java, PipelineActivity.createIntent(app, PhoneViewModel(), true))
        activity.findViewById<android.view.View>(R.id.phone_skip)!!.performClick()
        AppRun.settle()
        assertEquals(1003, shadowOf(activity).resultCode)
        assertTrue(activity.isFinishing)
    }
}
