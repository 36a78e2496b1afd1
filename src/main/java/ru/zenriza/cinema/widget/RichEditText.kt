/*
 * Text input compound view with a start icon, a hint and an error line below the field, all
 * configured from XML attributes. The layout is inflated in init, and the inner EditText is looked
 * up by id on each call instead of being kept in a field. showError writes the message and
 * switches the field background to the error drawable.
 */
package ru.zenriza.cinema.widget

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import ru.zenriza.cinema.core.util.AppConfigProvider
import ru.zenriza.cinema.core.util.getDrawableSafe
import ru.zenriza.cinema.core.util.makeVisible
import ru.zenriza.cinema.ui.R

class RichEditText @JvmOverloads constructor(context: Context, set: AttributeSet? = null) : LinearLayout(context, set), AppConfigProvider {

    /**
     * Read once in init and applied again by showError, so replacing it changes the shown icon
     * only on the next showError call.
     */
    var startIcon: Drawable
    var confirmIcon: Drawable
    /**
     * Fallback message for showError when it receives null. It is null itself when the XML
     * attribute is missing.
     */
    var baseErrorText: String?

    init {
        inflate(context, R.layout.rich_edit_text, this)

        confirmIcon = resources.getDrawableSafe(R.drawable.ic_checkmark_green_bold, null)

        val array = context.obtainStyledAttributes(set, R.styleable.RichEditText)

        val iconId = array.getResourceId(R.styleable.RichEditText_startIcon, -1)

        baseErrorText = array.getString(R.styleable.RichEditText_errorText)

        // A missing hint attribute gives an empty hint.
        val hint = array.getString(R.styleable.RichEditText_hintText) ?: ""

        startIcon = array.resources.getDrawableSafe(iconId, null)
        findViewById<EditText>(R.id.rich_edit_text_value)
            .setCompoundDrawablesWithIntrinsicBounds(startIcon, null, null, null)

        findViewById<EditText>(R.id.rich_edit_text_value).hint = hint

        array.recycle()

        orientation = VERTICAL
    }

    fun showError(error: String?) {
        // For example, showError(null) with errorText "Required" in XML shows "Required". If both
        // are null, the error line keeps its old text and visibility, but the field still gets the
        // error background.
        val errorText = error ?: baseErrorText
        if (errorText != null) {
            findViewById<TextView>(R.id.rich_edit_text_error).text = errorText
            findViewById<TextView>(R.id.rich_edit_text_error).makeVisible()

        }
        findViewById<EditText>(R.id.rich_edit_text_value)
            .setCompoundDrawablesWithIntrinsicBounds(startIcon, null, null, null)
        findViewById<EditText>(R.id.rich_edit_text_value).background =
            resources.getDrawableSafe(R.drawable.input_background_error, null)
    }

    fun getText() = findViewById<EditText>(R.id.rich_edit_text_value).text.toString()

    fun setText(value: String) {
        findViewById<EditText>(R.id.rich_edit_text_value).setText(value)
    }

    /**
     * Exposes the inner field so callers can attach listeners or change its settings directly.
     */
    fun getInputField(): EditText = findViewById(R.id.rich_edit_text_value)
}
