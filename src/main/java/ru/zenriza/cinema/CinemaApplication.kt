/*
 * Serves as the application base that wires app-wide services and builds the tab screens. On first
 * access to componentProvider, a single CinemaNavigator holding every router is built.
 * attachBaseContext installs split support before anything else runs. onCreate builds an
 * ErrorHandler and the BookingParams, then passes both to the subclass through setupMonitoring.
 * createTabs turns module names into ScreenTab entries, and each entry holds a lambda that builds
 * that tab's fragment for a City and optional analytics info. A subclass supplies the remote
 * config reader and the monitoring setup.
 */
package ru.zenriza.cinema

import android.content.Context
import android.os.Bundle
import com.google.android.play.core.splitcompat.SplitCompat
import org.threeten.bp.LocalDateTime
import org.threeten.bp.LocalTime
import ru.zenriza.cinema.core.DeepLinkHandler
import ru.zenriza.cinema.core.DeepLinkRegistry
import ru.zenriza.cinema.core.model.AnalyticsEvents
import ru.zenriza.cinema.core.model.BookingParams
import ru.zenriza.cinema.core.model.RemoteConfigReader
import ru.zenriza.cinema.core.model.ScreenProvider
import ru.zenriza.cinema.core.model.entity.AnalyticsScreenInfo
import ru.zenriza.cinema.core.ui.ActionListener
import ru.zenriza.cinema.core.util.AppConfigProvider
import ru.zenriza.cinema.custom_filter.presentation.CustomFilterFragment
import ru.zenriza.cinema.custom_filter.presentation.CustomFilterParams
import ru.zenriza.cinema.custom_filter.presentation.FilterType
import ru.zenriza.cinema.error.domain.handler.ErrorHandler
import ru.zenriza.cinema.error.sink.AnalyticsErrorSink
import ru.zenriza.cinema.error.sink.DefaultErrorSink
import ru.zenriza.cinema.error.sink.ErrorSinkImpl
import ru.zenriza.cinema.error.sink.base.LoggingErrorSink
import ru.zenriza.cinema.featured.presentation.FeaturedCinemaModel
import ru.zenriza.cinema.featured.presentation.FeaturedFragment
import ru.zenriza.cinema.featured.presentation.FeaturedParams
import ru.zenriza.cinema.front.presentation.ScreenProvidingApplication
import ru.zenriza.cinema.front.presentation.ScreenTab
import ru.zenriza.cinema.kinojamkirov.R.drawable
import ru.zenriza.cinema.kinojamkirov.R.id
import ru.zenriza.cinema.kinojamkirov.R.string
import ru.zenriza.cinema.menu.main.presentation.MenuFragment
import ru.zenriza.cinema.menu.main.presentation.MenuPresenterModel
import ru.zenriza.cinema.menu.main.presentation.MenuViewModel
import ru.zenriza.cinema.repertory.presentation.RepertoryFragment
import ru.zenriza.cinema.repertory.presentation.RepertoryPresenterModel
import ru.zenriza.cinema.shared.model.entity.City
import ru.zenriza.cinema.ticket.presentation.ParcelableFlag
import ru.zenriza.cinema.ticket.presentation.TicketCity
import ru.zenriza.cinema.ticket.presentation.TicketFragment

abstract class CinemaApplication : ru.zenriza.cinema.core.CinemaApplication(), AppConfigProvider, DeepLinkRegistry, ScreenProvider, ScreenProvidingApplication {

    /**
     * getScreen returns this field directly, so it must be assigned before getScreen is called, or
     * Kotlin throws UninitializedPropertyAccessException.
     */
    lateinit var analytic: AnalyticsEvents

    /**
     * The same fixed id is exposed as version and is passed as the first BookingParams argument.
     */
    private val cinemaId = 7964L

    /**
     * Assigned in onCreate before setupMonitoring runs, and read only there.
     */
    private lateinit var appInfo: BookingParams

    /**
     * BundleInitProvider adds the deep-link handlers here when the process starts.
     */
    override val handlers: MutableList<DeepLinkHandler> = ArrayList()

    /**
     * Called once per onCreate, and its result is stored inside BookingParams.
     */
    abstract fun createAppConfig(): RemoteConfigReader

    /**
     * The lazy delegate builds the navigator and all ten routers on the first read of
     * componentProvider and returns that same instance afterwards; the default lazy mode
     * synchronises this first build.
     */
    private val componentLazy: CinemaNavigator by lazy {
        CinemaNavigator(
                FeaturedNavigatorImpl(),
                PhotoNavigatorImpl(),
                TicketRouter(),
                RepertoryRouter(),
                SplashRouter(),
                CustomFilterRouter(),
                ReleaseCardRouter(),
                MenuNavigatorImpl(),
                PipelineConfirmLauncher(),
                SearchRouter()
        )
    }


    /**
     * Callers see the navigator only through the ActionListener type.
     */
    override val componentProvider: ActionListener get() = componentLazy

    /**
     * The version therefore always equals the cinema id given to BookingParams.
     */
    override val version: Long get() = cinemaId

    override fun getScreen(): AnalyticsEvents = analytic

    override fun attachBaseContext(context: Context) {
        super.attachBaseContext(context)
        // SplitCompat must be installed after super.attachBaseContext so that code and resources
        // from split modules can be reached from this context.
        SplitCompat.install(this)
    }

