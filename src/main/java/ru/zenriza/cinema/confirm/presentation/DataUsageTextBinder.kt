package ru.zenriza.cinema.confirm.presentation

import android.widget.TextView
import ru.zenriza.cinema.app.AppResources.ConfirmStrings
import ru.zenriza.cinema.common.widget.PaymentSummaryCardView
import ru.zenriza.cinema.core.util.getFormattedString
import ru.zenriza.cinema.core.util.makeVisible
import ru.zenriza.cinema.core.util.setHtmlText

/**
 * Shows the data usage explanation, formatted with a value from the app info.
 *
 * @property cardView the payment summary card.
 * @property fragment the confirm fragment.
 */
class DataUsageTextBinder(
    private val cardView: PaymentSummaryCardView,
    private val fragment: ConfirmFragment,
) : (TextView) -> Unit {
  /**
   * Shows the view on every call. The text is rendered as HTML, so markup in the formatted string
   * is displayed, not shown as raw text.
   */
  override fun invoke(textView: TextView) {
    textView.makeVisible()
    // saleConditionUrl fills the placeholder in data_usage_explanation.
    textView.setHtmlText(
        cardView.getFormattedString(
            ConfirmStrings.data_usage_explanation,
            fragment.userProfile.saleConditionUrl,
        ),
    )
  }
}
