/*
 * When the PRO_CULTURE button is clicked, shows the email confirmation dialog, prefilled with the
 * saved user email, in the fragment's child fragment manager.
 */
package ru.zenriza.cinema.confirm.presentation

import android.view.View
import ru.zenriza.cinema.core.util.safeShow

internal class ProCultureEmailClickListener(
    private val buttonStateBinder: ButtonStateBinder,
) : View.OnClickListener {

    override fun onClick(v: View) {
        val procultureEmailRequired =
            EmailConfirmDialog.newInstance(buttonStateBinder.viewModel!!.userInfo.savedUserEmail)
        procultureEmailRequired.safeShow(
            buttonStateBinder.fragment.childFragmentManager,
            "emailDialogTag"
        )
    }
}
