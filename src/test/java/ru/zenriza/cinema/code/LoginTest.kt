/*
 * Drives the phone-and-code login in PipelineActivity against the backend's data. Each test types
 * a phone, reads the code the backend stored for that phone in auth_sessions, and types it. It
 * then checks the activity result code, the session token the app saved and the error texts shown.
 * Every test uses a different phone number, and each helper settles the app before returning.
 */
package ru.zenriza.cinema.code

import android.app.Activity
import android.view.View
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
        activity.findViewById<View>(R.id.phone_continue)!!.performClick()
        AppRun.settle()
        return activity
    }

    /**
     * Returns the object under key in the backend data, adding an empty one first if absent, so a
     * test can seed a table the backend has not created yet.
     */
    private fun Backend.state(key: String): JsonObject = data.getAsJsonObject(key) ?: JsonObject().also { data.add(key, it) }

    /**
     * Takes the last session stored for the phone, so after a resend the newest code is read, not
     * the first one sent.
     */
    private fun sentCode(phone: String): String = AppRun.backend.data.getAsJsonObject("auth_sessions").entrySet()
        .last { it.value.asJsonObject.get("phone").asString == phone }.value.asJsonObject.get("code").asString

    private fun typeCode(activity: Activity, code: String) {
        activity.findViewById<EditText>(R.id.code_content_field)!!.setText(code)
        AppRun.settle()
    }

    @Test
    fun phoneAndSmsCodeGiveTheStoredToken() {
        val activity = enterPhone("9001112233")
        // The ten digits typed come back from the backend with a leading 7, so 9001112233 is
        // looked up as 79001112233.
        val phone = "79001112233"
        assertTrue(AppRun.backend.log.any { it.startsWith("POST /v2/auth/phone") })
        typeCode(activity, sentCode(phone))
        assertEquals(1000, shadowOf(activity).resultCode)
        assertTrue(activity.isFinishing)
        // The token the app saved must be a key in the backend's auth_sessions whose phone is the
        // one entered.
        val token = app.component.getSession().getToken()!!
        assertEquals(phone, AppRun.backend.data.getAsJsonObject("auth_sessions").getAsJsonObject(token).get("phone").asString)
    }

    @Test
    fun wrongCodeTooManyAttemptsAndDailyLimitShowTheirErrors() {
        val activity = enterPhone("9005556677")
        // Picks a code that differs from the real one: 0000, unless 0000 is the sent code, then
        // 1111.
        val wrong = if (sentCode("79005556677") == "0000") "1111" else "0000"
        val result = activity.findViewById<TextView>(R.id.code_content_result)!!
        typeCode(activity, wrong)
        assertEquals(app.getString(R.string.code_content_error_wrong_code_title), result.text.toString())
        // Three more wrong codes, then the right one. After four failures even the right code ends
        // in the unknown-error text, result 1001 and no stored token.
        typeCode(activity, wrong); typeCode(activity, wrong); typeCode(activity, sentCode("79005556677"))
        assertEquals(app.getString(R.string.code_content_error_unknown_title), result.text.toString())
        assertEquals(1001, shadowOf(activity).resultCode)
        assertEquals(null, app.component.getSession().getToken())

        // Five codes already sent to this phone today: the next request is refused.
        AppRun.backend.state("auth_requests").add("79007778899", JsonObject().apply {
            // Keyed by the eleven-digit form of the phone entered next, with today's date.
            addProperty("day", LocalDate.now().toString()); addProperty("count", 5) })
        val limited = enterPhone("9007778899")
        assertTrue(AppRun.texts(limited.window.decorView).contains(app.getString(R.string.code_content_error_banned_title)))
    }

    @Test
    fun invalidPhoneShowsItsErrorAndGoesBack() {
        // A number that takes no SMS (not +7 9xx) passes the mask but not the backend.
        val activity = enterPhone("4951112233")
        assertTrue(AppRun.texts(activity.window.decorView).contains(app.getString(R.string.code_content_error_wrong_phone_title)))
        // The error action must return to the phone screen, so the phone field is shown again.
        activity.findViewById<View>(R.id.error_action)!!.performClick()
        AppRun.settle()
        assertTrue(activity.findViewById<EditText>(R.id.phone_field)!!.isShown)
    }

    @Test
    fun resendAfterTheTimerSendsANewCode() {
        val settings = AppRun.backend.data.getAsJsonObject("account_settings")
        // The timeout is 1 second only for the first code request. It is back at 60 before the
        // resend, so the resend starts the longer countdown.
        settings.addProperty("resend_timeout", 1)
        val activity = enterPhone("9003334455")
        settings.addProperty("resend_timeout", 60)
        val action = activity.findViewById<TextView>(R.id.code_content_resend_action)!!
        val timer = activity.findViewById<TextView>(R.id.code_content_resend_timer)!!
        assertTrue(timer.visibility == View.VISIBLE && action.visibility != View.VISIBLE)
        // Sleeps past the 1-second countdown in real time, because settle returns as soon as the
        // app is quiet, which can be well under a second.
        Thread.sleep(1500)
        AppRun.settle()
        assertEquals(View.VISIBLE, action.visibility)
        action.performClick()
        AppRun.settle()
        assertTrue(AppRun.backend.log.any { Regex("POST /v2/auth/.+/resend").matches(it) })
        // The new countdown runs to now plus the new timeout (60 s), so the action stays hidden.
        assertTrue(timer.visibility == View.VISIBLE && action.visibility != View.VISIBLE)
        // The loading view must be gone once the resend reply has been handled.
        assertEquals(View.GONE, activity.findViewById<View>(R.id.code_content_loading)!!.visibility)
        typeCode(activity, sentCode("79003334455"))
        assertEquals(1000, shadowOf(activity).resultCode)
    }

    @Test
    fun skipAndBackCancelWith1003() {
        val activity = AppRun.launch(PipelineActivity::class.java, PipelineActivity.createIntent(app, PhoneViewModel(), true))
        activity.findViewById<View>(R.id.phone_skip)!!.performClick()
        AppRun.settle()
        assertEquals(1003, shadowOf(activity).resultCode)
        assertTrue(activity.isFinishing)

        // Back from the code screen closes it and shows the phone again.
        val entered = enterPhone("9002223344")
        // Back on the code screen goes back to the phone step inside the same activity instead of
        // finishing it.
        entered.onBackPressed()
        AppRun.settle()
        assertTrue(entered.findViewById<EditText>(R.id.phone_field)!!.isShown)
    }
}
