/*
 * Gender picker shaped like a text field: tapping the edit text or the dropdown icon opens a
 * single-choice dialog. The choice is kept in genderIndex (0 male, 1 female, -1 none) while its
 * localized label is written into the edit text. setInputFieldViewData applies the hint and
 * initial value and attaches the click and text listeners, so taps do nothing before it is called.
 * validateInput checks the displayed label against the field's regex rules, whereas
 * getInputContentStr turns the index into the MALE or FEMALE code.
 */
package com.alibaba.global.payment.ui.widgets;

import android.content.Context;
import android.content.DialogInterface;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.global.payment.sdk.pojo.RegexItemData;
import com.alibaba.global.payment.sdk.pojo.SimpleInputFieldViewData;

import androidx.appcompat.app.AlertDialog;

import app.res.ids2.ColorRes2;
import app.res.ids2.LayoutRes2;
import app.core.shared.payment.ui.StringRes2;
import app.res.ids2.ViewIds;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Description：性别下拉框
 *
 */
public class GenderTextInputLayout extends FrameLayout {

    public ViewGroup container;
    public ImageView dropdownIcon;
    public EditText genderEditText;
    public TextView tipsView;
    /**
     * -1 means no choice yet; it is also passed to the dialog as the checked item, so nothing is
     * preselected.
     */
    public int genderIndex = -1;

    /**
     * Supplies the hint, initial value and regex rules; when it is null or has no rules,
     * validation always passes.
     */
    public SimpleInputFieldViewData inputFieldViewData;
    public OnGenderTextChangeListener genderTextChangeListener;

