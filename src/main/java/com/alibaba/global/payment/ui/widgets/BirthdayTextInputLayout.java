/*
 * Birthday entry widget: the constructor inflates a layout holding a container, a text field, a
 * calendar icon and a message view. setInputFieldViewData stores the field data and binds it,
 * which also attaches the listeners that open a date picker, so it must run before taps do
 * anything. A date picked in the dialog is written to the field as yyyy-MM-dd and reported to the
 * change listener. validateInput checks the trimmed text against the data's regex list and drives
 * the container's enabled state and the message view.
 */
package com.alibaba.global.payment.ui.widgets;

import android.app.DatePickerDialog;
import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.global.payment.sdk.pojo.RegexItemData;
import com.alibaba.global.payment.sdk.pojo.SimpleInputFieldViewData;

import app.res.ids2.ColorRes2;
import app.res.ids2.LayoutRes2;
import app.res.ids2.ViewIds;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class BirthdayTextInputLayout extends FrameLayout {

   /**
    * Its enabled state marks the field valid (true) or invalid (false); validation also clears its
    * selected state.
    */
   public ViewGroup container;
    public EditText inputField;
    public ImageView calendarIcon;

    public TextView errorView;

    /**
     * When null, bindData clears the hint and validateInput accepts any text.
     */
    public SimpleInputFieldViewData inputFieldViewData;

    public BirthdayTextInputLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BirthdayTextInputLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public String getInputContentStr() {
        Editable inputText = inputField.getText();
        return (inputText == null) ? null : inputText.toString().trim();
    }

    /**
     * Returns false at the first regex the whole trimmed text fails to match (Matcher.matches),
     * and stops there. If the text is empty and updateViewAnyway is false, the failure is quiet:
     * the container stays enabled, the message is hidden, but the result is still false. For
     * example, with regex \d{4}-\d{2}-\d{2}, the input 1990-05-01 passes.
     */
    public final boolean validateInput(boolean updateViewAnyway) {
        boolean allValid = true;
        container.setSelected(false);
        String inputStr = inputField.getText().toString().trim();
        if (null == inputFieldViewData || null == inputFieldViewData.regexItemDataList
                || inputFieldViewData.regexItemDataList.isEmpty()) {
            allValid = true;
        } else {
            // validate.
            for (RegexItemData regexItemData : inputFieldViewData.regexItemDataList) {
                // Reset for each entry so that only a real mismatch, which breaks out of the loop,
                // can leave the result false.
                allValid = true;
                if (null == regexItemData || TextUtils.isEmpty(regexItemData.regex)) {
                    continue;
                }

                try {
                    Pattern checkRegex = Pattern.compile(regexItemData.regex);
                    Matcher regexMatcher = checkRegex.matcher(inputStr);
                    if (!regexMatcher.matches()) {
                        allValid = false;
                        if (TextUtils.isEmpty(inputStr) && !updateViewAnyway) {
                            container.setEnabled(true);
                            hideView(errorView);
                        } else {
                            container.setEnabled(false);
                            String errStr = regexItemData.msg;
                            if (TextUtils.isEmpty(errStr)) {
                                errStr = "This field need valid input value";
                            }
                            showError(errorView, errStr, true);
                        }
                        break;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        // Also reached when there is no data or no regex list.
        if (allValid) {
            container.setEnabled(true);
            hideView(errorView);
        }

        return allValid;
    }

    /**
     * Forces the message to show even when the field is empty.
     */
    public boolean validate() {
        return validateInput(true);
    }

    public final void hideView(TextView view) {
        if (view != null) {
            view.setVisibility(GONE);
        }
    }

    /**
     * Re-enables the container once the text is non-empty, but leaves the message view as it is.
     */
    public TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            if (null != s && !TextUtils.isEmpty(s.toString())) {
                container.setEnabled(true);
            }
        }
    };

    public final void initView() {
        LayoutInflater.from(getContext()).inflate(LayoutRes2.ultron_widget_layout_input_birthday, this, true);
        container = (ViewGroup) findViewById(ViewIds.container);
        calendarIcon = (ImageView) findViewById(ViewIds.img_birth);
        inputField = (EditText) findViewById(ViewIds.content);
        errorView = (TextView) findViewById(ViewIds.text_tips);
    }

    /**
     * initValue replaces the text only when non-empty; otherwise any existing text stays.
     */
    public final void bindData() {
        if (null != inputFieldViewData) {
            if (!TextUtils.isEmpty(inputFieldViewData.inputHint)) {
                inputField.setHint(inputFieldViewData.inputHint);
            }

            if (!TextUtils.isEmpty(inputFieldViewData.initValue)) {
                inputField.setText(inputFieldViewData.initValue);
            }
        } else {
            inputField.setHint("");
        }

        inputField.setOnClickListener(clickListener);
        calendarIcon.setOnClickListener(clickListener);
        inputField.addTextChangedListener(textWatcher);
    }

    /**
     * The picker starts at today. Its upper limit is the same day and month 18 years earlier, so a
     * date chosen with year Y-18 from today's year Y is the latest allowed.
     */
    public OnClickListener clickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {

            Calendar currentTime = Calendar.getInstance();
            int year = currentTime.get(Calendar.YEAR);
            int month = currentTime.get(Calendar.MONTH);
            int day = currentTime.get(Calendar.DAY_OF_MONTH);

            // the latest selectable birthday is 18 years before today.
            Calendar maxDateTime = Calendar.getInstance();
            int allowMaxDate = day;
            // Calendar.MONTH is zero-based, and Calendar.set takes the same zero-based value, so
            // no adjustment is needed.
            int allowMaxMonth = month;
            int allowMaxYear = year - 18;

            maxDateTime.set(allowMaxYear, allowMaxMonth, allowMaxDate);

            // The dialog is built once and reused, so the max date and listener are fixed at the
            // first tap, and later taps reopen the same dialog.
            if (null == datePickerDialog) {
                datePickerDialog = new DatePickerDialog(getContext(), new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {

                        if (null == dateFormat) {
                            // Locale.US keeps the digits ASCII whatever the device locale.
                            dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
                        }
                        Calendar date = Calendar.getInstance();
                        // The picker also reports a zero-based month, matching Calendar.set.
                        date.set(year, month, dayOfMonth);
                        // Setting the text fires the text watcher, which re-enables the container.
                        inputField.setText(dateFormat.format(date.getTime()));

                        if (null != birthdayChangeListener) {
                            birthdayChangeListener.onBirthdayChanged();
                        }
                    }
                }, year, month, day);

                datePickerDialog.getDatePicker().setMaxDate(maxDateTime.getTimeInMillis());
            }

            datePickerDialog.show();
        }
    };

    /**
     * Does nothing if there is no context. A non-empty error is shown in color_1 when allValid is
     * true and color_2 otherwise; an empty error hides the view.
     */
    public final void showError(TextView view, String error, boolean allValid) {
        if (getContext() == null) {
            return;
        }
        if (!TextUtils.isEmpty(error)) {
            view.setVisibility(VISIBLE);
            if (allValid) {
                view.setTextColor(getContext().getResources().getColor(ColorRes2.ultron_pi_big_ringway_color_1));
            } else {
                view.setTextColor(getContext().getResources().getColor(ColorRes2.ultron_pi_big_ringway_color_2));
            }
            view.setText(error);
        } else {
            view.setVisibility(GONE);
        }
    }

    public void setBirthdayTextChangeListener(OnBirthdayChangedListener listener) {
        this.birthdayChangeListener = listener;
    }

    public void setInputFieldViewData(SimpleInputFieldViewData inputFieldViewData) {
        this.inputFieldViewData = inputFieldViewData;
        bindData();
    }

    public void setInputText(String inputTxt){
        if(null != inputField){
            inputField.setText(inputTxt);
        }
    }

    /**
     * Called after the formatted date is written into the field.
     */
    public OnBirthdayChangedListener birthdayChangeListener = null;
    public SimpleDateFormat dateFormat = null;
    public DatePickerDialog datePickerDialog = null;

    public interface OnBirthdayChangedListener {
        void onBirthdayChanged();
    }

    /**
     * Replaces every filter on the field with the given array.
     */
    public void setIntentFilter(InputFilter[] intentFilter){
        inputField.setFilters(intentFilter);
    }
}
