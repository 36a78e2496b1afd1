/*
 * Sends the phone-request and auth-screen analytics events on the first view attach. This relies
 * on the fragment injecting analytics beforehand.
 */
package ru.zenriza.cinema.code.presentation

import javax.inject.Inject
import moxy.InjectViewState
import moxy.MvpPresenter
import ru.zenriza.cinema.core.model.AnalyticsEvents

@InjectViewState
class PhonePresenter : MvpPresenter<PhoneView>() {

    @Inject lateinit var analytics: AnalyticsEvents

    override fun onFirstViewAttach() {
        super.onFirstViewAttach()
        analytics.trackPhoneRequest()
        analytics.trackScreen(AnalyticsEvents.Screen.AUTH)
    }
}
