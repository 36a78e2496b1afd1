/*
 * Shows one day's featured releases as a list inside a StateView, which switches between loading,
 * empty, error and content as the presenter calls this view's methods. onCreate reads the page
 * arguments, lets Moxy create the presenter, then injects both the presenter and the fragment from
 * a Dagger component. The first showContent builds NewFeaturedAdapter, and later calls swap its
 * items and filters in place. The outer list puts an optional filters row before the release
 * cards, each card nests a flexbox list of seances, and both lists share one view pool. Every
 * click resolves its navigator from the application at click time, so a click does nothing when no
 * FeaturedFactory is found.
 */
package ru.zenriza.cinema.featured.presentation

import android.content.Intent
import android.graphics.Rect
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.RecyclerView
import com.google.android.flexbox.FlexboxLayoutManager
import com.squareup.picasso.Picasso
import javax.inject.Inject
import moxy.MvpAppCompatFragment
import moxy.presenter.InjectPresenter
import ru.zenriza.cinema.core.CinemaApplication
import ru.zenriza.cinema.core.model.AnalyticsEvents
import ru.zenriza.cinema.core.model.RemoteConfigReader
import ru.zenriza.cinema.core.model.entity.AnalyticsScreenInfo
import ru.zenriza.cinema.core.ui.ActionListener
import ru.zenriza.cinema.core.ui.AppRouter
import ru.zenriza.cinema.core.presentation.HasScreenComponent
import ru.zenriza.cinema.core.ui.RouterProvider
import ru.zenriza.cinema.core.adapter.ItemListAdapter
import ru.zenriza.cinema.core.adapter.ResourceAdapter
import ru.zenriza.cinema.core.util.AppConfigProvider
import ru.zenriza.cinema.core.util.dpToPx
import ru.zenriza.cinema.core.util.findViewByIdSafe
import ru.zenriza.cinema.core.util.formatDate
import ru.zenriza.cinema.core.util.getFormattedString
import ru.zenriza.cinema.core.util.getStringRes
import ru.zenriza.cinema.core.util.isBusinessToday
import ru.zenriza.cinema.core.util.isBusinessTomorrow
import ru.zenriza.cinema.core.util.load
import ru.zenriza.cinema.core.util.runOnUiThread
import ru.zenriza.cinema.core.util.setVisibleOrGone
import ru.zenriza.cinema.core.util.updateData
import ru.zenriza.cinema.decoration.ItemDividerDecoration
import ru.zenriza.cinema.error.d.EmptyContentError
import ru.zenriza.cinema.error.display.ErrorStateHost
import ru.zenriza.cinema.error.display.ErrorStateRenderer
import ru.zenriza.cinema.featured.FeaturedFactory
import ru.zenriza.cinema.featured.R
import ru.zenriza.cinema.featured.di.DaggerFeaturedComponent
import ru.zenriza.cinema.widget.RatingView
import ru.zenriza.cinema.widget.ReleaseLabelsView
import ru.zenriza.cinema.widget.SeanceItemView
import ru.zenriza.cinema.widget.state.StateView
import ru.zenriza.cinema.error.presentation.view.R as ErrorR
import ru.zenriza.cinema.release.R as ReleaseR
import ru.zenriza.cinema.ui.R as UiR

/**
 * fragment to display featuring movies programs
 */
