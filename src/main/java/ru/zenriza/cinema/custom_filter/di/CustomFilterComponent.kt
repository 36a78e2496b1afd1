/*
 * Injection entry points for the custom filter screen: one overload fills the fragment's fields,
 * the other the presenter's.
 */
package ru.zenriza.cinema.custom_filter.di

import ru.zenriza.cinema.custom_filter.presentation.CustomFilterFragment
import ru.zenriza.cinema.custom_filter.presentation.CustomFilterPresenter

interface CustomFilterComponent {
    fun inject(fragment: CustomFilterFragment)
    fun inject(presenter: CustomFilterPresenter)
}
