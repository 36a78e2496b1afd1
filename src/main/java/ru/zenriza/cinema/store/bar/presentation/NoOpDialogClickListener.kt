/*
 * Dialog button listener that does nothing, whichever button is pressed.
 */
package ru.zenriza.cinema.store.bar.presentation

import android.content.DialogInterface

internal object NoOpDialogClickListener : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {}
}
