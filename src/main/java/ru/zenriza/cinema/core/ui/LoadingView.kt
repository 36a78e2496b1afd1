package ru.zenriza.cinema.core.ui

import android.view.View

interface LoadingView {

    fun setLoading(isLoading: Boolean)

    fun hide()

    fun getProgressView(): View

    fun getContainerView(): View
}
