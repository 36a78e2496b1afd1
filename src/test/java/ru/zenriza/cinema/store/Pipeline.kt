package ru.zenriza.cinema.store

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import org.robolectric.RuntimeEnvironment
import ru.zenriza.cinema.AppRun
import ru.zenriza.cinema.core.model.AnalyticsEvents
import ru.zenriza.cinema.core.model.entity.AnalyticsScreenInfo
import ru.zenriza.cinema.kinojamkirov.R
import ru.zenriza.cinema.payment.pipeline.presentation.PaymentPipelineActivity
import ru.zenriza.cinema.payment.pipeline.di.PaymentComponent

/** Drives a purchase in PaymentPipelineActivity: the scheme of a seance, seats picked, then the screens it hands on to. */
class Pipeline(seanceId: String = "5001") {

    val activity = AppRun.launch(PaymentPipelineActivity::class.java,
        Intent(RuntimeEnvironment.getApplication(), PaymentPipelineActivity::class.java)
            .putExtra("SELECTED_SCREEN", "scheme").putExtra("seance_id", seanceId)
            .putExtra("analytics_screen_info", AnalyticsScreenInfo(AnalyticsEvents.Screen.SCHEME))) as FragmentActivity

    val component: PaymentComponent get() = (activity as PaymentPipelineActivity).pipeline()

    val screen: Fragment get() = activity.supportFragmentManager.findFragmentById(R.id.container)!!

    val texts: List<String> get() = AppRun.texts(screen.requireView())

    /** Ticks the first [count] free seats of the scheme, then presses its continue button. */
    fun seatsThenContinue(count: Int = 1): Pipeline {
        all<CheckBox>(screen.requireView()).filter { it.isEnabled && !it.isChecked }.take(count).forEach { it.performClick() }
        AppRun.settle()
        return proceed()
    }

    /** Presses the continue button of the current screen's summary card. */
    fun proceed(): Pipeline {
        click(R.id.common_payment_summary_continue_background)
        return this
    }

    fun click(id: Int, index: Int = 0, root: View = screen.requireView()) {
        all<View>(root).filter { it.id == id }[index].performClick()
        AppRun.settle()
    }

    /** Clicks the [id] view of the innermost group under [root] that shows [title] and holds one. */
    fun clickIn(title: String, id: Int, root: View = screen.requireView()) =
        click(id, root = all<ViewGroup>(root).last { g -> AppRun.texts(g).contains(title) && all<View>(g).any { it.id == id } })

    companion object {
        fun views(view: View): List<View> =
            listOf(view) + ((view as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { views(g.getChildAt(it)) } } ?: emptyList())

        inline fun <reified T : View> all(view: View): List<T> = views(view).filterIsInstance<T>()
    }
}
