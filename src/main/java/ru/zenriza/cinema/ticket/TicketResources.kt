/*
 * Groups resource ids under nested objects by resource type. Each id is a const alias of the R
 * entry with the same name, so renaming a resource means changing both sides.
 */
package ru.zenriza.cinema.ticket

/**
 * Resource ids of the order sheet and the refund/remove dialogs.
 */
object TicketResources {

    /**
     * The layout of the order sheet.
     */
    object LayoutResources {
        const val detailed = R.layout.detailed
    }

    object IdResources {
        const val detailed_table = R.id.detailed_table
    }

    /**
     * Texts for the sheet's labels, totals and action buttons, followed by the texts of the refund
     * and remove dialogs.
     */
    object StringResources {
        const val detailed_no_movie = R.string.detailed_no_movie
        const val detailed_no_cinema = R.string.detailed_no_cinema
        const val order_total = R.string.order_total
        const val order_total_subsale = R.string.order_total_subsale
        const val detailed_order_subsale = R.string.detailed_order_subsale
        const val detailed_create_event = R.string.detailed_create_event
        const val detailed_refund = R.string.detailed_refund
        const val ticket_alert_refund_only_in_checkout = R.string.ticket_alert_refund_only_in_checkout
        const val detailed_rate_seance = R.string.detailed_rate_seance
        const val detailed_remove_order = R.string.detailed_remove_order
        /**
         * The refund dialog's texts come in title and description pairs for its question,
         * progress, success and error steps, plus the button labels in between.
         */
        const val ticket_action_refund_title = R.string.ticket_action_refund_title
        const val ticket_action_refund_description = R.string.ticket_action_refund_description
        const val ticket_action_all_refund = R.string.ticket_action_all_refund
        const val ticket_action_subsale_refund = R.string.ticket_action_subsale_refund
        const val ticket_action_refund = R.string.ticket_action_refund
        const val ticket_action_refund_progress_title = R.string.ticket_action_refund_progress_title
        const val ticket_action_refund_progress_description = R.string.ticket_action_refund_progress_description
        const val ticket_action_refund_success_title = R.string.ticket_action_refund_success_title
        const val ticket_action_refund_success_description = R.string.ticket_action_refund_success_description
        const val ticket_action_exit = R.string.ticket_action_exit
        const val ticket_action_refund_error_title = R.string.ticket_action_refund_error_title
        const val ticket_action_refund_error_description = R.string.ticket_action_refund_error_description
        /**
         * The remove dialog uses the same steps, but its progress and success steps have only a
         * title here.
         */
        const val ticket_action_remove_title = R.string.ticket_action_remove_title
        const val ticket_action_remove_description = R.string.ticket_action_remove_description
        const val ticket_action_remove = R.string.ticket_action_remove
        const val ticket_action_remove_progress_title = R.string.ticket_action_remove_progress_title
        const val ticket_action_remove_success_title = R.string.ticket_action_remove_success_title
        const val ticket_action_remove_error_title = R.string.ticket_action_remove_error_title
        const val ticket_action_remove_error_description = R.string.ticket_action_remove_error_description
    }
}
