/*
 * Entry whose title is given as a string resource id.
 */
package ru.zenriza.cinema.menu.main.presentation

import androidx.annotation.StringRes

internal class TitleResItem(@StringRes val titleRes: Int) : PresentationItem()
