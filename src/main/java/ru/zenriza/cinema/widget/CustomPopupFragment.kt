/*
 * Base dialog fragment that shows a shared popup layout with a title, subtitle, logo, two action
 * buttons and a close button, leaving the content to subclasses through bindContent. The layout is
 * inflated in onCreateView, the lateinit view fields are bound in onViewCreated, and only then is
 * bindContent called, so subclasses can use those fields there. In onStart the window is stretched
 * to full width, and every dismissal reports RESULT_OK to the target fragment.
 */
package ru.zenriza.cinema.widget

import android.app.Activity
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.CallSuper
import androidx.appcompat.app.AppCompatDialogFragment
import ru.zenriza.cinema.core.util.findViewByIdSafe
import ru.zenriza.cinema.ui.R

abstract class CustomPopupFragment : AppCompatDialogFragment() {

    lateinit var title: TextView
    lateinit var subtitle: TextView
    lateinit var logo: ImageView
    lateinit var mainAction: Button
    lateinit var additionalAction: Button

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Back press and outside touches also close the popup, and those closings go through
        // onDismiss below as well.
        isCancelable = true

        inflater.inflate(R.layout.custom_popup, container, false)?.apply {
            return this
        }
        return null
    }

    @CallSuper
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // These fields must be bound before bindContent runs, because reading a lateinit field
        // earlier throws UninitializedPropertyAccessException.
        title = view.findViewByIdSafe(R.id.custom_popup_title)
        subtitle = view.findViewByIdSafe(R.id.custom_popup_subtitle)
        logo = view.findViewByIdSafe(R.id.custom_popup_logo)
        mainAction = view.findViewByIdSafe(R.id.custom_popup_main_action)
        additionalAction = view.findViewByIdSafe(R.id.custom_popup_additional_action)

        bindContent()

        requireView().findViewById<ImageButton>(R.id.custom_popup_close)
            .setOnClickListener { dismiss() }
    }

    abstract fun bindContent()

    override fun onStart() {
        super.onStart()

        dialog?.apply {
            // The window size is set in onStart because the dialog window exists by then. The
            // width fills the screen and the height follows the content.
            window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
    }

    @CallSuper
    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Reported as RESULT_OK whatever closed the dialog: the close button, a cancel or a
        // dismiss call.
        targetFragment?.onActivityResult(targetRequestCode, Activity.RESULT_OK, null)
    }

    @CallSuper
    override fun onDestroyView() {
        super.onDestroyView()
    }
}
