/*
 * Declares injection entry points taking a FragmentManager or a FragmentActivity.
 */
package ru.zenriza.cinema.splash

import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager

interface FragmentInjector {

    fun inject(fragment: FragmentManager)

    fun inject(activity: FragmentActivity)
}
