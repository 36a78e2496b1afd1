/*
 * Shows the affiche as a ViewPager of day pages with tabs. onCreate reads the arguments and
 * injects FeaturedService. onViewCreated first shows the opening day alone, then asks the backend
 * for its days and replaces the pages with those not before the opening day. Each page is a
 * FeaturedListFragment for the same city, cinema and filter, which reports back through
 * notifyContent or moves on through nextDay. The getDates subscription is held so onDestroyView
 * can cancel it.
 */
package ru.zenriza.cinema.featured.presentation

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import javax.inject.Inject
import org.threeten.bp.LocalDate
import ru.zenriza.cinema.core.CinemaApplication
import ru.zenriza.cinema.core.DateFormats
import ru.zenriza.cinema.core.model.AnalyticsEvents
import ru.zenriza.cinema.core.model.entity.AnalyticsScreenInfo
import ru.zenriza.cinema.core.presentation.HasScreenComponent
import ru.zenriza.cinema.core.ui.LoadingView
import ru.zenriza.cinema.core.util.runOnUiThread
import ru.zenriza.cinema.featured.FeaturedFactory
import ru.zenriza.cinema.featured.R
import ru.zenriza.cinema.featured.di.DaggerFeaturedComponent
import ru.zenriza.cinema.featured.model.FeaturedService
import rx.Subscription

/**
 * The affiche: one page per day that has seances, opened on the day of [FeaturedParams]; the toolbar names the
 * city (or the one cinema) and opens the city selector.
 */
class FeaturedFragment : Fragment(), FeaturedView, FeaturedDaySwitch {

    @Inject
    lateinit var featuredService: FeaturedService

    private lateinit var params: FeaturedParams
    private lateinit var cinemaModel: FeaturedCinemaModel
    private lateinit var screenInfo: AnalyticsScreenInfo

    private var dates: List<LocalDate> = emptyList()
    private var subscription: Subscription? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Arguments are set by newInstance; a missing params or cinema model throws
        // NullPointerException through the !!.
        params = arguments!!.getParcelable(ARG_PARAMS)!!
        cinemaModel = arguments!!.getParcelable(ARG_CINEMA_MODEL)!!
        // newInstance accepts null analytics info; the screen then falls back to FEATURED.
        screenInfo = arguments!!.getParcelable(ARG_ANALYTICS_SCREEN_INFO) ?: AnalyticsScreenInfo(AnalyticsEvents.Screen.FEATURED)
        // The application must implement HasScreenComponent, otherwise the cast throws
        // ClassCastException.
        DaggerFeaturedComponent.builder()
            .component((activity!!.application as HasScreenComponent).component)
            .build()
            .inject(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.featured_screen, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        view.findViewById<Toolbar>(R.id.featured_toolbar).apply {
            // A narrowed cinema's title takes precedence over the city title.
            title = params.currentCinema?.title ?: cinemaModel.city.title
            setOnClickListener { navigator()?.openCitySelector(this@FeaturedFragment, cinemaModel.city) }
        }
        // setupWithViewPager also follows adapter replacement, so each new adapter from showDates
        // refreshes the tabs.
        view.findViewById<TabLayout>(R.id.featured_tabs).setupWithViewPager(view.findViewById(R.id.featured_pager))
        showDates(listOf(params.date))
        // Until (or unless) the backend tells its days, the screen shows the one day it was opened on.
        subscription = featuredService.getDates(cinemaModel.city.id, cinemaModel.cinemaId, cinemaModel.filter)
            .subscribe({ days ->
                val later = days.map { LocalDate.parse(it) }.filter { !it.isBefore(params.date) }
                // The result is applied on the UI thread. An empty list, or one with only earlier
                // days, keeps the single opening page. Example: opened on day 10 with days 9, 10
                // and 12 gives pages 10 and 12.
                runOnUiThread { if (later.isNotEmpty()) showDates(later) }
            }, { })
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        (activity as? LoadingView)?.hide()
    }

    override fun onDestroyView() {
        // Stops the dates request together with the view, since its callback needs the view.
        subscription?.unsubscribe()
        super.onDestroyView()
    }

    private fun showDates(days: List<LocalDate>) {
        // dates must be set before the adapter is installed, because the adapter reads this field
        // live for its count, titles and pages.
        dates = days
        requireView().findViewById<ViewPager>(R.id.featured_pager).adapter = DaysAdapter()
    }

    override fun nextDay() {
        val pager = requireView().findViewById<ViewPager>(R.id.featured_pager)
        // Does nothing on the last page. With 3 days, index 2 is the last, so the call does
        // nothing there.
        if (pager.currentItem < dates.size - 1) pager.currentItem = pager.currentItem + 1
    }

    /**
     * The toolbar tells how many releases the shown day has.
     */
    override fun notifyContent(date: LocalDate, content: FeaturedContent?) {
        // Returns quietly once the view is gone.
        val pager = view?.findViewById<ViewPager>(R.id.featured_pager) ?: return
        // Only the page currently shown updates the subtitle, so preloaded neighbouring pages
        // don't overwrite it. Null content counts as 0 releases.
        if (dates.getOrNull(pager.currentItem) == date) {
            requireView().findViewById<Toolbar>(R.id.featured_toolbar).subtitle =
                getString(R.string.featured_releases_count, content?.items?.size ?: 0)
        }
    }

    /**
     * Null when the application isn't a CinemaApplication or its provider doesn't implement
     * FeaturedFactory.
     */
    private fun navigator() =
        (activity?.application as? CinemaApplication)?.componentProvider as? FeaturedFactory

    private inner class DaysAdapter : FragmentStatePagerAdapter(childFragmentManager) {

        override fun getCount() = dates.size

        override fun getPageTitle(position: Int): CharSequence = dates[position].format(DateFormats.dayMonthShort)

        /**
         * The Bundle keys are plain strings that the page fragment must read back under the same
         * names.
         */
        override fun getItem(position: Int): Fragment = FeaturedListFragment().apply {
            arguments = Bundle().apply {
                putParcelable("viewModel", FeaturedListViewModel(dates[position], cinemaModel.city, cinemaModel.cinemaId, cinemaModel.filter))
                putParcelable("presenterModel", FeaturedPresenterModel(params.currentCinema))
                putParcelable("analytics_screen_info", screenInfo)
            }
        }
    }

    companion object {
        private const val ARG_PARAMS = "params"
        private const val ARG_CINEMA_MODEL = "cinemaModel"
        private const val ARG_ANALYTICS_SCREEN_INFO = "analytics_screen_info"

        /**
         * analyticsScreenInfo may be null; onCreate then substitutes the FEATURED screen.
         */
        fun newInstance(params: FeaturedParams, cinemaModel: FeaturedCinemaModel, analyticsScreenInfo: AnalyticsScreenInfo?): Fragment =
            FeaturedFragment().apply {
                arguments = Bundle().apply {
                    putParcelable(ARG_PARAMS, params)
                    putParcelable(ARG_CINEMA_MODEL, cinemaModel)
                    putParcelable(ARG_ANALYTICS_SCREEN_INFO, analyticsScreenInfo)
                }
            }

        fun create(params: FeaturedParams, cinemaModel: FeaturedCinemaModel, screenInfo: AnalyticsScreenInfo?) =
            newInstance(params, cinemaModel, screenInfo)
    }
}
