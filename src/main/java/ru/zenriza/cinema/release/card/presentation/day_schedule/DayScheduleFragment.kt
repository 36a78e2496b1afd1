/*
 * Shows one day's schedule as a list of cinemas, each with a wrapping row of seance chips, inside
 * a state container that can also show loading or error states. onCreate reads the required links
 * and analytics info from the arguments and injects the Moxy presenter through a Dagger component.
 * The presenter then drives the screen through showContent, showLoading, showEmpty and showError.
 * Tapping a seance asks the release card navigator to open that session, and activity results are
 * passed back to the same navigator.
 */
package ru.zenriza.cinema.release.card.presentation.day_schedule

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.flexbox.FlexboxLayout
import moxy.MvpAppCompatFragment
import moxy.presenter.InjectPresenter
import moxy.presenter.ProvidePresenter
import ru.zenriza.cinema.core.CinemaApplication
import ru.zenriza.cinema.core.model.entity.AnalyticsScreenInfo
import ru.zenriza.cinema.core.ui.AppRouter
import ru.zenriza.cinema.core.presentation.HasScreenComponent
import ru.zenriza.cinema.core.ui.RouterProvider
import ru.zenriza.cinema.core.adapter.ItemListAdapter
import ru.zenriza.cinema.core.adapter.SpacingItemDecoration
import ru.zenriza.cinema.core.util.AppConfigProvider
import ru.zenriza.cinema.core.util.dpToPx
import ru.zenriza.cinema.core.util.runOnUiThread
import ru.zenriza.cinema.core.util.updateData
import ru.zenriza.cinema.decoration.ItemDividerDecoration
import ru.zenriza.cinema.error.d.EmptyError
import ru.zenriza.cinema.error.presentation.view.R as ErrorR
import ru.zenriza.cinema.error.display.ErrorStateRenderer
import ru.zenriza.cinema.release.card.R
import ru.zenriza.cinema.release.card.ReleaseCardNavigator
import ru.zenriza.cinema.release.card.di.DaggerDayScheduleComponent
import ru.zenriza.cinema.release.card.di.DayScheduleModule
import ru.zenriza.cinema.shared.viewmodel.CinemaScheduleViewModel
import ru.zenriza.cinema.shared.viewmodel.ScheduleEntryViewModel
import ru.zenriza.cinema.ui.R as UiR
import ru.zenriza.cinema.widget.CinemaScheduleView
import ru.zenriza.cinema.widget.SeanceItemView
import ru.zenriza.cinema.widget.state.StateView

