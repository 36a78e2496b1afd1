/*
 * Shows a bottom-sheet search over releases: typed text goes to SearchPresenter, which answers
 * through the SearchView callbacks showLoading, showEmpty, showError and showContent, each
 * switching the shared StateView on the UI thread. onCreate needs the viewModel, presenterModel
 * and analytics_screen_info arguments, and it builds the Dagger component from presenterModel
 * before injecting both the presenter and the fragment. The inner SearchAdapter draws the result
 * rows, and its clicks hand the release id to a SearchNavigator together with the router taken in
 * onStart and the analytics info. Dismissing the sheet reports RESULT_OK back to the target
 * fragment.
 */
package ru.zenriza.cinema.search.presentation

import android.app.Activity
import android.content.DialogInterface
import android.os.Bundle
import android.text.Editable
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.squareup.picasso.Picasso
import javax.inject.Inject
import moxy.presenter.InjectPresenter
import moxy.presenter.ProvidePresenter
import ru.zenriza.cinema.widget.BaseBottomSheetFragment
import ru.zenriza.cinema.core.CinemaApplication
import org.threeten.bp.format.DateTimeFormatter
import ru.zenriza.cinema.core.DateFormats
import ru.zenriza.cinema.core.model.entity.AnalyticsScreenInfo
import ru.zenriza.cinema.core.ui.AppRouter
import ru.zenriza.cinema.core.presentation.HasScreenComponent
import ru.zenriza.cinema.core.ui.RouterProvider
import ru.zenriza.cinema.core.adapter.ItemListAdapter
import ru.zenriza.cinema.core.util.AppConfigProvider
import ru.zenriza.cinema.core.util.AppUtils
import ru.zenriza.cinema.core.util.focusAndShowKeyboard
import ru.zenriza.cinema.core.util.getFormattedString
import ru.zenriza.cinema.core.util.getStringRes
import ru.zenriza.cinema.core.util.load
import ru.zenriza.cinema.core.util.parseDate
import ru.zenriza.cinema.core.util.runOnUiThread
import ru.zenriza.cinema.core.util.setVisibleOrGone
import ru.zenriza.cinema.decoration.ItemDividerDecoration
import ru.zenriza.cinema.design.R as DesignR
import ru.zenriza.cinema.error.d.SearchEmptyResultError
import ru.zenriza.cinema.error.display.ErrorStateRenderer
import ru.zenriza.cinema.search.R
import ru.zenriza.cinema.search.SearchNavigator
import ru.zenriza.cinema.search.di.DaggerReleaseSearchComponent
import ru.zenriza.cinema.search.di.SearchModule
import ru.zenriza.cinema.search.model.SearchRelease
import ru.zenriza.cinema.widget.RichEditText
import ru.zenriza.cinema.widget.TextChangeListener
import ru.zenriza.cinema.widget.state.StateView

class SearchFragment : BaseBottomSheetFragment(), AppConfigProvider, ErrorStateRenderer<SearchResultViewModel>, SearchView{

    @InjectPresenter
    lateinit var presenter: SearchPresenter

    private var viewModel: SearchResumeMarker? = null
    /**
     * Passed to SearchModule when the component is built, and its release value is the first
     * argument of both navigation calls, so row clicks do nothing while it is null.
     */
    private var presenterModel: PresenterModel? = null

    @Inject
    lateinit var picasso: Picasso
    /**
     * Set in onStart, so the row click listener, which reads it at click time, needs the fragment
     * to have been started.
     */
    private lateinit var router: AppRouter

    private var query: String? = null
    override val title: String? get() {
        return query
    }

