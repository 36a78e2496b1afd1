/*
 * Base for overlay dialogs that use a fixed theme and the shared overlay layout and cannot be
 * cancelled.
 */
package ru.zenriza.cinema.loading.overlay

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import moxy.MvpAppCompatDialogFragment
import ru.zenriza.cinema.loading.R

abstract class OverlayDialogFragment : MvpAppCompatDialogFragment() {

    override fun getTheme(): Int = R.style.OverlayDialogTheme

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Set here, so Back and outside taps never dismiss the overlay; it must be closed by code.
        isCancelable = false
        return inflater.inflate(R.layout.dialog_overlay, container, false)
    }
}
