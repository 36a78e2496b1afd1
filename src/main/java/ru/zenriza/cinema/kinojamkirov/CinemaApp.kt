/*
 * Wires the application together. A local remote config is made lazily and feeds both the app
 * config reader and the component's session module. setupMonitoring builds the analytics bundle
 * and the whole app component from string resources, the installed version name, and the error
 * handler and booking parameters it is handed. It stores the component and the analytics sender in
 * inherited fields, so anything that reads them must run after setupMonitoring.
 */
package ru.zenriza.cinema.kinojamkirov

import ru.zenriza.cinema.CinemaApplication
import ru.zenriza.cinema.analytics.composite.CompositeAnalytics
import ru.zenriza.cinema.core.component.AppInfoHolder
import ru.zenriza.cinema.core.component.ConfigProvider
import ru.zenriza.cinema.core.component.ContactHolder
import ru.zenriza.cinema.core.component.ContextHolder
import ru.zenriza.cinema.core.component.DynamicInfoHolder
import ru.zenriza.cinema.core.component.ErrorHandlerHolder
import ru.zenriza.cinema.core.model.AppInfoStorage
import ru.zenriza.cinema.core.model.BookingParams
import ru.zenriza.cinema.core.model.ContactsStorage
import ru.zenriza.cinema.core.model.RemoteConfigReader
import ru.zenriza.cinema.di.DaggerCinemaComponent
import ru.zenriza.cinema.error.domain.handler.ErrorHandler

/**
 * The application: the remote config, and the app-wide component with its analytics sender, built once onCreate
 * has made the error handler and BookingParams.
 */
class CinemaApp : CinemaApplication() {

    /**
     * Made on first use and then shared, so the config reader and both ConfigProvider arguments
     * see the same instance.
     */
    private val remoteConfig by lazy { LocalRemoteConfig(this) }

    override fun createAppConfig() = RemoteConfigReader(remoteConfig)

    /**
     * The API client is signed with the token and secret resources and reports this package's
     * installed version name; contacts and app info start from new, empty storages.
     */
    override fun setupMonitoring(errorHandler: ErrorHandler, appInfo: BookingParams) {
        val analytics = CompositeAnalytics(this, getString(R.string.yandex_app_metrica_key), getString(R.string.api_token))
        analytic = analytics.sender
        screenComponent = DaggerCinemaComponent.builder()
                .setCoreModule(ApiClientProvider(this, packageManager.getPackageInfo(packageName, 0).versionName,
                        getString(R.string.api_token), getString(R.string.api_secret)))
                .setAppModule(ContextHolder(this))
                .setCacheModule(analytics)
                .setFilterModule(DynamicInfoHolder(appInfo))
                .setErrorModule(ErrorHandlerHolder(errorHandler))
                .setSessionModule(ConfigProvider(remoteConfig, remoteConfig))
                .setScheduleModule(ContactHolder(ContactsStorage()))
                .setSettingsModule(AppInfoHolder(AppInfoStorage()))
                .build()
    }
}
