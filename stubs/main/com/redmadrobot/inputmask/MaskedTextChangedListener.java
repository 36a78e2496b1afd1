// Stand-in for input-mask-android 4.x (com.redmadrobot.inputmask), not served on Maven Central: only the members the app calls.
package com.redmadrobot.inputmask;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import com.redmadrobot.inputmask.helper.Mask;
import com.redmadrobot.inputmask.model.CaretString;
import java.util.Collections;

/** Keeps the field's text in the mask's format and reports the extracted value and completeness on each change. */
public class MaskedTextChangedListener implements TextWatcher, View.OnFocusChangeListener {
    public interface ValueListener {
        void onTextChanged(boolean maskFilled, String extractedValue);
    }

    private final Mask mask;
    private final EditText field;
    private final ValueListener valueListener;
    private boolean deleting;
    private boolean formatting;

    public MaskedTextChangedListener(String format, EditText field, ValueListener valueListener) {
        this.mask = Mask.getOrCreate(format, Collections.emptyList());
        this.field = field;
        this.valueListener = valueListener;
    }

    @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

    @Override public void onTextChanged(CharSequence s, int start, int before, int count) {
        deleting = before > 0 && count == 0;
    }

    @Override public void afterTextChanged(Editable edit) {
        if (!formatting) format(edit.toString(), field.getSelectionEnd() < 0 ? edit.length() : field.getSelectionEnd(), !deleting);
    }

    /** On focus the fixed characters before the first empty slot are filled in. */
    @Override public void onFocusChange(View view, boolean hasFocus) {
        if (hasFocus) format(field.getText().toString(), field.length(), true);
    }

    private void format(String text, int caret, boolean autocomplete) {
        Mask.Result result = mask.apply(new CaretString(text, caret), autocomplete);
        formatting = true;
        field.setText(result.formattedText.string);
        field.setSelection(result.formattedText.caretPosition);
        formatting = false;
        if (valueListener != null) valueListener.onTextChanged(result.complete, result.extractedValue);
    }
}
