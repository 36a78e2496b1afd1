/*
 * Starts the app from its launcher intent in one test and prints a report of the settled screen:
 * the activity class, its visible texts, each dialog fragment with its texts, and the backend's
 * request log. It also writes a PNG of the window. It asserts nothing; the printout is its output.
 */
package ru.zenriza.cinema

import android.content.Intent
import org.robolectric.RuntimeEnvironment
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import ru.zenriza.cinema.splash.presentation.SplashActivity
import java.io.File

/**
 * The start command (README): launches the launcher activity as the launcher would, lets the app reach a settled
 * screen, prints its visible texts and writes target/start.png.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppStart {

    @Test
    fun start() {
        // ACTION_MAIN with the launcher category matches what the home screen sends, so the splash
        // activity starts as in a real launch.
        val intent = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
            .setClass(RuntimeEnvironment.getApplication(), SplashActivity::class.java)
        val activity = AppRun.launch(SplashActivity::class.java, intent)
        println("screen: ${activity.javaClass.name}")
        AppRun.texts(activity.window.decorView).forEach { println("  $it") }
        AppRun.shot(activity, File("target/start.png"))
        (activity as FragmentActivity).supportFragmentManager.fragments.filterIsInstance<DialogFragment>().forEach {
            println("dialog: ${it.javaClass.name}")
            AppRun.texts(it.dialog!!.window!!.decorView).forEach { text -> println("  $text") }
        }
        println("backend requests: ${AppRun.backend.log}")
    }
}
