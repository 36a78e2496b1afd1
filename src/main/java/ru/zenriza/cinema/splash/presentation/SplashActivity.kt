/*
 * Runs the splash screen: it builds the dependency graph, starts the remote fetch and push setup,
 * and then reacts to presenter callbacks. Those callbacks pick a city, may show login or a
 * fullscreen banner, and finally build an intent for the next activity with deep-link arguments
 * merged in. Each view callback does its UI work inside runOnUiThread. Navigation goes through
 * scheduleNavigation, which keeps the screen up for at least minSplashDuration after startTime.
 * onPause and onResume share isDelayPending and resumeNavigationPending to cancel and restart a
 * pending delayed launch.
 */
package ru.zenriza.cinema.splash.presentation

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.os.Bundle
import android.os.Handler
import android.os.Parcelable
import android.view.WindowManager
import android.widget.TextView
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.android.play.core.splitinstall.SplitInstallManager
import com.google.android.play.core.splitinstall.SplitInstallManagerFactory
import com.squareup.picasso.Callback
import com.squareup.picasso.Picasso
import javax.inject.Inject
import moxy.MvpAppCompatActivity
import moxy.presenter.InjectPresenter
import org.threeten.bp.Duration
import org.threeten.bp.LocalDateTime
import ru.zenriza.cinema.city.di.CityComponent
import ru.zenriza.cinema.city.model.LoadableView
import ru.zenriza.cinema.city.presentation.PresenterModel
import ru.zenriza.cinema.core.CinemaApplication
import ru.zenriza.cinema.core.DateFormats
import ru.zenriza.cinema.core.DeepLinkRegistry
import ru.zenriza.cinema.core.model.AccountStore
import ru.zenriza.cinema.core.model.AnalyticsEvents
import ru.zenriza.cinema.core.model.FetchScheduler
import ru.zenriza.cinema.core.model.RemoteConfigReader
import ru.zenriza.cinema.core.model.entity.Alert
import ru.zenriza.cinema.core.model.entity.FullscreenBanner
import ru.zenriza.cinema.core.presentation.HasScreenComponent
import ru.zenriza.cinema.core.util.AppConfigProvider
import ru.zenriza.cinema.core.util.makeGone
import ru.zenriza.cinema.core.util.makeVisible
import ru.zenriza.cinema.core.util.parseDateTime
import ru.zenriza.cinema.error.d.EmptyError
import ru.zenriza.cinema.error.d.UnknownError
import ru.zenriza.cinema.error.display.ErrorContent
import ru.zenriza.cinema.firebase.PushSubscriber
import ru.zenriza.cinema.shared.model.entity.City
import ru.zenriza.cinema.splash.FragmentInjector
import ru.zenriza.cinema.splash.R
import ru.zenriza.cinema.splash.di.DaggerSplashComponent

