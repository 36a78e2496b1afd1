/*
 * Loads every city from the service, marks the one whose id matches the presenter model's city as
 * selected, and publishes them as content that filterCities narrows by title prefix. Choosing a
 * city runs one chain: save it to storage, then load cinemas info for its id, then store the app
 * info, contacts and cinema alerts, then call selectCity. selectCity logs analytics and shows the
 * city, and separately checks whether the selection is already confirmed. If it is not, it posts
 * the device id and city id and only then marks the selection confirmed. Errors in each stage are
 * reported with their own user action.
 */
package ru.zenriza.cinema.city.presentation

import moxy.InjectViewState
import rx.Observable
import rx.functions.Action1
import rx.functions.Func1
import ru.zenriza.cinema.city.model.CityItem
import ru.zenriza.cinema.city.model.CitySelectorContent
import ru.zenriza.cinema.city.model.CityService
import ru.zenriza.cinema.city.model.entity.SetCityRequest
import ru.zenriza.cinema.core.model.AnalyticsEvents
import ru.zenriza.cinema.core.model.AppInfoStore
import ru.zenriza.cinema.core.model.ContactStore
import ru.zenriza.cinema.core.model.DeviceIdSource
import ru.zenriza.cinema.core.model.entity.Alert
import ru.zenriza.cinema.core.model.entity.AppInfo
import ru.zenriza.cinema.core.storage.CityRepository
import ru.zenriza.cinema.error.display.ErrorHandlingPresenter
import ru.zenriza.cinema.error.domain.handler.ErrorHandler
import ru.zenriza.cinema.g.strategy.ContentPresenter
import ru.zenriza.cinema.shared.model.entity.City

@InjectViewState
class CitySelectorPresenter : ContentPresenter<CitySelectorContent, CitySelectorView>(), ErrorHandlingPresenter {

    /**
     * Every lateinit field here must be assigned before createSource or chooseCity runs, or Kotlin
     * throws UninitializedPropertyAccessException.
     */
    lateinit var storage: CityRepository

    lateinit var service: CityService

    lateinit var appInfoManager: AppInfoStore

    lateinit var contactManager: ContactStore

    lateinit var presenterModel: PresenterModel

    override lateinit var analytics: AnalyticsEvents

    lateinit var udidRetriever: DeviceIdSource

    override lateinit var errorHandler: ErrorHandler

    override fun getErrorNotifier(): AnalyticsEvents
        = analytics

    override fun getErrorView(): AnalyticsEvents.Screen
        = AnalyticsEvents.Screen.CITY_SELECTOR

    /**
     * Replaced on each successful chooseCity with the alerts of that city's cinemas.
     */
    var alerts: List<Alert> = listOf()

    override fun createSource(): Observable<CitySelectorContent> {
        return service.getAllCities()
                .map { response ->
                    val apiCities = response.cities
                    // True only when the API returns exactly one city, and every City built below
                    // carries that flag.
                    val isSinglePresetCity = apiCities.size == 1
                    // The currently selected city goes first, the rest are ordered by title
                    val cities = apiCities.map { apiCity ->
                        val city = City(apiCity.id, apiCity.title, isSinglePresetCity)
                        val selected = presenterModel.city?.id == apiCity.id
                        CityItem(city, selected)
                    }.sortedWith(compareBy({ !it.selected }, { it.city.title }))
                    CitySelectorContent(cities)
                }
    }

    fun filterCities(filter: String) {
        // Does nothing before content has loaded. It always filters the full loaded list, not the
        // last filtered one, so a shorter filter widens the result again.
        content?.let { content ->
            val filtered = content.cities.filter {
                // Case-insensitive prefix match: "mo" keeps "Moscow". An empty filter keeps every
                // city with a title, and cities with a null title are always dropped.
                it.city.title?.startsWith(filter, true) ?: false
            }
            viewState.showContent(CitySelectorContent(filtered))
        }
    }

    /**
     * Stores the chosen city, loads its cinemas and app info, then confirms and shows it.
     */
    fun chooseCity(city: City) {
        // flatMap waits for the save to emit before loading cinemas info, and the loader ignores
        // the emitted value.
        storage.saveCity(city)
                .flatMap(CinemasInfoLoader(this, city))
                .subscribe(AppInfoHandler(this, city), SelectCityErrorHandler(this))
                .add()
    }

    /**
     * Catches failures of both the save and the cinemas load, so showCity is not reached on error.
     */
    private class SelectCityErrorHandler(
            private val presenter: CitySelectorPresenter
    ) : Action1<Throwable> {
        override fun call(throwable: Throwable) {
            presenter.handleError(throwable, AnalyticsEvents.UserAction.CITY_SELECT)
            presenter.viewState.showError(presenter.mapError(throwable))
        }
    }

    private class AppInfoHandler(
            private val presenter: CitySelectorPresenter,
            private val city: City
    ) : Action1<AppInfo> {
        override fun call(newAppInfo: AppInfo) {
            presenter.appInfoManager.setAppInfo(newAppInfo)
            // Contacts are updated only when present, and any cinema without an alert is skipped.
            newAppInfo.contacts?.let(presenter.contactManager::setContacts)
            presenter.alerts = newAppInfo.cinemas?.mapNotNull { it.alert } ?: listOf()
            selectCity(presenter, city)
        }
    }

    private class CinemasInfoLoader(
            private val presenter: CitySelectorPresenter,
            private val city: City
    ) : Func1<Any?, Observable<AppInfo>> {
        override fun call(any: Any?): Observable<AppInfo> {
            return presenter.service.getCinemasInfo(city.id, true)
        }
    }

    private class SetCityCallback(
            private val presenter: CitySelectorPresenter,
            private val city: City
    ) : Action1<Boolean> {
        /**
         * A confirmed selection needs no request. Confirmation is stored only after the post
         * completes, so a failed post leaves the selection unconfirmed and the next selectCity
         * posts again.
         */
        override fun call(isConfirmed: Boolean) {
            if (!isConfirmed) {
                presenter.service.postSetCity(
                        SetCityRequest(
                                presenter.udidRetriever.getDeviceId(),
                                city.id
                        )
                ).andThen(
                        presenter.storage.confirmCitySelection()
                ).subscribe(Action1<Boolean> { }, SetCityErrorHandler(this))
            }
        }

        /**
         * Confirmation failures are only reported under CITY_CONFIRM and are never shown in the
         * view.
         */
        private class SetCityErrorHandler(
                private val callback: SetCityCallback
        ) : Action1<Throwable> {
            override fun call(throwable: Throwable) {
                callback.presenter.handleError(throwable, AnalyticsEvents.UserAction.CITY_CONFIRM)
            }
        }
    }

    companion object {
        @JvmStatic
        fun selectCity(
                presenter: CitySelectorPresenter,
                city: City
        ) {
            // showCity below does not depend on the outcome of this confirmation check.
            presenter.storage
                    .isCitySelectionConfirmed()
                    .subscribe(SetCityCallback(presenter, city))

            presenter.analytics.logEventWithParams("выбор города")

            presenter.viewState.showCity(city)
        }
    }
}
