/*
 * Shows a bottom sheet listing the ticket types for one seat. newInstance packs the ticket type
 * data, the seat and an edit flag into arguments. onViewCreated reads them back to fill the
 * subtitle and the list. A tap marks the chosen row, reports the choice to a parent that
 * implements TicketTypeListener, and closes the sheet. Cancelling reports to the parent only
 * outside edit mode.
 */
package ru.zenriza.cinema.scheme.presentation.tickettype

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import android.widget.TextView
import ru.zenriza.cinema.core.adapter.SpacingItemDecoration
import ru.zenriza.cinema.core.util.AppConfigProvider
import ru.zenriza.cinema.core.util.dpToPx
import ru.zenriza.cinema.core.util.getFormattedString
import ru.zenriza.cinema.core.util.updateData
import ru.zenriza.cinema.confirm.R as ConfirmR
import ru.zenriza.cinema.payment.R
import ru.zenriza.cinema.scheme.presentation.SeatViewModel
import ru.zenriza.cinema.widget.BaseBottomSheetFragment

class TicketTypeSelectorFragment : BaseBottomSheetFragment(), AppConfigProvider {

    /**
     * Filled from arguments in onViewCreated; while it is null, no listener call is made.
     */
    private var seatViewModel: SeatViewModel? = null

    private var isEditTicketType = false

    /**
     * The click lambda reads adapter itself; this works because clicks only arrive after the lazy
     * value exists.
     */
    private val adapter: TicketTypeAdapter by lazy {
        TicketTypeAdapter { typeId ->
            val oldData = adapter.items
            // Selection is rebuilt for every row. With typeIds "a" and "b", tapping "b" gives
            // false and true. Tapping a null id selects every row whose typeId is null.
            val newData = oldData.map {
                it.copy(isSelected = it.typeId == typeId)
            }

            // oldData is captured before items is replaced, so updateData receives both the
            // previous and the new list.
            requireView().findViewById<RecyclerView>(R.id.ticket_type_selector_list).updateData(newData, oldData)
            adapter.items = newData

            // The parent hears of the choice only if a seat is known and it implements
            // TicketTypeListener; otherwise the sheet just closes.
            seatViewModel?.let { seat ->
                (parentFragment as? TicketTypeListener)?.onTicketTypeSelected(typeId, seat)
            }

            dismiss()
        }
    }

    override val title: String?
        get() = null
    override val peekHeight: Int
        get() = 3

    override fun configureContent(inflater: LayoutInflater, bottomSheetContainer: ViewGroup) {
        inflater.inflate(R.layout.ticket_type_selector, bottomSheetContainer, true)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val ticketTypeViewModel = arguments?.getParcelable<TicketTypeViewModel>(
            ARG_TICKET_TYPE_VIEW_MODEL
        )
        seatViewModel = arguments?.getParcelable(ARG_SEAT_VIEW_MODEL)
        isEditTicketType = arguments?.getBoolean(ARG_IS_EDIT_TICKET_TYPE) ?: false

        // Without the view model argument, row and place both show as 0.
        view.findViewById<TextView>(R.id.ticket_type_selector_subtitle).text =
            getFormattedString(
                ConfirmR.string.order_ticket_template,
                ticketTypeViewModel?.row ?: 0,
                ticketTypeViewModel?.place ?: 0
            )

        with(view.findViewById<RecyclerView>(R.id.ticket_type_selector_list)) {
            layoutManager = LinearLayoutManager(context)
            adapter = this@TicketTypeSelectorFragment.adapter

            addItemDecoration(
                SpacingItemDecoration(
                    outerOffset = dpToPx(16)
                )
            )
        }

        adapter.items = ticketTypeViewModel?.ticketTypes ?: emptyList()
    }

    /**
     * This runs on cancel (back or tapping outside), not on dismiss(). It notifies the parent only
     * when a seat is known and isEditTicketType is false.
     */
    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        seatViewModel?.let { seat ->
            if (!isEditTicketType) {
                (parentFragment as? TicketTypeListener)?.onTicketTypeSelectorCancelled(seat)
            }
        }
    }

    companion object {
        private const val ARG_TICKET_TYPE_VIEW_MODEL = "ticket_type_view_model"
        private const val ARG_SEAT_VIEW_MODEL = "seat_view_model"
        private const val ARG_IS_EDIT_TICKET_TYPE = "is_edit_ticket_type"

        /**
         * onViewCreated reads back exactly these three argument keys.
         */
        fun newInstance(
            ticketTypeViewModel: TicketTypeViewModel,
            seatViewModel: SeatViewModel,
            isEditTicketType: Boolean
        ): DialogFragment {
            return TicketTypeSelectorFragment().apply {
                arguments = Bundle().apply {
                    putParcelable(ARG_TICKET_TYPE_VIEW_MODEL, ticketTypeViewModel)
                    putParcelable(ARG_SEAT_VIEW_MODEL, seatViewModel)
                    putBoolean(ARG_IS_EDIT_TICKET_TYPE, isEditTicketType)
                }
            }
        }
    }
}
