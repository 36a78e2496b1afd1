/*
 * Copies the login screens' layout, view, string and colour ids from the menu module's R into
 * constants, grouped by kind. The objects keep R.id, R.string and R.color apart, even where the
 * same name shows up in two groups.
 */
package ru.zenriza.cinema.code

import ru.zenriza.cinema.menu.R

/**
 * Resource ids of the login screens.
 */
object CodeResources {

    /**
     * The two layouts of the login flow.
     */
    object CodeLayoutIds {
        const val code = R.layout.code
        const val phone = R.layout.phone
    }

    /**
     * View ids inside those layouts. state_container is the only one with no code_ or phone_
     * prefix.
     */
    object CodeViewIds {
        const val state_container = R.id.state_container
        const val code_content_loading = R.id.code_content_loading
        const val code_content_field = R.id.code_content_field
        const val code_content_field_container = R.id.code_content_field_container
        const val code_content_resend_action = R.id.code_content_resend_action
        const val code_content_result = R.id.code_content_result
        const val code_content_resend_timer = R.id.code_content_resend_timer
        const val phone_disclaimer = R.id.phone_disclaimer
        const val phone_app_logo_image = R.id.phone_app_logo_image
        const val phone_app_logo_image_content = R.id.phone_app_logo_image_content
        const val phone_skip = R.id.phone_skip
        const val phone_field = R.id.phone_field
        const val phone_continue = R.id.phone_continue
    }

    /**
     * Most error cases come as a title and subtitle pair. Wrong phone also has an action. Wrong
     * code has a title only.
     */
    object CodeStringIds {
        const val code_title = R.string.code_title
        const val code_content_field_hint = R.string.code_content_field_hint
        const val code_content_success = R.string.code_content_success
        const val code_content_error_wrong_phone_title = R.string.code_content_error_wrong_phone_title
        const val code_content_error_wrong_phone_subtitle = R.string.code_content_error_wrong_phone_subtitle
        const val code_content_error_wrong_phone_action = R.string.code_content_error_wrong_phone_action
        const val code_content_error_banned_title = R.string.code_content_error_banned_title
        const val code_content_error_banned_subtitle = R.string.code_content_error_banned_subtitle
        const val code_content_error_network_unavailable_title = R.string.code_content_error_network_unavailable_title
        const val code_content_error_network_unavailable_subtitle = R.string.code_content_error_network_unavailable_subtitle
        const val code_content_error_unknown_title = R.string.code_content_error_unknown_title
        const val code_content_error_unknown_subtitle = R.string.code_content_error_unknown_subtitle
        const val code_content_error_wrong_code_title = R.string.code_content_error_wrong_code_title
        const val state_update = R.string.state_update
        /**
         * code_content_resend_action and code_content_resend_timer are also view ids in
         * CodeViewIds; these two are the string ids of the same names.
         */
        const val code_content_resend_action = R.string.code_content_resend_action
        const val code_content_resend_timer = R.string.code_content_resend_timer
        const val phone_title = R.string.phone_title
        /**
         * The phone field's mask text.
         */
        const val phone_field_full_mask = R.string.phone_field_full_mask
    }

    /**
     * One colour for the success case and one for the error case.
     */
    object CodeColorIds {
        const val code_content_success = R.color.code_content_success
        const val code_content_error = R.color.code_content_error
    }
}