class DayScheduleFragment : MvpAppCompatFragment(), AppConfigProvider,
        ErrorStateRenderer<DayScheduleViewModel>,
        DayScheduleView {

    /**
     * Assigned in onStart from the hosting activity, not in onCreate, so it is only set once the
     * fragment has started.
     */
    lateinit var router: AppRouter
    lateinit var viewLink: DayScheduleViewLink
    lateinit var presenterLink: DaySchedulePresenterLink
    lateinit var analyticsScreenInfo: AnalyticsScreenInfo

    /**
     * Both views are looked up on every access through requireView, so they work only while the
     * fragment's view exists.
     */
    private val state_container: StateView get() = requireView().findViewById(R.id.state_container)
    private val day_schedule_list: RecyclerView get() = requireView().findViewById(R.id.day_schedule_list)

    @InjectPresenter
    lateinit var presenter: DaySchedulePresenter

    /**
     * Moxy calls this to build the presenter, and a missing argument bundle or key gives false.
     */
    @ProvidePresenter
    fun providePresenter(): DaySchedulePresenter =
            DaySchedulePresenter(arguments?.getBoolean("showDateInsteadCinema") ?: false)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The arguments and all three parcelables are required: the non-null assertions throw if
        // any of them is missing.
        val args = arguments!!
        presenterLink = args.getParcelable<DaySchedulePresenterLink>("presenterLink")!!
        viewLink = args.getParcelable<DayScheduleViewLink>("viewLink")!!
        analyticsScreenInfo = args.getParcelable<AnalyticsScreenInfo>("analytics_screen_info")!!
        val application = activity!!.application
        // The presenter field is filled by Moxy during super.onCreate, which is why injecting into
        // it comes after that call. The module receives presenterLink.
        DaggerDayScheduleComponent.builder()
                .screenComponent((application as HasScreenComponent).component)
                .dayScheduleModule(DayScheduleModule(presenterLink))
                .build()
                .inject(presenter)
    }

    override fun onStart() {
        super.onStart()
        // Throws if the activity is null, and the cast fails if the activity does not implement
        // RouterProvider.
        router = (activity as RouterProvider?)!!.getRouter()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View
            = inflater.inflate(R.layout.day_schedule, container, false)

    override fun showContent(content: DayScheduleViewModel) {
        runOnUiThread {
            // Whether the state container holds content yet decides if this is the first load.
            val firstLoad = state_container.content == null
            state_container.showContent()
            with(day_schedule_list) {
                // The first load sets up the list, later loads only update its data
                if (firstLoad) {
                    adapter = ScheduleAdapter(content.cinemas)
                    // Dividers go under every item except the last. The spacing adds 4dp above the
                    // first item and 32dp below the last, and 0 elsewhere. With three cinemas,
                    // only item 0 gets the top inset and only item 2 gets the bottom one.
                    addItemDecoration(ItemDividerDecoration(context!!, predicate = { !it.isLast }))
                    addItemDecoration(SpacingItemDecoration({ true }, { positionInfo, rect ->
                        with(rect) {
                            top = dpToPx(if (positionInfo.isFirst) 4 else 0)
                            bottom = dpToPx(if (positionInfo.isLast) 32 else 0)
                        }
                    }))
                } else {
                    // The adapter was created with ItemListAdapter items of this type, so the
                    // unchecked cast holds; the new items replace the old, then updateData
                    // notifies the changes.
                    @Suppress("UNCHECKED_CAST")
                    (adapter as ItemListAdapter<*, Any>).let { val oldItems = it.items; it.items = content.cinemas; updateData(content.cinemas, oldItems) }
                }
            }
        }
    }

    override fun showLoading() {
        runOnUiThread {
            state_container.showLoading()
        }
    }

    override fun showEmpty() {
        runOnUiThread {
            // An empty result goes through the normal error path as EmptyError, so it also offers
            // the update action.
            showError(EmptyError)
        }
    }

    override fun showError(error: Any?) {
        runOnUiThread {
            // The action button reloads through the presenter, which then calls back into these
            // show methods.
            showErrorWithActionTitle(error, ErrorR.string.error_action_update) {
                presenter.loadContent()
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Passes results on to the navigator, for example those of screens opened from
        // openSession. If there is no navigator, nothing happens.
        releaseCardRouter()?.handleActivityResult(activity!!, requestCode, resultCode, data)
    }

    override fun stateView(): StateView = state_container

    /**
     * This is null when the component provider is not a ReleaseCardNavigator, and then session opening
     * and result handling do nothing.
     */
    private fun releaseCardRouter(): ReleaseCardNavigator? =
            (activity?.application as CinemaApplication).componentProvider as? ReleaseCardNavigator

    /**
     * Each row inflates common_schedule_item, and createViewHolder casts its root to
     * CinemaScheduleView, so that layout's root must be that view type.
     */
    private inner class ScheduleAdapter(list: List<CinemaScheduleViewModel>) : ItemListAdapter<ScheduleAdapter.ScheduleViewHolder, CinemaScheduleViewModel>(list, R.layout.common_schedule_item) {

        override fun createViewHolder(view: View): ScheduleViewHolder = ScheduleViewHolder(view as CinemaScheduleView)

        override fun bindItem(holder: ScheduleViewHolder, value: CinemaScheduleViewModel) {
            holder.scheduleView.run {
                // Each tap opens the tapped entry together with the release model taken from
                // viewLink and this screen's analytics info.
                val onSeanceClick: (ScheduleEntryViewModel) -> Unit = { seanceMixedModel ->
                    releaseCardRouter()?.openSession(this@DayScheduleFragment, viewLink.releaseViewLink.releaseMixedModel, seanceMixedModel, analyticsScreenInfo)
                }
                findViewById<TextView>(UiR.id.cinema_schedule_title).text = value.title
                findViewById<TextView>(UiR.id.cinema_schedule_location).text = value.subtitle
                with(findViewById<FlexboxLayout>(UiR.id.cinema_schedule_seances)) {
                    // Holders are reused across cinemas, so the old chips must be cleared first.
                    // Without this, seances from a previously bound cinema would stay in the row.
                    removeAllViews()
                    for (seance in value.schedule) {
                        addView(SeanceItemView(context).apply {
                            bind(seance.seanceViewModel, value.seanceDisplaySettings)
                            setOnClickListener { onSeanceClick(seance) }
                        }, FlexboxLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                                ViewGroup.LayoutParams.WRAP_CONTENT).apply {
                            // Each chip gets 12dp on its right and 8dp below, which spaces the
                            // chips both along and between the wrapped lines.
                            setMargins(0, 0, dpToPx(12), dpToPx(8))
                        })
                    }
                }
            }
        }

        /**
         * Keeps the root as a CinemaScheduleView so bindItem can reach its child views directly.
         */
        internal inner class ScheduleViewHolder(val scheduleView: CinemaScheduleView) : RecyclerView.ViewHolder(scheduleView)
    }

    companion object
}
