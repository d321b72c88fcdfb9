/*
 * Builds a search bar in code, with a search icon on the left and a rounded box to its right. The
 * box holds a single-line text field and a clear icon on its right edge. Each constructor calls
 * init, which creates all child views and their layout rules. Every text change passes through one
 * TextWatcher. It forwards the new text to the registered OnTextChanged callback and shows the
 * clear icon only while the field holds text. Tapping the clear icon empties the field, which runs
 * that watcher again.
 */
package com.fenvivio.ump.pc.widgets;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.fenvivio.ump.pc.R;

public class SearchView extends RelativeLayout {

    private final int WIDGET_DEFAULT_PADDING_SMALL = 5;
    private final int WIDGET_DEFAULT_PADDING_MEDIUM = 10;
    private final int WIDGET_PARENT_WIDTH = ViewGroup.LayoutParams.MATCH_PARENT;
    private final int WIDGET_PARENT_HEIGHT = ViewGroup.LayoutParams.WRAP_CONTENT;
    private final int WIDGET_CHILD_WIDTH = ViewGroup.LayoutParams.WRAP_CONTENT;
    private final int WIDGET_CHILD_HEIGHT = ViewGroup.LayoutParams.WRAP_CONTENT;
    /**
     * Fixed ids let the RelativeLayout rules below refer to the icon, the field and the clear icon
     * by id.
     */
    private final int WIDGET_SEARCH_VIEW_ID = 9487;
    private final int WIDGET_INPUT_TEXT_VIEW_ID = 9488;
    private final int WIDGET_CLEAR_TEXT_VIEW_ID = 9489;

    private ImageView imgSearchIcon;
    private RelativeLayout layoutSearchFields;
    private EditText edtSearchText;
    private ImageView imgClearText;

    /**
     * These padding values are applied once, when init calls setPadding during construction; the
     * setters below only store new values.
     */
    private int paddingRight = 5;
    private int paddingLeft = 5;
    private int paddingTop = 5;
    private int paddingBottom = 5;

    private OnTextChanged _callback;

    /**
     * Receives the field's live Editable after every change, including the empty text left by a
     * tap on the clear icon.
     */
    public interface OnTextChanged {
        void onReceive(Editable text);
    }

    public SearchView(Context context) {
        super(context);
        init(context);
    }

