/*
 * Aliases app R ids as compile-time constants for the payment area's invalid-account-token error:
 * its image, title and subtitle, and the enter, return and update action labels. Drawables and
 * strings sit in separate nested objects.
 */
package ru.zenriza.cinema.error.ui.view

import ru.zenriza.cinema.kinojamkirov.R

/** Resource ids of this area, each pointing at the app R. */
object ErrorResources {
    object ErrorDrawable {
        const val error_image_payment_invalid_account_token = R.drawable.error_image_payment_invalid_account_token
    }

    object ErrorString {
        const val error_action_enter = R.string.error_action_enter
        const val error_action_return = R.string.error_action_return
        const val error_action_update = R.string.error_action_update
        const val error_subtitle_payment_invalid_account_token = R.string.error_subtitle_payment_invalid_account_token
        const val error_title_payment_invalid_account_token = R.string.error_title_payment_invalid_account_token
    }
}
