/*
 * Configures the confirm screen's payment button for the selected payment method. It chooses text,
 * icon, text colour and background resources, applies them to the three views it is called with,
 * and installs the click listener that starts that method's flow. The listeners keep a reference
 * back to this binder and read its fragment and viewModel when clicked.
 */
package ru.zenriza.cinema.confirm.presentation

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import ru.zenriza.cinema.common.widget.PaymentSummaryCardView
import ru.zenriza.cinema.confirm.presentation.model.PaymentMethodType
import ru.zenriza.cinema.confirm.presentation.model.SaleInfoViewModel
import ru.zenriza.cinema.core.util.getColorStateListSafe
import ru.zenriza.cinema.core.util.makeGone
import ru.zenriza.cinema.core.util.makeVisible

/**
 * Implements a function type, so it can be passed wherever a (text, image, background) callback is
 * expected; card is used only for its context when resolving colours.
 */
internal class ButtonStateBinder(
    private val card: PaymentSummaryCardView,
    internal val fragment: ConfirmFragment,
    internal val viewModel: SaleInfoViewModel?
) : (TextView, ImageView, View) -> Unit {

    override fun invoke(textView: TextView, imageView: ImageView, background: View) {

        // Enablement depends only on whether a view model exists, not on whether a method is
        // selected.
        background.isEnabled = viewModel != null
        textView.isEnabled = viewModel != null

        // A null id has two meanings: for text and image it hides the view, and for background and
        // text colour it leaves the current value untouched.
        var textRes: Int?
        var imageRes: Int?
        var textColorRes: Int?
        var backgroundRes: Int?

        if (viewModel?.selectedPaymentMethodType == null) {
            // Ничего не выбрано
            textRes = null
            imageRes = null
            textColorRes = null
            backgroundRes = null
        } else {
            when (viewModel.selectedPaymentMethodType) {
                PaymentMethodType.SBERBANK -> {
                    // A free order keeps the same background and listener but shows continue-free
                    // wording instead of pay-by-card.
                    textRes = when (viewModel.pricingInfo.isFree) {
                        true -> ru.zenriza.cinema.payment.R.string.confirm_continue_free
                        else -> ru.zenriza.cinema.payment.R.string.confirm_pay_by_card
                    }
                    imageRes = null
                    textColorRes = ru.zenriza.cinema.ui.R.color.selector_text_white
                    backgroundRes = ru.zenriza.cinema.payment.R.drawable.card_pay_button_background

                    // The listener goes on the background view, which acts as the whole button,
                    // and each bind replaces the previous listener.
                    background.setOnClickListener(EmailClickListener(this))
                }
                PaymentMethodType.SBP -> {
                    backgroundRes = ru.zenriza.cinema.payment.R.drawable.sbp_button_background
                    imageRes = ru.zenriza.cinema.icons.R.drawable.ic_payment_method_sbp
                    textColorRes = ru.zenriza.cinema.payment.R.color.black
                    textRes = ru.zenriza.cinema.payment.R.string.confirm_pay_by_sbp

                    background.setOnClickListener(SbpEmailClickListener(this))
                }
                PaymentMethodType.GOOGLE_PAY -> {
                    backgroundRes = ru.zenriza.cinema.payment.R.drawable.google_pay_button_background
                    textRes = null
                    imageRes = ru.zenriza.cinema.payment.R.drawable.google_pay_logo
                    textColorRes = null
                    // This is the merchant of the first listed method whose type matches the
                    // selection; if none matches it is null and the click does nothing.
                    val providerParams =
                        viewModel.paymentMethods.find { it.type == viewModel.selectedPaymentMethodType }?.merchant

                    background.setOnClickListener(GooglePayClickListener(this, providerParams))
                }
                // Both types share visuals and differ only in the click handler: PRO_CULTURE asks
                // for an email, while PRO_CULTURE_NOT_MOVIE opens the card holder dialog.
                PaymentMethodType.PRO_CULTURE, PaymentMethodType.PRO_CULTURE_NOT_MOVIE -> {
                    backgroundRes = ru.zenriza.cinema.payment.R.drawable.google_pay_button_background
                    imageRes = ru.zenriza.cinema.icons.R.drawable.ic_payment_method_pushkin
                    textColorRes = ru.zenriza.cinema.payment.R.color.payment_pushkin_text_color
                    textRes = ru.zenriza.cinema.payment.R.string.confirm_pay_by_card
                    if (viewModel.selectedPaymentMethodType == PaymentMethodType.PRO_CULTURE) {
                        background.setOnClickListener(ProCultureEmailClickListener(this))
                    } else {
                        background.setOnClickListener(PushkinDialogClickListener(this))
                    }
                }
                else -> {
                    textRes = null
                    imageRes = null
                    textColorRes = null
                    backgroundRes = null
                }
            }
        }

        // Example: with SBP selected, the button gets the SBP background, visible SBP text in
        // black and a visible SBP icon. With nothing selected all four ids are null, so the
        // background stays as it was, text and icon are hidden, and no listener is set.
        if (backgroundRes != null) {
            background.setBackgroundResource(backgroundRes)
        }

        if (textRes != null) {
            textView.setText(textRes)
            textView.makeVisible()
        } else {
            textView.makeGone()
        }

        if (textColorRes != null) {
            textView.setTextColor(card.context.getColorStateListSafe(textColorRes))
        }

        if (imageRes != null) {
            imageView.setImageResource(imageRes)
            imageView.makeVisible()
        } else {
            imageView.makeGone()
        }
    }
}