    public GenderTextInputLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GenderTextInputLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    public final boolean validateInput(boolean needShowError) {
        container.setSelected(false);
        // The displayed, localized label is what gets matched, not the MALE or FEMALE code.
        String cardName = genderEditText.getText().toString().trim();
        if (inputFieldViewData == null || inputFieldViewData.regexItemDataList == null || inputFieldViewData.regexItemDataList.isEmpty()) {
            container.setEnabled(true);
            hideTips(tipsView);
            return true;
        }
        Pattern pattern;
        Matcher matcher;
        for (RegexItemData regexItemData : inputFieldViewData.regexItemDataList) {
            if (regexItemData == null || TextUtils.isEmpty(regexItemData.regex)) {
                continue;
            }
            try {
                // A regex that fails to compile throws into the catch below, so that rule is
                // skipped and the remaining ones still run.
                pattern = Pattern.compile(regexItemData.regex);
                matcher = pattern.matcher(cardName);
                // matches() needs the whole label to match. The first failing rule decides: an
                // empty field in non-strict mode returns false without an error, otherwise the
                // rule's message, or a default text when it has none, is shown as an error.
                if (!matcher.matches()) {
                    if (TextUtils.isEmpty(cardName) && !needShowError) {
                        container.setEnabled(true);
                        hideTips(tipsView);
                    } else {
                        container.setEnabled(false);
                        String errorMsg = regexItemData.msg;
                        if (TextUtils.isEmpty(errorMsg)) {
                            errorMsg = "This field need valid input value";
                        }
                        showTipsText(tipsView, errorMsg, true);
                    }
                    return false;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        container.setEnabled(true);
        hideTips(tipsView);
        return true;
    }

    public boolean validateStrict() {
        // Strict mode reports an empty field as an error instead of leaving it neutral.
        return validateInput(true);
    }

    /**
     * 获取当前选择的性别
     */
    public String getInputContentStr() {
        // Maps the index, not the label, so picking the female entry in any language returns
        // "FEMALE"; no choice returns an empty string.
        if (genderIndex == 0) {
            return "MALE";
        } else if (genderIndex == 1) {
            return "FEMALE";
        } else {
            return "";
        }
    }

    public final void hideTips(TextView tipsView) {
        if (tipsView != null) {
            tipsView.setVisibility(GONE);
        }
    }

    public final void initViews() {
        // Only inflates and finds views; listeners are attached later, in applyInputFieldData.
        LayoutInflater.from(getContext()).inflate(LayoutRes2.ultron_view_gender_text_input_layout, this, true);
        container = (ViewGroup) findViewById(ViewIds.cl);
        dropdownIcon = (ImageView) findViewById(ViewIds.cl_img);
        genderEditText = (EditText) findViewById(ViewIds.ci_edt);
        tipsView = (TextView) findViewById(ViewIds.f_tips);
    }

    public final void applyInputFieldData() {
        if (inputFieldViewData != null) {
            if (!TextUtils.isEmpty(inputFieldViewData.inputHint)) {
                genderEditText.setHint(inputFieldViewData.inputHint);
            }
            // Only MALE or FEMALE select an entry; any other initial value leaves genderIndex and
            // the text unchanged.
            if (!TextUtils.isEmpty(inputFieldViewData.initValue)) {
                if ("MALE".equals(inputFieldViewData.initValue)){
                    genderIndex = 0;
                    genderEditText.setText(StringRes2.male);
                } else if ("FEMALE".equals(inputFieldViewData.initValue)) {
                    genderIndex = 1;
                    genderEditText.setText(StringRes2.female);
                }
            }
        } else {
            // Null data clears the hint.
            genderEditText.setHint("");
        }
        genderEditText.setOnClickListener(clickListener);
        dropdownIcon.setOnClickListener(clickListener);

        genderEditText.addTextChangedListener(textWatcher);
    }

    public TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            // Filling the field, for example after a dialog choice, re-enables the container that
            // a failed validation disabled; the tip itself stays until the next validation.
            if (editable != null && !TextUtils.isEmpty(editable.toString())) {
                container.setEnabled(true);
            }
        }
    };

    public View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // A new dialog is built on each tap, with the current genderIndex preselected.
            final CharSequence[] items = {getResources().getString(StringRes2.male), getResources().getString(StringRes2.female)};
            final AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
            builder.setTitle(StringRes2.select_res);
            builder.setSingleChoiceItems(items, genderIndex, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int item) {
                    // The index is stored before the listener is notified, so getInputContentStr
                    // already returns the new code inside onGenderChanged.
                    genderIndex = item;
                    if (item == 0) {
                        genderEditText.setText(StringRes2.male);
                    } else if (item == 1){
                        genderEditText.setText(StringRes2.female);
                    }
                    if (genderTextChangeListener != null) {
                        genderTextChangeListener.onGenderChanged();
                    }
                    try {
                        // Choosing an item closes the dialog right away; exceptions from cancel
                        // are ignored.
                        dialogInterface.cancel();
                    } catch (Exception e) {
                    }
                }
            });
            builder.setNegativeButton(StringRes2.cancel_res, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    try {
                        dialogInterface.cancel();
                    } catch (Exception e) {
                    }
                }
            });
            AlertDialog dialog = builder.create();
            dialog.show();
        }
    };

    public interface OnGenderTextChangeListener {
        void onGenderChanged();
    }

    public void setGenderTextChangeListener(OnGenderTextChangeListener genderTextChangeListener) {
        this.genderTextChangeListener = genderTextChangeListener;
    }

    public void setInputFieldViewData(SimpleInputFieldViewData inputFieldViewData) {
        this.inputFieldViewData = inputFieldViewData;
        applyInputFieldData();
    }

    public final void showTipsText(TextView tipsView, String tipsText, boolean isError) {
        if (getContext() == null) {
            return;
        }
        // Unlike the card field's version, a non-error text is also shown, in the tips colour.
        if (TextUtils.isEmpty(tipsText)) {
            tipsView.setVisibility(GONE);
        } else {
            tipsView.setVisibility(View.VISIBLE);
            if (isError) {
                tipsView.setTextColor(getContext().getResources().getColor(ColorRes2.error_text));
            } else {
                tipsView.setTextColor(getContext().getResources().getColor(ColorRes2.tips_text));
            }
            tipsView.setText(tipsText);
        }
    }

    public void setInputText(String gender) {
        // Same mapping as applyInputFieldData; empty or unrecognised values keep the current
        // selection.
        if (genderEditText == null || TextUtils.isEmpty(gender)) {
            return;
        }
        if ("MALE".equals(gender)){
            genderIndex = 0;
            genderEditText.setText(StringRes2.male);
        } else if ("FEMALE".equals(gender)) {
            genderIndex = 1;
            genderEditText.setText(StringRes2.female);
        }
    }

    public void setIntentFilter(InputFilter[] filters) {
        // Replaces any filters already on the edit text.
        genderEditText.setFilters(filters);
    }
}
