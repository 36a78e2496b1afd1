/*
 * Re-exports ids of the kinojamkirov app R as const vals, grouped by kind: views of a seance item,
 * theme attributes, strings and one layout. Each constant is inlined where it is used, so compiled
 * callers carry the id value itself rather than a reference to this object.
 */
package ru.zenriza.cinema.resources

import ru.zenriza.cinema.kinojamkirov.R

/** Resource ids of this area, each pointing at the app R. */
object AppResources {
    /**
     * View ids for a seance item: the format badges (plain, IMAX, IMAX 3D), the hall, the label,
     * the price and the time.
     */
    object CinemaIds {
        const val seance_item_format_imax3d_view = R.id.seance_item_format_imax3d_view
        const val seance_item_format_imax_view = R.id.seance_item_format_imax_view
        const val seance_item_format_view = R.id.seance_item_format_view
        const val seance_item_hall_view = R.id.seance_item_hall_view
        const val seance_item_label = R.id.seance_item_label
        const val seance_item_price_view = R.id.seance_item_price_view
        const val seance_item_time_view = R.id.seance_item_time_view
    }

    /**
     * These are R.attr theme attributes, not colour resources, so they must be resolved against a
     * theme before they can be used as a colour.
     */
    object Colors {
        const val okui_colorSystemGrey5 = R.attr.okui_colorSystemGrey5
        const val okui_colorSystemGrey6 = R.attr.okui_colorSystemGrey6
    }

    /**
     * String ids: the app-chooser title and messages, the seance hall, format and price texts, and
     * the ticket status labels.
     */
    object ConfirmStrings {
        const val app_chooser_address_message_not_found_app = R.string.app_chooser_address_message_not_found_app
        const val app_chooser_browser_message_not_found_app = R.string.app_chooser_browser_message_not_found_app
        const val app_chooser_browser_title = R.string.app_chooser_browser_title
        const val app_chooser_phone_message_not_found_app = R.string.app_chooser_phone_message_not_found_app
        const val seance_hall_format = R.string.seance_hall_format
        const val seance_no_format = R.string.seance_no_format
        const val seance_no_hall = R.string.seance_no_hall
        const val seance_price_from = R.string.seance_price_from
        const val seance_price_single = R.string.seance_price_single
        const val ticket_status_approved = R.string.ticket_status_approved
        const val ticket_status_processing = R.string.ticket_status_processing
        const val ticket_status_refund_issued = R.string.ticket_status_refund_issued
        const val ticket_status_seance_passed = R.string.ticket_status_seance_passed
    }

    object LayoutResources {
        const val seance_item_raw = R.layout.seance_item_raw
    }
}
