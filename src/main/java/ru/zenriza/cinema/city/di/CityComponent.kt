/*
 * Fills a CitySelectorPresenter's fields from the app-wide component and this screen's model. The
 * presenter must already exist, and the fields must be set before it uses any of them.
 */
package ru.zenriza.cinema.city.di

import ru.zenriza.cinema.city.presentation.CitySelectorPresenter
import ru.zenriza.cinema.city.presentation.PresenterModel
import ru.zenriza.cinema.core.component.AppComponent
import ru.zenriza.cinema.core.component.AppPrefsFactory

/**
 * The city selection graph of one screen: the screen's [PresenterModel] over the app-wide component.
 */
class CityComponent(private val presenterModel: PresenterModel) {

    fun inject(presenter: CitySelectorPresenter, appComponent: AppComponent) {
        // A new preferences object is made from the app context on every inject call.
        presenter.storage = AppPrefsFactory.createAppPrefs(appComponent.getContext())
        // CityModule builds the network service from the shared Retrofit.
        presenter.service = CityModule.provideCityService(appComponent.getRetrofit())
        presenter.appInfoManager = appComponent.getAppInfoManager()
        presenter.contactManager = appComponent.getContactManager()
        presenter.presenterModel = presenterModel
        presenter.analytics = appComponent.getSender()
        presenter.udidRetriever = appComponent.getProfile()
        presenter.errorHandler = appComponent.getErrorHandler()
    }
}
