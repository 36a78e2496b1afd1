package ru.zenriza.cinema.repertory

import android.content.Context
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import org.robolectric.RuntimeEnvironment
import ru.zenriza.cinema.AppRun
import ru.zenriza.cinema.core.ui.RouterProvider
import ru.zenriza.cinema.front.presentation.FrontActivity
import ru.zenriza.cinema.shared.model.entity.City
import android.content.Intent
import android.os.Parcelable
import org.robolectric.Robolectric

/** The main screen reached from the launcher with a stored city (Киров), and its tabs. */
object FrontTabs {

    fun start(): FrontActivity {
        RuntimeEnvironment.getApplication().getSharedPreferences("default", Context.MODE_PRIVATE).edit()
            .putLong("CITY_ID", 1).putString("CITY_NAME", "Киров").putBoolean("CITY_SINGLE", false).commit()
        // The launcher goes on from here (FrontActivity then starts PipelineActivity), so the main screen is started
        // with the extras SplashActivity puts.
        AppRun.backend
        AppRun.installProviders()
        val app = RuntimeEnvironment.getApplication()
        val intent = Intent(app, FrontActivity::class.java).putExtra("SELECTED_ACTIVITY", "ru.zenriza.cinema.Front")
            .putExtra("CITY", City(1, "Киров", false) as Parcelable).putParcelableArrayListExtra("ALERT", ArrayList<Parcelable>())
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
}
