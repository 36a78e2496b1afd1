/*
 * A labelled text input built from an inflated layout, with hint label, input field and error
 * label stacked vertically over an underline background. The text, hint and error properties look
 * their child views up by id on every access, so they work only after the constructor has inflated
 * the layout.
 */
package ru.zenriza.cinema.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import ru.zenriza.cinema.core.util.AppConfigProvider
import ru.zenriza.cinema.core.util.dpToPx
import ru.zenriza.cinema.core.util.focusAndShowKeyboard
import ru.zenriza.cinema.core.util.makeVisible
import ru.zenriza.cinema.core.util.setVisibleOrGone
import ru.zenriza.cinema.ui.R

class OrderEditText : LinearLayout, AppConfigProvider {

    var text: String
        get() = inputField.text.toString()
        set(value) = inputField.setText(value)

    var hintText: String
        get() = findViewById<TextView>(R.id.order_edit_text_hint).text.toString()
        set(hintTextString) {
            findViewById<TextView>(R.id.order_edit_text_hint).text = hintTextString
        }

    /**
     * Any assignment also makes the input visible, and the error label is shown only for a
     * non-empty string, so an empty string hides it.
     */
    var errorText: String
        get() = findViewById<TextView>(R.id.order_edit_text_error).text.toString()
        set(errorText) {
            findViewById<TextView>(R.id.order_edit_text_error).text = errorText
            inputField.makeVisible()
            findViewById<TextView>(R.id.order_edit_text_error)
                .setVisibleOrGone(errorText.isNotEmpty())
        }

    val inputField: EditText
        get() = findViewById(R.id.order_edit_text_value)


    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null) : super(context, attrs) {
        inflate(context, R.layout.order_edit_text, this)
        context.obtainStyledAttributes(attrs, R.styleable.OrderEditText).apply {
            // The error is assigned only when the attribute is present, leaving the label's layout
            // visibility as it is otherwise; a missing hint becomes an empty string.
            getString(R.styleable.OrderEditText_errorTextValue)?.let { errorText = it }
            hintText = getString(R.styleable.OrderEditText_hintTextValue) ?: ""
            recycle()
        }
        minimumHeight = dpToPx(60)
        setBackgroundResource(R.drawable.background_grouped_underline)
        setPadding(0, dpToPx(8), 0, dpToPx(8))
        orientation = VERTICAL
        // Tapping the container reveals a hidden input and focuses it with the keyboard; when the
        // input is already visible, the tap does nothing.
        setOnClickListener {
            if (inputField.visibility == View.GONE) {
                inputField.makeVisible()
                inputField.focusAndShowKeyboard()
            }
        }
    }
}
