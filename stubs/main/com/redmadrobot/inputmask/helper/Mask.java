// Stand-in for input-mask-android 4.x (com.redmadrobot.inputmask), not served on Maven Central: only the members the app calls.
package com.redmadrobot.inputmask.helper;

import com.redmadrobot.inputmask.model.CaretString;
import com.redmadrobot.inputmask.model.Notation;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A mask format such as "+7 ([000]) [000]-[00]-[00]": inside [] each character is a slot (0 digit, 9 optional
 * digit, A letter, a optional letter, _ letter or digit, - optional letter or digit); {} holds fixed characters
 * that go into the extracted value; any other character is fixed and shown only.
 */
public class Mask {
    private static final Map<String, Mask> CACHE = new HashMap<>();
    private final String format;

    public Mask(String format) { this.format = format; }

    public static synchronized Mask getOrCreate(String format, List<Notation> customNotations) {
        Mask mask = CACHE.get(format);
        if (mask == null) CACHE.put(format, mask = new Mask(format));
        return mask;
    }

    public Result apply(CaretString text, boolean autocomplete) {
        String in = text.string;
        StringBuilder out = new StringBuilder(), value = new StringBuilder();
        int i = 0, caret = 0, required = 0, filled = 0;
        boolean slots = false, extracted = false, stop = false;
        for (char c : format.toCharArray()) {
            if (c == '[' || c == ']') { slots = c == '['; continue; }
            if (c == '{' || c == '}') { extracted = c == '{'; continue; }
            boolean optional = c == '9' || c == 'a' || c == '-';
            if (slots && !optional) required++;
            if (stop) continue;
            if (slots) {
                while (i < in.length() && !fits(c, in.charAt(i))) i++;
                if (i >= in.length()) { stop = true; continue; }
                out.append(in.charAt(i));
                value.append(in.charAt(i++));
                if (!optional) filled++;
            } else if (i < in.length() || autocomplete) {
                out.append(c);
                if (extracted) value.append(c);
                if (i < in.length() && in.charAt(i) == c) i++;
            } else {
                stop = true;
                continue;
            }
            if (i <= text.caretPosition) caret = out.length();
        }
        if (text.caretPosition >= in.length()) caret = out.length();
        return new Result(new CaretString(out.toString(), caret), value.toString(), filled == required);
    }

    private static boolean fits(char slot, char c) {
        if (slot == '0' || slot == '9') return Character.isDigit(c);
        if (slot == 'A' || slot == 'a') return Character.isLetter(c);
        return Character.isLetterOrDigit(c);
    }

    public static class Result {
        public final CaretString formattedText;
        public final String extractedValue;
        public final boolean complete;

        public Result(CaretString formattedText, String extractedValue, boolean complete) {
            this.formattedText = formattedText;
            this.extractedValue = extractedValue;
            this.complete = complete;
        }
    }
}
