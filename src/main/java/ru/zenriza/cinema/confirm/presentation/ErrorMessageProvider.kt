/*
 * Maps an error to the custom title, subtitle and image for the error screen, and only an invalid
 * account token error gets one.
 */
package ru.zenriza.cinema.confirm.presentation

import ru.zenriza.cinema.error.d.InvalidAccountTokenError
import ru.zenriza.cinema.error.ui.view.ErrorResources.ErrorDrawable
import ru.zenriza.cinema.error.ui.view.ErrorResources.ErrorString
import ru.zenriza.cinema.error.display.ErrorContent

/**
 * Provides the title, subtitle and image for an invalid account token error.
 */
internal object ErrorMessageProvider : (Any?) -> ErrorContent? {
  /**
   * A null error, or any other error type, yields null, so no custom content is given.
   */
  override fun invoke(error: Any?) = when (error) {
    is InvalidAccountTokenError -> ErrorContent(
        title = ErrorString.error_title_payment_invalid_account_token,
        subtitle = ErrorString.error_subtitle_payment_invalid_account_token,
        image = ErrorDrawable.error_image_payment_invalid_account_token,
    )
    else -> null
  }
}
