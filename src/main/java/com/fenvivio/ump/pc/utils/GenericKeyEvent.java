package com.fenvivio.ump.pc.utils;

import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

/**
 * On Delete in an empty box of a split number, moves the focus back to the previous box (null for
 * the first box) so deleting can go on there.
 */
public class GenericKeyEvent implements View.OnKeyListener {

    private final EditText currentView;
    private final EditText previousView;

    public GenericKeyEvent(EditText currentView, EditText previousView) {
        this.currentView = currentView;
        this.previousView = previousView;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_DEL
                && previousView != null && currentView.getText().length() == 0) {
            previousView.requestFocus();
            previousView.setSelection(previousView.getText().length());
            return true;
        }
        return false;
    }
}
