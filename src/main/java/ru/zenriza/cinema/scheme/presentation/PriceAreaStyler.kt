/*
 * Styles a price-area label and appends it to the scheme's price container. The label gets the
 * area name and compound drawables tinted with the given color, while its text takes the theme's
 * primary text color.
 */
package ru.zenriza.cinema.scheme.presentation

import androidx.appcompat.widget.AppCompatTextView
import com.google.android.flexbox.FlexboxLayout
import ru.zenriza.cinema.core.util.attr2color
import ru.zenriza.cinema.core.util.dpToPx
import ru.zenriza.cinema.core.util.tintCompoundDrawables
import ru.zenriza.cinema.payment.PaymentResources

internal class PriceAreaStyler(private val fragment: SchemeFragment) : (AppCompatTextView, String, Int) -> Unit {

    override fun invoke(priceArea: AppCompatTextView, name: String, parseColor: Int) {
        stylePriceArea(priceArea, name, parseColor)
    }

    private fun stylePriceArea(priceArea: AppCompatTextView, name: String, parseColor: Int) {
        priceArea.text = name

        // Only the compound drawables are tinted with the area color; the text stays in the
        // primary color set on the next line.
        priceArea.tintCompoundDrawables(parseColor)
        priceArea.setTextColor(priceArea.context.attr2color(PaymentResources.ColorIds.okui_text_color_primary))
        // A padding of 4 dp is converted to pixels using the fragment's display density.
        priceArea.compoundDrawablePadding = fragment.dpToPx(4)
        // Each call adds one more view, so calling it again for the same area adds a duplicate
        // label.
        fragment.requireView()
            .findViewById<FlexboxLayout>(PaymentResources.ViewIds.scheme_price_container)
            .addView(priceArea)
    }
}
