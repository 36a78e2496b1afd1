package ru.zenriza.cinema.store.bar.presentation

import android.content.DialogInterface

internal class RemoveItemDialogClickListener(
    private val fragment: BarFragment,
    private val item: ComboSetAssemblyViewModel
) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        // Adds the combo set to the cart before dismissing; the button index is ignored.
        fragment.presenter.addComboSetToCart(item)
        dialog.dismiss()
    }
}
