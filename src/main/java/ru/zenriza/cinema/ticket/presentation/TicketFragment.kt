/*
 * Shows a list of TicketContentViewModel items inside a state container that switches among
 * loading, content, empty and error views. onCreate reads two required parcelable arguments,
 * builds a Dagger component from them and injects both the Moxy presenter and this fragment, so
 * injected fields are usable only after that call. The presenter drives the screen through the
 * view callbacks, and each of these hops onto the UI thread first. A broadcast or an update from
 * the detail screen makes the presenter refresh. Tapping an item opens DetailedFragment as a child
 * dialog that carries that item's models.
 */
package ru.zenriza.cinema.ticket.presentation

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.LayoutAnimationController
import androidx.annotation.Keep
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSnapHelper
import androidx.recyclerview.widget.RecyclerView
import com.squareup.picasso.Picasso
import javax.inject.Inject
import moxy.MvpAppCompatFragment
import moxy.presenter.InjectPresenter
import ru.zenriza.cinema.core.CinemaApplication
import ru.zenriza.cinema.core.model.BookingParams
import ru.zenriza.cinema.core.model.AccountStore
import ru.zenriza.cinema.core.model.entity.AnalyticsScreenInfo
import ru.zenriza.cinema.core.ui.AppRouter
import ru.zenriza.cinema.core.ui.LoadingView
import ru.zenriza.cinema.core.ui.EntranceAnimation
import ru.zenriza.cinema.core.presentation.HasScreenComponent
import ru.zenriza.cinema.core.ui.RouterProvider
import ru.zenriza.cinema.core.adapter.SpacingItemDecoration
import ru.zenriza.cinema.error.display.StateViewHolder
import ru.zenriza.cinema.core.util.dpToPx
import ru.zenriza.cinema.core.util.findViewByIdSafe
import ru.zenriza.cinema.core.util.runOnUiThread
import ru.zenriza.cinema.core.util.safeShow
import ru.zenriza.cinema.core.util.updateData
import ru.zenriza.cinema.core.util.vibrateOnScroll
import ru.zenriza.cinema.error.d.EmptyError
import ru.zenriza.cinema.error.presentation.view.R as ErrorResources
import ru.zenriza.cinema.error.display.ErrorContent
import ru.zenriza.cinema.error.display.ErrorStateHost
import ru.zenriza.cinema.error.display.ErrorStateRenderer
import ru.zenriza.cinema.ticket.R
import ru.zenriza.cinema.ticket.TicketNavigator
import ru.zenriza.cinema.ticket.detailed.presentation.DetailedFragment
import ru.zenriza.cinema.ticket.di.DaggerTicketComponent
import ru.zenriza.cinema.ticket.di.TicketModule
import ru.zenriza.cinema.widget.state.StateView

/**
 * Keep stops code shrinking from removing or renaming this class.
 */
