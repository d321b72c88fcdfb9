package com.fenvivio.ump.pc.filters;

import android.text.InputFilter;
import android.text.SpannableStringBuilder;
import android.text.Spanned;

/**
 * Lets only letters and digits into the field; any other typed or pasted character is dropped,
 * e.g. "AB-12/3" becomes "AB123".
 */
public class AlphaNumericInputFilter implements InputFilter {

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        boolean keepOriginal = true;
        StringBuilder sb = new StringBuilder(end - start);
        for (int i = start; i < end; i++) {
            char c = source.charAt(i);
            if (Character.isLetterOrDigit(c)) {
                sb.append(c);
            } else {
                keepOriginal = false;
            }
        }
        // null accepts the source unchanged.
        if (keepOriginal) {
            return null;
        }
        if (source instanceof Spanned) {
            // Keep the spans (e.g. the keyboard's composing span) on the characters that remain.
            SpannableStringBuilder filtered = new SpannableStringBuilder(source, start, end);
            for (int i = filtered.length() - 1; i >= 0; i--) {
                if (!Character.isLetterOrDigit(filtered.charAt(i))) {
                    filtered.delete(i, i + 1);
                }
            }
            return filtered;
        }
        return sb;
    }
}
