/*
 * Drives the splash screen through two routes to a shown city. On first attach, an empty city
 * store lets the base presenter load content; otherwise the stored city's cinemas and the full
 * city list are fetched together. Choosing a city instead saves it and then fetches its cinemas.
 * Both routes cache app info, contacts and cinema alerts before calling selectCity. selectCity
 * reports the city to the server once, then shows it. The alerts field is shared state: it is
 * filled by these loads and read later by checkCacheAndLoad.
 */
package ru.zenriza.cinema.splash.presentation

import javax.inject.Inject
import moxy.InjectViewState
import rx.Observable
import rx.functions.Action1
import rx.functions.Func1
import ru.zenriza.cinema.city.model.CityService
import ru.zenriza.cinema.city.model.entity.SetCityRequest
import ru.zenriza.cinema.core.model.AnalyticsEvents
import ru.zenriza.cinema.core.model.AnalyticsEvents.UserAction.CITY_CONFIRM
import ru.zenriza.cinema.core.model.AnalyticsEvents.UserAction.CITY_SELECT
import ru.zenriza.cinema.core.model.AppInfoStore
import ru.zenriza.cinema.core.model.ContactStore
import ru.zenriza.cinema.core.model.DeviceIdSource
import ru.zenriza.cinema.core.model.entity.Alert
import ru.zenriza.cinema.core.model.entity.AppInfo
import ru.zenriza.cinema.core.storage.CityRepository
import ru.zenriza.cinema.core.util.combinePair
import ru.zenriza.cinema.error.display.ErrorHandlingPresenter
import ru.zenriza.cinema.error.domain.handler.ErrorHandler
import ru.zenriza.cinema.g.strategy.ContentPresenter
import ru.zenriza.cinema.shared.model.entity.City

@InjectViewState
class SplashPresenter : ContentPresenter<SplashContentViewModel, SplashView>(), ErrorHandlingPresenter {

    @Inject lateinit var service: CityService
    @Inject lateinit var udidRetriever: DeviceIdSource
    @Inject lateinit var storage: CityRepository
    @Inject lateinit var contactManager: ContactStore
    @Inject lateinit var appInfoManager: AppInfoStore
    @Inject override lateinit var errorHandler: ErrorHandler

    @Inject override lateinit var analytics: AnalyticsEvents

    override fun getErrorView() = AnalyticsEvents.Screen.SPLASH

    var alerts: List<Alert> = emptyList()

    override fun onFirstViewAttach() {
        // cache() lets the emptiness check and the load below share one storage read instead of
        // querying twice.
        val cache = storage.loadCity().cache()
        cache.isEmpty()
                .filter(BooleanFilter)
                .subscribe { super.onFirstViewAttach() }.add()

        // Captured inside flatMap so the success handler, which only receives the pair, can still
        // select the stored city.
        var city: City? = null
        cache.flatMap { c ->
            city = c
            service.getCinemasInfo(c.id, true)
        }.combinePair(service.getAllCities())
                .subscribe({ (info, citiesWrap) ->
                    //cache app info updated with the loaded cinemas, modules and banner
                    appInfoManager.setAppInfo(appInfoManager.getAppInfo()?.copy(cinemas = info.cinemas, modules = info.modules, fullscreenBanner = info.fullscreenBanner) ?: info)
                    //cache city count
                    storage.saveCityCount(citiesWrap.cities.size)

                    // Kept for checkCacheAndLoad, which passes these alerts to the view along with
                    // the stored city.
                    alerts = info.cinemas?.mapNotNull { it.alert } ?: emptyList()
                    info.contacts?.let { contactManager.setContacts(it) }

                    city?.let { selectCity(it) }
                }, {
                    // A failure of either request is logged as a city-selection error and also
                    // shown to the user.
                    handleError(it, CITY_SELECT)
                    viewState.showError(defaultMapError(it))
                })
    }

