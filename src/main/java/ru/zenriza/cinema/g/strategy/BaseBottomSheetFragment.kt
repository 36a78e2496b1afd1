/*
 * Shows subclass content as a bottom sheet dialog. The dialog is a BottomSheetDialog passed to
 * setupBottomSheet. The view comes from inflateContent and is handed to bindViews once created.
 * The action icon, click listener and onContentBound are fixed to nothing for every subclass.
 */
package ru.zenriza.cinema.g.strategy

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.google.android.material.bottomsheet.BottomSheetDialog
import moxy.MvpAppCompatDialogFragment
import ru.zenriza.cinema.widget.BottomSheetContent

abstract class BaseBottomSheetFragment : MvpAppCompatDialogFragment(), BottomSheetContent {

    // BottomSheetBehavior.STATE_COLLAPSED
    override val initialState: Int
        get() = 4

    override val isExpandable: Boolean
        get() = false

    /**
     * Final together with the listener below, so no subclass can give the sheet an action icon or
     * listener.
     */
    final override val actionIconResId: Int?
        get() = null
    final override val actionClickListener: (() -> Unit)?
        get() = null

    override fun configureContent(inflater: LayoutInflater, bottomSheetContainer: ViewGroup) {
        super.configureContent(inflater, bottomSheetContainer)
    }

    final override fun onContentBound(bottomSheet: View) = Unit

    /**
     * context!! throws if the fragment is not attached when the dialog is built.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        BottomSheetDialog(context!!, theme).apply {
            setupBottomSheet(this)
        }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? =
        inflateContent(inflater, container)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        bindViews(view)
    }
}