    public SearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public SearchView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        // Parent
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(WIDGET_PARENT_WIDTH, WIDGET_PARENT_HEIGHT);
        this.setLayoutParams(params);
        // Each call builds a new GradientDrawable, so the outer bar and the inner field box never
        // share one drawable.
        this.setBackgroundDrawable(createShapeDrawable(context));
        this.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
        // Search view
        params = new RelativeLayout.LayoutParams(WIDGET_CHILD_WIDTH, WIDGET_CHILD_HEIGHT);
        imgSearchIcon = new ImageView(context);
        imgSearchIcon.setId(WIDGET_SEARCH_VIEW_ID);
        params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        params.addRule(RelativeLayout.CENTER_VERTICAL);
        imgSearchIcon.setLayoutParams(params);
        imgSearchIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_search));
        addView(imgSearchIcon);
        // Relative group for search field
        layoutSearchFields = new RelativeLayout(context);
        RelativeLayout.LayoutParams fieldsParams = new RelativeLayout.LayoutParams(WIDGET_PARENT_WIDTH, WIDGET_CHILD_HEIGHT);
        // This rule finds the search icon by the id set on it above, which places the field box
        // directly to its right.
        fieldsParams.addRule(RelativeLayout.RIGHT_OF, WIDGET_SEARCH_VIEW_ID);
        fieldsParams.addRule(RelativeLayout.CENTER_VERTICAL);

        layoutSearchFields.setLayoutParams(fieldsParams);
        layoutSearchFields.setBackgroundDrawable(createShapeDrawable(context));
        layoutSearchFields.setPadding(WIDGET_DEFAULT_PADDING_MEDIUM, WIDGET_DEFAULT_PADDING_MEDIUM, WIDGET_DEFAULT_PADDING_MEDIUM, WIDGET_DEFAULT_PADDING_MEDIUM);
        // Edit text
        edtSearchText = new EditText(context);
        edtSearchText.setId(WIDGET_INPUT_TEXT_VIEW_ID);
        params = new RelativeLayout.LayoutParams(WIDGET_PARENT_WIDTH, WIDGET_CHILD_HEIGHT);
        params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        params.addRule(RelativeLayout.CENTER_VERTICAL);
        // This rule refers to the clear icon, which is added to the same inner box only later.
        // RelativeLayout resolves rules when it measures, so the icon just has to be a sibling in
        // this box by then.
        params.addRule(RelativeLayout.LEFT_OF, WIDGET_CLEAR_TEXT_VIEW_ID);

        edtSearchText.setLayoutParams(params);
        edtSearchText.setSingleLine(true);
        edtSearchText.setBackgroundDrawable(createEmptyShapeDrawable(context));
        edtSearchText.setPadding(0, 0, WIDGET_DEFAULT_PADDING_MEDIUM, 0);
        layoutSearchFields.addView(edtSearchText);
        addView(layoutSearchFields);
        // clear view
        imgClearText = new ImageView(context);
        imgClearText.setId(WIDGET_CLEAR_TEXT_VIEW_ID);
        params = new RelativeLayout.LayoutParams(WIDGET_CHILD_WIDTH, WIDGET_CHILD_HEIGHT);
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

        params.addRule(RelativeLayout.CENTER_VERTICAL);
        imgClearText.setLayoutParams(params);
        imgClearText.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_clear_search_text));
        // INVISIBLE, unlike GONE, keeps the icon's space, so the field width set by LEFT_OF does
        // not change as the icon appears and disappears.
        imgClearText.setVisibility(INVISIBLE);
        // The listener fields are instance initializers, which run before the constructor body
        // calls init, so they are already set at this point.
        imgClearText.setOnClickListener(onClearClickListener);
        layoutSearchFields.addView(imgClearText);
        // set view callback
        edtSearchText.addTextChangedListener(textWatcher);
    }

    private Drawable createShapeDrawable(Context context) {
        // Only a stroke and a corner radius are set, giving a 1 px black outline with 10 px
        // rounded corners.
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setStroke(1, 0xFF000000);
        drawable.setCornerRadius(10f);
        return drawable;
    }

    private Drawable createEmptyShapeDrawable(Context context) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setStroke(1, 0xFFFFFFFF);
        drawable.setCornerRadius(10f);
        drawable.setBounds(WIDGET_DEFAULT_PADDING_MEDIUM,
                WIDGET_DEFAULT_PADDING_MEDIUM,
                WIDGET_DEFAULT_PADDING_MEDIUM,
                WIDGET_DEFAULT_PADDING_MEDIUM);
        return drawable;
    }

    public void setPaddingRight(int paddingRight) {
        this.paddingRight = paddingRight;
    }

    public void setPaddingLeft(int paddingLeft) {
        this.paddingLeft = paddingLeft;
    }

    public void setPaddingTop(int paddingTop) {
        this.paddingTop = paddingTop;
    }

    public void setPaddingBottom(int paddingBottom) {
        this.paddingBottom = paddingBottom;
    }

    public void setOnTextChangListener(OnTextChanged onTextChanged) {
        _callback = onTextChanged;
        // A null listener is replaced with a no-op, so _callback is non-null after any call;
        // before the first call it is null, which afterTextChanged checks.
        if (onTextChanged == null) {
            _callback = new OnTextChanged() {
                @Override
                public void onReceive(Editable text) {
                    // Do nothing
                }
            };
        }
    }

    public Editable getSearchText() {
        // Returns the field's own Editable buffer, so the object the caller holds follows later
        // typing.
        return edtSearchText.getText();
    }

    public void setText(StringBuilder text) {
        // Setting text fires the TextWatcher, so the callback runs and the clear icon is updated
        // just as for typed text.
        edtSearchText.setText(text);
    }

    private final TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void afterTextChanged(Editable s) {
            // The callback runs before the clear icon is updated, and it gets the same Editable
            // the field holds.
            if (_callback != null) {
                _callback.onReceive(s);
            }
            if (imgClearText != null) {
                String st = edtSearchText.getText().toString();
                // TextUtils.isEmpty is true only for null or zero-length text, so a field holding
                // just spaces still shows the icon.
                if (TextUtils.isEmpty(st)) {
                    imgClearText.setVisibility(INVISIBLE);
                } else {
                    imgClearText.setVisibility(VISIBLE);
                }
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
        }
    };

    /**
     * Setting empty text triggers afterTextChanged, which passes the empty Editable to the
     * callback and hides this icon again.
     */
    private final OnClickListener onClearClickListener = view -> edtSearchText.setText("");
}
