/*
 * When clicked, opens the Pushkin card holder dialog as a child of the confirm fragment, passing
 * the view model's saved card holder if there is one.
 */
package ru.zenriza.cinema.confirm.presentation

import android.os.Bundle
import android.view.View
import ru.zenriza.cinema.core.util.safeShow

internal class PushkinDialogClickListener(
    private val buttonStateBinder: ButtonStateBinder,
) : View.OnClickListener {

    override fun onClick(v: View) {
        val pushkinCardHolder = buttonStateBinder.viewModel!!.pushkinCardHolder
        val procultureEmailRequired = PushkinCardHolderDialog()
        procultureEmailRequired.arguments = Bundle().apply {
            // The key is left out when no holder is stored, so the dialog then gets an empty
            // bundle.
            if (pushkinCardHolder != null) {
                putParcelable("pushkin_card_holder", pushkinCardHolder)
            }
        }
        procultureEmailRequired.safeShow(
            buttonStateBinder.fragment.childFragmentManager,
            "emailDialogTag"
        )
    }
}
