package ru.zenriza.cinema.splash

import androidx.fragment.app.d_2
import androidx.fragment.app.i

/**
 * Both overloads exist so a fragment or an activity can be passed for injection.
 */
interface FragmentInjector {

    fun inject(fragment: i)

    fun inject(activity: d_2)
}
