package ru.zenriza.cinema.repertory

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import org.robolectric.RuntimeEnvironment
import ru.zenriza.cinema.AppRun
import ru.zenriza.cinema.core.ui.RouterProvider
import ru.zenriza.cinema.front.presentation.FrontActivity
import android.content.Intent
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import ru.zenriza.cinema.splash.presentation.SplashActivity
import java.util.concurrent.TimeUnit

/** The main screen reached from the launcher with a stored city (Киров), and its tabs. */
object FrontTabs {

    /** From the launcher with a stored city (Киров): the splash loads the city's app info, then opens the main screen. */
    fun start(): FrontActivity {
        RuntimeEnvironment.getApplication().getSharedPreferences("default", Context.MODE_PRIVATE).edit()
            .putLong("CITY_ID", 1).putString("CITY_NAME", "Киров").putBoolean("LOGIN_WAS_SHOWN", true).commit()
        AppRun.backend
        AppRun.installProviders()
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        AppRun.settle(); ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS); AppRun.settle()
        // Activities that FrontActivity itself may start are not followed: the main screen's tests stay on it.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        val intent = shadowOf(splash).nextStartedActivity
        return Robolectric.buildActivity(FrontActivity::class.java, intent).setup().get().also { AppRun.settle() }
    }

    fun select(front: FrontActivity, key: String): FrontActivity = front.apply { selectTab(key); AppRun.settle() }

    /** Pushes [fragment] on the shown tab's router, as the tab's own screens do. */
    fun open(front: FrontActivity, tag: String, fragment: Fragment) {
        (front as RouterProvider).getRouter().navigateTo(tag, fragment)
        AppRun.settle()
    }

    /** The screen on top of the shown tab. */
    fun top(front: FragmentActivity): Fragment = front.supportFragmentManager.fragments.first { it.isVisible }
        .childFragmentManager.fragments.last { it.isAdded }

    fun texts(front: FragmentActivity): List<String> = AppRun.texts(top(front).requireView()).also {
        println("${top(front).javaClass.simpleName}: $it\nbackend: ${AppRun.backend.log.takeLast(4)}")
    }

    /** Taps the view showing [text] (or described by it) as a finger would: its nearest clickable ancestor. With [group],
     *  the view is looked for in the block under that title. */
    fun tap(front: FragmentActivity, text: String, group: String? = null) {
        var v: View = view(front, text, group)
        while (!v.isClickable) v = v.parent as View
        v.performClick()
        AppRun.settle()
    }

    /** The shown view of [text] (or described by it), in the block under the title [group] if given. */
    fun view(front: FragmentActivity, text: String, group: String? = null): View {
        fun find(v: View, t: String): View? = if (v.isShown && ((v as? TextView)?.text?.toString() == t || v.contentDescription == t)) v
            else (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { find(g.getChildAt(it), t) } }
        val root = top(front).requireView().let { v -> group?.let { find(v, it)!!.parent as View } ?: v }
        return find(root, text) ?: error("no '$text' in ${texts(front)}")
    }

    /** The activity the app asked Android to start last, if any. */
    fun started(front: FragmentActivity): Intent? = shadowOf(front).nextStartedActivity
}
