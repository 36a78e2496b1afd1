/*
 * Shows a list of releases filtered either by genre or by an IMAX/VIP choice, with a horizontal
 * row of filter chips above it. onCreate reads the CustomFilterParams from the arguments and
 * builds a Dagger component that injects both the presenter and this fragment. The view callbacks
 * below each switch to the UI thread before touching views. showContent filters the releases
 * locally by the screen's filter type and the selected filter id, then rebuilds both adapters.
 * Tapping a chip stores the id on the presenter and re-renders through viewState; tapping a card
 * routes onward through the application's component provider.
 */
package ru.zenriza.cinema.custom_filter.presentation

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.Keep
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.snackbar.Snackbar
import com.squareup.picasso.Picasso
import javax.inject.Inject
import moxy.MvpAppCompatFragment
import moxy.presenter.InjectPresenter
import ru.zenriza.cinema.core.CinemaApplication
import ru.zenriza.cinema.core.R as CoreR
import ru.zenriza.cinema.core.model.AppInfoStore
import ru.zenriza.cinema.core.model.RemoteConfigReader
import ru.zenriza.cinema.core.ui.ActionListener
import ru.zenriza.cinema.core.presentation.HasScreenComponent
import ru.zenriza.cinema.core.ui.LoadingView
import ru.zenriza.cinema.core.ui.RouterProvider
import ru.zenriza.cinema.core.adapter.ItemListAdapter
import ru.zenriza.cinema.core.adapter.SpacingItemDecoration
import ru.zenriza.cinema.core.util.AppConfigProvider
import ru.zenriza.cinema.core.util.dpToPx
import ru.zenriza.cinema.core.util.findViewByIdSafe
import ru.zenriza.cinema.core.util.getFormattedString
import ru.zenriza.cinema.core.util.getStringRes
import ru.zenriza.cinema.core.util.load
import ru.zenriza.cinema.core.util.makeGone
import ru.zenriza.cinema.core.util.makeVisible
import ru.zenriza.cinema.core.util.runOnUiThread
import ru.zenriza.cinema.core.util.setVisibleOrGone
import ru.zenriza.cinema.core.util.setupWithCenterLogo
import ru.zenriza.cinema.custom_filter.di.CustomFilterModule
import ru.zenriza.cinema.custom_filter.di.DaggerCustomFilterComponent
import ru.zenriza.cinema.custom_filter.model.CustomFilterReleaseItem
import ru.zenriza.cinema.custom_filter.model.CustomFilterViewModel
import ru.zenriza.cinema.custom_filter.model.FilterViewModel
import ru.zenriza.cinema.error.d.ErrorKind
import ru.zenriza.cinema.error.presentation.view.R as ErrorR
import ru.zenriza.cinema.error.display.ErrorContent
import ru.zenriza.cinema.error.display.ErrorStateHost
import ru.zenriza.cinema.error.display.ErrorStateRenderer
import ru.zenriza.cinema.resources.R
import ru.zenriza.cinema.styling.R as StylingR
import ru.zenriza.cinema.widget.DayView
import ru.zenriza.cinema.widget.MaterialButton
import ru.zenriza.cinema.widget.RatingView
import ru.zenriza.cinema.widget.state.StateView

/**
 * Acts as the Moxy view for CustomFilterPresenter and as the error-state host and renderer for
 * CustomFilterViewModel, so the error helpers draw into the same StateView as the content.
 */
