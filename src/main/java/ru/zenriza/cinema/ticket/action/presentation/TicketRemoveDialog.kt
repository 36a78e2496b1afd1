/*
 * Shows a confirmation overlay for removing a ticket order and moves it through confirm, progress,
 * success and error screens. onViewCreated builds and binds an OverlayDialogHelper with four view
 * models and the button callbacks. The presenter-facing show* overrides then switch the helper's
 * screen on the UI thread. The onExit callback notifies parentListener before dismissing, while
 * onCancel only dismisses.
 */
package ru.zenriza.cinema.ticket.action.presentation

import android.os.Bundle
import android.view.View
import ru.zenriza.cinema.common.ResourceIds
import ru.zenriza.cinema.core.util.AppConfigProvider
import ru.zenriza.cinema.core.util.getStringRes
import ru.zenriza.cinema.core.util.runOnUiThread
import ru.zenriza.cinema.design.AppResources
import ru.zenriza.cinema.error.display.ErrorContent
import ru.zenriza.cinema.loading.overlay.OverlayDialogHelper
import ru.zenriza.cinema.ticket.TicketResources

internal class TicketRemoveDialog : TicketActionDialog(), AppConfigProvider {

    /**
     * Set in onViewCreated; as a lateinit property, reading it from a show* method before that
     * throws UninitializedPropertyAccessException.
     */
    private lateinit var delegate: OverlayDialogHelper

    /**
     * Unlike the refund dialog, nothing here casts the presenter, so no analytics are tracked for
     * this action.
     */
    override fun createPresenter(): TicketActionPresenter = TicketRemovePresenter()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // No secondary button text and no additional-order handler are set here, so the only
        // action removes the order by presenterModel.saleId and saleToken.
        delegate = OverlayDialogHelper(
            primaryModel = OverlayDialogHelper.ViewModel(
                logoImageRes = AppResources.Drawables.logo_archive,
                title = getStringRes(TicketResources.StringResources.ticket_action_remove_title),
                description = getStringRes(TicketResources.StringResources.ticket_action_remove_description),
                primaryButtonText = getStringRes(TicketResources.StringResources.ticket_action_remove),
                thirdButtonText = getStringRes(ResourceIds.CommonStringIds.common_cancel)
            ),
            secondaryModel = OverlayDialogHelper.ViewModel(
                logoImageRes = AppResources.Drawables.logo_loader,
                animateLogo = true,
                title = getStringRes(TicketResources.StringResources.ticket_action_remove_progress_title),
                description = ""
            ),
            cancelModel = OverlayDialogHelper.ViewModel(
                logoImageRes = AppResources.Drawables.logo_checkmark_green,
                title = getStringRes(TicketResources.StringResources.ticket_action_remove_success_title),
                description = "",
                primaryButtonText = getStringRes(TicketResources.StringResources.ticket_action_exit)
            ),
            exitModel = OverlayDialogHelper.ViewModel(
                logoImageRes = AppResources.Drawables.logo_attention,
                title = getStringRes(TicketResources.StringResources.ticket_action_remove_error_title),
                description = getStringRes(TicketResources.StringResources.ticket_action_remove_error_description),
                primaryButtonText = getStringRes(TicketResources.StringResources.ticket_action_exit)
            ),
            primaryAction = {
                ticketActionPresenter.performOrderAction(presenterModel.saleId, presenterModel.saleToken)
            },
            onCancel = { dismiss() },
            onExit = {
                parentListener?.onActionConfirmed()
                dismiss()
            }
        )
        // Called last, once every model and callback exists; the show* overrides below depend on
        // delegate having been assigned by this point.
        delegate.bind(this)
    }

    override fun showInitial() {
        // runOnUiThread keeps the screen switch on the UI thread whichever thread the presenter
        // calls from.
        runOnUiThread { delegate.showPrimary() }
    }

    override fun showLoading() {
        runOnUiThread { delegate.showSecondary() }
    }

    override fun showSuccess() {
        // Success reuses the cancelModel screen; null is passed, whereas showError may supply a
        // model built from the error.
        runOnUiThread { delegate.showCancel(null) }
    }

    override fun showError(exception: Any?) {
        runOnUiThread {
            delegate.showExit(
                ErrorContent.fromError(exception)?.let {
                    OverlayDialogHelper.ViewModel(
                        logoImageRes = AppResources.Drawables.logo_attention,
                        title = getStringRes(it.title),
                        description = getStringRes(it.subtitle),
                        primaryButtonText = getStringRes(TicketResources.StringResources.ticket_action_exit)
                    )
                }
            )
        }
    }
}
