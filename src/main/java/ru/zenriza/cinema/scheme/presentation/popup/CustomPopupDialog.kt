/*
 * Shows a popup whose title and subtitle come from a Popup passed in the fragment arguments. Its
 * continue button only closes the popup, and its logo is picked from the popup's type.
 */
package ru.zenriza.cinema.scheme.presentation.popup

import ru.zenriza.cinema.core.util.setHtmlText
import ru.zenriza.cinema.payment.R
import ru.zenriza.cinema.scheme.model.entity.Popup
import ru.zenriza.cinema.scheme.model.entity.isAdult
import ru.zenriza.cinema.scheme.model.entity.isGlasses
import ru.zenriza.cinema.scheme.model.entity.isSubs
import ru.zenriza.cinema.widget.CustomPopupFragment

class CustomPopupDialog : CustomPopupFragment() {

    private lateinit var customPopupViewModel: Popup

    override fun bindContent() {
        // The arguments must hold a Popup under "customPopupViewModel"; otherwise the not-null
        // assertion throws when the content is bound.
        customPopupViewModel = requireArguments().getParcelable("customPopupViewModel")!!
        title.setHtmlText(customPopupViewModel.custom?.title ?: "")
        subtitle.setHtmlText(customPopupViewModel.custom?.subtitle ?: "")
        mainAction.setOnClickListener {
            dismiss()
        }
        mainAction.setText(resources.getString(R.string.kontinue))
        // The checks run in order and the first match sets the logo, so a popup that is both adult
        // and glasses gets the age logo; if none match, the logo is left untouched.
        when {
            customPopupViewModel.isAdult() -> logo.setImageResource(R.drawable.scheme_age_18_logo)
            customPopupViewModel.isGlasses() -> logo.setImageResource(R.drawable.common_glasses_logo)
            customPopupViewModel.isSubs() -> logo.setImageResource(R.drawable.scheme_subs_logo)
            customPopupViewModel.format == "restrictions" -> logo.setImageResource(R.drawable.scheme_max_capacity_logo)
        }
    }

    companion object {

    }

}
