package ru.zenriza.cinema.core.ui

import android.view.View

interface LoadingView {

    fun setLoading(isLoading: Boolean)

    fun hide()

    fun getProgressView(): View

    fun getContainerView(): View

    /** Lays the bottom bar out again once it is shown, so that it takes its place on screen. */
    class BottomBarRunnable(private val view: View) : Runnable {
        override fun run() = view.requestLayout()
    }
}
