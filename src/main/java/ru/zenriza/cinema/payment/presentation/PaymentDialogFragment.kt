/*
 * Non-cancelable overlay dialog built on OverlayDialogHelper. onCreateView inflates the shared
 * overlay layout. onViewCreated then tints the layout's root from a theme attribute and creates
 * the helper with two callbacks: one dismisses the dialog and the other finishes the host
 * activity. It binds the helper to the fragment and finally shows a view model with the
 * logo_checkmark_green drawable and texts from the payment string resources.
 */
package ru.zenriza.cinema.payment.presentation

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import ru.zenriza.cinema.core.util.AppConfigProvider
import ru.zenriza.cinema.core.util.attr2color
import ru.zenriza.cinema.core.util.getStringRes
import ru.zenriza.cinema.loading.R
import ru.zenriza.cinema.loading.overlay.OverlayDialogFragment
import ru.zenriza.cinema.loading.overlay.OverlayDialogHelper
import ru.zenriza.cinema.design.R as DesignR
import ru.zenriza.cinema.payment.R as PaymentR

class PaymentDialogFragment : OverlayDialogFragment(), AppConfigProvider {

    private lateinit var delegate: OverlayDialogHelper

    override fun getTheme(): Int {
        return R.style.OverlayDialogTheme
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Set before the dialog is built, so back presses and outside taps cannot close it; only
        // the helper callbacks do.
        isCancelable = false
        return inflater.inflate(R.layout.dialog_overlay, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val context = requireContext()
        // Resolved from the current theme's attribute rather than a fixed colour, so the
        // background changes with the active theme.
        val backgroundColor = context.attr2color(PaymentR.attr.okui_background_secondary)

        this.view?.findViewById<View?>(R.id.overlay_dialog_root)?.setBackgroundColor(backgroundColor)

        // The primary button ends the host activity with result code 1000 (the ticket tab opens
        // next); the other action only closes the dialog.
        delegate = OverlayDialogHelper(onCancel = { dismiss() }, onExit = {
            activity?.setResult(1000)
            activity?.finish()
        })
        delegate.bind(this)

        val viewModel = OverlayDialogHelper.ViewModel(
            DesignR.drawable.logo_checkmark_green,
            title = getStringRes(PaymentR.string.payment_progress_success_title),
            primaryButtonText = getStringRes(PaymentR.string.payment_progress_success_primary_button)
        )
        delegate.showCancel(viewModel)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object
}
