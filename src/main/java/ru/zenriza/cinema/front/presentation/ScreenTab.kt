package ru.zenriza.cinema.front.presentation

import androidx.annotation.DrawableRes
import androidx.annotation.IdRes
import androidx.annotation.StringRes
import androidx.fragment.app.Fragment
import ru.zenriza.cinema.core.model.entity.AnalyticsScreenInfo
import ru.zenriza.cinema.shared.model.entity.City

/**
 * One tab of the main screen: its menu item and the factory of its root screen.
 */
class ScreenTab(
    @StringRes val title: Int,
    @DrawableRes val icon: Int,
    @IdRes val id: Int,
    val key: String,
    val factory: (City, AnalyticsScreenInfo?) -> Fragment
)
