/*
 * Card view with rounded, clipped corners that shows one UserCardViewModel. Assigning userCard
 * fills in the title, address, discount and bonus texts. Assigning onCardAboutClick wires the
 * about button, and the click reads userCard when pressed, so it always reports the card that is
 * currently bound.
 */
package ru.zenriza.cinema.menu.main.presentation

import android.content.Context
import android.graphics.Outline
import android.util.AttributeSet
import android.view.View
import android.view.ViewOutlineProvider
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import ru.zenriza.cinema.core.util.AppConfigProvider
import ru.zenriza.cinema.core.util.dpToPx
import ru.zenriza.cinema.core.util.getFormattedString
import ru.zenriza.cinema.core.util.getQuantityString2
import ru.zenriza.cinema.core.util.getStringRes
import ru.zenriza.cinema.menu.R
import ru.zenriza.cinema.menu.card.CardCinema
import ru.zenriza.cinema.menu.card.PromptInfo
import ru.zenriza.cinema.widget.MaterialButton
import kotlin.properties.Delegates

internal class UserCardView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet
) : ConstraintLayout(context, attrs), AppConfigProvider {
    /**
     * Inflates user_card with this view as its parent, so the layout's views become children that
     * the findViewById calls below can reach.
     */
    init {
        inflate(context, R.layout.user_card, this)

        // The outline reads the view's size at the moment it is requested and uses a 24 dp corner
        // radius.
        outlineProvider = object : ViewOutlineProvider() {
            override fun getOutline(view: View, outline: Outline) =
                    outline.setRoundRect(
                            0,
                            0,
                            view.width,
                            view.height,
                            this@UserCardView.dpToPx(24).toFloat()
                    )
        }

        // Without clipping to the outline, child content would draw past the rounded corners.
        clipToOutline = true
    }

    var userCard: UserCardViewModel? = null
        set(value) {
            field = value

            // A null card is stored, but the texts shown before stay in place.
            value?.let {
                // A group with more than one cinema shows the group title, or a generic network
                // string when the title is null, above a plural count. For example, 3 cinemas
                // gives the count string for 3.
                val (title, address) = if (value.group.cinemas.size > 1) {
                    (value.group.title ?: getStringRes(R.string.profile_content_card_cinema_network)) to
                            getQuantityString2(R.plurals.cinemas, value.group.cinemas.size)
                } else {
                    // Needs a non-empty cinema list, since an empty group reaches this branch and
                    // the index throws.
                    value.group.cinemas[0].let {
                        it.cinemaTitle to it.cinemaAddress
                    }
                }

                findViewById<TextView>(R.id.user_card_cinema_title).text = title
                findViewById<TextView>(R.id.user_card_cinema_address).text = address
                findViewById<TextView>(R.id.user_card_cashback_value_text).text = getFormattedString(
                        R.string.profile_content_discount,
                        value.cashbackValue
                )
                findViewById<TextView>(R.id.user_card_bonus_value_text).text = getFormattedString(
                        R.string.profile_content_bonus_balance,
                        value.bonusAmount
                )
            }
        }

    /**
     * The new-value parameter shadows the property, and the listener is only installed on
     * assignment, so the button does nothing until a callback is set.
     */
    var onCardAboutClick: (List<CardCinema>, List<PromptInfo>) -> Unit by Delegates.observable<(List<CardCinema>, List<PromptInfo>) -> Unit>({ _, _ -> }) { _, _, onCardAboutClick ->
        findViewById<MaterialButton>(R.id.user_card_about_card_button).setOnClickListener {
            userCard?.let {
                onCardAboutClick(it.group.cinemas, it.prompts)
            }
        }
    }
}
