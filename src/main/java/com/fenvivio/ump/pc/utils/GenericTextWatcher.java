package com.fenvivio.ump.pc.utils;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * Moves the focus to the next box once the current box of a split number (the three 4-digit
 * parts of an Aadhaar number) is full.
 */
public class GenericTextWatcher implements TextWatcher {

    /**
     * Each part of the Aadhaar number holds 4 digits.
     */
    private static final int PART_LENGTH = 4;

    private final EditText currentView;
    private final EditText nextView;

    public GenericTextWatcher(EditText currentView, EditText nextView) {
        this.currentView = currentView;
        this.nextView = nextView;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable editable) {
        if (nextView != null && currentView.hasFocus() && editable.length() >= PART_LENGTH) {
            nextView.requestFocus();
            nextView.setSelection(nextView.getText().length());
        }
    }
}
