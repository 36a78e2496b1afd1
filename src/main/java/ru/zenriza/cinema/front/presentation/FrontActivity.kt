/*
 * Hosts the main screen: a bottom navigation bar whose tabs come from a remote-config item list.
 * Each tab has its own Cicerone router and a fragment tagged with the tab key. onCreate builds the
 * tabs and wires a tab-level navigator that hides and shows those fragments on Replace commands.
 * It then gives each tab's router a root screen, picks the starting tab, and runs the rate-app
 * counter, alert overlay and flexible update check. Back presses, routing and loading state all go
 * through the router of the tab currently selected in the bar.
 */
package ru.zenriza.cinema.front.presentation

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.snackbar.Snackbar
import com.google.android.play.core.appupdate.AppUpdateManager
import com.google.android.play.core.appupdate.AppUpdateManagerFactory
import com.google.android.play.core.install.InstallState
import com.google.android.play.core.install.InstallStateUpdatedListener
import com.google.android.play.core.review.ReviewInfo
import com.google.android.play.core.review.ReviewManager
import com.google.android.play.core.review.ReviewManagerFactory
import com.google.android.play.core.splitcompat.SplitCompat
import java.util.ArrayList
import javax.inject.Inject
import org.threeten.bp.LocalDate
import ru.zenriza.cinema.core.DateFormats
import ru.zenriza.cinema.core.model.AnalyticsEvents.Screen
import ru.zenriza.cinema.core.model.AppInfoStore
import ru.zenriza.cinema.core.model.RemoteConfigReader
import ru.zenriza.cinema.core.model.ScreenProvider
import ru.zenriza.cinema.core.model.entity.Alert
import ru.zenriza.cinema.core.model.entity.AnalyticsScreenInfo
import ru.zenriza.cinema.core.ui.AppRouter
import ru.zenriza.cinema.core.presentation.HasScreenComponent
import ru.zenriza.cinema.core.ui.LoadingView
import ru.zenriza.cinema.core.ui.RouterProvider
import ru.zenriza.cinema.core.util.attr2color
import ru.zenriza.cinema.core.util.makeGone
import ru.zenriza.cinema.core.util.makeVisible
import ru.zenriza.cinema.core.util.parseDate
import ru.zenriza.cinema.core.util.setVisibleOrGone
import ru.zenriza.cinema.core.util.safeShow
import ru.zenriza.cinema.front.R
import ru.zenriza.cinema.front.di.DaggerFrontComponent
import ru.zenriza.cinema.release.card.presentation.release_card.ReleaseCardFragment
import ru.zenriza.cinema.shared.model.entity.City
import ru.zenriza.cinema.widget.OverlayWarningView
import ru.zenriza.cinema.widget.RateAppDialog
import ru.zenriza.cinema.widget.RateAppListener
import ru.terrakok.cicerone.Cicerone
import ru.terrakok.cicerone.Navigator
import ru.terrakok.cicerone.commands.Command
import ru.terrakok.cicerone.commands.Replace
import com.google.android.play.core.install.model.AppUpdateType

/**
 * Main application screen that holds app's route menu.
 */