    override val peekHeight: Int get() {
        return 3
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // arguments!! throws if the fragment was created without a bundle, and a missing
        // analytics_screen_info throws here through !!, while the other two values are checked
        // below.
        val currentArg = arguments!!
        viewModel = currentArg.getParcelable("viewModel")
        presenterModel = currentArg.getParcelable("presenterModel")
        analyticsScreenInfo = currentArg.getParcelable("analytics_screen_info")!!


        // Validation runs before super.onCreate, so a fragment started without both values fails
        // before any base-class setup.
        if (viewModel == null || presenterModel == null) {
            throw IllegalStateException("You must provide both viewModel and presenterModel to start fragment")
        }

        super.onCreate(savedInstanceState)

        // The application must implement HasScreenComponent or this cast throws
        // ClassCastException, because the search component is built on top of the application's
        // component.
        val componentProvider = activity!!.application as HasScreenComponent

        val component = DaggerReleaseSearchComponent.builder()
                .appComponent(componentProvider.component)
                .searchModule(SearchModule(presenterModel!!))
                .build()

        // The presenter field is used here, after super.onCreate, and it is injected before the
        // fragment itself.
        component.inject(presenter)
        component.inject(this)
    }

    override fun onStart() {
        super.onStart()
        router = (activity as RouterProvider?)!!.getRouter()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val searchField = requireView().findViewById<RichEditText>(R.id.release_search_dialog_search).getInputField()
        // Enter or the IME done action submits the current text whatever its length, and returning
        // false leaves the event to the default handling.
        searchField.setOnEditorActionListener { _, actionId, event ->
            if ((event != null && event.keyCode == KeyEvent.KEYCODE_ENTER) || actionId == EditorInfo.IME_ACTION_DONE){
                presenter.updateQuery(requireView().findViewById<RichEditText>(R.id.release_search_dialog_search).getText())
            }
            return@setOnEditorActionListener false
        }
        searchField.addTextChangedListener(object : TextChangeListener {
            override fun afterTextChanged(s: Editable) {

            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            // Empty text resets the query and shows the popular-releases subtitle, and one or two
            // characters change nothing. From three characters on, each edit sends the full text,
            // so typing "ab" sends nothing while "abc" and then "abcd" are each sent.
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                if (s.isEmpty()) {
                    presenter.updateQuery("")
                    requireView().findViewById<TextView>(R.id.release_search_dialog_subtitle).text = getStringRes(R.string.release_search_popular_releases)
                    return
                }
                if (s.length >= 3) {
                    presenter.updateQuery(s.toString())
                    requireView().findViewById<TextView>(R.id.release_search_dialog_subtitle).text = getStringRes(R.string.release_search_result)
                }
            }
        })

        // Opens the keyboard on the field as soon as the sheet's view exists.
        searchField.focusAndShowKeyboard()
    }

