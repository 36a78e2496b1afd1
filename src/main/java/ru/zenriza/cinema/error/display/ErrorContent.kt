/*
 * Maps domain error values to the title, subtitle and image resources used to draw an error
 * screen. ErrorContent holds the three resource ids. fromError checks its argument against a fixed
 * list of error types and builds the matching set, returning null for anything it does not
 * recognise. Callers in this package either toast the title or fill an error view with all three
 * fields, and supply their own fallback when fromError gives null. Each call builds a new
 * ErrorContent, and because it is a data class, two results with the same ids compare equal.
 */
package ru.zenriza.cinema.error.display

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import ru.zenriza.cinema.error.ui.view.R
import ru.zenriza.cinema.error.d.AlreadyAuthorized
import ru.zenriza.cinema.error.d.AlreadyReleasedError
import ru.zenriza.cinema.error.d.AuthAttemptsExceeded
import ru.zenriza.cinema.error.d.BarAlreadyIssuedError
import ru.zenriza.cinema.error.d.CashDeskUnavailable
import ru.zenriza.cinema.error.d.ErrorKind
import ru.zenriza.cinema.error.d.ExceededSeatsLimitError
import ru.zenriza.cinema.error.d.ExceededSubsalesLimitError
import ru.zenriza.cinema.error.d.FeedbackTimeoutError
import ru.zenriza.cinema.error.d.HallCapacityExceeded
import ru.zenriza.cinema.error.d.InvalidAuthCode
import ru.zenriza.cinema.error.d.InvalidPhone
import ru.zenriza.cinema.error.d.MissingSeanceSentinel
import ru.zenriza.cinema.error.d.NetworkError
import ru.zenriza.cinema.error.d.OnlineSalesClosed
import ru.zenriza.cinema.error.d.OrderPartiallyIssued
import ru.zenriza.cinema.error.d.PrintedTicketNotReturnable
import ru.zenriza.cinema.error.d.RefundAlreadyStartedError
import ru.zenriza.cinema.error.d.ReturnDeadlinePassed
import ru.zenriza.cinema.error.d.SearchEmptyResultError
import ru.zenriza.cinema.error.d.SeanceNotFoundError
import ru.zenriza.cinema.error.d.SeancesEmptyError
import ru.zenriza.cinema.error.d.GenericFailureError
import ru.zenriza.cinema.error.d.NoConnectionError
import ru.zenriza.cinema.error.d.ServiceDownError

/**
 * Holds only Android resource ids, not resolved text or drawables, so a value can be built without
 * a Context and resolved later against the view's resources. The annotations let lint flag a plain
 * integer passed in the wrong slot.
 */