open class FrontActivity : AppCompatActivity(), LoadingView, RouterProvider,
    RateAppListener {

    /**
     * Injected in onCreate by the front Dagger component; its app info decides which form of the
     * combined VIP/IMAX item the bar gets.
     */
    @Inject lateinit var appInfoManager: AppInfoStore

    /**
     * Supplies the tab item list, the Gson instance and remote config values such as the alert
     * switch.
     */
    @Inject lateinit var configuration: RemoteConfigReader
    /**
     * Tabs in bar order, empty until onCreate assigns it; menu item i of the bar is added from
     * screens[i].
     */
    private var screens: List<ScreenTab> = listOf()
    /**
     * Set only when a review flow request succeeds; onRateClicked does nothing while it is null.
     */
    private var reviewInfo: ReviewInfo? = null

    // один Cicerone на каждый таб
    private val ciceroneMap: Map<String, Cicerone<AppRouter>> by lazy {
        // Built once on first access from screens, so it must not be read before onCreate assigns
        // screens; if two tabs shared a key, only the last Cicerone would be kept.
        screens.map { it.key to Cicerone.create(AppRouter()) }.toMap()
    }
    /**
     * Switches between whole tabs; its navigator accepts only Replace commands.
     */
    private val tabCicerone = Cicerone.create()

    /**
     * Инициализация при создании activity
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        // The view lookups below need this layout to be set first; super.onCreate is called only
        // after the bar is populated.
        setContentView(R.layout.front)

        val appComponent = (application as HasScreenComponent).component

        // Injection has to come before configuration and appInfoManager are read just below.
        DaggerFrontComponent.builder().component(appComponent).build().inject(this)

        val configItemsList = configuration.getFrontItemListConfig().items.toMutableList()

        // Is -1 when the remote list has no combined item, and then the list is used unchanged.
        val indexOfVipImax = configItemsList.indexOf(VIP_IMAX_ITEM)

        // A missing app info counts as supporting neither, which removes the item; for example
        // imax=false and vip=true put vip in the combined item's place at the same index.
        if (indexOfVipImax >= 0) {
            val imax = appInfoManager.getAppInfo()?.supportImax() ?: false
            val vip = appInfoManager.getAppInfo()?.supportVip() ?: false

            when {
                imax && vip ->
                    configItemsList[indexOfVipImax] =
                        VIP_IMAX_ITEM
                !imax && vip ->
                    configItemsList[indexOfVipImax] =
                        VIP_ITEM
                imax && !vip ->
                    configItemsList[indexOfVipImax] =
                        IMAX_ITEM
                !imax && !vip -> configItemsList.removeAt(indexOfVipImax)
            }
        }

        // Throws if the application is not a ScreenProvidingApplication; createTabs turns the
        // adjusted item keys into tabs.
        screens = (application as? ScreenProvidingApplication
            ?: throw IllegalStateException()).createTabs(configItemsList)
        // May be null, and then no tab gets a root screen and tapping a tab does not route.
        val city = intent.getParcelableExtra<City>(KEY_CITY)
        // Adds one menu item per tab with its id, title and icon; the kept MenuItem references let
        // the listener map a tapped item back to its tab by position.
        val menuItems = ArrayList<MenuItem>().apply {
            screens.forEach {
                add(findViewById<BottomNavigationView>(R.id.front_bar).menu.add(0, it.id, 0, it.title).apply {
                    setIcon(it.icon)
                })
            }
        }
        val itemsInMenu = menuItems.toList()

        val listener = BottomNavigationView.OnNavigationItemSelectedListener {
            // Position in itemsInMenu equals position in screens because both come from the same
            // loop.
            val screen = screens[itemsInMenu.indexOf(it)]
            if (city != null) {
                // The navigator below reads only the command's screen key, so the tab switch
                // depends on the key and not on the factory's result.
                tabCicerone.router.replaceScreen(screen.key, screen.factory.invoke(
                    city,
                    null
                ))
            }
            // Returning true lets the bar mark the tapped item as selected.
            true
        }

        findViewById<BottomNavigationView>(R.id.front_bar).setOnNavigationItemSelectedListener(
            listener
        )
        // A single tab needs no bar, so it is hidden.
        if (screens.size == 1) {
            findViewById<BottomNavigationView>(R.id.front_bar).makeGone()
        }
        super.onCreate(savedInstanceState)

        // Tab switches keep every tab fragment alive: all others are hidden and the target is
        // shown, or added on first use, with no back stack entry.
        tabCicerone.navigatorHolder.setNavigator(object : Navigator {
            override fun applyCommand(command: Command) {
                // Only Replace commands are handled. Any other command sent to tabCicerone
                // throws UnsupportedOperationException.
                when (command) {
                    is Replace -> {
                        var fragmentTransaction =
                            supportFragmentManager.beginTransaction()
                        // Removing the target key leaves the tabs to hide; tabs never visited have
                        // no fragment yet and mapNotNull skips them.
                        val screenKeys = screens.map { it.key }
                        (screenKeys - command.screenKey).mapNotNull {
                            supportFragmentManager.findFragmentByTag(it)
                        }.forEach {
                            fragmentTransaction = fragmentTransaction.hide(it)
                        }

                        val toShow: Fragment? =
                            supportFragmentManager.findFragmentByTag(command.screenKey)
                        if (toShow != null) {
                            fragmentTransaction = fragmentTransaction.show(toShow)
                        } else {
                            // First visit to a tab adds a new FrontTabFragment tagged with the
                            // key, which later tag lookups find again.
                            fragmentTransaction =
                                fragmentTransaction.add(
                                    R.id.front_container,
                                    FrontTabFragment(),
                                    command.screenKey
                                )
                        }
                        // Because the switch is kept off the back stack, Back never undoes a tab
                        // change; onBackPressed uses the tab's own router instead.
                        fragmentTransaction.disallowAddToBackStack().commit()
                    }
                    else -> throw UnsupportedOperationException()
                }
            }
        })


        // Kept apart from selectedScreen, which may be rewritten below, because the raw extra
        // still decides analytics and the release-card branch.
        val selectedScreenOnNotificationTap = intent.getStringExtra(SELECTED_SCREEN_EXTRA)
        var selectedScreen: String? = intent.getStringExtra(SELECTED_SCREEN_EXTRA)
        // Without the extra, the saved tab id is used, else the last tab; getInt also defaults to
        // the last tab's id, and a saved id matching no tab throws.
        if (selectedScreen == null) {
            val screen = screens.last()
            val selectedScreenId = savedInstanceState?.getInt(SCREEN_KEY, screen.id)
            selectedScreen = if (selectedScreenId != null) {
                screens.firstOrNull { it.id == selectedScreenId }?.key
                    ?: error("Unknown screen id: $selectedScreenId")

            } else {
                screen.key
            }
        } else {
            // release_card is not a tab key, so it maps to the tab that will host the card:
            // repertory, then featured, then the first map entry.
            when (selectedScreen) {
                "release_card" -> selectedScreen = when {
                    ciceroneMap.containsKey("repertory") -> "repertory"
                    ciceroneMap.containsKey("featured") -> "featured"
                    else -> ciceroneMap.entries.firstOrNull()?.key ?: error("Cicerone has no screens")
                }
            }
        }

        // Roots each tab's router only when no fragment with that tag exists yet, so fragments
        // restored by the system are not rooted twice.
        ciceroneMap.forEach { (key, cicerone) ->
            val screen =
                screens.firstOrNull { screenTab: ScreenTab ->
                    screenTab.key == key
                } ?: throw IllegalStateException()

            if (supportFragmentManager.findFragmentByTag(screen.key) == null) {
                // Only the tab named by the notification extra gets the analytics info, and the
                // extra is removed so later reads of analyticsScreenInfo return null.
                val analyticsScreenInfo =
                    if (screen.key == selectedScreenOnNotificationTap) {
                        this.analyticsScreenInfo.also { intent.removeExtra(ANALYTICS_SCREEN_INFO) }
                    } else {
                        null
                    }
                city?.let {
                    cicerone.router.newRootScreen(key, screen.factory.invoke(
                        it,
                        analyticsScreenInfo
                    ))
                }
            }
        }

        // Selecting the tab fires the bar listener, which sends the Replace that shows its
        // fragment.
        if (selectedScreenOnNotificationTap != "release_card") {
            selectTab(selectedScreen!!)
        } else {
            // Release card path: both release id and city are needed; otherwise no tab is selected
            // in this branch.
            val releaseId = intent.getStringExtra(KEY_PUSH_RELEASE_ID)
            val city = intent.getParcelableExtra<City>(KEY_CITY)
            val analyticsScreenInfo = this.analyticsScreenInfo
            if (releaseId != null && city != null) {
                val cicerone = ciceroneMap[selectedScreen]

                // Fallback analytics screen for when the intent carries none; a key missing from
                // this list skips both opening the card and selecting the tab.
                val analyticsScreen = when (selectedScreen) {
                    "ticket" -> Screen.MY_ORDERS
                    "repertory" -> Screen.REPERTORY
                    "featured" -> Screen.FEATURED
                    "art" -> Screen.CUSTOM_TAB_RELEASES
                    "menu" -> Screen.MENU
                    else -> null
                }

                if (analyticsScreen != null) {
                    // The card is pushed onto the host tab's own router stack, on top of the root
                    // screen set above.
                    cicerone?.router?.navigateTo(
                        "release_card", ReleaseCardFragment.Factory.newInstanceFromExternal(
                            city.id,
                            releaseId,
                            false,
                            false,
                            analyticsScreenInfo
                                ?: AnalyticsScreenInfo(
                                    analyticsScreen
                                )
                        )
                    )
                    selectTab(selectedScreen!!)
                }
            }

            // Removed so the same intent does not open the card again.
            intent.removeExtra(KEY_PUSH_RELEASE_ID)
        }

        val preferences = getSharedPreferences(PREFERENCE_NAME, MODE_PRIVATE)

        // Stored only once, from the theme attribute, if no value is present yet.
        if (!preferences.contains(COLOR_PRIMARY)) {
            preferences.edit().putInt(COLOR_PRIMARY, this.attr2color(R.attr.colorPrimary)).apply()
        }

        // Rate prompt counter: 0 before the first prompt, raised by one per prompt, and -1 after
        // the user taps rate, which turns prompts off.
        val flag = preferences.getInt(APP_RATE_SHOW_COUNT_PREFERENCE, 0)

        if (flag != -1) {

            val present = LocalDate.now()

            val date = preferences.getString(LAST_APP_RATE_SHOW_DATE_PREFERENCE, null)
                ?.parseDate(DateFormats.isoDate)

            // The first prompt is due once the last stored date is at least 2 days back, later
            // ones at 28 days; for example counter 1 and a date 30 days ago make secondFlag true
            // and the counter becomes 2.
            val firstFlag = date != null && present.minusDays(2).compareTo(date) >= 0

            val secondFlag = date != null && present.minusDays(28).compareTo(date) >= 0

            // With no date and counter 0 only today's date is stored, so the first prompt comes
            // two days later at the earliest.
            if (date != null || flag != 0) {
                if (flag == 0 && firstFlag || flag > 0 && secondFlag) {
                    // The counter rises before the review request resolves, so a failed request
                    // still counts, while the date is updated only on success.
                    preferences.edit().putInt(APP_RATE_SHOW_COUNT_PREFERENCE, flag + 1).apply()
                    reviewManager.requestReviewFlow().addOnCompleteListener { task ->
                        if (task.isSuccessful) {
                            reviewInfo = task.result
                            val dialog = RateAppDialog()
                            dialog.safeShow(
                                supportFragmentManager,
                                "RATE_APP_DIALOG"
                            )
                            preferences.edit().putString(
                                LAST_APP_RATE_SHOW_DATE_PREFERENCE,
                                LocalDate.now().format(DateFormats.isoDate)
                            ).apply()
                        }
                    }
                }
            } else {
                preferences.edit().putString(
                    LAST_APP_RATE_SHOW_DATE_PREFERENCE,
                    LocalDate.now().format(DateFormats.isoDate)
                ).apply()
            }
        }

        val alerts = intent.getParcelableArrayListExtra<Alert>(KEY_ALERT)
        // Elvis binds tighter than &&, so the overlay needs a non-empty alert list, and a remote
        // flag that parses to null counts as true.
        val alertsIsVisible = alerts?.isNotEmpty() == true && configuration.gson.fromJson(
            configuration.remoteConfig.getString("isAlertsEnable"),
            Boolean::class.java
        ) ?: true
        findViewById<OverlayWarningView>(R.id.overlay_warning_alert).setVisibleOrGone(alertsIsVisible)
        if (alertsIsVisible) {
            // The tracking call sits inside map, so the alert screen is tracked once per alert.
            findViewById<OverlayWarningView>(R.id.overlay_warning_alert).alerts = alerts!!.map {
                (application as? ScreenProvider)?.getScreen()?.trackScreen(Screen.ALERT)
                OverlayWarningView.Alert(
                    title = it.title,
                    description = it.subtitle
                )
            }
        }

        // Marks that the first launch has passed.
        getSharedPreferences(PREFERENCE_NAME, MODE_PRIVATE).edit()
            .putBoolean(
                KEY_FIRST_LAUNCH_APP_PREFERENCE, false
            ).apply()

        // Runs on every onCreate, including recreation.
        checkAppUpdate()
    }

    // обновление

    private val reviewManager: ReviewManager by lazy {
        ReviewManagerFactory.create(this) }
    private val appUpdateManager: AppUpdateManager by lazy { AppUpdateManagerFactory.create(application) }
    /**
     * One lazily created instance, so checkAppUpdate, the snackbar action and onDestroy all
     * register and unregister the same listener.
     */
    private val installListener: InstallStateUpdatedListener by lazy { InstallStateListener() }

    /**
     * Тело слушателя реакции на установку обновления
     */
    private inner class InstallStateListener : InstallStateUpdatedListener {
        override fun onStateUpdate(state: InstallState) {
            // On the status value checked here, a snackbar that stays until dismissed offers to
            // finish the install; its action completes the update and detaches the listener.
            if (state.installStatus() == 11) {
                Snackbar.make(
                    findViewById(R.id.front_container), R.string.app_update_loaded,
                    Snackbar.LENGTH_INDEFINITE
                ).apply {
                    setAction(ru.zenriza.cinema.common.R.string.state_update) {
                        appUpdateManager.completeUpdate()
                        appUpdateManager.unregisterListener(installListener)
                    }
                    show()
                }
            }
        }
    }

    /**
     * Уведомление об ошибке при обновлении
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Matches the request code passed to startUpdateFlowForResult in checkAppUpdate; on the
        // result code checked here a snackbar offers to repeat the check.
        if (requestCode == 1001) {
            if (resultCode == 1) {
                Snackbar.make(
                    findViewById(R.id.front_container), R.string.app_update_error,
                    Snackbar.LENGTH_LONG
                ).apply {
                    setAction(R.string.state_repeat) {
                        checkAppUpdate()
                    }
                    show()
                }
            }
        }
    }

    /**
     * Проверка обновления
     */
    private fun checkAppUpdate() {
        // Registers the install listener just before starting the flexible flow, so install state
        // changes of that flow reach it.
        appUpdateManager.appUpdateInfo.addOnSuccessListener { appUpdateInfo ->
            if (appUpdateInfo.updateAvailability() == 2 && appUpdateInfo.isUpdateTypeAllowed(AppUpdateType.FLEXIBLE)
            ) {
                appUpdateManager.registerListener(installListener)
                appUpdateManager.startUpdateFlowForResult(appUpdateInfo, AppUpdateType.FLEXIBLE, this, 1001)
            }
        }
    }

    override fun attachBaseContext(newBase: Context) {
        super.attachBaseContext(newBase)
        // Lets this activity load code and resources from installed split modules.
        SplitCompat.installActivity(this)
    }

    /**
     * Сохранение выбранного таба
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // onCreate reads this id back to reselect the tab, but only when the screen extra is
        // absent, which is why the extra is removed here.
        outState.putInt(SCREEN_KEY, findViewById<BottomNavigationView>(R.id.front_bar).selectedItemId)
        intent.removeExtra(SELECTED_SCREEN_EXTRA)
    }

    /**
     * Освобождение ресурсов
     */
    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the registration in checkAppUpdate.
        appUpdateManager.unregisterListener(installListener)
    }

    /**
     * Корректная обработка нажатия кнопки "Назад"
     */
    override fun onBackPressed() {
        // Back is routed to the selected tab's router instead of the default activity handling.
        getRouter().exit()
    }

    /**
     * Throws if the bar's selected id matches no tab.
     */
    private fun currentCicerone(): Cicerone<AppRouter> {
        val current = screens.firstOrNull {
            it.id == findViewById<BottomNavigationView>(R.id.front_bar).selectedItemId
        }?.key ?: throw IllegalStateException()
        return ciceroneFor(current)
    }

    /**
     * Throws for a key that is not among the tabs.
     */
    fun ciceroneFor(t: String): Cicerone<AppRouter> =
        ciceroneMap[t]!!


    final override fun getRouter(): AppRouter = currentCicerone().router

    /**
     * The bar itself serves as the loading view.
     */
    final override fun getProgressView(): View =
        findViewById<BottomNavigationView>(R.id.front_bar)

    /**
     * Выбор таба на главном экране
     */
    fun selectTab(key: String) {
        // Looks for the key among the menu positions, defaulting to the first item; setting
        // selectedItemId fires the navigation listener.
        val selectedIndex = findViewById<BottomNavigationView>(R.id.front_bar).menu
            .let {
                // если таб не найден, выбираем первый
                (0 until it.size()).find { index -> screens[index].key == key } ?: 0
            }
        val item = findViewById<BottomNavigationView>(R.id.front_bar).menu.getItem(selectedIndex)
        findViewById<BottomNavigationView>(R.id.front_bar).selectedItemId = item.itemId
    }

    /**
     * Скрыть элемент загрузки
     */
    final override fun hide() = getProgressView().makeGone()

    /**
     * Показать элемент загрузки
     */
    final override fun getContainerView(): View = getProgressView().apply {
        // Makes the bar visible and posts the bar runnable so it runs after the view is laid out.
        makeVisible()
        post(LoadingView.BottomBarRunnable(this))
    }

    /**
     * Сокрытие, либо вывод элемента загрузки в зависимости от состояния
     */
    final override fun setLoading(loading: Boolean) {
        // Showing goes through getContainerView for its side effects, and its return value is
        // dropped.
        if (loading) {
            getContainerView()
        } else {
            hide()
        }
    }

    /**
     * Обработка нажатия при оценке
     */
    final override fun onRateClicked() {
        // Acts only after a successful review request; storing -1 stops the prompt logic in
        // onCreate for good.
        reviewInfo?.let {
            reviewManager.launchReviewFlow(this, it)
            getSharedPreferences(PREFERENCE_NAME, MODE_PRIVATE).edit()
                .putInt(APP_RATE_SHOW_COUNT_PREFERENCE, -1).apply()
        }
    }

    /**
     * Read fresh from the intent on each access, so it returns null once the extra has been
     * removed.
     */
    private val analyticsScreenInfo: AnalyticsScreenInfo?
        get() = intent.getParcelableExtra(ANALYTICS_SCREEN_INFO)

    private companion object {
        const val KEY_ALERT = "ALERT"
        // Bundle key for the selected menu item id saved in onSaveInstanceState.
        const val SCREEN_KEY = "SELECTED_SCREEN_ID"
        const val SELECTED_SCREEN_EXTRA = "SELECTED_SCREEN"
        const val APP_RATE_SHOW_COUNT_PREFERENCE = "APP_RATE_SHOW_COUNT"
        const val LAST_APP_RATE_SHOW_DATE_PREFERENCE = "LAST_APP_RATE_SHOW_DATE_PREFERENCE"
        const val KEY_FIRST_LAUNCH_APP_PREFERENCE = "KEY_FIRST_LAUNCH_APP_PREFERENCE"
        const val KEY_PUSH_RELEASE_ID = "release_id"
        const val KEY_CITY = "CITY"
        // Combined remote-config item key and the two single items it can be replaced with.
        const val VIP_IMAX_ITEM = "vip_imax"
        const val VIP_ITEM = "vip"
        const val IMAX_ITEM = "imax"
        // Preference file shared by the color, rate-app and first-launch values.
        const val PREFERENCE_NAME = "default"
        const val COLOR_PRIMARY = "COLOR_PRIMARY"
        const val ANALYTICS_SCREEN_INFO = "analytics_screen_info"
    }
}
