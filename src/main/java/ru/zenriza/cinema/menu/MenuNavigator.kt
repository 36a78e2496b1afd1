/*
 * Declares the navigation actions that menu screens delegate. These are opening or selecting a
 * session by id with an optional order id, showing session details from cinema info, and showing
 * fragments, optionally with card-holder parameters.
 */
package ru.zenriza.cinema.menu

import androidx.fragment.app.Fragment
import ru.zenriza.cinema.core.ui.AppRouter
import ru.zenriza.cinema.core.ui.CinemaInfoPresenterModel
import ru.zenriza.cinema.shared.viewmodel.CardHolderInfo

interface MenuNavigator {

    fun openSession(router: AppRouter, sessionId: Long, createOrderId: Long?)
    fun openSessionDetails(router: AppRouter, cinemaInfo: CinemaInfoPresenterModel)
    fun selectSession(router: AppRouter, sessionId: Long, createOrderId: Long?)
    fun openFragment(fragment: Fragment)
    fun openFragmentWithParams(fragment: Fragment, params: CardHolderInfo)
}
