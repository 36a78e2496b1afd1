/*
 * Returns a new FullscreenBannerViewState from each getViewState call, as the view state for
 * FullscreenBannerPresenter.
 */
package ru.zenriza.cinema.splash.presentation

import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

open class `FullscreenBannerPresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> =
            FullscreenBannerViewState()
}
