/*
 * Declares overloaded inject methods for the splash screen's activity and its presenter.
 */
package ru.zenriza.cinema.splash.di

import ru.zenriza.cinema.splash.presentation.SplashActivity
import ru.zenriza.cinema.splash.presentation.SplashPresenter

interface SplashComponent {

    fun inject(activity: SplashActivity)

    fun inject(presenter: SplashPresenter)
}