@Keep
class CustomFilterFragment : MvpAppCompatFragment(), AppConfigProvider,
    CustomFilterView, ErrorStateHost<CustomFilterViewModel>, ErrorStateRenderer<CustomFilterViewModel> {

    /**
     * Used by ReleaseAdapter to load each card's screenshot, with a placeholder drawable.
     */
    @Inject lateinit var picasso: Picasso

    /**
     * Queried in showContent; IMAX and VIP chips appear only when the app info reports support for
     * both.
     */
    @Inject lateinit var appInfoManager: AppInfoStore

    /**
     * Supplies the minimum IMDb rating a card needs before its rating view is shown.
     */
    @Inject lateinit var coreConfiguration: RemoteConfigReader

    /**
     * Set in onCreate from the arguments; its filterType picks the filtering branch and its city
     * is passed on when a card is clicked.
     */
    var presenterModel: CustomFilterParams? = null

    private var snackbar: Snackbar? = null

    /**
     * Moxy supplies this instance, and it must exist before onCreate calls inject(presenter),
     * which is why injection happens after super.onCreate.
     */
    @InjectPresenter
    public lateinit var presenter: CustomFilterPresenter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Null when the fragment was not built through create(), which makes the elvis below
        // throw.
        presenterModel = arguments?.getParcelable(PRESENTER_MODEL_KEY)

        presenterModel?.let {
            // The component combines this screen's params module with the application's core
            // component; the cast to HasScreenComponent is unchecked and throws if the application
            // does not implement it.
            DaggerCustomFilterComponent.builder()
                .customFilterModule(CustomFilterModule(it))
                .coreComponent((activity?.application as HasScreenComponent).getComponent())
                .build()
                .apply {
                    // The presenter and the fragment get their fields from the same component
                    // instance.
                    inject(presenter)
                    inject(this@CustomFilterFragment)
                }
        } ?: throw IllegalStateException("You must provide presenterModel to start fragment")
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.custom_filter_screen, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The toolbar gets a centred logo and a title formatted from the app name.
        view.findViewByIdSafe<Toolbar>(StylingR.id.toolbar).apply {
            makeVisible()
            setupWithCenterLogo(
                StylingR.attr.styling_toolbarLogo,
                StylingR.id.toolbar_logo,
                getFormattedString(CoreR.string.app_title,
                    getStringRes(CoreR.string.app_name)
                )
            )
        }
    }
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        (activity as? LoadingView)?.hide()
    }

    override fun showContent(viewModel: CustomFilterViewModel) {
        runOnUiThread {
            // StateView content is non-null once an earlier call has shown content, so firstShow
            // is true only on the first render; decorations are added only then, because
            // RecyclerView keeps every decoration it is given and spacing would stack on each
            // re-render.
            var firstShow = true
            view!!.findViewById<StateView>(R.id.state_container).apply {
                if (content != null) {
                    firstShow = false
                }
                showContent()
            }

            view!!.findViewById<RecyclerView>(R.id.custom_filter_content).apply {
                // With no selected id every release is shown. Under GENRES, id 5 keeps releases
                // whose genresIds contain 5. Under VIPIMAX, id 1 keeps isImax releases, id 2 keeps
                // isVip releases, and any other id keeps all.
                val filteredReleases = viewModel.selectedFilterId?.let {
                    val selectedFilterId = it
                    when (presenterModel?.filterType) {
                        FilterType.GENRES -> viewModel.releases.filter { it.genresIds.contains(selectedFilterId) }
                        FilterType.VIPIMAX -> viewModel.releases.filter {
                            when (selectedFilterId) {
                                FILTER_IMAX_ID -> it.isImax
                                FILTER_VIP_ID -> it.isVip
                                else -> true
                            }
                        }
                        else -> viewModel.releases
                    }
                } ?: viewModel.releases
                // A fresh adapter is set on every render instead of updating the existing one.
                adapter = ReleaseAdapter(filteredReleases)
                if (firstShow) addItemDecoration(SpacingItemDecoration(dpToPx(8)))
            }

            // Elvis binds tighter than &&, so this is true only when app info exists, it supports
            // both IMAX and VIP, and the screen is VIPIMAX; missing app info counts as no support.
            val canChoose = appInfoManager.getAppInfo()?.supportImax() ?: false &&
                appInfoManager.getAppInfo()?.supportVip() ?: false &&
                presenterModel?.filterType == FilterType.VIPIMAX

            // The chip row is always shown for GENRES, shown for VIPIMAX only when canChoose
            // holds, and hidden otherwise.
            if (canChoose || presenterModel?.filterType == FilterType.GENRES) {
                with(view!!.findViewById<RecyclerView>(R.id.custom_filter_content_genres)) {
                    val genreFilters = when (presenterModel?.filterType) {
                        // Each server filter becomes a chip with a capitalised title, selected
                        // when its id equals selectedFilterId.
                        FilterType.GENRES -> viewModel.filters.map {
                            FilterViewModel(it.id, it.title.capitalize(),
                                viewModel.selectedFilterId?.let { selectedFilterId -> it.id == selectedFilterId }
                                    ?: false )
                        }
                        // The two fixed chips use the local ids 1 and 2, which the release
                        // filtering and the click handler compare against.
                        FilterType.VIPIMAX -> listOf(
                            FilterViewModel(FILTER_IMAX_ID, getStringRes(R.string.custom_filter_filter_imax),
                                viewModel.selectedFilterId?.let { it == FILTER_IMAX_ID } ?: false),
                            FilterViewModel(FILTER_VIP_ID, getStringRes(R.string.custom_filter_filter_vip),
                                viewModel.selectedFilterId?.let { it == FILTER_VIP_ID } ?: false)
                         )
                        else -> emptyList()
                    }

                    // An "all" chip with a null id is always first and is selected when no filter
                    // is chosen; tapping it clears selectedFilterId.
                    adapter = GenreAdapter(listOf(FilterViewModel(
                        filterId = null,
                        title = getStringRes(R.string.custom_filter_filter_all),
                        isSelected = viewModel.selectedFilterId == null
                    )) + genreFilters)

                    if (firstShow){
                        addItemDecoration(SpacingItemDecoration({ true }, { position, rect ->
                            rect.left = dpToPx(if (position.isFirst) 16 else 2)
                            rect.right = dpToPx(if (position.isLast) 16 else 2)
                        }))
                    }
                }
                view!!.findViewById<RecyclerView>(R.id.custom_filter_content_genres).makeVisible()
            } else {
                view!!.findViewById<RecyclerView>(R.id.custom_filter_content_genres).makeGone()
            }
        }
    }

    override fun notifyContent(viewModel: CustomFilterViewModel) {
        runOnUiThread {
            // Stores the view model on the presenter without rendering it; showContent is what
            // draws the list.
            presenter.viewModel = viewModel
        }
    }

    override fun notifyError(error: Any?) {
        runOnUiThread { showStateError(error) }
    }

    override fun showLoading() {
        runOnUiThread { view!!.findViewById<StateView>(R.id.state_container).showLoading() }
    }

    /**
     * Empty results go through showError, so they get the same retry button and this screen's
     * error text and art.
     */
    override fun showEmpty() {
        runOnUiThread { showError(ErrorKind.EMPTY) }
    }

    override fun showError(error: Any?) {
        runOnUiThread {
            // The action button calls presenter.retry(), and errorContentMap ignores the error it
            // is given, so every error shows this screen's title, subtitle and image.
            showError(error,
                actionTitleResId = { ErrorR.string.error_action_update },
                onActionClick = { _, _ ->
                    presenter.retry()
                },
                errorContentMap = { ErrorContent.create(R.string.custom_filter_error_title,
                    R.string.custom_filter_error_subtitle, R.drawable.art_error_image) }
            )
        }
    }

    /**
     * The error helpers render into this container, and it throws if called before the view exists
     * or after it is destroyed.
     */
    override fun stateView(): StateView = view!!.findViewById(R.id.state_container)

    private inner class ReleaseAdapter(
        releases: List<CustomFilterReleaseItem>
    ) : ItemListAdapter<ReleaseAdapter.ReleaseViewHolder, CustomFilterReleaseItem>(
        releases, { R.layout.custom_filter_content_card }
    ) {

        override fun createViewHolder(itemView: View): ReleaseViewHolder {
            return ReleaseViewHolder(itemView)
        }

        override fun bindItem(holder: ReleaseViewHolder, releaseItem: CustomFilterReleaseItem) {
            with(holder) {
                poster.load(picasso, releaseItem.screenshot, StylingR.drawable.placeholder)
                title.text = releaseItem.title
                description.text = releaseItem.description
                genre.text = releaseItem.genre.capitalize()
                releaseDate.day = releaseItem.date

                // A missing IMDb rating counts as 0.0. With a minimum of 5.0, a rating of 7.1 is
                // shown while 4.9 or a missing rating hides the view.
                val validRating = (releaseItem.rating.imdb ?: 0.0) >= coreConfiguration.getMinimumDisplayedRating()
                rating.setVisibleOrGone(validRating)
                if (validRating) rating.rating = (releaseItem.rating.imdb ?: 0.0)
                // A new listener is set on each bind, so a recycled card always refers to the item
                // it currently shows.
                card.setOnClickListener(ReleaseClickListener(releaseItem))
            }
        }

        private inner class ReleaseClickListener(
                private val item: CustomFilterReleaseItem
        ) : View.OnClickListener {

            override fun onClick(v: View) {
                // Booking flags are set only on VIPIMAX screens. With IMAX selected, only the IMAX
                // flag is true; with VIP, only the VIP flag; with no selection, both. On GENRES
                // screens both are false and the genre flag is true instead.
                val isSelectableFilter = presenterModel?.filterType == FilterType.VIPIMAX
                val canBookImax = isSelectableFilter && presenter.selectedFilterId == FILTER_IMAX_ID
                val canBookVip = isSelectableFilter && presenter.selectedFilterId == FILTER_VIP_ID
                val canBookOthers = isSelectableFilter && presenter.selectedFilterId == null
                // Does nothing when the provider is not a CustomFilterRouter; the RouterProvider
                // cast on the activity is unchecked.
                artActionListener()?.openFilter(this@CustomFilterFragment, presenterModel!!.city,
                    item.releaseId, canBookVip || canBookOthers, canBookImax || canBookOthers,
                    presenterModel?.filterType == FilterType.GENRES, (activity as RouterProvider).getRouter())
            }
        }

        inner class ReleaseViewHolder(
                val card: View
        ) : RecyclerView.ViewHolder(card) {
            val poster: ImageView = card.findViewByIdSafe(R.id.custom_filter_content_card_preview_image)
            val title: TextView = card.findViewByIdSafe(R.id.custom_filter_content_card_release_title)
            val description: TextView = card.findViewByIdSafe(R.id.custom_filter_content_card_release_description)
            val genre: TextView = card.findViewByIdSafe(R.id.custom_filter_content_card_release_genre)
            val releaseDate: DayView = card.findViewByIdSafe(R.id.custom_filter_content_card_release_date)
            val rating: RatingView = card.findViewByIdSafe(R.id.custom_filter_content_rating)
        }
    }
    private inner class GenreAdapter(filters: List<FilterViewModel>) :
            ItemListAdapter<GenreAdapter.GenreViewHolder, FilterViewModel>(filters, { R.layout.custom_filter_content_filter_item }) {
        override fun createViewHolder(itemView: View): GenreViewHolder {
            return GenreViewHolder(itemView).apply {
                // The listener is attached once per holder and reads the position at click time,
                // so it stays correct when holders are recycled.
                filterButton.setOnClickListener(GenreClickListener(this))
            }
        }

        override fun bindItem(holder: GenreViewHolder, filterItem: FilterViewModel) {
            with(holder) {
                filterButton.text = filterItem.title
                filterButton.isSelected = filterItem.isSelected
            }
        }

        inner class GenreViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            val filterButton: MaterialButton = itemView.findViewByIdSafe(R.id.custom_filter_content_filter_text)
        }

         inner class GenreClickListener(
            private val holder: GenreViewHolder
        ) : View.OnClickListener {

            override fun onClick(v: View) {
                // getOrNull returns null for an adapterPosition of -1, which RecyclerView reports
                // for a holder that is not bound, so such clicks are ignored.
                val genreFilter = items.getOrNull(holder.adapterPosition) ?: return

                view!!.findViewById<RecyclerView>(R.id.custom_filter_content_genres)
                    .smoothScrollToPosition(holder.adapterPosition)

                // The selection is saved on the presenter first, then, if the presenter holds a
                // view model, a copy is built from the presenter's releases (empty if null) and
                // the current filters and is rendered through viewState; filtering happens locally
                // in showContent without reloading.
                presenter.apply {
                    selectedFilterId = genreFilter.filterId
                    viewModel?.let {
                        viewState.showContent(CustomFilterViewModel(releases ?: emptyList(), it.filters).apply {
                            selectedFilterId = presenter.selectedFilterId
                        })
                    }
                }
                // Jumps the release list back to the top, because the filtered list has changed
                // under the old scroll offset.
                view!!.findViewById<RecyclerView>(R.id.custom_filter_content).scrollToPosition(0)
            }
        }
    }

    /**
     * Null when the application is not a CinemaApplication.
     */
    private fun actionListener(): ActionListener? = (activity?.application as? CinemaApplication)?.componentProvider

    /**
     * Null when the component provider does not implement CustomFilterRouter, which turns release
     * clicks into no-ops.
     */
    internal fun artActionListener(): CustomFilterRouter? = actionListener() as? CustomFilterRouter

    companion object {

        private const val PRESENTER_MODEL_KEY = "presenterModel"

        /**
         * Local chip ids for VIPIMAX screens; they share selectedFilterId with genre ids but are
         * only interpreted under VIPIMAX.
         */
        private const val FILTER_IMAX_ID = 1

        private const val FILTER_VIP_ID = 2

        /**
         * The only way shown to supply the params; a fragment created without them throws in
         * onCreate.
         */
        fun create(presenterModel: CustomFilterParams): Fragment {
            return CustomFilterFragment().apply {
                arguments = Bundle().apply {
                    putParcelable(PRESENTER_MODEL_KEY, presenterModel)
                }
            }
        }
    }
}