class FeaturedListFragment : MvpAppCompatFragment(),
    AppConfigProvider,
    ErrorStateHost<FeaturedContent>,
    ErrorStateRenderer<FeaturedContent>,
    FeaturedListView {

    /**
     * Looks the view up again on every access through requireView, so it throws if used before
     * onCreateView or after the view is destroyed.
     */
    private val state_container get() = requireView().findViewById<StateView>(R.id.state_container)

    @Inject
    lateinit var picasso: Picasso
    @Inject
    lateinit var coreConfiguration: RemoteConfigReader

    @InjectPresenter
    lateinit var featuredListPresenter: FeaturedListPresenter

    // View models
    lateinit var viewModel: FeaturedListViewModel
    /**
     * Assigned in onStart and passed to the navigator by the card and filter click handlers, so
     * reading it before the first onStart throws UninitializedPropertyAccessException.
     */
    lateinit var router: AppRouter
    /**
     * Starts as the value passed in the arguments and is replaced with defaultScreenInfo in
     * onStop, so any navigation after a stop reports the plain FEATURED screen.
     */
    private lateinit var analyticsScreenInfo: AnalyticsScreenInfo

    private val defaultScreenInfo = AnalyticsScreenInfo(AnalyticsEvents.Screen.FEATURED)

    /**
     * Optional argument; it is read only by the filter click handler, which dereferences it with
     * !!.
     */
    private var presenterModel: FeaturedPresenterModel? = null

    // shared between the card list (view type 2) and the seance lists (view type 3)
    private val viewPool = RecyclerView.RecycledViewPool().apply {
        // Keeps up to 6 recycled card holders and 15 seance holders; other view types keep
        // RecyclerView's default limit.
        setMaxRecycledViews(2, 6)
        setMaxRecycledViews(3, 15)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The view model and analytics info are required and throw when absent, while the
        // presenter model may be null.
        viewModel = arguments!!.getParcelable(ARG_VIEW_MODEL)!!
        presenterModel = arguments!!.getParcelable(ARG_PRESENTER_MODEL)
        analyticsScreenInfo = arguments!!.getParcelable(ARG_ANALYTICS_SCREEN_INFO)!!
        super.onCreate(savedInstanceState)

        // The application must implement HasScreenComponent, or this cast throws. Moxy fills
        // @InjectPresenter fields inside super.onCreate, so the presenter can only be injected
        // after that call.
        DaggerFeaturedComponent.builder()
                .component((activity!!.application as HasScreenComponent)
                        .component)
                .build()
                .apply {
                    inject(featuredListPresenter)
                    inject(this@FeaturedListFragment)
                }
    }

    override fun onStart() {
        super.onStart()
        // The hosting activity must implement RouterProvider; otherwise the !! throws here.
        router = (activity as RouterProvider?)!!.getRouter()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The layout's StateView with id state_container hosts the loading, error and content
        // views used below.
        return inflater.inflate(R.layout.featured_content_page, container, false)
    }

    override fun showLoading() = runOnUiThread {
        state_container.showLoading()
    }

    override fun showEmpty() = runOnUiThread {
        // The empty state offers a next-day action, which the parent fragment handles; the parent
        // must implement FeaturedDaySwitch.
        showErrorWithActionTitle(EmptyContentError, ErrorR.string.error_action_next_day) {
            (parentFragment as FeaturedDaySwitch).nextDay()
        }
    }

    override fun showError(errorModel: Any?) = runOnUiThread {
        // The retry action asks the presenter to load the same page again.
        showErrorWithActionTitle(errorModel, ErrorR.string.error_action_update) {
            featuredListPresenter.reload()
        }
    }

    /**
     * Unlike showError, no action title or handler is passed here, only the error model.
     */
    override fun notifyError(errorModel: Any?) = runOnUiThread {
        showStateError(errorModel)
    }

    override fun stateView(): StateView = state_container

    /**
     * Passes the page date along with the content, so the parent, which must implement
     * FeaturedView, knows which day the content belongs to.
     */
    override fun notifyContent(content: FeaturedContent) = runOnUiThread {
        (parentFragment as FeaturedView).notifyContent(viewModel.date, content)
    }

    override fun showContent(content: FeaturedContent) = runOnUiThread {
        // The content view is null until the first showContent, which is how the first display is
        // told apart from an update.
        val recycler = state_container.content as RecyclerView?
        val items = content.items
        val filters = content.filters

        if (recycler == null) {
            (state_container.showContent() as RecyclerView).apply {
                adapter = NewFeaturedAdapter(items, filters)
                addItemDecoration(ItemDividerDecoration(context!!, predicate = {
                    !it.isFirst && !it.isLast
                }))
                layoutAnimation = AnimationUtils
                        .loadLayoutAnimation(context, UiR.anim.layout_animation_fall_down)
                itemAnimator = DefaultItemAnimator()
                setRecycledViewPool(viewPool)
            }
        } else {
            // Update path: the old list is captured before the setter replaces it, so updateData
            // can compare the new list with the previous one.
            val adapter = recycler.adapter as NewFeaturedAdapter
            val oldItems = adapter.items
            adapter.items = items

            adapter.filters = filters

            recycler.updateData(items, oldItems)

            // The list may be hidden after a loading or error state, so content is shown again
            // only when it is not already visible.
            if (recycler.visibility != View.VISIBLE) {
                state_container.showContent()
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Results from screens opened through the navigator are passed back to it together with
        // the activity.
        findFeatureNavigator()?.handleActivityResult(activity!!, requestCode, resultCode, data)
    }

    override fun onStop() {
        analyticsScreenInfo = defaultScreenInfo
        super.onStop()
    }

    /**
     * Returns null when the application is not a CinemaApplication, which turns every navigation
     * below into a no-op.
     */
    private fun getScreenComponent(): ActionListener? {
        return (activity?.application as? CinemaApplication)?.componentProvider
    }

    private fun findFeatureNavigator(): FeaturedFactory? {
        return getScreenComponent() as? FeaturedFactory
    }

    /**
     * Common holder type for the outer adapter, which holds both the filters row and the release
     * cards.
     */
    protected open inner class BaseHolder(view: View) : RecyclerView.ViewHolder(view)

    protected inner class SeanceHolder(view: View) : RecyclerView.ViewHolder(view) {
        val seanceItem = view as SeanceItemView
    }

    protected inner class ReleaseCardHolder(view: View) : BaseHolder(view) {
        /**
         * Each required child is looked up once per holder and throws when the card layout lacks
         * it; only the rating view may be missing.
         */
        val card: ViewGroup = view.findViewByIdSafe<ViewGroup>(R.id.featured_page_content_card)!!
        val poster: ImageView = view.findViewByIdSafe<ImageView>(R.id.featured_page_content_card_poster)!!
        val title: TextView = view.findViewByIdSafe<TextView>(R.id.featured_page_content_card_title)!!
        val labels: ReleaseLabelsView = view.findViewByIdSafe<ReleaseLabelsView>(R.id.featured_page_content_card_labels)!!
        val seances: RecyclerView = view.findViewByIdSafe<RecyclerView>(R.id.featured_page_content_card_seances)!!
        val firstSeanceButton: Button = view.findViewByIdSafe<Button>(R.id.featured_page_content_card_first_seance_button)!!
        val rating: RatingView? = view.findViewByIdSafe<RatingView>(R.id.featured_page_content_card_rating)
    }

    protected inner class FiltersHolder(view: View) : BaseHolder(view) {
        val filters: FiltersView = view.findViewByIdSafe<FiltersView>(R.id.featured_release_filters)!!
    }

    /**
     * Binds the seances of one element; the element is kept so each click can pass along its
     * movie, date code, cinemas and seance options.
     */
    protected inner class SeanceListAdapter(val outerElement: FeaturedElement) :
        ItemListAdapter<SeanceHolder, SeanceItem>(outerElement.seances, R.layout.featured_content_page_content_card_seance) {

        override fun createViewHolder(view: View): SeanceHolder = SeanceHolder(view)

        override fun bindItem(holder: SeanceHolder, value: SeanceItem) {
            holder.seanceItem.apply {
                bind(value.seance, outerElement.seanceOptions)
                setOnClickListener {
                    // analyticsScreenInfo is read when the click happens, so a click after onStop
                    // reports the default screen.
                    findFeatureNavigator()?.openSeancePayment(
                            this@FeaturedListFragment,
                            value.entry,
                            viewModel.city,
                            outerElement.seanceOptions,
                            outerElement.movie,
                            outerElement.dateCode,
                            outerElement.cinemas,
                            analyticsScreenInfo)
                }
            }
        }

        // matches the seance view type of the shared view pool
        override fun getItemViewType(position: Int): Int = 3
    }

    /**
     * Maps adapter positions to items, with the filters row first when filters exist. Example: 2
     * filters and 3 items give 4 positions, where position 0 is filters and positions 1 to 3 map
     * to items 0 to 2; with no filters, the 3 positions map to items 0 to 2 directly.
     */
    protected inner class NewFeaturedAdapter(
        list: List<FeaturedElement>,
        filters: List<FeaturedFilter>
    ) : ResourceAdapter<BaseHolder>() {

        /**
         * Any assignment redraws the whole list.
         */
        var items: List<FeaturedElement> = list
            set(value) {
                field = value
                notifyDataSetChanged()
            }

        /**
         * Switching between empty and non-empty filters moves every card by one position, so the
         * setter signals a change to the whole list.
         */
        var filters: List<FeaturedFilter> = filters
            set(value) {
                field = value
                notifyDataSetChanged()
            }

        private fun hasFilters() = !filters.isEmpty()

        @Suppress("MagicNumber")
        override fun createViewHolder(parent: ViewGroup, view: View, viewType: Int): BaseHolder {
            // Click handlers are attached once when the holder is created, not on each bind. A
            // filter tap opens the featured page for that filter code on the same date and city;
            // it throws if no presenter model was passed in.
            val baseHolder: BaseHolder = when (viewType) {
                1 -> {
                    FiltersHolder(view).apply {
                        this.filters.run {
                            onItemClick = { filter ->
                                findFeatureNavigator()?.openFeatured(
                                        viewModel.date,
                                        viewModel.city,
                                        filter.code,
                                        router,
                                        presenterModel!!.source
                                )
                            }
                        }
                    }
                }
                else -> {
                    ReleaseCardHolder(view).apply {
                        poster.clipToOutline = true
                        seances.apply {
                            layoutManager = FlexboxLayoutManager(parent.context)
                            addItemDecoration(object : RecyclerView.ItemDecoration() {
                                override fun getItemOffsets(
                                    outRect: Rect,
                                    view: View,
                                    parent: RecyclerView,
                                    state: RecyclerView.State
                                ) {
                                    // Each seance chip gets 12dp of space on its right and 8dp
                                    // below it.
                                    outRect.set(0, 0, dpToPx(12), dpToPx(8))
                                }
                            })
                            // Sharing the pool lets seance views released by one card be reused by
                            // another card.
                            setRecycledViewPool(viewPool)
                        }
                    }
                }
            }
            return baseHolder
        }

        override fun bindViewHolder(holder: BaseHolder, position: Int, viewType: Int) {
            when (viewType) {
                1 -> {
                    (holder as FiltersHolder).filters.setFilters(filters)
                }

                else -> {
                    holder as ReleaseCardHolder
                    // Shifts the adapter position back by one when the filters row takes position
                    // 0.
                    val element = items[position - (if (hasFilters()) 1 else 0)]
                    val release = element.release
                    val date = element.date

                    holder.title.run {
                        // A missing title falls back to a generic string resource.
                        text = release.title ?: getStringRes(UiR.string.no_movie_title)
                    }

                    holder.poster.run {
                        load(picasso, release.posterUrl, UiR.drawable.placeholder)
                        // The name is the element's hash code followed by the page date, so the
                        // same element gets different names on different day pages.
                        val transitionName = "" + element.hashCode() + viewModel.date
                        ViewCompat.setTransitionName(this, transitionName)
                    }

                    holder.itemView.setOnClickListener {
                        // Turning off the transition group lets the card's children, such as the
                        // poster with its transition name, animate on their own during the screen
                        // transition.
                        holder.card.isTransitionGroup = false
                        findFeatureNavigator()?.openReleaseCard(
                                this@FeaturedListFragment,
                                element.dateCode,
                                viewModel.city,
                                element.movie,
                                router,
                                analyticsScreenInfo
                        )
                    }

                    // Labels are added in a fixed order: the highlighted premiere label, then the
                    // release's own label text, then every genre.
                    holder.labels.setLabels {
                        if (release.premiere) {
                            addHighlightedLabel(getStringRes(ReleaseR.string.premiere))
                        }
                        release.labelText?.let { addRegularLabel(it) }
                        release.genres?.let { addLabels(it.allGenres) }
                    }

                    // A missing IMDb rating counts as 0.0. With a minimum of 6.0, a rating of 7.1
                    // is shown, while a missing rating is hidden.
                    val rating = release.rating.imdb ?: 0.0
                    val showRating = rating >= coreConfiguration.getMinimumDisplayedRating()
                    holder.rating!!.setVisibleOrGone(showRating)
                    if (showRating) {
                        holder.rating.rating = rating
                    }

                    // Exactly one of the seance list and the first-seance button is visible. The
                    // list shows only when seances exist and the element is not hidden.
                    val showSeances = element.seances.isNotEmpty() && !element.isHidden
                    holder.seances.setVisibleOrGone(showSeances)
                    holder.firstSeanceButton.setVisibleOrGone(!showSeances)

                    if (showSeances) {
                        // Each bind creates a new seance adapter for the element, so a recycled
                        // card never keeps the previous element's seances.
                        holder.seances.adapter = SeanceListAdapter(element)
                    } else {
                        holder.firstSeanceButton.run {
                            // The button text is chosen by the element's date: today and tomorrow
                            // use their own strings, and any other date is formatted into the
                            // template.
                            text = when {
                                date.isBusinessToday() -> getStringRes(R.string.featured_list_session_today)
                                date.isBusinessTomorrow() -> getStringRes(R.string.featured_first_session_tomorrow)
                                else -> getFormattedString(
                                    R.string.featured_first_session_format,
                                    formatDate(R.string.featured_first_session_date_format, date)
                                )
                            }
                            setOnClickListener {
                                // Opens the release container for this movie with the page's city,
                                // filter and date.
                                findFeatureNavigator()?.openReleaseContainer(
                                    this@FeaturedListFragment,
                                    viewModel.city,
                                    element.movie.id,
                                    viewModel.filter,
                                    viewModel.date,
                                    analyticsScreenInfo
                                )
                            }
                        }
                    }
                }
            }
        }

        /**
         * Only position 0 can be the filters row (type 1), and every other position is a release
         * card (type 2).
         */
        override fun getItemViewType(position: Int) = when (position) {
            0 -> if (hasFilters()) 1 else 2
            else -> 2
        }

        /**
         * Every view type other than 1 inflates the release card layout.
         */
        override fun getLayoutResId(viewType: Int): Int = when (viewType) {
            1 -> R.layout.featured_release_filters
            else -> R.layout.featured_content_page_content_card
        }

        /**
         * The item count is one higher than the number of items whenever filters exist.
         */
        override fun getItemCount(): Int {
            return items.size + (if (hasFilters()) 1 else 0)
        }
    }

    /**
     * These keys must match the ones read in onCreate; the view model and analytics info keys are
     * required there.
     */
    companion object {

        private const val ARG_PRESENTER_MODEL = "presenterModel"
        private const val ARG_VIEW_MODEL = "viewModel"
        private const val ARG_ANALYTICS_SCREEN_INFO = "analytics_screen_info"
    }
}