    /**
     * The filter drops app info whose city list is null or empty, so no content model is emitted
     * for it.
     */
    override fun createSource() = service.getAppInfo(true, false, true)
            .filter(CitiesNotEmptyFilter)
            .map {
                //cache city count
                storage.saveCityCount(it.cities?.size ?: 1)
                // Cities are sorted by title. The third City argument is true only when the list
                // holds exactly one city; for example, a single-city response yields one City with
                // that flag set.
                SplashContentViewModel(
                        it.cities?.map { c ->
                            City(c.id, c.title, it.cities!!.size == 1)
                        }?.sortedBy { it.title } ?: emptyList(),
                        appInfoManager.getAppInfo()?.modules?.accountEnabled ?: false
                )
            }

    /**
     * Shows the stored city with the alerts from the last load; an empty store is reported as an
     * error, since a city should already be saved here.
     */
    fun checkCacheAndLoad() {
        val cache = storage.loadCity().cache()
        cache
                .isEmpty()
                .subscribe {
                    if (it) viewState.showError(defaultMapError(IllegalStateException("impossible state")))
                    else cache.subscribe({ city ->
                        viewState.showCityAlerts(city, alerts)
                    }, {
                        viewState.showError(defaultMapError(it))})
                }.add()
    }

    /**
     * Stores the city, loads its cinemas and app info, then selects it.
     */
    fun chooseCity(city: City) {
        // The value emitted by saveCity is ignored; it only triggers loading that city's cinemas
        // info.
        storage.saveCity(city)
                .flatMap(CinemasInfoFlatMap(this, city))
                .subscribe(AppInfoHandler(this, city), CityErrorHandler(this))
                .add()
    }

    /**
     * With andThen, confirmation is stored only after the server call succeeds, so a failed report
     * is retried on the next selection.
     */
    private fun selectCity(city: City) {
        storage.isCitySelectionConfirmed()
                .subscribe { citySelectionConfirmed ->
                    if (citySelectionConfirmed) {
                        showSelectedCity(city)
                    } else {
                        service.postSetCity(SetCityRequest(udidRetriever.getDeviceId(), city.id))
                                .andThen(storage.confirmCitySelection())
                                .subscribe({ showSelectedCity(city) },
                                        {
                                            //Не блокируем пользователя при ошибке
                                            showSelectedCity(city)
                                            handleError(it, CITY_CONFIRM)
                                        }
                                )
                    }
                }
    }

    private fun showSelectedCity(city: City) {
        // Without cached app info, the account flag falls back to false and the banner to null.
        viewState.showCity(city, appInfoManager.getAppInfo()?.modules?.accountEnabled ?: false, appInfoManager.getAppInfo()?.fullscreenBanner)
    }

    private object CitiesNotEmptyFilter : Func1<AppInfo, Boolean> {
        /**
         * A null city list counts as empty.
         */
        override fun call(appInfo: AppInfo) = appInfo.cities?.isNotEmpty() ?: false
    }

    /**
     * Used with isEmpty(), so it passes only when no city is stored.
     */
    private object BooleanFilter : Func1<Boolean, Boolean> {
        override fun call(value: Boolean) = value
    }

    private class CinemasInfoFlatMap(private val presenter: SplashPresenter,
                                     private val city: City) : Func1<Any?, Observable<AppInfo>> {
        override fun call(event: Any?) = presenter.service.getCinemasInfo(city.id, true)
    }

    private class AppInfoHandler(private val presenter: SplashPresenter,
                                 private val city: City) : Action1<AppInfo> {
        override fun call(appInfo: AppInfo) {
            // Unlike the first-attach path, this replaces the cached app info wholesale instead of
            // merging fields.
            appInfo.contacts?.let { presenter.contactManager.setContacts(it) }
            presenter.appInfoManager.setAppInfo(appInfo)
            presenter.alerts = appInfo.cinemas?.mapNotNull { it.alert } ?: emptyList()
            presenter.selectCity(city)
        }
    }

    private class CityErrorHandler(private val presenter: SplashPresenter) : Action1<Throwable> {
        override fun call(e: Throwable) {
            // Only logs the error; unlike onFirstViewAttach, nothing is shown to the user.
            presenter.handleError(e, CITY_SELECT)
        }
    }
}
