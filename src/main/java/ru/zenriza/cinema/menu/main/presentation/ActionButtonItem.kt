/*
 * Menu entry that pairs a string resource title and a drawable icon with a click callback that
 * takes no arguments.
 */
package ru.zenriza.cinema.menu.main.presentation

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes

internal class ActionButtonItem(
        @StringRes val titleRes: Int,
        @DrawableRes val iconRes: Int,
        val action: () -> Unit
) : PresentationItem()
