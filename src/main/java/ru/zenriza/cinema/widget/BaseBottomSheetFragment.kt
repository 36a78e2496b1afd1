/*
 * Runs a Moxy bottom sheet dialog fragment through the shared BottomSheetHelper. onCreateDialog
 * installs the sheet behavior, onCreateView inflates the common frame around the subclass content,
 * and onViewCreated fills the header and action and rounds the corners. Subclasses provide the
 * title and content, and the remaining BottomSheetContent values get defaults here.
 */
package ru.zenriza.cinema.widget

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager

import moxy.MvpBottomSheetDialogFragment

import ru.zenriza.cinema.widget.BottomSheetContent.BottomSheetHelper

/**
 * Bottom sheet dialog fragment that builds its layout from the [BottomSheetContent] it implements.
 */
abstract class BaseBottomSheetFragment : MvpBottomSheetDialogFragment(), BottomSheetContent {

    override fun configureContent(inflater: LayoutInflater, container: ViewGroup) {
        BottomSheetHelper.prepareContainer(inflater, container)
    }

    /**
     * Final and empty, so the behavior's per-layout callback does nothing for any subclass.
     */
    final override fun onContentBound(popup: View) {

    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return super.onCreateDialog(savedInstanceState).apply {
            BottomSheetHelper.setupBottomSheet(this@BaseBottomSheetFragment, this)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        // Asks the window to resize when the soft keyboard opens, so the sheet content is laid out
        // above it.
        dialog?.window?.setSoftInputMode(
            WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
        )
        return BottomSheetHelper.inflateContent(this, inflater, container)
    }

    override fun onViewCreated(popup: View, savedInstanceState: Bundle?) {
        popup.run {
            BottomSheetHelper.bindViews(this@BaseBottomSheetFragment, this)
        }
    }

    /**
     * Passed unchanged to the replacement behavior's peekHeight when the dialog is shown.
     */
    override val peekHeight: Int
        get() = 4

    override val actionIcon: Int?
        get() = null

    override val actionClick: (() -> Unit)?
        get() = null

    override val isScrollable: Boolean
        get() = false
}
