/*
 * Alert dialog fragment telling the user that login is needed. It uses the app name as title and
 * offers cancel and enter buttons, built with MaterialAlertDialogBuilder.
 */
package ru.zenriza.cinema.widget

import android.app.Dialog
import android.os.Bundle
import androidx.annotation.CallSuper
import androidx.fragment.app.DialogFragment
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import ru.zenriza.cinema.ui.R
import ru.zenriza.cinema.core.R as CoreR

class LoginRequiredDialog : DialogFragment() {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // The fragment must be attached when the dialog is created, since activity!! throws when
        // activity is null.
        return MaterialAlertDialogBuilder(activity!!)
            .setTitle(CoreR.string.app_name)
            .setMessage(R.string.login_required_dialog_message)
            .setNegativeButton(R.string.login_required_dialog_cancel) { _, _ ->
                parentFragment
            }
            .setPositiveButton(R.string.login_required_dialog_enter) { _, _ ->
                parentFragment
            }
            .create()
    }

    @CallSuper
    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object
}
