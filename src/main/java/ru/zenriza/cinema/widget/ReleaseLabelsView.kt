/*
 * Flexbox container that shows short text labels in rows that wrap, each label styled as
 * highlighted or regular. The two style ids are read from XML attributes, with fallbacks.
 * setLabels clears the current labels and gives the caller a LabelsBuilder; each builder call
 * appends one styled AppCompatTextView, in call order.
 */
package ru.zenriza.cinema.widget

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ViewGroup
import androidx.annotation.StyleRes
import androidx.appcompat.view.ContextThemeWrapper
import androidx.appcompat.widget.AppCompatTextView
import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexWrap
import com.google.android.flexbox.FlexboxLayout
import ru.zenriza.cinema.core.util.AppConfigProvider
import ru.zenriza.cinema.core.util.dpToPx
import ru.zenriza.cinema.ui.R

class ReleaseLabelsView(context: Context, val attrs: AttributeSet) : FlexboxLayout(context, attrs), AppConfigProvider {

    /**
     * Style used as the theme of each highlighted label. It falls back to the accent label style
     * when the XML attribute is absent.
     */
    @StyleRes
    var highlightedLabelStyleId: Int = 0

    @StyleRes
    var regularLabelStyleId: Int = 0

    init {

        context.obtainStyledAttributes(attrs, R.styleable.ReleaseLabelsView).let { array ->
            highlightedLabelStyleId = array.getResourceId(
                R.styleable.ReleaseLabelsView_highlightedLabelStyle,
                R.style.Theme_OKUI_TextView_Label_Accent
            )
            regularLabelStyleId = array.getResourceId(
                R.styleable.ReleaseLabelsView_regularLabelStyle,
                R.style.Theme_OKUI_TextView_Label_Normal
            )
            array.recycle()
        }

        // Row direction with wrapping lets labels flow along a line and start a new line when the
        // width runs out.
        flexDirection = FlexDirection.ROW
        flexWrap = FlexWrap.WRAP
    }

    /**
     * Replaces rather than appends: all earlier labels are removed before the builder runs, so an
     * empty block leaves the view empty.
     */
    fun setLabels(labelsModifier: LabelsBuilder.() -> Unit) {
        removeAllViews()
        labelsModifier(object : LabelsBuilder {

            override fun addHighlightedLabel(text: String) {
                addLabelView(text, highlightedLabelStyleId)
            }

            override fun addRegularLabel(text: String) {
                addLabelView(text, regularLabelStyleId)
            }

            // Every entry gets the regular style, and an empty list adds nothing.
            override fun addLabels(labels: List<String>) {
                labels.forEach { addRegularLabel(it) }
            }
        })
    }

    private fun addLabelView(text: String, @StyleRes styleId: Int) {
        // The style is passed through a ContextThemeWrapper, so the text view takes it as its
        // theme rather than as a default style argument.
        addView(AppCompatTextView(ContextThemeWrapper(context, styleId), null).apply {
            setText(text)
        }, FlexboxLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        ).apply {
            // The 4dp gap is set only on the right and bottom, so the first column and first row
            // stay flush with the container edges.
            setMargins(0, 0, dpToPx(4), dpToPx(4))
        })
    }

    /**
     * Returning false leaves touches unconsumed, so they go on to the parent view.
     */
    override fun onTouchEvent(event: MotionEvent?): Boolean = false

    interface LabelsBuilder {
        fun addHighlightedLabel(text: String)
        fun addRegularLabel(text: String)
        fun addLabels(labels: List<String>)
    }
}