    override fun onCreate() {
        super.onCreate()

        // The three sinks are combined by LoggingErrorSink. AnalyticsErrorSink gets a lambda, so
        // component.errorTracker() is evaluated only when the sink calls it, not while onCreate
        // runs.
        val errorHandler = ErrorHandler(LoggingErrorSink(
                DefaultErrorSink(), AnalyticsErrorSink { component.errorTracker() }, ErrorSinkImpl()), LoggingErrorListener)

        // createAppConfig is invoked here, after super.onCreate.
        appInfo = BookingParams(cinemaId, "app-host.example", createAppConfig(), "https://app-host.example/sale-rules")

        // This must follow the appInfo assignment above, otherwise the lateinit read would throw.
        setupMonitoring(errorHandler, appInfo)
    }

    /**
     * The output keeps the order of moduleNames; for example, ["featured", "menu"] gives two tabs
     * in that order. Any name not listed throws IllegalStateException and fails the whole call.
     * "imax", "vip" and "vip_imax" share the same title, id and tag and differ only in icon, and
     * all three open the VIPIMAX filter. "art" uses the default filter of CustomFilterParams, and
     * these four filter tabs ignore screenInfo.
     */
    override fun createTabs(moduleNames: List<String>): List<ScreenTab> {
        return moduleNames.map { moduleName: String ->
            return@map when (moduleName) {
                "featured" -> ScreenTab(string.featured_screen, drawable.tab_featured, id.tab_featured,
                        "featured") { city: City, screenInfo: AnalyticsScreenInfo? ->
                    val date = LocalDateTime.now()
                    // The time is read when the lambda builds the fragment, not when the tab list
                    // is created, and uses the device's default zone.
                    val localDate = date.toLocalDate()
                    // Before 07:00 the previous day's schedule is still shown
                    if (date.toLocalTime().isBefore(LocalTime.of(7, 0))) {
                        // For example, at 02:30 on the 10th the schedule for the 9th is shown. At
                        // exactly 07:00 isBefore is false, so the current day is used.
                        return@ScreenTab FeaturedFragment.create(FeaturedParams(localDate.minusDays(1)), FeaturedCinemaModel(city), screenInfo)
                    }

                    return@ScreenTab FeaturedFragment.create(FeaturedParams(localDate), FeaturedCinemaModel(city), screenInfo)
                }
                "ticket" -> ScreenTab(string.ticket_screen, drawable.tab_ticket, id.tab_ticket, "ticket") { city, screenInfo ->
                    ParcelableFlag().let {
                        TicketFragment().apply {
                            // screenInfo may be null, and Bundle.putParcelable accepts a null
                            // value.
                            arguments = Bundle().apply {
                                // The key strings must match the ones the fragment reads its
                                // arguments back with.
                                putParcelable("viewModel", it)
                                putParcelable("presenterModel", TicketCity(city))
                                putParcelable("analytics_screen_info", screenInfo)
                            }
                        }
                    }
                }
                "repertory" -> ScreenTab(string.repertory_screen, drawable.tab_playbill, id.tab_repertory, "repertory") { city, screenInfo ->
                    RepertoryPresenterModel(city).let {
                        // This tab gets no view model, only the city-based presenter model and the
                        // analytics info.
                        RepertoryFragment().apply {
                            arguments = Bundle().apply {
                                putParcelable("presenterModel", it)
                                putParcelable("analytics_screen_info", screenInfo)
                            }
                        }
                    }
                }
                "imax" -> ScreenTab(string.tab_vip_imax, drawable.tab_imax, id.tab_vip_imax, "vip_imax") { city, _ ->
                    CustomFilterFragment.create(CustomFilterParams(city, FilterType.VIPIMAX))
                }
                "art" -> ScreenTab(string.tab_art, drawable.tab_art, id.tab_art, "art") { city, _ ->
                    CustomFilterFragment.create(CustomFilterParams(city))
                }
                "vip" -> ScreenTab(string.tab_vip_imax, drawable.tab_vip, id.tab_vip_imax, "vip_imax") { city, _ ->
                    CustomFilterFragment.create(CustomFilterParams(city, FilterType.VIPIMAX))
                }
                "vip_imax" -> ScreenTab(string.tab_vip_imax, drawable.tab_imax_vip, id.tab_vip_imax, "vip_imax") { city, _ ->
                    CustomFilterFragment.create(CustomFilterParams(city, FilterType.VIPIMAX))
                }
                "menu" -> ScreenTab(string.tab_menu, drawable.tab_menu, id.tab_menu, "menu") { city, _ ->
                    MenuViewModel().let {
                        // Unlike the ticket and repertory tabs, the menu tab drops screenInfo and
                        // puts no analytics key into its arguments.
                        MenuFragment().apply {
                            arguments = Bundle().apply {
                                putParcelable("viewModel", it)
                                putParcelable("presenterModel", MenuPresenterModel(city))
                            }
                        }
                    }
                }
                else -> throw IllegalStateException()
            }
        }
    }

    /**
     * Runs at the end of onCreate, with both values already built.
     */
    abstract fun setupMonitoring(errorHandler: ErrorHandler, appInfo: BookingParams)
}
