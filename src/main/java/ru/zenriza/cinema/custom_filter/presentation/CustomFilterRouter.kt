/*
 * Navigation contract for opening a filter screen for a city, with a title, VIP and IMAX flags and
 * right-button visibility.
 */
package ru.zenriza.cinema.custom_filter.presentation

import androidx.fragment.app.Fragment
import ru.zenriza.cinema.core.ui.AppRouter
import ru.zenriza.cinema.shared.model.entity.City

interface CustomFilterRouter {
    fun openFilter(
        fragment: Fragment,
        city: City,
        title: String,
        isVip: Boolean,
        isImax: Boolean,
        rightBtnVisible: Boolean,
        router: AppRouter
    )
}
