/*
 * Lists the fullscreen banner screen's injection targets: its activity and its presenter, via
 * overloaded inject.
 */
package ru.zenriza.cinema.splash.di

import ru.zenriza.cinema.splash.presentation.FullscreenBannerActivity
import ru.zenriza.cinema.splash.presentation.FullscreenBannerPresenter

interface FullscreenBannerComponent {

    fun inject(activity: FullscreenBannerActivity)

    fun inject(presenter: FullscreenBannerPresenter)
}
