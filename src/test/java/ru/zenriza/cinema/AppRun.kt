package ru.zenriza.cinema

import android.app.Activity
import android.content.ContentProvider
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.robolectric.RuntimeEnvironment
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import rx.functions.Action0
import rx.plugins.RxJavaHooks
import ru.zenriza.cinema.backend.Backend
import java.io.File
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicInteger

/**
 * Runs the app as Android would under Robolectric, against the backend stand-in: starts activities from their
 * intents, lets the main looper and the app's background work settle, and reads what a screen shows.
 */
object AppRun {

    val backend: Backend by lazy { Backend().start().also { System.setProperty("cinema.api", it.url) } }

    private var providersOf: Any? = null

    /** Background work the app's schedulers run now, and work scheduled in the last 300 ms that has not started. */
    private val running = AtomicInteger()
    private val waiting = ConcurrentHashMap<Any, Long>()

    init {
        RxJavaHooks.setOnScheduleAction { action ->
            val token = Any()
            waiting[token] = System.nanoTime()
            Action0 {
                waiting.remove(token)
                running.incrementAndGet()
                try { action.call() } finally { running.decrementAndGet() }
            }
        }
    }

    private fun busy(): Boolean {
        val now = System.nanoTime()
        waiting.values.removeIf { now - it > 300_000_000 }
        return running.get() > 0 || waiting.isNotEmpty()
    }

    /** Creates the manifest's content providers, as Android does when it starts the app's process. */
    fun installProviders() {
        val app = RuntimeEnvironment.getApplication()
        if (providersOf === app) return
        providersOf = app
        app.packageManager.getPackageInfo(app.packageName, PackageManager.GET_PROVIDERS).providers?.forEach {
            @Suppress("UNCHECKED_CAST")
            Robolectric.setupContentProvider(Class.forName(it.name) as Class<ContentProvider>, it.authority)
        }
    }

    /** Runs the main looper until no work is left, no background work runs and the backend has seen no new request. */
    fun settle(rounds: Int = 40) {
        var quiet = 0
        var seen = -1
        repeat(rounds * 10) {
            shadowOf(Looper.getMainLooper()).idle()
            if (backend.log.size == seen && !busy() && shadowOf(Looper.getMainLooper()).isIdle) quiet++ else quiet = 0
            if (quiet >= 5) return
            seen = backend.log.size
            Thread.sleep(20)
        }
    }

    /** Starts [intent]'s activity, then each activity that one starts in turn, and returns the last, settled. */
    fun <T : Activity> launch(cls: Class<T>, intent: Intent = Intent(RuntimeEnvironment.getApplication(), cls)): Activity {
        backend
        installProviders()
        var activity: Activity = Robolectric.buildActivity(cls, intent).setup().get()
        settle()
        while (true) {
            val next = shadowOf(activity).nextStartedActivity ?: break
            @Suppress("UNCHECKED_CAST")
            val nextClass = Class.forName(next.component!!.className.let { name ->
                activity.packageManager.getActivityInfo(next.component!!, 0).targetActivity ?: name
            }) as Class<Activity>
            activity = Robolectric.buildActivity(nextClass, next).setup().get()
            settle()
        }
        return activity
    }

    /** The texts of the visible text views under [view], in layout order. */
    fun texts(view: View): List<String> = when {
        view.visibility != View.VISIBLE -> emptyList()
        view is TextView -> listOf(view.text.toString()).filter { it.isNotBlank() }
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    /** Draws [activity]'s window into a PNG file. */
    fun shot(activity: Activity, file: File) {
        val view = activity.window.decorView
        val bitmap = Bitmap.createBitmap(view.width.coerceAtLeast(1), view.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }
}
