/*
 * A Moxy-driven overlay dialog that shows the state of a payment while PaymentProgressPresenter
 * polls the sale. newInstance puts the sale data into the fragment arguments, and onAttach reads
 * them back to build the Dagger component that provides the presenter. onViewCreated sets up an
 * OverlayDialogHelper with a loading state and a failure state. The presenter then calls
 * showSuccess or showFailure. showSuccess stores the success model, which the calendar action
 * reads later. The helper's callbacks open the success dialog, add a calendar event, open the gift
 * link or finish the hosting activity.
 */
package ru.zenriza.cinema.payment_progress.presentation

import android.content.Context
import android.os.Bundle
import android.view.View
import moxy.presenter.InjectPresenter
import moxy.presenter.ProvidePresenter
import ru.zenriza.cinema.extensions.openInBrowser
import ru.zenriza.cinema.calendar.R as CalendarR
import ru.zenriza.cinema.common.R as CommonR
import ru.zenriza.cinema.loading.overlay.OverlayDialogFragment
import ru.zenriza.cinema.loading.overlay.OverlayDialogHelper
import ru.zenriza.cinema.core.presentation.HasScreenComponent
import ru.zenriza.cinema.core.util.AppConfigProvider
import ru.zenriza.cinema.core.util.attr2color
import ru.zenriza.cinema.core.util.createCalendarEventIntent
import ru.zenriza.cinema.core.util.getFormattedString
import ru.zenriza.cinema.core.util.getStringRes
import ru.zenriza.cinema.core.util.runOnUiThread
import ru.zenriza.cinema.payment.R
import ru.zenriza.cinema.payment_progress.component.DaggerPaymentProgressComponent
import ru.zenriza.cinema.payment.presentation.PaymentDialogFragment
import ru.zenriza.cinema.core.util.safeShow
import ru.zenriza.cinema.payment_progress.component.PaymentProgressComponent
import ru.zenriza.cinema.payment_progress.component.PaymentProgressModule
import ru.zenriza.cinema.resources.R as ResourcesR

class PaymentProgressDialog : OverlayDialogFragment(), AppConfigProvider, PaymentProgressView {

    /**
     * Built in onAttach, and providePresenter reads it, so it must be set before Moxy asks for the
     * presenter.
     */
    private lateinit var component: PaymentProgressComponent
    /**
     * Set only by showSuccess; addToCalendar reads it, and reading it before a success throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var viewModel: PaymentProgressViewModel
    /**
     * Created in onViewCreated; showSuccess and showFailure both go through it, so they rely on
     * the view having been created.
     */
    private lateinit var delegate: OverlayDialogHelper

    @InjectPresenter lateinit var presenter: PaymentProgressPresenter
    /**
     * Moxy obtains the presenter here instead of constructing it, so the presenter gets its
     * dependencies from the Dagger graph.
     */
    @ProvidePresenter fun providePresenter(): PaymentProgressPresenter = component.getPresenter()

