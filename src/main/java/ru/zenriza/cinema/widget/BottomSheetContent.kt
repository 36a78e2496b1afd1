/*
 * Describes what a bottom sheet shows, and builds it in steps the host fragment calls in order.
 * inflateContent, called from onCreateView, builds the view tree. bindViews, called from
 * onViewCreated, fills the header and action and rounds the corners. setupBottomSheet registers a
 * show listener that swaps in a new behavior. The title and isScrollable values are read in both
 * inflateContent and bindViews, so together they decide which stubs exist and which views get
 * bound. configureContent and onContentBound are the hooks where implementers add views and react
 * to layout.
 */
package ru.zenriza.cinema.widget

import android.app.Dialog
import android.graphics.Outline
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewOutlineProvider
import android.view.ViewStub
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.coordinatorlayout.widget.CoordinatorLayout

import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.ViewPagerBottomSheetBehavior

import ru.zenriza.cinema.core.util.AppConfigProvider
import ru.zenriza.cinema.core.util.findViewByIdSafe
import ru.zenriza.cinema.core.util.dpToPx
import ru.zenriza.cinema.core.util.makeGone
import ru.zenriza.cinema.core.util.makeVisible
import ru.zenriza.cinema.resources.R

interface BottomSheetContent : AppConfigProvider {

    fun configureContent(inflater: LayoutInflater, container: ViewGroup)

    fun onContentBound(popup: View)

    val isScrollable: Boolean

    val title: String?

    val peekHeight: Int

    val actionIcon: Int?

    val actionClick: (() -> Unit)?

    companion object {
        // Radius in dp, converted with dpToPx each time the outline is computed.
        val cornerRadius = 8
    }

    object BottomSheetHelper {

        /**
         * Runs at show time, when the dialog holds its standard design_bottom_sheet frame. The
         * cast and the !! assume a BottomSheetDialog.
         */
        fun setupBottomSheet(content: BottomSheetContent, dialog: Dialog) {
            dialog.setOnShowListener { dialogInterface ->
                val bottomSheetDialog = dialogInterface as BottomSheetDialog
                val bottomSheet = bottomSheetDialog.findViewById<FrameLayout>(
                    com.google.android.material.R.id.design_bottom_sheet
                )!!

                // The existing behavior is read only to copy its hideable, skip-collapsed,
                // fit-to-contents and state settings into the replacement.
                val bottomSheetBehavior = BottomSheetBehavior.from(bottomSheet)

                val layoutParams = CoordinatorLayout.LayoutParams(bottomSheet.layoutParams)
                val behavior = ViewPagerBottomSheetBehavior<View>()
                behavior.isHideable = bottomSheetBehavior.isHideable
                behavior.skipCollapsed = bottomSheetBehavior.skipCollapsed
                behavior.isFitToContents = bottomSheetBehavior.isFitToContents
                behavior.state = bottomSheetBehavior.state
                behavior.setBottomSheetCallback(object : ViewPagerBottomSheetBehavior.BottomSheetCallback() {

                    // Hiding the sheet, for example by swiping it down, cancels the dialog, so it
                    // is not left open without a visible sheet.
                    override fun onStateChanged(popup: View, newState: Int) {
                        if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                            dialog.cancel()
                        }
                    }

                    // Forwards each layout pass of the sheet to the content hook.
                    override fun onLayout(popup: View) {
                        content.onContentBound(popup)
                    }
                })
                behavior.peekHeight = content.peekHeight

                // The new behavior takes effect only when the copied layout params are set back on
                // the sheet frame.
                layoutParams.behavior = behavior
                bottomSheet.layoutParams = layoutParams
            }
        }

        fun inflateContent(
            content: BottomSheetContent,
            inflater: LayoutInflater,
            container: ViewGroup?
        ): View {
            val root =
                inflater.inflate(R.layout.dialog_bottom_sheet, container, false)

            if (content.title != null) {
                root.findViewByIdSafe<ViewStub>(R.id.header_stub).inflate()
            }

            // Scrollable content goes into the first child of the inflated scroll stub, which must
            // be a ViewGroup. Otherwise the content goes straight into the root.
            var contentParent: ViewGroup = if (content.isScrollable) {
                val scrollContent = root
                    .findViewByIdSafe<ViewStub>(R.id.scrollable_container_stub)
                    .inflate() as ViewGroup
                scrollContent.getChildAt(0) as ViewGroup
            } else {
                root as ViewGroup
            }
            content.configureContent(inflater, contentParent)

            // The tick layout is added after the content only when there is no header and the
            // content scrolls. For example, title null with isScrollable true adds it, while any
            // non-null title adds nothing.
            if (content.title == null && content.isScrollable) {
                inflater.inflate(R.layout.dialog_bottom_sheet_tick, contentParent, true)
            }

            return root
        }

        fun bindViews(content: BottomSheetContent, popup: View) {

            // The title view exists only because inflateContent inflated the header stub for the
            // same non-null title.
            if (content.title != null) {
                popup.findViewByIdSafe<TextView>(R.id.dialog_bottom_sheet_title)
                    .text = content.title
            }

            // The action is shown only when both the icon and the click handler are non-null. If
            // either is missing, the action is hidden.
            popup.findViewByIdSafe<ImageView>(R.id.dialog_bottom_sheet_action)?.let { action ->

                if (content.actionIcon != null && content.actionClick != null) {
                    action.makeVisible()
                    action.setImageResource(content.actionIcon!!)
                    action.setOnClickListener { content.actionClick?.invoke() }
                } else {
                    action.makeGone()
                }
            }

            // The outline's bottom edge lies one radius below the view, so after clipping only the
            // top two corners appear rounded.
            popup.outlineProvider = object : ViewOutlineProvider() {
                override fun getOutline(view: View, outline: Outline) {
                    val cornerRadius = content.dpToPx(BottomSheetContent.cornerRadius)
                    outline.setRoundRect(
                        /* left = */0,
                        /* top = */0,
                        /* right = */popup.width,
                        /* bottom = */popup.height + cornerRadius,
                        /* radius = */cornerRadius.toFloat()
                    )
                }
            }
            popup.clipToOutline = true
        }

        fun prepareContainer(inflater: LayoutInflater, container: ViewGroup) {
            // Do nothing here
        }
    }
}
