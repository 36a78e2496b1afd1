/*
 * Shows a refund confirmation overlay for a ticket order and moves it through choice, progress,
 * success and error screens. onViewCreated builds one OverlayDialogHelper from four view models
 * and the button callbacks, then binds it. The presenter-facing show* overrides only switch which
 * of those screens the helper displays, always through runOnUiThread. When the order has both a
 * subsale id and token, a second button refunds only that additional part; otherwise only the full
 * refund is offered.
 */
package ru.zenriza.cinema.ticket.action.presentation

import android.os.Bundle
import android.view.View
import ru.zenriza.cinema.common.ResourceIds
import ru.zenriza.cinema.core.model.AnalyticsEvents
import ru.zenriza.cinema.core.util.AppConfigProvider
import ru.zenriza.cinema.core.util.getStringRes
import ru.zenriza.cinema.core.util.runOnUiThread
import ru.zenriza.cinema.design.AppResources
import ru.zenriza.cinema.error.display.ErrorContent
import ru.zenriza.cinema.loading.overlay.OverlayDialogHelper
import ru.zenriza.cinema.ticket.TicketResources

internal class TicketRefundDialog : TicketActionDialog(), AppConfigProvider {

    /**
     * Assigned in onViewCreated; because it is lateinit, any show* call that reads it before then
     * throws UninitializedPropertyAccessException.
     */
    private lateinit var delegate: OverlayDialogHelper

    override fun createPresenter(): TicketActionPresenter {
        // The button callbacks below track analytics only when ticketActionPresenter is of this
        // type.
        return TicketRefundPresenter()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Both the subsale id and the token must be non-null to get the split layout (full refund,
        // additional-only refund, cancel). If either is null, for example an id with a null token,
        // the single-refund model without secondary button text is used.
        val actionOptions =
            if (presenterModel.subsaleId != null && presenterModel.subsaleToken != null) {
                OverlayDialogHelper.ViewModel(
                    logoImageRes = AppResources.Drawables.logo_refund,
                    title = getStringRes(TicketResources.StringResources.ticket_action_refund_title),
                    description = getStringRes(TicketResources.StringResources.ticket_action_refund_description),
                    primaryButtonText = getStringRes(TicketResources.StringResources.ticket_action_all_refund),
                    secondaryButtonText = getStringRes(TicketResources.StringResources.ticket_action_subsale_refund),
                    thirdButtonText = getStringRes(ResourceIds.CommonStringIds.common_cancel)
                )
            } else {
                OverlayDialogHelper.ViewModel(
                    logoImageRes = AppResources.Drawables.logo_refund,
                    title = getStringRes(TicketResources.StringResources.ticket_action_refund_title),
                    description = getStringRes(TicketResources.StringResources.ticket_action_refund_description),
                    primaryButtonText = getStringRes(TicketResources.StringResources.ticket_action_refund),
                    thirdButtonText = getStringRes(ResourceIds.CommonStringIds.common_cancel)
                )
            }

        // Screen mapping as used below: primaryModel is the choice, secondaryModel the animated
        // loader, cancelModel the success screen and exitModel the default error screen.
        delegate = OverlayDialogHelper(
            primaryModel = actionOptions,
            secondaryModel = OverlayDialogHelper.ViewModel(
                logoImageRes = AppResources.Drawables.logo_loader,
                animateLogo = true,
                title = getStringRes(TicketResources.StringResources.ticket_action_refund_progress_title),
                description = getStringRes(TicketResources.StringResources.ticket_action_refund_progress_description)
            ),
            cancelModel = OverlayDialogHelper.ViewModel(
                logoImageRes = AppResources.Drawables.logo_checkmark_green,
                title = getStringRes(TicketResources.StringResources.ticket_action_refund_success_title),
                description = getStringRes(TicketResources.StringResources.ticket_action_refund_success_description),
                primaryButtonText = getStringRes(TicketResources.StringResources.ticket_action_exit)
            ),
            exitModel = OverlayDialogHelper.ViewModel(
                logoImageRes = AppResources.Drawables.logo_attention,
                title = getStringRes(TicketResources.StringResources.ticket_action_refund_error_title),
                description = getStringRes(TicketResources.StringResources.ticket_action_refund_error_description),
                primaryButtonText = getStringRes(TicketResources.StringResources.ticket_action_exit)
            ),
            primaryAction = {
                (ticketActionPresenter as? TicketRefundPresenter)?.let {
                    it.analytics.trackRefundClick(AnalyticsEvents.RefundType.ALL)
                }
                    .also {
                        // also is chained on the nullable let result, so this full refund by
                        // saleId and saleToken runs even when the cast fails; only the ALL
                        // tracking depends on the presenter type.
                        ticketActionPresenter.performOrderAction(presenterModel.saleId, presenterModel.saleToken)
                    }
            },
            onCancel = { dismiss() },
            onExit = {
                parentListener?.onActionConfirmed()
                dismiss()
            },
            // Offered only when the order has an additional part
            secondaryAction =
            if (presenterModel.subsaleId != null && presenterModel.subsaleToken != null) {
                {
                    (ticketActionPresenter as? TicketRefundPresenter)?.let {
                        // Tracked before the refund call below and, as with the full refund, only
                        // when the cast succeeds.
                        it.analytics.trackRefundClick(AnalyticsEvents.RefundType.ONLY_ADDITIONAL_ORDER)
                    }
                        .also {
                            // Uses the subsale pair instead of saleId/saleToken; the !! assertions
                            // lean on the same null check that decided to build this lambda at
                            // all.
                            ticketActionPresenter.performOrderAction(
                                presenterModel.subsaleId!!,
                                presenterModel.subsaleToken!!
                            )
                        }
                }
            } else {
                // Matches the single-refund model chosen above, which has no secondary button
                // text.
                null
            }
        )
        // Called last, once every model and callback exists.
        delegate.bind(this)
    }

    override fun showInitial() {
        // Each show* override goes through runOnUiThread, so the screen change runs on the UI
        // thread whichever thread the presenter calls from.
        runOnUiThread { delegate.showPrimary() }
    }

    override fun showLoading() {
        runOnUiThread { delegate.showSecondary() }
    }

    override fun showSuccess() {
        // Success is shown with cancelModel; null is passed here, while showError may pass a model
        // built from the error.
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
