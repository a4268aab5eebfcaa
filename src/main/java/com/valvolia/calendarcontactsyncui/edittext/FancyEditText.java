/*
 * Compound view that inflates a title and an EditText and takes its title, text and style from XML
 * attributes. It remembers an original text and, on every change, picks one of three theme
 * background attributes: changed when the current text differs from the original, otherwise
 * important or normal by style. A single TextChanged listener hears edits, while setText keeps its
 * own writes from that listener through the settingText flag.
 */
package com.valvolia.calendarcontactsyncui.edittext;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valvolia.calendarcontactsyncui.R;

/**
 * Titled text field (layout fancy_edit_text). The background shows the visualization style
 * (attr visualizationStyle: 0 normal, 1 important) and turns to "changed" once the text differs
 * from the original value.
 */
public class FancyEditText extends LinearLayout {

    public interface TextChanged {
        void currentText(String text);
    }

    /**
     * The visualizationStyle value that selects the important background; any other value uses the
     * normal one.
     */
    private static final int STYLE_IMPORTANT = 1;

    private EditText textField;
    /**
     * Baseline for the changed look; only setText with isOriginalValue true replaces it.
     */
    private String originalText = "";
    private int visualizationStyle = 0;
    private TextChanged listener;
    /**
     * True only while setText writes the field, so the watcher skips the listener for programmatic
     * changes.
     */
    private boolean settingText = false;

    public FancyEditText(Context context) {
        super(context);
        initialise(context, null);
    }

    public FancyEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialise(context, attrs);
    }

    private void initialise(Context context, AttributeSet attrs) {
        setOrientation(VERTICAL);
        // attachToRoot true adds the layout's views under this LinearLayout, so findViewById on
        // this view finds them.
        LayoutInflater.from(context).inflate(R.layout.fancy_edit_text, this, true);
        textField = (EditText) findViewById(R.id.FancyEditTextTextField);
        String title = null;
        String text = null;
        if (attrs != null) {
            TypedArray values = context.obtainStyledAttributes(attrs, R.styleable.FancyEditText);
            title = values.getString(R.styleable.FancyEditText_title);
            text = values.getString(R.styleable.FancyEditText_text);
            visualizationStyle = values.getInt(R.styleable.FancyEditText_visualizationStyle, 0);
            // The TypedArray is returned to the system pool once all values are read.
            values.recycle();
        }
        ((TextView) findViewById(R.id.FancyEditTextTitle)).setText(title == null ? "" : title);
        textField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The background updates for every change, programmatic ones included; only the
                // listener call is suppressed while settingText is set.
                updateBackground();
                if (!settingText && listener != null) {
                    listener.currentText(s.toString());
                }
            }
        });
        // The XML text becomes the original value, so a new field never starts with the changed
        // look; without attributes it is empty.
        setText(text, true);
    }

    /**
     * @param isOriginalValue true: the text becomes the unchanged state (no "changed" look)
     */
    public void setText(String text, boolean isOriginalValue) {
        String value = text == null ? "" : text;
        if (isOriginalValue) {
            // With isOriginalValue false the baseline stays; for example, with original "a",
            // setting "b" shows the changed look, and setting "a" again returns to the normal
            // look.
            originalText = value;
        }
        settingText = true;
        try {
            // EditText.setText runs the watcher synchronously, and the finally resets the flag
            // even if that throws.
            textField.setText(value);
        } finally {
            settingText = false;
        }
        updateBackground();
    }

    public String getText() {
        return textField.getText().toString();
    }

    /**
     * One listener per field: a new one replaces the previous (list rows are recycled).
     */
    public void addTextChangedListener(TextChanged listener) {
        this.listener = listener;
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        textField.setEnabled(enabled);
        // Focusability follows the enabled state, so a disabled field cannot take focus by touch
        // or by keys.
        textField.setFocusable(enabled);
        textField.setFocusableInTouchMode(enabled);
    }

    private void updateBackground() {
        // Changed takes priority over the style; for example, an important field whose text
        // differs from the original shows the changed background.
        int attr = !getText().equals(originalText) ? R.attr.fancy_edit_text_changed_bg
                : visualizationStyle == STYLE_IMPORTANT ? R.attr.fancy_edit_text_important_bg : R.attr.fancy_edit_text_normal_bg;
        TypedValue value = new TypedValue();
        // Applies only when the theme resolves the attribute to a resource; otherwise the current
        // background is kept.
        if (getContext().getTheme().resolveAttribute(attr, value, true) && value.resourceId != 0) {
            findViewById(R.id.FancyEditTextMainLayout).setBackgroundResource(value.resourceId);
        }
    }
}
