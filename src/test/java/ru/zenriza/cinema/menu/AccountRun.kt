package ru.zenriza.cinema.menu

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.google.gson.JsonObject
import org.robolectric.RuntimeEnvironment
import ru.zenriza.cinema.AppRun
import ru.zenriza.cinema.front.presentation.FrontActivity
import ru.zenriza.cinema.splash.presentation.SplashActivity
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit
import ru.zenriza.cinema.kinojamkirov.CinemaApp

/** The account area's way through the app in tests: a signed-in account, the main screen's tabs, taps by text. */
object AccountRun {

    val app get() = RuntimeEnvironment.getApplication() as CinemaApp

    fun state(key: String): JsonObject =
        AppRun.backend.data.getAsJsonObject(key) ?: JsonObject().also { AppRun.backend.data.add(key, it) }

    /** [phone] signed in, as a confirmed SMS login leaves the backend and the account store. */
    fun signIn(phone: String = "79001234567") {
        val token = "t-$phone"
        state("auth_sessions").add(token, JsonObject().apply { addProperty("phone", phone); addProperty("confirmed", true) })
        app.component.getSession().setToken(token).toBlocking().firstOrDefault(false)
    }

    /** The main screen on the tab [screen], reached from the launcher (the splash loads the city's cinemas) with Kirov stored. */
    inline fun <reified T> tab(screen: String): T {
        app.getSharedPreferences("default", android.content.Context.MODE_PRIVATE).edit()
            .putLong("CITY_ID", 1).putString("CITY_NAME", "Киров").putBoolean("LOGIN_WAS_SHOWN", true).commit()
        // The splash opens the main screen after its minimum duration (the launch may have followed it already).
        var activity = AppRun.launch(SplashActivity::class.java)
        repeat(10) {
            if (activity is SplashActivity) {
                ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
                AppRun.settle()
                shadowOf(activity).nextStartedActivity?.let { activity = AppRun.launch(FrontActivity::class.java, it) }
            }
        }
        val front = activity as FrontActivity
        front.selectTab(screen)
        AppRun.settle()
        return fragments(front.supportFragmentManager).filterIsInstance<T>().single()
    }

    fun fragments(fm: FragmentManager): List<Fragment> = fm.fragments.flatMap { listOf(it) + fragments(it.childFragmentManager) }

    fun find(view: View, text: String): View? = when {
        view.visibility != View.VISIBLE -> null
        view is TextView && view.text.toString() == text -> view
        view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { find(view.getChildAt(it), text) }
        else -> null
    }

    /** Taps the view showing [text] (or its clickable parent) and lets the app settle. */
    fun click(root: View, text: String) {
        var view: View = find(root, text) ?: throw AssertionError("no '$text' in ${AppRun.texts(root)}")
        while (!view.isClickable) view = view.parent as View
        view.performClick()
        AppRun.settle()
    }

    fun DialogFragment.root(): View = dialog!!.window!!.decorView
}
