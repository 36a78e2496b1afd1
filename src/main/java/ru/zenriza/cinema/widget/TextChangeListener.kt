package ru.zenriza.cinema.widget

import android.text.Editable
import android.text.TextWatcher

/** A TextWatcher where each callback does nothing unless overridden. */
interface TextChangeListener : TextWatcher {
    override fun afterTextChanged(s: Editable) {}

    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
}
