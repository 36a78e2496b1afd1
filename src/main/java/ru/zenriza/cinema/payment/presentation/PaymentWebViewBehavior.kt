package ru.zenriza.cinema.payment.presentation

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.snackbar.Snackbar

/**
 * Adds the height of a shown Snackbar to the child's bottom margin and restores the initial margin
 * when the Snackbar is removed, so the Snackbar does not cover the child
 */
internal class PaymentWebViewBehavior(context: Context, attrs: AttributeSet) : AppBarLayout.ScrollingViewBehavior(context, attrs) {

    private companion object {
        /**
         * Key under which the child's bottom margin from before the first Snackbar is kept.
         */
        private val marginTagKey = "child_initial_margin".hashCode()
    }

    override fun layoutDependsOn(parent: CoordinatorLayout, child: View, dependency: View): Boolean {
        return dependency is Snackbar.SnackbarLayout || super.layoutDependsOn(parent, child, dependency)
    }

    override fun onDependentViewRemoved(parent: CoordinatorLayout, child: View, dependency: View) {
        super.onDependentViewRemoved(parent, child, dependency)
        if (dependency is Snackbar.SnackbarLayout) {
            // Nothing saved means the child was never shifted, so there is nothing to restore.
            val initialBottomMargin = child.getTag(marginTagKey) as? Int ?: return
            val bottomMargin = getBottomMargin(child)
            // Restore only when the margin actually differs, which avoids an extra layout request.
            if (bottomMargin == null || initialBottomMargin != bottomMargin) {
                setBottomMargin(child, initialBottomMargin)
            }
            // forget the saved margin so the next Snackbar shifts the child again
            child.setTag(marginTagKey, null)
        }
    }

    override fun onDependentViewChanged(parent: CoordinatorLayout, child: View, dependency: View): Boolean {
        // Act only once the Snackbar has settled at translationY 0 and no margin is saved yet, so
        // repeated change callbacks don't add the height twice. Example: margin 16 and Snackbar
        // height 48 give 64.
        if (dependency is Snackbar.SnackbarLayout && dependency.translationY == 0f && child.getTag(marginTagKey) == null) {
            val initialBottomMargin = getBottomMargin(child)
            child.setTag(marginTagKey, initialBottomMargin)
            // A child without margin layout params counts as margin 0.
            setBottomMargin(child, (initialBottomMargin ?: 0) + dependency.height)
        }
        return super.onDependentViewChanged(parent, child, dependency)
    }

    private fun getBottomMargin(view: View): Int? {
        return view.getMarginLayoutParams()?.bottomMargin
    }

    private fun setBottomMargin(view: View, bottomMargin: Int) {
        view.getMarginLayoutParams()?.bottomMargin = bottomMargin
        // update view layout params to call requestLayout
        view.layoutParams = view.layoutParams
    }

    private fun View.getMarginLayoutParams(): ViewGroup.MarginLayoutParams? {
        return layoutParams as? ViewGroup.MarginLayoutParams
    }
}
