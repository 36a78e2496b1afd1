/*
 * In onCreate the fragment builds its own component from its arguments and the application's
 * component, then injects itself. Moxy gets the presenter from providePresenter, which injects it
 * through that same component. The presenter drives the screen through the four show methods, each
 * drawing into the StateView. showContent fills the header and sets the subscribe button. It also
 * gives the pager a DaysAdapter, but only once. Each day page is a DayScheduleFragment whose
 * arguments carry the card state and that day's presenter model, and getDate reads the day back
 * from them. The companion's create stores the two arguments that the cardModel and
 * analyticsScreenInfo getters require.
 */
package ru.zenriza.cinema.release.card.presentation.release_card

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.squareup.picasso.Picasso
import moxy.MvpAppCompatFragment
import moxy.presenter.InjectPresenter
import moxy.presenter.ProvidePresenter
import org.threeten.bp.LocalDate
import ru.zenriza.cinema.core.model.BookingParams
import ru.zenriza.cinema.core.model.entity.AnalyticsScreenInfo
import ru.zenriza.cinema.core.presentation.HasScreenComponent
import ru.zenriza.cinema.core.util.load
import ru.zenriza.cinema.core.util.runOnUiThread
import ru.zenriza.cinema.core.util.setVisibleOrGone
import ru.zenriza.cinema.error.display.ErrorStateRenderer
import ru.zenriza.cinema.release.card.R
import ru.zenriza.cinema.release.card.di.ReleaseCardComponent
import ru.zenriza.cinema.release.card.di.ReleaseCardModule
import ru.zenriza.cinema.release.card.di.ReleaseCard_Component
import ru.zenriza.cinema.release.card.presentation.about.AboutReleaseFragment
import ru.zenriza.cinema.release.card.presentation.day_schedule.DayScheduleFragment
import ru.zenriza.cinema.release.card.presentation.day_schedule.DaySchedulePresenterLink
import ru.zenriza.cinema.release.card.presentation.day_schedule.DayScheduleViewLink
import ru.zenriza.cinema.shared.viewmodel.ReleaseViewModel
import ru.zenriza.cinema.ui.CalendarItem
import ru.zenriza.cinema.ui.CalendarPagerAdapter
import ru.zenriza.cinema.widget.CalendarTabsView
import ru.zenriza.cinema.widget.state.StateView

/**
 * Release card: the release header, the sale start subscription for a release without seances, and
 * one day schedule page per seance date.
 */
class ReleaseCardFragment : MvpAppCompatFragment(), ReleaseCardView, ErrorStateRenderer<ReleaseCardViewModel> {

    /**
     * Set by Moxy through the binder. It is read by the retry action in showError and by the
     * subscribe button's listener.
     */
    @InjectPresenter
    lateinit var presenter: ReleaseCardPresenter

    /**
     * Not assigned in this class, so it must be set before showContent loads the poster. Reading
     * it unset throws UninitializedPropertyAccessException.
     */
    lateinit var picasso: Picasso

    lateinit var appInfo: BookingParams

    /**
     * Set in onCreate before super.onCreate. providePresenter reads it, so a presenter can only be
     * built after that point.
     */
    private lateinit var component: ReleaseCardComponent

    /**
     * Read from the arguments on every access. The !! throws if the fragment was not made by
     * create, which stores the model under KEY_CARD_MODEL.
     */
    private val cardModel get() = requireArguments().getParcelable<ReleaseCardModel>(KEY_CARD_MODEL)!!

    private val analyticsScreenInfo get() = requireArguments().getParcelable<AnalyticsScreenInfo>(KEY_ANALYTICS_SCREEN_INFO)!!

