package ru.zenriza.cinema.error.display

import android.widget.Toast
import ru.zenriza.cinema.core.util.AppConfigProvider
import ru.zenriza.cinema.core.util.showToast
import ru.zenriza.cinema.g.strategy.BaseView

interface ErrorStateHost<T> : AppConfigProvider, StateViewHolder, BaseView<T> {

    // Shows a toast only while the state view does not already display an error.
    fun showStateError(error: Any?) {
        // The toast is skipped while the state view already holds an error view.
        val stateView = stateView()
        if (stateView.error == null) {
            // fromError returns null for unlisted types, so those errors show no toast.
            ErrorContent
                .fromError(error)
                ?.let { stateView.context.showToast(it.title, Toast.LENGTH_LONG) }
        }
    }

    override fun notifyError(error: Any?) = showStateError(error)
}