    companion object Factory {
        // The model travels in the arguments bundle, so Android restores it when the fragment is
        // re-created; onAttach reads it back under the same key.
        fun newInstance(presenterModel: PaymentProgressPresenterModel) = PaymentProgressDialog().apply {
            arguments = Bundle().apply {
                putParcelable("presenter_model", presenterModel)
            }
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The key must match the one written in newInstance.
        val presenterModel = arguments?.getParcelable<PaymentProgressPresenterModel>("presenter_model")
        // The application must implement HasScreenComponent, or the cast fails; its component
        // becomes the core component this screen's graph depends on.
        component = DaggerPaymentProgressComponent.builder()
                .setModule(PaymentProgressModule(presenterModel!!)).setCoreComponent((activity!!.application as HasScreenComponent).component)
                .build()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The theme attribute is resolved to a colour and painted on the overlay root.
        val backgroundColor = requireContext().attr2color(R.attr.okui_background_secondary)
        this.view?.findViewById<View>(CommonR.id.overlay_dialog_root)?.setBackgroundColor(backgroundColor)

        // The dialog starts in the loading state. On success primary dismisses this dialog and
        // shows the success overlay, secondary adds a calendar event, the gift button opens the
        // gift page; on failure primary only dismisses. Extra finishes the whole hosting activity.
        delegate =
                OverlayDialogHelper(secondaryModel = OverlayDialogHelper.ViewModel(logoImageRes = ResourcesR.drawable.logo_loader, animateLogo = true, title = getStringRes(R.string.payment_progress_loading_title)),
                                    primaryModel = OverlayDialogHelper.ViewModel(logoImageRes = ResourcesR.drawable.logo_failure, title = getStringRes(R.string.payment_progress_failure_title),
                                                                                 primaryButtonText = getStringRes(R.string.payment_progress_failure_button)),
                                    primaryAction = { dismiss() },
                                    onExit = { showPaymentSuccess() },
                                    secondaryAction = { addToCalendar() },
                                    onCancel = { closeScreen() },
                                    thirdAction = { openGiftLink() })
        delegate.bind(this)
        delegate.showSecondary()
    }

    /**
     * The model is stored before the UI update because the calendar action reads it later.
     * runOnUiThread is used because this is called from the presenter's subscription callback.
     */
    override fun showSuccess(viewModel: PaymentProgressViewModel) {
        this.viewModel = viewModel
        runOnUiThread {
            delegate.showCancel(OverlayDialogHelper.ViewModel(logoImageRes = ResourcesR.drawable.logo_checkmark_green, title = getStringRes(R.string.payment_progress_success_title),
                                          description = getFormattedString(R.string.payment_progress_success_description, viewModel.email),
                                          primaryButtonText = getStringRes(R.string.payment_progress_success_primary_button),
                                          secondaryButtonText =
                                              if (viewModel.showCreateCalendarEventButton) getStringRes(R.string.payment_progress_success_secondary_button)
                                              else null,
                                          showGift = viewModel.showGiftView))
        }
    }

    override fun showFailure() {
        // Switches the helper to its primary model, the failure logo and button.
        runOnUiThread { delegate.showPrimary() }
    }

    /**
     * The success dialog is shown before this one is dismissed, while requireFragmentManager still
     * returns this fragment's manager.
     */
    private fun showPaymentSuccess() {
        PaymentDialogFragment().safeShow(requireFragmentManager(), "payment_success")
        dismiss()
    }

    private fun addToCalendar() {
        val cinema = viewModel.cinemaTitle
        val hall = viewModel.hallTitle
        // With no cinema or hall title there is no description. Otherwise seats are grouped by
        // row, one line per row. For example, seats in row 5 at places 3 and 4 plus row 6 at place
        // 1 give two lines, the first listing "3, 4" and the second "1".
        val description =
                if (cinema == null || hall == null) null
                else {
                    val rows = viewModel.seats!!.groupBy { it.row }.map { entry -> getFormattedString(CalendarR.string.calendar_event_description_row, entry.key, entry.value.joinToString(transform = { seat -> seat.place })) }.joinToString("\n")
                    getFormattedString(CalendarR.string.calendar_event_description, cinema, hall, rows)
                }

        // Film title, cinema address, start time and duration all come from the stored success
        // model.
        val addToCalendarIntent = createCalendarEventIntent(title = viewModel.filmTitle, description = description, location = viewModel.cinemaAddress, begin = viewModel.seanceStartTime, duration = viewModel.seanceDurationMinutes)

        // The calendar event is tracked before the calendar activity is started.
        presenter.analytics.trackCalendarAdd()
        startActivity(addToCalendarIntent)
    }

    private fun closeScreen() {
        // Finishes the hosting activity rather than just this dialog; does nothing if the fragment
        // is already detached.
        activity?.finish()
    }

    /**
     * The link opens only while the view exists, but the analytics event is logged in either case.
     */
    private fun openGiftLink() {
        "https://flocktory.com/interchange/login?ssid=YOUR_SITE_ID&bid=YOUR_BID".let { link -> view?.openInBrowser(link) }
        presenter.analytics.logEventWithParams("клик на получить подарок")
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
