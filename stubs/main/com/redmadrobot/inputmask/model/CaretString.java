// Stand-in for input-mask-android 4.x (com.redmadrobot.inputmask), not served on Maven Central: only the members the app calls.
package com.redmadrobot.inputmask.model;

/** A text with the caret position in it. */
public class CaretString {
    public final String string;
    public final int caretPosition;

    public CaretString(String string, int caretPosition) {
        this.string = string;
        this.caretPosition = caretPosition;
    }
}
