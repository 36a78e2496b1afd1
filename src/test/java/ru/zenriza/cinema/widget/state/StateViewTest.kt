/*
 * Drives a real StateView through a small screen that implements ErrorStateRenderer and
 * ErrorStateHost over the all_promo layout. The screen's own showError passes the update string as
 * the action and a retry callback that counts taps and shows loading. showErrorDefault,
 * notifyError and the errorContentFallback argument come from the interfaces. The tests check the
 * state transitions, the texts of the error view, the reuse of that view, the order in which error
 * content is chosen, and when a toast appears.
 */
package ru.zenriza.cinema.widget.state

import android.app.Activity
import android.content.res.Resources
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast
import ru.zenriza.cinema.AppRun
import ru.zenriza.cinema.error.d.ErrorKind
import ru.zenriza.cinema.error.d.HallCapacityExceeded
import ru.zenriza.cinema.error.d.ReleaseNotFoundError
import ru.zenriza.cinema.error.d.SeanceNotFoundError
import ru.zenriza.cinema.error.d.ServiceUnavailable
import ru.zenriza.cinema.error.d.UnmappedConnectionError
import ru.zenriza.cinema.error.display.ErrorContent
import ru.zenriza.cinema.error.display.ErrorStateHost
import ru.zenriza.cinema.error.display.ErrorStateRenderer
import ru.zenriza.cinema.kinojamkirov.R

/** A screen's StateView driven as the list screens drive it (AllPromoFragment: layout all_promo, retry on the action). */
@RunWith(RobolectricTestRunner::class)
class StateViewTest {

    /**
     * Sets the all_promo layout into the activity and looks up state_container on every stateView
     * call.
     */
    private class ListScreen(private val activity: Activity) : ErrorStateRenderer<List<String>>, ErrorStateHost<List<String>> {
        /**
         * Counts taps on the error action, each of which also switches to loading.
         */
        var retries = 0

        init {
            activity.setContentView(R.layout.all_promo)
        }

        override fun getResources(): Resources = activity.resources
        override fun stateView(): StateView = activity.requireViewById(R.id.state_container)
        override fun showLoading() { stateView().showLoading() }
        override fun showContent(content: List<String>) { stateView().showContent() }
        override fun notifyContent(content: List<String>) = showContent(content)
        /**
         * An empty result is shown as the EMPTY error kind, so it carries the same retry action as
         * other errors.
         */
        override fun showEmpty() = showError(ErrorKind.EMPTY)
        /**
         * The first lambda gives the action's text resource. The second handles the tap, ignoring
         * its two arguments.
         */
        override fun showError(error: Any?) =
            showError(error, { R.string.error_action_update }, { _, _ -> retries++; showLoading() })
    }

    private val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
    private val screen = ListScreen(activity)
    private val state = screen.stateView()

    private fun text(id: Int) = activity.getString(id)

    @Test
    fun showsLoadingThenContentOrTheErrorWhoseActionRetries() {
        screen.showLoading()
        assertEquals(StateView.State.LOADING, state.state)
        assertTrue(state.loadingView.isShown)

        screen.showContent(listOf("promo"))
        assertEquals(StateView.State.CONTENT, state.state)
        assertTrue(state.content.isShown)
        // After content is shown, StateView holds a single child.
        assertEquals(1, state.childCount)

        screen.showError(SeanceNotFoundError)
        assertFalse(state.content.isShown)
        // The error view lists title, subtitle and action text in that order.
        assertEquals(listOf(text(R.string.error_title_seance_not_found), text(R.string.error_subtitle_seance_not_found),
            text(R.string.error_action_update)), AppRun.texts(state))

        state.error.requireViewById<View>(R.id.error_action).performClick()
        assertEquals(1, screen.retries)
        assertEquals(StateView.State.LOADING, state.state)
        // After the tap the error view is gone and the state is back to loading.
        assertNull(state.error)
    }

    @Test
    fun errorContentComesFromTheErrorThenTheScreensFallbackThenTheGenericError() {
        // An empty result: every ErrorKind shows the empty content, with the retry action.
        screen.showEmpty()
        assertEquals(listOf(text(R.string.error_title_empty), text(R.string.error_subtitle_empty),
            text(R.string.error_action_update)), AppRun.texts(state))

        // A second error refills the error view already shown.
        val errorView = state.error
        screen.showError(HallCapacityExceeded)
        // The second error reuses the same error view instance and only its texts change.
        assertSame(errorView, state.error)
        assertEquals(text(R.string.error_title_reached_max_hall_capacity), AppRun.texts(state).first())

        // An error without content of its own: the screen's fallback, else the generic content.
        screen.showError(ReleaseNotFoundError, errorContentFallback = {
            ErrorContent(R.string.error_title_already_released, R.string.error_subtitle_already_released, R.drawable.error_image_empty)
        })
        // ReleaseNotFoundError has no content of its own, so the fallback passed here supplies the
        // title.
        assertEquals(text(R.string.error_title_already_released), AppRun.texts(state).first())
        screen.showErrorDefault(ReleaseNotFoundError)
        // Without a fallback the generic content shows only a title and subtitle, with no action
        // text.
        assertEquals(listOf(text(R.string.error_title_type_a), text(R.string.error_subtitle_type_a)), AppRun.texts(state))
        // fromError gives ServiceUnavailable its own content, with the type_c title.
        assertEquals(R.string.error_title_type_c, ErrorContent.fromError(ServiceUnavailable)!!.title)

        // While an error view shows, a further error makes no toast; over content it does.
        screen.notifyError(UnmappedConnectionError)
        // The error view is still shown, so notifyError shows no toast.
        assertNull(ShadowToast.getLatestToast())
        screen.showContent(emptyList())
        screen.notifyError(UnmappedConnectionError)
        // Over content, notifyError shows the error's title as a toast instead of the error view.
        assertEquals(text(R.string.error_title_type_b), ShadowToast.getTextOfLatestToast())
    }
}
