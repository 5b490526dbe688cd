/*
 * Builds a composite input field: it inflates a layout holding an EditText, a clear icon, a
 * show/hide-password icon and a send-code label, then sets up the EditText from custom XML
 * attributes. All three constructors go through initView, so every child view exists before any
 * getter is called. This view handles clicks on the two icons itself. The send-code label is only
 * handed out through its getter for callers to wire. Watchers passed to addTextWatcher are
 * forwarded from a listener on the inner EditText, and passwordVisible carries the toggle state
 * from one click to the next.
 */
package com.bytedance.ttgame.tob.optional.union.account.impl.login.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.volcengine.zeus.transform.ZeusTransformUtils;

import jaldalix.optional.union.PasswordToggleUtil;
import jaldalix.optional.union.UnionSdkManager;
import jaldalix.plugin.union.R;

/**
 * 自定义 edittext
 */

public class CustomEditText extends LinearLayout implements View.OnClickListener {

    private EditText etInput;
    ImageView clearView;
    private ImageView pwdView;
    private TextView sendCodeView;

    /**
     * Flipped on each password-icon click and passed to PasswordToggleUtil; it starts false, so
     * the first click asks for visible text.
     */
    private boolean passwordVisible = false; // 初始为隐藏状态

    public CustomEditText(Context context) {
        super(context);
        initView(context, null);
    }

    public CustomEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    public CustomEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    /**
     * Runs once per instance from a constructor. attrs is null for the code-only constructor, and
     * then every attribute read below falls back to its default.
     */
    public void initView(Context context, AttributeSet attrs) {
        // Passing this with attach set to true makes the inflated children part of this
        // LinearLayout, which lets the findViewById calls below find them.
        LayoutInflater.from(context).inflate(R.layout.custom_clearedittext, this, true);
        etInput = findViewById(R.id.et_enter);
        clearView = findViewById(R.id.img_clear);
        // Both icons share this view as their listener, and onClick tells them apart by id.
        clearView.setOnClickListener(this);
        pwdView = findViewById(R.id.img_show_hide_pwd);
        pwdView.setOnClickListener(this);
        sendCodeView = findViewById(R.id.send_code);
        //初始化属性
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.gsdk_account_custom_edittext);

        // An absent or non-positive length adds no filter, so input length is not capped here; a
        // value of 11 caps input at 11 characters.
        int maxLength = ta.getInteger(R.styleable.gsdk_account_custom_edittext_gsdk_account_max_length, 0);
        if (maxLength > 0) {
            etInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength) {
            }});
        }

        String hint = ta.getString(R.styleable.gsdk_account_custom_edittext_gsdk_account_hint_text);
        if (hint != null) {
            SpannableString s = new SpannableString(hint);
            etInput.setHint(s);
        }
        // The fallback colours come from resources of a context wrapped for the jaldalix.plugin.union
        // package, with ids remapped by name, not from the context given to this view. They apply
        // only when the matching XML colour is absent.
        int textColorDefault = ZeusTransformUtils.getResources((Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(UnionSdkManager.getInstance().getAppContext(), "jaldalix.plugin.union"), Context.class, "jaldalix.plugin.union"), "jaldalix.plugin.union").getColor(ZeusTransformUtils.mapRes(R.color.gsdk_account_login_with_pwd, "color", "gsdk_account_login_with_pwd"));
        int hintTextColorDefault = ZeusTransformUtils.getResources((Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(UnionSdkManager.getInstance().getAppContext(), "jaldalix.plugin.union"), Context.class, "jaldalix.plugin.union"), "jaldalix.plugin.union").getColor(ZeusTransformUtils.mapRes(R.color.gsdk_account_color_hint_enter_phone, "color", "gsdk_account_color_hint_enter_phone"));

        int tColor = ta.getColor(R.styleable.gsdk_account_custom_edittext_gsdk_account_text_color, textColorDefault);
        etInput.setTextColor(tColor);
        int hColor = ta.getColor(R.styleable.gsdk_account_custom_edittext_gsdk_account_hint_text_color, hintTextColorDefault);
        etInput.setHintTextColor(hColor);

        // Read as a plain integer and applied in sp, so 16 gives 16sp; when the attribute is
        // absent the value used is 0.
        int size = ta.getInteger(R.styleable.gsdk_account_custom_edittext_gsdk_account_text_size, 0);
        etInput.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);

        boolean isSingleLine = ta.getBoolean(R.styleable.gsdk_account_custom_edittext_gsdk_account_single_line, false);
        etInput.setSingleLine(isSingleLine);

        // -1 marks the attribute as absent and leaves the EditText's own IME options unchanged.
        int imeOptions = ta.getInteger(R.styleable.gsdk_account_custom_edittext_android_imeOptions, -1);
        if (imeOptions != -1) {
            etInput.setImeOptions(imeOptions);
        }

        // Only 129 is rebuilt from the named class and variation flags. Any other value, including
        // the default 1 used when the attribute is absent, goes straight to setInputType.
        int inputType = ta.getInt(R.styleable.gsdk_account_custom_edittext_android_inputType, 1);
        if (inputType == 129) {
            etInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        } else {
            etInput.setInputType(inputType);
        }
        ta.recycle();
    }

    public EditText getEtInput() {
        return etInput;
    }

    public ImageView getClearView() {
        return clearView;
    }

    public ImageView getPwdView() {
        return pwdView;
    }

    public TextView getSendCodeView() {
        return sendCodeView;
    }
    
    /**
     * Each call adds one more forwarding listener to the EditText and never removes earlier ones.
     * The caller's watcher is wrapped for the plugin package once, and all three callbacks skip
     * forwarding when the wrapped value is null.
     */
    public void addTextWatcher(final TextWatcher textWatcher) {
        TextWatcher usewatcher = (TextWatcher) ZeusTransformUtils.wrapperContextForParams(textWatcher, TextWatcher.class, "jaldalix.plugin.union");
        etInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                if (null != usewatcher) {
                    usewatcher.beforeTextChanged(s, start, count, after);
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (null != usewatcher) {
                    usewatcher.onTextChanged(s, start, before, count);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (null != usewatcher) {
                    usewatcher.afterTextChanged(s);
                }
            }
        });

    }

    @Override
    public void onClick(View v) {
        // Ids are compared with ids remapped by ZeusTransformUtils.mapRes, not raw R values; a
        // click with any other id does nothing.
        int id = v.getId();
        if (id == (Integer) ZeusTransformUtils.mapRes(R.id.img_clear, "id", "img_clear")) {
            if (etInput != null) {
                // Clearing through setText also fires every watcher added through addTextWatcher.
                etInput.setText("");
            }
        } else if (id == (Integer) ZeusTransformUtils.mapRes(R.id.img_show_hide_pwd, "id", "img_show_hide_pwd")) {
            // The flag flips only when both views exist, so it cannot drift from what the field
            // and the icon show.
            if (etInput != null && pwdView != null) {
                // 切换密码可见性
                passwordVisible = !passwordVisible;
                // The text visibility is updated before the icon, and both use the same new flag
                // value.
                PasswordToggleUtil.togglePasswordVisibility(passwordVisible, etInput);
                // 动态切换图标
                PasswordToggleUtil.updatePasswordIcon(passwordVisible, pwdView);
            }
        }
    }
}