@Keep
class TicketFragment : MvpAppCompatFragment(), StateViewHolder, ErrorStateHost<List<TicketContentViewModel>>,
        ErrorStateRenderer<List<TicketContentViewModel>>, DetailedFragment.Listener, TicketContentView {

    companion object {
        /**
         * Argument keys the caller must use; onCreate throws IllegalStateException when either of
         * the two parcelables is absent.
         */
        private const val PRESENTER_MODEL_KEY  = "presenterModel"
        private const val VIEW_MODEL_KEY = "viewModel"
        private const val DIALOG_DETAILED_TAG = "detailed"
    }

    @InjectPresenter
    lateinit var ticketPresenter: TicketPresenter

    @Inject
    lateinit var userInfoManager: AccountStore

    @Inject
    lateinit var picasso: Picasso

    @Inject
    lateinit var router: AppRouter

    /**
     * In this class it is only checked for presence in onCreate.
     */
    protected var viewModel: ParcelableFlag? = null

    protected var presenterModel: TicketCity? = null

    @Inject
    lateinit var appInfo: BookingParams

    private var analyticsScreenInfo: AnalyticsScreenInfo? = null

    /**
     * A receiver registered without a handler is delivered on the main thread, so each broadcast
     * calls refresh from there.
     */
    private val ticketUpdatesReceiver: BroadcastReceiver = object : BroadcastReceiver() {

        override fun onReceive(context: Context, intent: Intent) {
            ticketPresenter.refresh()
        }
    }

    /**
     * Arguments are validated before super.onCreate, so a fragment with missing arguments fails
     * before any presenter work starts.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        val arguments = arguments!!
        viewModel = arguments.getParcelable(VIEW_MODEL_KEY)
        presenterModel = arguments.getParcelable(PRESENTER_MODEL_KEY)
        analyticsScreenInfo = arguments.getParcelable("analytics_screen_info")

        if (null == viewModel || null == presenterModel) {
            throw IllegalStateException("You must provide both viewModel and presenterModel to start fragment")
        }

        super.onCreate(savedInstanceState)
        // The application must implement HasScreenComponent, otherwise the cast throws
        // ClassCastException.
        val application = activity!!.application
        val component = DaggerTicketComponent.builder()
                .ticketModule(TicketModule(presenterModel!!, analyticsScreenInfo))
                .coreComponent((application as HasScreenComponent).component)
                .build()
        // Moxy assigns @InjectPresenter fields inside super.onCreate, so injecting into
        // ticketPresenter has to come after that call.
        component.injectTo(ticketPresenter)
        component.injectTo(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.ticket, container, false)
    }

    override fun onTicketUpdate() {
        ticketPresenter.refresh()
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        (activity as LoadingView).getContainerView()
    }

    override fun onStart() {
        super.onStart()
        // Replaces the injected router with the activity's own; an activity that is not a
        // RouterProvider makes this throw.
        router = (activity as RouterProvider?)!!.getRouter()
        // The receiver is registered in onStart and unregistered in onStop, so broadcasts refresh
        // the presenter only between the two. An unpaired unregister would throw
        // IllegalArgumentException.
        // From Android 13 a receiver registered at run time must say whether other apps may reach
        // it; the update comes from this app only.
        if (Build.VERSION.SDK_INT >= 33) {
            activity!!.registerReceiver(ticketUpdatesReceiver, IntentFilter("ru.zenriza.cinema.TICKET_UPDATE"),
                    Context.RECEIVER_NOT_EXPORTED)
        } else {
            activity!!.registerReceiver(
                    ticketUpdatesReceiver,
                    IntentFilter("ru.zenriza.cinema.TICKET_UPDATE")
            )
        }
    }

    override fun onStop() {
        super.onStop()
        // analyticsScreenInfo is read from the arguments only in onCreate, so once cleared here it
        // stays null until the fragment is created again.
        analyticsScreenInfo = null
        ticketPresenter.view = null
        activity!!.unregisterReceiver(ticketUpdatesReceiver)
    }

    override fun showLoading() {
        runOnUiThread {
            stateView().showLoading()
        }
    }

    override fun showContent(content: List<TicketContentViewModel>) {
        runOnUiThread {
            // A null content view means this is the first content shown since the view was
            // created, so setupContentView runs once per content view.
            val hasContent = stateView().content != null
            showContent(stateView().showContent(), content, hasContent)
        }
    }

    /**
     * Both the new items and the adapter's previous items must be non-empty, because last() is
     * called on each and throws on an empty list.
     */
    private fun showContent(view: View, items: List<TicketContentViewModel>, hasContent: Boolean) {
        if (!hasContent) {
            setupContentView(view, items)
        }

        val list = view.findViewByIdSafe<RecyclerView>(R.id.ticket_content_list)
        val adapter = list.adapter as TicketContentAdapter
        val oldItems = adapter.items
        adapter.items = items
        list.updateData(items, oldItems)
        // When the final element changes, the list scrolls smoothly to position 0; post defers the
        // scroll until after the update has been laid out.
        if (items.last() != oldItems.last()){
            list.post {
                list.smoothScrollToPosition(0)
            }
        }
        // If the list is still hidden, the state view is switched to content again so the updated
        // items become visible.
        if (list.visibility != View.VISIBLE){
            stateView().showContent()
        }
    }

    private fun setupContentView(view: View, items: List<TicketContentViewModel>) {
        val list = view.findViewByIdSafe<RecyclerView>(R.id.ticket_content_list)

        (list.layoutManager as LinearLayoutManager).reverseLayout = true

        val snapHelper = LinearSnapHelper()
        snapHelper.attachToRecyclerView(list)

        val spacingDecoration = SpacingItemDecoration(
            filter = { true },
            offsetModifier = { itemPosition, outRect ->
                outRect.left = if (itemPosition.isFirst) dpToPx(64) else dpToPx(8)
                outRect.right = if (itemPosition.isLast) dpToPx(64) else dpToPx(8)
            })
        list.addItemDecoration(spacingDecoration)

        // The entrance animation is skipped while the presenter reports a restore state, so a
        // restored screen does not replay it.
        if (!ticketPresenter.isInRestoreState(this)) {
            val entranceAnimation = EntranceAnimation()
            // A delay of 0.5 starts each child's animation half an animation duration after the
            // previous child's.
            val controller = LayoutAnimationController(entranceAnimation, 0.5f)
            list.layoutAnimation = controller
        }

        // The click handler builds a DetailedFragment from the tapped item's detailed view and
        // presenter models.
        list.adapter = TicketContentAdapter(items, list.context!!, picasso) { ticketContentItem ->
            val fragment = DetailedFragment()
            val bundle = Bundle()
            // These literal keys have the same values as VIEW_MODEL_KEY and PRESENTER_MODEL_KEY,
            // which this fragment reads in its own onCreate.
            bundle.putParcelable("viewModel", ticketContentItem.detailedViewModel)
            bundle.putParcelable("presenterModel", ticketContentItem.detailedPresenterModel)
            fragment.arguments = bundle
            fragment.safeShow(childFragmentManager, DIALOG_DETAILED_TAG)
        }

        list.itemAnimator = DefaultItemAnimator()

        list.vibrateOnScroll()
    }

    /**
     * The empty state reuses the error renderer with EmptyError, an action label, an action
     * handler and a content factory for the title, subtitle and image.
     */
    override fun showEmpty() {
        runOnUiThread {
            showError(
                    EmptyError,
                    { ErrorResources.string.error_action_choose_seance },
                    { _, _ ->
                        // Open the featured screen when the menu has it, otherwise the repertory
                        val screenName = if (appInfo.coreConfiguration.getFrontItemListConfig().items.firstOrNull { it == "featured" } != null) {
                            "featured"
                        } else {
                            "repertory"
                        }
                        // Both casts are safe casts, so if the application is not a
                        // CinemaApplication or its componentProvider is not a TicketNavigator, the
                        // action does nothing.
                        val navigator = (activity?.application as? CinemaApplication)?.componentProvider as? TicketNavigator
                        navigator?.openTicket(activity!!, screenName)
                    },
                    {
                        ErrorContent.create(
                                ErrorResources.string.error_title_ticket_empty,
                                ErrorResources.string.error_subtitle_ticket_empty,
                                ErrorResources.drawable.error_image_ticket_empty
                        )
                    }
            )
        }
    }

    override fun showError(error: Any?) {
        runOnUiThread {
            // Any other error shows an update button, and pressing it asks the presenter to retry.
            showErrorWithActionTitle(error, ErrorResources.string.error_action_update) { ticketPresenter.retry() }
        }
    }

    /**
     * New content is passed to the presenter rather than drawn here; the presenter then decides
     * what the view shows.
     */
    override fun notifyContent(content: List<TicketContentViewModel>) {
        runOnUiThread {
            ticketPresenter.updateContent(content)
        }
    }

    override fun notifyError(error: Any?) {
        runOnUiThread {
            // The qualified super call selects the ErrorStateHost implementation of notifyError.
            super<ErrorStateHost>.notifyError(error)
        }
    }

    /**
     * Valid only while the fragment has a view, because view!! throws before onCreateView and
     * after the view is destroyed.
     */
    override fun stateView(): StateView = view!!.findViewById(R.id.state_container)
}
