package ru.zenriza.cinema.store.bar.presentation

import android.content.DialogInterface

internal class RemoveItemDialogClickListener(
    private val fragment: BarFragment,
    private val item: ComboSetAssemblyViewModel
) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        // Removes the assembly's last unit before dismissing; the button index is ignored.
        fragment.presenter.removeComboSetAssemblyItem(item)
        dialog.dismiss()
    }
}