    /**
     * Moxy calls this when it has no stored presenter. The new presenter is injected through the
     * same component, so it shares the ReleaseCardModule built in onCreate.
     */
    @ProvidePresenter
    fun providePresenter(): ReleaseCardPresenter = ReleaseCardPresenter().also { component.inject(it) }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Built before super.onCreate, where Moxy asks providePresenter for a new presenter.
        component = ReleaseCard_Component.builder()
            .cardModule(ReleaseCardModule(cardModel, analyticsScreenInfo))
            .coreComponent((requireActivity().application as HasScreenComponent).component)
            .build()
        // Fills the fragment's own injected fields before super.onCreate, so anything later in the
        // lifecycle finds them set.
        component.inject(this)
        super.onCreate(savedInstanceState)
    }

    /**
     * attachToRoot is false because the fragment manager adds the returned view to the container
     * itself.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.release_card, container, false)

    /**
     * Looked up again on each call. requireView throws IllegalStateException when the fragment has
     * no view.
     */
    override fun stateView(): StateView = requireView().findViewById(R.id.state_container)

    override fun showLoading() {
        runOnUiThread { stateView().showLoading() }
    }

    override fun showEmpty() {
        runOnUiThread { stateView().showEmpty() }
    }

    override fun showError(error: Any?) {
        runOnUiThread {
            // The error is passed on as received, and the action button reloads through
            // presenter.loadContent().
            showErrorWithActionTitle(error, R.string.error_action_update) { presenter.loadContent() }
        }
    }

    override fun showContent(content: ReleaseCardViewModel) {
        runOnUiThread {
            // showContent returns the content layout, and all the lookups below search inside it.
            val view = stateView().showContent()
            val release = content.release
            view.findViewById<TextView>(R.id.release_card_title).text = release.title
            // listOfNotNull drops a missing rating or genre before joining with ", ". For example,
            // "16+" with genre "drama" gives "16+, drama", "16+" alone gives "16+", and both
            // missing gives an empty string.
            view.findViewById<TextView>(R.id.release_card_info).text =
                listOfNotNull(release.ageRating, release.genre).joinToString()
            view.findViewById<ImageView>(R.id.release_card_poster).load(picasso, release.posterUrl)
            view.findViewById<View>(R.id.release_card_about).setOnClickListener { showAbout(content) }
            // Before sales start the card offers the sale start notification instead of seances.
            view.findViewById<Button>(R.id.release_card_subscribe).run {
                setVisibleOrGone(!release.hasSeances)
                // Once subscribed, the button is disabled and shows the subscribed text, so taps
                // no longer reach presenter.subscribeForSaleStartNotification().
                isEnabled = !content.isSubscribedForSaleStartNotification
                setText(if (content.isSubscribedForSaleStartNotification) R.string.release_card_subscribed else R.string.release_card_subscribe)
                setOnClickListener { presenter.subscribeForSaleStartNotification() }
            }
            val pager = view.findViewById<ViewPager>(R.id.release_card_pager)
            // The adapter is set only on the first showContent that has seances. Later calls keep
            // the existing adapter and its pages, so a calendar in later content does not replace
            // them.
            if (release.hasSeances && pager.adapter == null) {
                val calendar = content.calendarData
                // Builds one CalendarItem per day, in the order of calendar.days. createFragment
                // relies on that same order to index presenterModels.
                val adapter = DaysAdapter(content, calendar.days.map { CalendarItem(it, false) })
                pager.adapter = adapter
                // The tabs are tied to the pager and adapter, starting at calendar.initialDate.
                view.findViewById<CalendarTabsView>(R.id.release_card_calendar).bindDates(pager, adapter, calendar.initialDate)
            }
        }
    }

    /**
     * Opens the about screen as a dialog in childFragmentManager under the tag "about_release".
     * The ids come from cardModel, and the title and release from content. releaseId.toLong()
     * throws NumberFormatException for a non-numeric id; for example, "123" becomes 123L.
     */
    private fun showAbout(content: ReleaseCardViewModel) {
        AboutReleaseFragment().apply {
            arguments = Bundle().apply {
                putLong(AboutReleaseFragment.KEY_CINEMA_ID, cardModel.cinemaId)
                putLong(AboutReleaseFragment.KEY_RELEASE_ID, cardModel.releaseId.toLong())
                putString(AboutReleaseFragment.KEY_RELEASE_TITLE, content.release.title)
                putParcelable(AboutReleaseFragment.KEY_RELEASE, content.releaseMixedModel.viewModel)
            }
        }.show(childFragmentManager, "about_release")
    }

    /**
     * An inner class, so it can use the fragment's childFragmentManager, cardModel and
     * analyticsScreenInfo.
     */
    private inner class DaysAdapter(
        private val content: ReleaseCardViewModel,
        days: List<CalendarItem>
    ) : CalendarPagerAdapter(childFragmentManager, days) {

        override fun createFragment(date: LocalDate): Fragment = DayScheduleFragment().apply {
            arguments = Bundle().apply {
                val calendar = content.calendarData
                // Picks the presenter model at the date's position in calendar.days. For example,
                // with days [d1, d2, d3] and date d2, the index is 1, giving presenterModels[1].
                // The two lists must match in order and size. A date missing from days gives index
                // -1 and throws IndexOutOfBoundsException.
                putParcelable("presenterLink", DaySchedulePresenterLink(
                    ReleaseCardState(cardModel), calendar.presenterModels[calendar.days.indexOf(date)]))
                putParcelable("viewLink", DayScheduleViewLink(ReleaseCardViewLink(content.releaseMixedModel)))
                putParcelable("analytics_screen_info", this@ReleaseCardFragment.analyticsScreenInfo)
            }
        }

        /**
         * Reads the day from the same "presenterLink" argument that createFragment wrote. The !!
         * throws for a fragment not built by createFragment.
         */
        override fun getDate(fragment: Fragment): LocalDate =
            fragment.requireArguments().getParcelable<DaySchedulePresenterLink>("presenterLink")!!.presenterModel.day
    }

    /** Builds the card for its four callers: the repertory, the featured page, search and a push. */
    companion object Factory {

        /**
         * Argument keys shared by create, which writes them, and the cardModel and
         * analyticsScreenInfo getters, which read them.
         */
        private const val KEY_CARD_MODEL = "card_model"
        private const val KEY_ANALYTICS_SCREEN_INFO = "analytics_screen_info"

        fun newInstance(
            releaseViewModel: ReleaseViewModel,
            cardModel: ReleaseCardModel,
            analyticsScreenInfo: AnalyticsScreenInfo
        ): Fragment = create(cardModel, analyticsScreenInfo)

        /**
         * ReleaseCardModel takes the release id first and the city id second, the reverse of this
         * method's parameter order.
         */
        fun newInstance(
            cityId: Long,
            releaseId: String,
            fromPush: Boolean,
            fromDeepLink: Boolean,
            analyticsScreenInfo: AnalyticsScreenInfo
        ): Fragment = create(ReleaseCardModel(releaseId, cityId), analyticsScreenInfo)

        /**
         * Passes every argument unchanged to newInstance.
         */
        fun newInstanceFromExternal(
            cityId: Long,
            releaseId: String,
            fromPush: Boolean,
            fromDeepLink: Boolean,
            analyticsScreenInfo: AnalyticsScreenInfo
        ): Fragment = newInstance(cityId, releaseId, fromPush, fromDeepLink, analyticsScreenInfo)

        /**
         * Every factory ends here. The arguments hold exactly the two parcelables whose getters
         * use !!, so a fragment made any other way fails on first access.
         */
        private fun create(cardModel: ReleaseCardModel, analyticsScreenInfo: AnalyticsScreenInfo) =
            ReleaseCardFragment().apply {
                arguments = Bundle().apply {
                    putParcelable(KEY_CARD_MODEL, cardModel)
                    putParcelable(KEY_ANALYTICS_SCREEN_INFO, analyticsScreenInfo)
                }
            }
    }
}
