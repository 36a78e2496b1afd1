/*
 * Re-exports ids from the app module's R under nested objects, so code in this package names them
 * through PaymentResources instead of importing that R. Each entry is a const val, which compiles
 * only because those R fields are compile-time constants; callers get the plain int inlined.
 * Objects are split by resource type and by naming style: every resource type here is spread over
 * two or more objects, and okui_text_color_primary appears twice. Renaming or deleting one of
 * these resources in the app breaks compilation of this object.
 */
package ru.zenriza.cinema.payment

import ru.zenriza.cinema.kinojamkirov.R

/** Resource ids of this area, each pointing at the app R. */
object PaymentResources {
    /**
     * Despite the object's name, these hold theme attribute ids from R.attr, not color values:
     * resolve one against the current theme to get the color, since the attr id itself is only a
     * resource id.
     */
    object ColorIds {
        /**
         * An attribute id, so the color it yields depends on the theme of the context that
         * resolves it.
         */
        const val okui_background_grouped_secondary = R.attr.okui_background_grouped_secondary
        /**
         * Same value as attr.okui_text_color_primary; either name reaches the one attribute.
         */
        const val okui_text_color_primary = R.attr.okui_text_color_primary
    }

    /**
     * Drawable ids, usable wherever a drawable resource id is taken; the lowercase drawable object
     * holds more drawables from the same R.
     */
    object DrawableIds {
        const val common_glasses_logo = R.drawable.common_glasses_logo
        const val pushkin_popup_logo = R.drawable.pushkin_popup_logo
        const val scheme_age_18_logo = R.drawable.scheme_age_18_logo
        const val scheme_max_capacity_logo = R.drawable.scheme_max_capacity_logo
        const val scheme_night_seance_logo = R.drawable.scheme_night_seance_logo
        const val scheme_seat_checked = R.drawable.scheme_seat_checked
        const val scheme_seat_handicapped = R.drawable.scheme_seat_handicapped
        const val scheme_seat_social_distance_occupied = R.drawable.scheme_seat_social_distance_occupied
        const val scheme_seat_unchecked = R.drawable.scheme_seat_unchecked
        const val scheme_subs_logo = R.drawable.scheme_subs_logo
        const val store_item_image_background = R.drawable.store_item_image_background
    }

    /**
     * Layout ids to pass to a LayoutInflater; the lowercase layout object lists more.
     */
    object LayoutIds {
        const val bar_banners_item = R.layout.bar_banners_item
        const val bar_content_filter_item = R.layout.bar_content_filter_item
        const val common_counter = R.layout.common_counter
        const val common_payment_summary = R.layout.common_payment_summary
        const val common_popup_button = R.layout.common_popup_button
        const val common_popup_simple = R.layout.common_popup_simple
    }

    /**
     * A plurals id: read it with getQuantityString and a count, which picks the grammatical form
     * for that count, so a language can word 1, 3 and 5 differently.
     */
    object PaymentPlurals {
        const val scheme_available_free_places = R.plurals.scheme_available_free_places
    }

    /**
     * String ids, each read with getString in the current locale; StringIds and string hold
     * further strings.
     */
    object PaymentStrings {
        const val bar_all_filter = R.string.bar_all_filter
        const val bar_filters_title = R.string.bar_filters_title
        const val bar_other_filter = R.string.bar_other_filter
        const val bar_popup_link = R.string.bar_popup_link
        const val confirm_continue_instant_app = R.string.confirm_continue_instant_app
        const val content_find_restaurant = R.string.content_find_restaurant
        const val order_button_place = R.string.order_button_place
        const val orderable_items_title = R.string.orderable_items_title
        /**
         * PaymentFragment passes this id to its toolbar setup as the title.
         */
        const val payment_toolbar = R.string.payment_toolbar
        const val scheme_3d_glasses_popup = R.string.scheme_3d_glasses_popup
        const val scheme_adult_popup = R.string.scheme_adult_popup
        const val scheme_all_place_occupied = R.string.scheme_all_place_occupied
        const val scheme_buy_disabled = R.string.scheme_buy_disabled
        const val scheme_buy_sold_out = R.string.scheme_buy_sold_out
        const val scheme_max_capacity_popup = R.string.scheme_max_capacity_popup
        const val scheme_night_seance_popup = R.string.scheme_night_seance_popup
        const val scheme_no_free_place = R.string.scheme_no_free_place
        const val scheme_pushkin_card_popup = R.string.scheme_pushkin_card_popup
        const val scheme_translated_subs_popup = R.string.scheme_translated_subs_popup
        const val store_item_counter_current = R.string.store_item_counter_current
        const val store_item_price = R.string.store_item_price
    }

    /**
     * A second plurals object; read its id with getQuantityString just like PaymentPlurals.
     */
    object PluralIds {
        const val scheme_available_places = R.plurals.scheme_available_places
    }

    /**
     * Holds a single string id, kept apart from PaymentStrings and string only by object name.
     */
    object StringIds {
        const val comboset_modifier_price_increase = R.string.comboset_modifier_price_increase
    }