class SplashActivity : MvpAppCompatActivity(), LoadableView<SplashContentViewModel>, AppConfigProvider,
    SplashView {

    override fun showContent(content: SplashContentViewModel) {
        runOnUiThread {
            val cities = content.display
            // If componentProvider does not implement FragmentInjector, the as? cast yields null,
            // and then the multi-city branch shows nothing.
            val fragmentInjector =
                (application as CinemaApplication).componentProvider as? FragmentInjector
            // если город один, выбираем его сразу, иначе открываем выбор города
            if (cities.size == 1) {
                splashPresenter.chooseCity(cities.last())
            } else fragmentInjector?.inject(supportFragmentManager)
        }
    }

    /**
     * Starts the banner screen with request code 1003 and stores the current time, which showCity
     * reads to enforce the one-day gap. On return, onActivityResult has no case for 1003 but still
     * calls checkCacheAndLoad, so loading continues.
     */
    override fun showFullscreenBanner(banner: FullscreenBanner) {
        runOnUiThread {
            Intent(this, FullscreenBannerActivity::class.java)
                .apply {
                    putExtra("fullscreen_banner_key", banner)
                }
                .also {
                    startActivityForResult(it, 1003)
                }.also {
                    getDefaultPreferences(this)
                        .edit()
                        .putString(
                            "LAST_SHOW_FULLSCREEN_BANNER_PREFERENCE",
                            LocalDateTime.now().format(DateFormats.isoDateTimeMillis)
                        )
                        .apply()
                }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val cityComponent = CityComponent(
            PresenterModel(null, AnalyticsEvents.Screen.SPLASH)
        )
        DaggerSplashComponent
            .builder()
            .cityComponent(cityComponent)
            .appComponent((application as HasScreenComponent).component)
            .build()
            .also {
                it.inject(splashPresenter)
                it.inject(this)
            }
        splitInstallManager = SplitInstallManagerFactory.create(this)
        fetchManager.fetchRemote(this)
        pushNotificationSubscriber.onAppStart()
        // Marks the start of the minimum splash duration that scheduleNavigation measures against.
        startTime = LocalDateTime.now()
        window.addFlags(
            WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS or
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION
        )
        setContentView(R.layout.splash)
    }

    override fun showLoading() {
        runOnUiThread {
            findViewById<TextView>(R.id.splash_progress_text).apply {
                makeVisible()
                setText(R.string.splash_progress_city)
            }
        }
    }

    /**
     * Shows the error dialog first, then hides the progress text; the dialog itself offers retry
     * or close.
     */
    override fun showEmpty() {
        runOnUiThread {
            showErrorDialog(ErrorContent.fromError(EmptyError))
            findViewById<TextView>(R.id.splash_progress_text).makeGone()
        }
    }

    override fun showError(error: Any?) {
        runOnUiThread {
            showErrorDialog(ErrorContent.fromError(error))
            findViewById<TextView>(R.id.splash_progress_text).makeGone()
        }
    }

    override fun showCity(city: City, forceLogin: Boolean, banner: FullscreenBanner?) {
        runOnUiThread {
            val lastShowFullscreenBanner = getDefaultPreferences(this)
                .getString("LAST_SHOW_FULLSCREEN_BANNER_PREFERENCE", null)
                ?.let {
                    // A missing preference leaves this null, which makes canShowBannerByDate
                    // default to true.
                    it.parseDateTime(DateFormats.isoDateTimeMillis)
                }

            // баннер не показывается повторно, пока не прошли сутки (86400 секунд)
            val canShowBannerByDate = lastShowFullscreenBanner?.let {
                val interval = Duration.between(it, LocalDateTime.now())
                // Integer division means less than a full day gives zero. For example, 23 hours is
                // 82800 / 86400 = 0, so false; 25 hours is 90000 / 86400 = 1, so true.
                interval.seconds / 86400L != 0L
            } ?: true

            // баннер не показывается при первом запуске
            val sharedPreferences = getDefaultPreferences(this)
            // The key defaults to true when absent, so no banner is shown until something stores
            // false under it.
            val isFirstRun = sharedPreferences
                .getBoolean("KEY_FIRST_LAUNCH_APP_PREFERENCE", true)

            val canShowFullscreenBanner =
                (canShowBannerByDate && !isFirstRun && banner != null)

            // Конфигурация приложения для отображения экранов для авторизации
            sharedPreferences.let {
                // Login is shown only when there is no non-blank token and login was not shown
                // before. It also needs either forceLogin or the remote config value
                // "showLoginOnStart" parsed as a Boolean by Gson.
                it.getBoolean("LOGIN_WAS_SHOWN", false).let { showLogin ->
                    (userInfoManager.getToken().isNullOrBlank() && !showLogin && when {
                        !forceLogin -> configuration.gson.fromJson(
                            configuration.remoteConfig.getString(
                                "showLoginOnStart"
                            ), Boolean::class.java
                        )
                        else -> true
                    })
                }
            }.also { condition ->

                when {
                    // Login takes priority over the banner, and the banner over going straight to
                    // the main screen. The flag is saved before injecting, so this branch is taken
                    // at most once per preference store.
                    condition -> {
                        val authInjector = (application as CinemaApplication).componentProvider as? FragmentInjector
                        sharedPreferences.edit().putBoolean("LOGIN_WAS_SHOWN", true).apply()
                        authInjector?.inject(this)
                    }
                    // The !! cannot fail here, because canShowFullscreenBanner is true only when
                    // banner is non-null.
                    canShowFullscreenBanner -> loadBannerImage(banner!!.imageUrl)
                    else -> {
                        val alerts = splashPresenter.alerts
                        launchMainActivity(city, alerts)
                    }
                }
            }
        }
    }

    override fun showCityAlerts(city: City, alerts: List<Alert>) {
        runOnUiThread {
            launchMainActivity(city, alerts)
        }
    }

    /**
     * Ends the splash without navigating.
     */
    override fun closeScreen() {
        finish()
    }

    override fun onResume() {
        // Restarts the wait from now, so after a pause the full minimum duration runs again before
        // launching.
        if (isDelayPending && resumeNavigationPending) {
            startTime = LocalDateTime.now()
            resumeNavigationPending = false
            scheduleNavigation()
        }
        super.onResume()
    }

    override fun onPause() {
        // isDelayPending stays true after the callbacks are removed, so onResume can tell that a
        // launch was cancelled and must be rescheduled.
        if (isDelayPending) {
            resumeNavigationPending = true
            handler.removeCallbacksAndMessages(null)
        }
        super.onPause()
    }

    override fun showAlerts(city: City?, alerts: List<Alert>) {
        runOnUiThread { city?.let { launchMainActivity(it, alerts) } }
    }

    /**
     * After any result, including returns from login or the banner, checkCacheAndLoad runs the
     * loading flow again. For request 1000, result 1000 counts as completed auth and 1003 as
     * cancelled.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            1000 -> when (resultCode) {
                1000 -> splashPresenter.analytics.trackAuthCompleted()
                1001 -> Unit
                1003 -> splashPresenter.analytics.trackAuthCancelled()
            }
        }
        splashPresenter.checkCacheAndLoad()
    }

    private fun scheduleNavigation() {
        val action = {
            startActivity(nextActivityIntent)
            finish()
        }
        // Remaining wait is the minimum duration minus elapsed time. For example, 300 ms elapsed
        // gives a 700 ms delay, while 1.2 s elapsed is negative and launches at once.
        val remainingTimeAmount =
            minSplashDuration.minus(Duration.between(startTime, LocalDateTime.now()))
        // Exactly one second elapsed gives zero, which is not negative, so the action is posted
        // with a 0 ms delay.
        if (remainingTimeAmount.isNegative) {
            action()
        } else {
            isDelayPending = true
            handler.postDelayed({
                isDelayPending = false
                action()
            }, remainingTimeAmount.toMillis())
        }
    }

    private fun showErrorDialog(errorContent: ErrorContent?) {
        // A null errorContent falls back to the UnknownError content. In the dialog, the positive
        // button reloads through the presenter, and cancelling closes the activity.
        val errorContentSafety = errorContent ?: ErrorContent.fromError(UnknownError)!!
        MaterialAlertDialogBuilder(this)
            .setTitle(errorContentSafety.title)
            .setMessage(errorContentSafety.subtitle)
            .setPositiveButton(R.string.error_action_update) { _, _ -> splashPresenter.loadContent() }
            .setOnCancelListener { finish() }
            .show()
    }

    private fun loadBannerImage(bannerImageUrl: String?) {
        runOnUiThread {
            // fetch only warms Picasso's cache, so FullscreenBannerActivity can display the image
            // once it is opened.
            picasso.load(bannerImageUrl)
                .fetch(object : Callback {
                    override fun onSuccess() {
                        val presenter = splashPresenter
                        // Shows the banner held in the presenter's current app info, not the URL
                        // passed in. The return exits onSuccess, so checkCacheAndLoad runs only
                        // when no banner is present.
                        presenter.appInfoManager.getAppInfo()?.fullscreenBanner?.let {
                            presenter.viewState.showFullscreenBanner(it)
                            return
                        }
                        presenter.checkCacheAndLoad()
                    }

                    override fun onError(e: Exception) {
                        splashPresenter.checkCacheAndLoad()
                    }
                })
        }
    }

    private fun launchMainActivity(city: City, alerts: List<Alert>) {
        val action = intent.action
        val data = intent.data
        val extras = intent.extras ?: Bundle()
        // Deep-link arguments come from the first registered handler that accepts the URI, and
        // only for ACTION_VIEW intents that carry data.
        val deepLinkArgs =
            if (Intent.ACTION_VIEW == action && data != null) {
                (application as? DeepLinkRegistry)?.let { registry ->
                    registry.handlers.firstOrNull { it.canHandle(data) }
                        ?.parseArguments(data)
                }
            } else null

        nextActivityIntent = Intent()
        when {
            // Copies the incoming extras before merging, so the launching intent's bundle is left
            // unchanged; deep-link keys overwrite extras with the same names.
            deepLinkArgs == null -> extras
            else -> Bundle(extras).also { it.putAll(deepLinkArgs) }
        }.also {
            nextActivityIntent.putExtras(it)
            // Falls back to the default activity when SELECTED_ACTIVITY is absent or does not
            // resolve to an exported activity in this package.
            if (!it.containsKey("SELECTED_ACTIVITY") || !isExportedActivity(it.getString("SELECTED_ACTIVITY"))) {
                nextActivityIntent.putExtra("SELECTED_ACTIVITY", "ru.zenriza.cinema.Front")
            }
        }

        nextActivityIntent.apply {
            putExtra("CITY", city as Parcelable)
            putParcelableArrayListExtra("ALERT", ArrayList(alerts))
            this.action = action
            // Targets the chosen class name inside this application's own package; the original
            // intent action is passed through unchanged.
            component = ComponentName(
                createPackageContext(packageName, 0),
                requireNotNull(getStringExtra("SELECTED_ACTIVITY"))
            )
        }
        scheduleNavigation()
    }

    /**
     * Returns false for a null name, and for a name the package manager cannot resolve in this
     * package.
     */
    private fun isExportedActivity(name: String?): Boolean =
        name != null && try {
            packageManager.getActivityInfo(ComponentName(this, name), 0).exported
        } catch (e: PackageManager.NameNotFoundException) {
            false
        }

    companion object {
        /**
         * Minimum time the splash stays visible before navigating.
         */
        private val minSplashDuration = Duration.ofSeconds(1L)

        /**
         * Every preference in this screen lives in the private "default" file, so the banner
         * timestamp, login flag and first-run flag share one store.
         */
        private fun getDefaultPreferences(activity: SplashActivity): SharedPreferences =
            activity.getSharedPreferences("default", Context.MODE_PRIVATE)

    }

    /**
     * Created on the main thread during construction, so delayed navigation runs on the main
     * looper.
     */
    private val handler = Handler()
    /**
     * True from posting a delayed launch until it runs.
     */
    private var isDelayPending = false
    /**
     * Set when onPause cancels a delayed launch, and cleared once onResume reschedules it.
     */
    private var resumeNavigationPending = false
    /**
     * Assigned in launchMainActivity before scheduleNavigation reads it. onResume reschedules only
     * when isDelayPending is set, which happens only after the intent exists.
     */
    private lateinit var nextActivityIntent: Intent
    private lateinit var startTime: LocalDateTime
    private lateinit var splitInstallManager: SplitInstallManager
    @InjectPresenter
    lateinit var splashPresenter: SplashPresenter
    @Inject
    lateinit var fetchManager: FetchScheduler
    @Inject
    lateinit var userInfoManager: AccountStore

    @Inject
    lateinit var configuration: RemoteConfigReader

    @Inject
    lateinit var picasso: Picasso
    @Inject
    lateinit var pushNotificationSubscriber: PushSubscriber
}
