/*
 * SMS-code input (msg_code_view): one numeric field of CODE_LENGTH digits. The listener hears
 * onComplete with the code once all digits are typed, and onIncomplete when a complete code is
 * edited again. clear() empties the field for a new code.
 */
package com.bytedance.ttgame.tob.optional.union.account.impl.login.ui.view;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.LinearLayout;

/**
 * The digit boxes are one EditText, and the layout only hosts that field; the complete flag
 * records whether the listener was last told onComplete.
 */
public class VerificationCodeInput extends LinearLayout {
    /**
     * The LengthFilter built from this value stops the text growing past 4 digits, so reaching
     * length 4 means the code is complete.
     */
    public static final int CODE_LENGTH = 4;

    public interface CodeCompleteListener {
        void onComplete(String code);

        void onIncomplete();
    }

    private final EditText codeField;
    private CodeCompleteListener listener;
    /**
     * Set when the length reaches CODE_LENGTH. It lets onIncomplete fire once on the first edit
     * below full length; for example "1234" then a backspace gives one onIncomplete, and a second
     * backspace gives none.
     */
    private boolean complete;

    public VerificationCodeInput(Context context) {
        this(context, null);
    }

    public VerificationCodeInput(Context context, AttributeSet attrs) {
        super(context, attrs);
        codeField = new EditText(context);
        codeField.setInputType(InputType.TYPE_CLASS_NUMBER);
        codeField.setFilters(new InputFilter[]{new InputFilter.LengthFilter(CODE_LENGTH)});
        addView(codeField, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        codeField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Any change that leaves the length at CODE_LENGTH calls onComplete again, for
                // example typing over a selected digit, even when complete is already true.
                if (s.length() == CODE_LENGTH) {
                    complete = true;
                    if (listener != null) {
                        listener.onComplete(s.toString());
                    }
                } else if (complete) {
                    complete = false;
                    if (listener != null) {
                        listener.onIncomplete();
                    }
                }
            }
        });
    }

    public void setOnCompleteListener(CodeCompleteListener listener) {
        // The listener may be null; edits are still tracked through the complete flag, so a
        // listener set later sees correct transitions.
        this.listener = listener;
    }

    public void clear() {
        // Setting empty text runs afterTextChanged, so clearing a complete code also sends the
        // listener onIncomplete.
        codeField.setText("");
    }
}