    /**
     * View ids for findViewById; a lookup returns null unless the inflated layout contains a view
     * with that id, so each id only works inside the layouts that declare it.
     */
    object ViewIds {
        const val bar_content_categories = R.id.bar_content_categories
        const val bar_content_store = R.id.bar_content_store
        const val bar_popup_area = R.id.bar_popup_area
        const val common_counter_current = R.id.common_counter_current
        const val common_counter_minus = R.id.common_counter_minus
        const val common_counter_plus = R.id.common_counter_plus
        const val common_payment_summary_continue_background = R.id.common_payment_summary_continue_background
        const val common_payment_summary_continue_icon = R.id.common_payment_summary_continue_icon
        const val common_payment_summary_continue_text = R.id.common_payment_summary_continue_text
        const val common_payment_summary_disclaimer = R.id.common_payment_summary_disclaimer
        const val common_payment_ticket_count = R.id.common_payment_ticket_count
        const val common_popup_button_action = R.id.common_popup_button_action
        const val common_popup_button_close = R.id.common_popup_button_close
        const val common_popup_button_label = R.id.common_popup_button_label
        const val common_popup_button_logo = R.id.common_popup_button_logo
        const val common_popup_simple_close = R.id.common_popup_simple_close
        const val common_popup_simple_label = R.id.common_popup_simple_label
        const val common_popup_simple_logo = R.id.common_popup_simple_logo
        const val items_recycler_view = R.id.items_recycler_view
        const val navigation_container = R.id.navigation_container
        const val navigation_controller = R.id.navigation_controller
        const val navigation_title = R.id.navigation_title
        const val order_button = R.id.order_button
        const val order_items_recycler_view = R.id.order_items_recycler_view
        const val order_title = R.id.order_title
        const val restaurant_link = R.id.restaurant_link
        const val restaurant_popup_button = R.id.restaurant_popup_button
        const val scheme_available_place_count = R.id.scheme_available_place_count
        const val scheme_payment_bottom_card = R.id.scheme_payment_bottom_card
        const val scheme_popup_area = R.id.scheme_popup_area
        const val scheme_price_container = R.id.scheme_price_container
        const val scheme_table = R.id.scheme_table
        const val scheme_ticket_list = R.id.scheme_ticket_list
        const val state_container = R.id.state_container
        const val store_content_header_image = R.id.store_content_header_image
        const val store_content_header_subtitle = R.id.store_content_header_subtitle
        const val store_content_header_title = R.id.store_content_header_title
        const val store_content_item_action = R.id.store_content_item_action
        const val store_content_item_buttons_barrier_end = R.id.store_content_item_buttons_barrier_end
        const val store_content_item_buttons_barrier_top = R.id.store_content_item_buttons_barrier_top
        const val store_content_item_counter = R.id.store_content_item_counter
        const val store_content_item_description = R.id.store_content_item_description
        const val store_content_item_image = R.id.store_content_item_image
        const val store_content_item_price = R.id.store_content_item_price
        const val store_content_item_title = R.id.store_content_item_title
        const val toolbar = R.id.toolbar
    }

    /**
     * Repeats one attribute already in ColorIds under the resource-type name; both constants hold
     * the same int.
     */
    object attr {
        const val okui_text_color_primary = R.attr.okui_text_color_primary
    }

    /**
     * More drawable ids beside DrawableIds; same R, so the split changes nothing at runtime.
     */
    object drawable {
        const val ic_round = R.drawable.ic_round
        const val ic_seance_check = R.drawable.ic_seance_check
        const val seance_background_badge_selected = R.drawable.seance_background_badge_selected
        const val seance_background_badge_unselected = R.drawable.seance_background_badge_unselected
    }

    /**
     * More view ids, looked up the same way as ViewIds.
     */
    object id {
        const val seance_price = R.id.seance_price
        const val seance_time = R.id.seance_time
        const val ticket_delete_icon = R.id.ticket_delete_icon
        const val ticket_place = R.id.ticket_place
        const val ticket_price = R.id.ticket_price
        const val ticket_type = R.id.ticket_type
        const val ticket_type_icon = R.id.ticket_type_icon
    }

    /**
     * More layout ids beside LayoutIds, inflated the same way.
     */
    object layout {
        const val confirm_card_pin_code_dialog = R.layout.confirm_card_pin_code_dialog
        const val confirm_email_dialog = R.layout.confirm_email_dialog
        const val confirm_pushkin_card_holder_dialog = R.layout.confirm_pushkin_card_holder_dialog
        const val scheme_seances_item = R.layout.scheme_seances_item
        const val ticket_list_item = R.layout.ticket_list_item
    }

    /**
     * More string ids beside PaymentStrings and StringIds.
     */
    object string {
        const val confirm_card_holder = R.string.confirm_card_holder
        const val confirm_continue_payment = R.string.confirm_continue_payment
        const val confirm_email_for_tickets = R.string.confirm_email_for_tickets
        const val confirm_enter_card_pin_code = R.string.confirm_enter_card_pin_code
        const val confirm_enter_card_pin_code_error = R.string.confirm_enter_card_pin_code_error
        const val confirm_enter_email = R.string.confirm_enter_email
        const val confirm_enter_valid_email = R.string.confirm_enter_valid_email
    }
}
