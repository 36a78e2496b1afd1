/*
 * When the SBP button is clicked, shows the same email confirmation dialog as the PRO_CULTURE
 * flow, under the same tag, prefilled with the saved user email.
 */
package ru.zenriza.cinema.confirm.presentation

import android.view.View
import ru.zenriza.cinema.core.util.safeShow

internal class SbpEmailClickListener(
    private val buttonStateBinder: ButtonStateBinder,
) : View.OnClickListener {

    override fun onClick(v: View) {
        val paymentSbpEmailRequired =
            EmailConfirmDialog.newInstance(buttonStateBinder.viewModel!!.userInfo.savedUserEmail)
        paymentSbpEmailRequired.safeShow(
            buttonStateBinder.fragment.childFragmentManager,
            "emailDialogTag"
        )
    }
}