    /**
     * Looks up the four row views once per holder so bindItem does not repeat the searches.
     */
    private class ReleaseViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val titleView: TextView = itemView.findViewById(R.id.release_search_title)
        val startDateView: TextView = itemView.findViewById(R.id.release_search_start_date)
        val posterView: ImageView = itemView.findViewById(R.id.release_search_poster)
        val seanceButton: Button = itemView.findViewById(R.id.release_search_seance_button)
    }

    private inner class SearchAdapter(list: List<SearchRelease>): ItemListAdapter<ReleaseViewHolder, SearchRelease>(list, R.layout.release_search_item) {

        override fun createViewHolder(view: View): ReleaseViewHolder {
            return ReleaseViewHolder(view).also {
                // Clips the poster to its view outline.
                it.posterView.clipToOutline = true
            }
        }

        override fun bindItem(holder: SearchFragment.ReleaseViewHolder, release: SearchRelease) {
            // The title falls back from Russian to English to an empty string.
            holder.titleView.text = release.title.russian ?: release.title.english ?: ""
            // The start date is stored in the compact yyyyMMdd form, and when it is absent or
            // parseDate yields null the date view is hidden and its text set to null.
            val date = release.russiaStartDate?.parseDate(DateTimeFormatter.BASIC_ISO_DATE)
            with(holder.startDateView){
                setVisibleOrGone(date != null)
                text = date?.format(DateFormats.longDate)?.let {
                    getFormattedString(R.string.release_search_result_date, it)
                }
            }

            with(holder.seanceButton){
                // The button appears only when there is a minimum price, and the formatted price
                // fills the "from" price string.
                setVisibleOrGone(release.seanceMinPrice != null)

                release.seanceMinPrice?.let {
                    text = getFormattedString(R.string.price_format_from, AppUtils.formatMoney(it))
                }
            }

            holder.posterView.load(picasso, release.thumbnail, placeholderResId = DesignR.drawable.placeholder)

            // The navigator is looked up from the application's componentProvider on each bind.
            val cinemaApplication = activity?.application as CinemaApplication
            // If the component provider is not a SearchNavigator, both click handlers do nothing.
            val searchRouter = cinemaApplication.componentProvider as? SearchNavigator


            // The listeners read the item at the holder's current adapterPosition at click time,
            // not the release bound here. getOrNull turns an out-of-range position such as
            // NO_POSITION (-1) into no action, and a missing id ends the let without navigating.
            holder.itemView.setOnClickListener {
                presenterModel?.release?.let { city ->
                    searchRouter?.openSearchByQuery(
                            this@SearchFragment,
                            city,
                            items.getOrNull(holder.adapterPosition)?.id?.toString() ?: return@let,
                            router,
                            analyticsScreenInfo)
                }
            }

            // Passes the Russian title or, failing that, the English one, which may be null.
            holder.seanceButton.setOnClickListener {
                val release = items.getOrNull(holder.adapterPosition) ?: return@setOnClickListener
                presenterModel?.release?.let { city ->
                    searchRouter?.openSearchResults(
                            this@SearchFragment,
                            city,
                            release.id.toString(),
                            release.title.russian ?: release.title.english,
                            analyticsScreenInfo)
                }
            }
        }
    }

    private lateinit var analyticsScreenInfo: AnalyticsScreenInfo

    /**
     * Inflates the sheet layout directly into the container supplied by the base class.
     */
    override fun configureContent(inflater: LayoutInflater, bottomSheetContainer: ViewGroup) {
        inflater.inflate(R.layout.release_search, bottomSheetContainer, true)
    }

    override fun showLoading() {
        // Presenter callbacks may arrive off the main thread, so each state change is posted to
        // the UI thread.
        runOnUiThread {
            stateView().showLoading()
        }
    }

    override fun showEmpty() {
        runOnUiThread {
            // Clearing the field fires onTextChanged with empty text, which resets the query to ""
            // and restores the popular-releases subtitle.
            showErrorWithActionTitle(SearchEmptyResultError, R.string.release_search_empty_result_action) {
                requireView().findViewById<RichEditText>(R.id.release_search_dialog_search).getInputField().text.clear()
            }
        }
    }

    override fun showError(content: Any?) {
        runOnUiThread {
            // The retry action asks the presenter to load the content again.
            showErrorWithActionTitle(content, R.string.error_action_update, {
                presenter.loadContent()
            })
        }
    }

    override fun showContent(content: SearchResultViewModel) {
        runOnUiThread {
            val stateView = stateView()
            // A null StateView content marks the first result, so it is checked before showContent
            // fills it.
            val firstLoad = stateView.content == null
            stateView().showContent()

            requireView().findViewById<RecyclerView>(R.id.release_search_found_releases).let {
                // Every result installs a new adapter in place of the old one.
                it.adapter = SearchAdapter(content.releases)
                // The divider decoration is added only on the first load, so later results do not
                // stack more dividers.
                if (firstLoad) {
                    // No divider is drawn under the last item.
                    it.addItemDecoration(ItemDividerDecoration(it.context!!, predicate = { item -> !item.isLast }))
                }

            }
        }
    }

    /**
     * Found from the view on each call, so it throws IllegalStateException when called while the
     * fragment has no view.
     */
    override fun stateView(): StateView {
        return requireView().findViewById(R.id.state_container)
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Each dismissal sends the target fragment, if there is one, RESULT_OK with its request
        // code and no data.
        targetFragment?.onActivityResult(targetRequestCode, Activity.RESULT_OK, null)
    }

    companion object {
        @JvmStatic
        @ProvidePresenter
        fun providePresenter() = SearchPresenter()
    }
}