data class ErrorContent(@StringRes val title: Int,
                        @StringRes val subtitle: Int,
                        @DrawableRes val image: Int) {
    companion object {
        /**
         * Exposed as a static method so Java callers can write ErrorContent.create(...) without
         * going through Companion; it does nothing beyond calling the constructor.
         */
        @JvmStatic
        fun create(
            @StringRes title: Int,
            @StringRes subtitle: Int,
            @DrawableRes image: Int
        ): ErrorContent = ErrorContent(title, subtitle, image)

        /**
         * Branches are tried top to bottom and the first match wins, so if an error value is an
         * instance of several listed types, its position decides the content shown. A value that
         * matches no branch yields null, which leaves the fallback to the caller. Each branch
         * calls run on the title id, so inside the block this is that title id and the branch only
         * names the subtitle and image. The Suppress annotation silences static-analysis limits on
         * method length and branch count for this one long mapping.
         */
        @Suppress("LongMethod", "ComplexMethod")
        fun fromError(error: Any?): ErrorContent? =
            when (error) {

                is CashDeskUnavailable -> R.string.error_title_cashbox_unavailable.run {
                    // Most branches follow this pattern: one shared name across the title,
                    // subtitle and image resources, here the cashbox_unavailable set.
                    ErrorContent(
                        this,
                        R.string.error_subtitle_cashbox_unavailable,
                        R.drawable.error_image_cashbox_unavailable
                    )
                }

                is ErrorKind -> R.string.error_title_empty.run {
                    // ErrorKind sits second, so any ErrorKind instance that is not a
                    // CashDeskUnavailable stops here with the generic empty-state content. A type
                    // listed further down reaches its own branch only if it is not also an
                    // ErrorKind.
                    ErrorContent(
                        this,
                        R.string.error_subtitle_empty,
                        R.drawable.error_image_empty
                    )
                }

                is SeancesEmptyError -> R.string.error_title_seances_empty.run {
                    ErrorContent(
                        this,
                        R.string.error_subtitle_seances_empty,
                        R.drawable.error_image_seances_empty
                    )
                }

                is ExceededSeatsLimitError -> R.string.error_title_exceeded_number_of_seats.run {
                    ErrorContent(
                        this,
                        R.string.error_subtitle_exceeded_number_of_seats,
                        R.drawable.error_image_exceeded_number_of_seats
                    )
                }

                is ExceededSubsalesLimitError -> R.string.error_title_exceeded_number_of_subsales.run {
                    ErrorContent(
                        this,
                        R.string.error_subtitle_exceeded_number_of_subsales,
                        R.drawable.error_image_exceeded_number_of_subsales
                    )
                }

                is AuthAttemptsExceeded -> R.string.error_title_exceeded_number_of_verification_errors.run {
                    ErrorContent(
                        this,
                        R.string.error_subtitle_exceeded_number_of_verification_errors,
                        R.drawable.error_image_exceeded_number_of_verification_errors
                    )
                }

                is FeedbackTimeoutError -> R.string.error_title_feedback_timeout.run {
                    ErrorContent(
                        this,
                        R.string.error_subtitle_feedback_timeout,
                        R.drawable.error_image_feedback_timeout
                    )
                }

                is InvalidPhone -> R.string.error_title_invalid_phone_number.run {
                    // Worked example: fromError on an InvalidPhone value returns
                    // ErrorContent(error_title_invalid_phone_number,
                    // error_subtitle_invalid_phone_number, error_image_invalid_phone_number). A
                    // toast caller shows only the first of these.
                    ErrorContent(
                        this,
                        R.string.error_subtitle_invalid_phone_number,
                        R.drawable.error_image_invalid_phone_number
                    )
                }

                is InvalidAuthCode -> R.string.error_title_invalid_verification_code.run {
                    ErrorContent(
                        this,
                        R.string.error_subtitle_invalid_verification_code,
                        R.drawable.error_image_invalid_verification_code
                    )
                }

                is RefundAlreadyStartedError -> R.string.error_title_refund_already_started.run {
                    ErrorContent(
                        this,
                        R.string.error_subtitle_refund_already_started,
                        R.drawable.error_image_refund_already_started
                    )
                }

                is OrderPartiallyIssued -> R.string.error_title_sale_items_already_issued.run {
                    ErrorContent(
                        this,
                        R.string.error_subtitle_sale_items_already_issued,
                        R.drawable.error_image_sale_items_already_issued
                    )
                }

                is BarAlreadyIssuedError -> R.string.error_title_bar_already_issued.run {
                    ErrorContent(
                        this,
                        R.string.error_subtitle_bar_already_issued,
                        R.drawable.error_image_bar_already_issued
                    )
                }

                is PrintedTicketNotReturnable -> R.string.error_title_ticket_already_printed.run {
                    ErrorContent(
                        this,
                        R.string.error_subtitle_ticket_already_printed,
                        R.drawable.error_image_ticket_already_printed
                    )
                }

                is ReturnDeadlinePassed -> R.string.error_title_sale_refund_timeout.run {
                    ErrorContent(
                        this,
                        R.string.error_subtitle_sale_refund_timeout,
                        R.drawable.error_image_sale_refund_timeout
                    )
                }

                is AlreadyAuthorized -> R.string.error_title_token_already_verified.run {
                    ErrorContent(
                        this,
                        R.string.error_subtitle_token_already_verified,
                        R.drawable.error_image_token_already_verified
                    )
                }

                is NetworkError -> R.string.error_title_unacceptable_sale_time.run {
                    ErrorContent(
                        this,
                        R.string.error_subtitle_unacceptable_sale_time,
                        R.drawable.error_image_unacceptable_sale_time
                    )
                }

                is OnlineSalesClosed -> R.string.error_title_online_sales_prohibited.run {
                    ErrorContent(
                        this,
                        R.string.error_subtitle_online_sales_prohibited,
                        R.drawable.error_image_online_sale_prohibited
                    )
                }

                is SeanceNotFoundError, MissingSeanceSentinel -> R.string.error_title_seance_not_found.run {
                    // The comma joins two conditions. The first is a type check, while
                    // MissingSeanceSentinel, written without is, is compared with equals, so only
                    // that exact value matches it. Both show the seance-not-found strings with the
                    // shared empty image.
                    ErrorContent(
                        this,
                        R.string.error_subtitle_seance_not_found,
                        R.drawable.error_image_empty
                    )
                }

                is AlreadyReleasedError -> R.string.error_title_already_released.run {
                    // Reuses error_image_empty, the same drawable as the empty and
                    // seance-not-found branches, so only the text tells these cases apart.
                    ErrorContent(
                        this,
                        R.string.error_subtitle_already_released,
                        R.drawable.error_image_empty
                    )
                }

                is HallCapacityExceeded -> R.string.error_title_reached_max_hall_capacity.run {
                    // HallCapacityExceeded shares its image with ServiceDownError but has its own
                    // strings.
                    ErrorContent(
                        this,
                        R.string.error_subtitle_reached_max_hall_capacity,
                        R.drawable.error_image_type_c
                    )
                }

                is SearchEmptyResultError -> R.string.error_title_search_empty_result.run {
                    ErrorContent(
                            this,
                            R.string.error_subtitle_search_empty_result,
                            R.drawable.error_search_empty_result
                    )
                }

                is GenericFailureError -> R.string.error_title_type_a.run {
                    // The last three branches use the lettered type_a, type_b and type_c resource
                    // sets rather than names tied to a single error.
                    ErrorContent(
                        this,
                        R.string.error_subtitle_type_a,
                        R.drawable.error_image_type_a
                    )
                }

                is NoConnectionError -> R.string.error_title_type_b.run {
                    ErrorContent(
                        this,
                        R.string.error_subtitle_type_b,
                        R.drawable.error_image_type_b
                    )
                }

                is ServiceDownError -> R.string.error_title_type_c.run {
                    ErrorContent(
                        this,
                        R.string.error_subtitle_type_c,
                        R.drawable.error_image_type_c
                    )
                }
                else -> null
            }
    }
}
