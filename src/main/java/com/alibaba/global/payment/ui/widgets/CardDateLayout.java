/*
 * Builds a card expiry date field that opens an expiry date picker dialog when its text view gains
 * focus or is clicked, writes the picked date as month/year text, and checks that text when focus
 * leaves or when asked. Validation splits the text on "/" and passes month, year and the stored
 * validationData to UltronCreditCardValidationUtil. The result is shown by toggling the
 * container's enabled state and the error view. The picker gets validationData only when it is
 * first created, so setCardExpiryDateValidationData must run before the first showDatePicker for
 * the picker to see it. Text and focus changes are passed to the optional listeners.
 */
package com.alibaba.global.payment.ui.widgets;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.global.payment.ui.pojo.CardExpiryDateValidationData;
import com.alibaba.global.payment.ui.utils.CreditCardFieldInputTipsEnum;
import com.alibaba.global.payment.ui.utils.UltronCardFieldValidationErrorTypeEnum;
import com.alibaba.global.payment.ui.utils.UltronCreditCardValidationUtil;
import com.google.android.material.textfield.TextInputLayout;

import app.res.ids2.ColorRes2;
import app.res.ids2.DialogStyles;
import app.res.ids2.LayoutRes2;
import app.res.ids2.ViewIds;
import app.payment.ui.dialogs.ExpiryDatePickerDialog;
import com.alibaba.global.payment.ui.listener.DoneClickEventListener;

import java.util.Locale;

public class CardDateLayout extends FrameLayout {
    public ViewGroup dateContainer;
    public TextView dateInput;
    public TextView errorView;
    public CardDateChangedListener changedListener;
    public CardDateFocusListener focusListener;
    public ExpiryDatePickerDialog datePicker;
    public CardExpiryDateValidationData validationData;

    /**
     * Gaining focus opens the picker and marks the container selected; the showMessage call passes
     * false, so it hides the tip view rather than showing it. Losing focus validates with
     * isBlankEmpty false, so an empty field is not flagged. The focus listener is told after this
     * handling.
     */
    public View.OnFocusChangeListener focusChangeListener = new OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (hasFocus) {
                showDatePicker();
                dateContainer.setSelected(true);
                showMessage(errorView, CreditCardFieldInputTipsEnum.CARD_EXPIRE_DATE_INPUT_TIPS.getTipsStrResId(), false);
            } else {
                validateDate(false);
            }
            if (focusListener != null) {
                focusListener.onFocusChanged(hasFocus);
            }
        }
    };

    /**
     * Passes the full text to changedListener after every edit, including text written by the
     * picker or by setExpireDate.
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
            if (changedListener != null && s != null) {
                changedListener.onDateChanged(s.toString());
            }
        }
    };

    public CardDateLayout(@NonNull Context context) {
        this(context, null);
    }

    public CardDateLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The two shorter constructors chain here, so the view fields are set once any constructor
     * returns.
     */
    public CardDateLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    public String getDateString() {
        CharSequence str = dateInput.getText();
        if (str == null) {
            return null;
        }
        return str.toString().trim();
    }

    /**
     * Returns true only when the utility reports SUCCESS. isBlankEmpty decides whether an empty
     * field counts as an error (submit) or as neutral (focus loss).
     */
    public final boolean validateDate(boolean isBlankEmpty) {
        dateContainer.setSelected(false);
        String month = "";
        String year = "";
        String dateString = dateInput.getText().toString().trim();
        if (dateString != null) {
            // "12/27" gives month "12" and year "27"; "12" gives month "12" and year ""; "/27"
            // gives month "" and year "27".
            String[] split = dateString.split("/");
            if (split != null) {
                month = split.length >= 1 && (split[0] != null) ? split[0] : "";
                year = split.length >= 2 && (split[1] != null) ? split[1] : "";
            }
        }
        // An empty field returns false in both branches; only the error display differs.
        if (TextUtils.isEmpty(dateString)) {
            if (isBlankEmpty) {
                dateContainer.setEnabled(false);
                showMessage(errorView, CreditCardFieldInputTipsEnum.CARD_EXPIRE_DATE_INPUT_TIPS.getTipsStrResId(),
                    true);
            } else {
                dateContainer.setEnabled(true);
                hideView(errorView);
            }
            return false;
        }
        UltronCardFieldValidationErrorTypeEnum validate = UltronCreditCardValidationUtil.validateExpiryDate(
            month, year, validationData);
        if (!UltronCardFieldValidationErrorTypeEnum.SUCCESS.equals(validate)) {
            // The disabled container is used as the error state, and the message comes from the
            // enum's resource id.
            dateContainer.setEnabled(false);
            showMessage(errorView, validate.getErrorStrResId(), true);
            return false;
        }
        dateContainer.setEnabled(true);
        hideView(errorView);
        return true;
    }

    /**
     * Submit-time check: a blank field counts as invalid and shows the tip in error colour.
     */
    public boolean isDateValid() {
        return validateDate(true);
    }

    public final void hideView(TextView tv) {
        if (tv != null) {
            tv.setVisibility(GONE);
        }
    }

    public final void initViews() {
        // Attaching to this layout makes the inflated views its children, so the findViewById
        // calls below find them.
        LayoutInflater.from(getContext()).inflate(LayoutRes2.cardDateLayout, this, true);

        dateContainer = findViewById(ViewIds.inputContainer);
        ImageView expiryIcon = findViewById(ViewIds.expiryIcon);

        dateInput = findViewById(ViewIds.inputText);
        errorView = findViewById(ViewIds.tipsText);

        dateInput.addTextChangedListener(textWatcher);
        dateInput.setOnFocusChangeListener(focusChangeListener);
        // The click handler reopens the picker when the field already has focus, because the focus
        // listener fires only when focus changes.
        dateInput.setOnClickListener(v -> {onDateClicked(v);
        });
    }

    private void onDateClicked(View v) {
        showDatePicker();
    }

    public boolean isDateFocused() {
        return dateInput.isFocused();
    }

    @Override public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Dismissing here keeps the dialog from staying open after this view leaves its window.
        if (datePicker != null) {
            datePicker.dismiss();
        }
    }

    public void requestDateFocus() {
        dateInput.requestFocus();
    }

    /**
     * Once focus is off, the focus listener never runs, so only a click opens the picker and
     * focus-loss validation no longer happens.
     */
    public void disableFocus() {
        dateInput.setFocusable(false);
        dateInput.setFocusableInTouchMode(false);
    }

    public final void showMessage(TextView textView, int resId, boolean shouldShowMessage) {
        // A resId of zero or less, or a false flag, hides the view; otherwise the text is shown in
        // the error colour.
        if (resId <= 0 || !shouldShowMessage) {
            textView.setVisibility(GONE);
            return;
        }

        textView.setVisibility(VISIBLE);
        if (shouldShowMessage) {
            textView.setTextColor(getContext().getResources().getColor(ColorRes2.errorText));
        } else {
            textView.setTextColor(getContext().getResources().getColor(ColorRes2.tipsText));
        }

        textView.setText(getContext().getResources().getString(resId));
    }

    public final void showDatePicker() {
        // Created once and then reused, so later changes to validationData do not reach an
        // existing picker.
        if (datePicker == null) {
            datePicker = new ExpiryDatePickerDialog(getContext(), DialogStyles.datePickerDialog, validationData);
            datePicker.setDateSelectedListener(new ExpiryDatePickerDialog.DateSelectedListener() {
                @Override
                public void onDateSelected(int year, int month) {
                    dateInput.setTextLocale(Locale.ENGLISH);
                    // month is zero-based; shown as MM/YY
                    dateInput.setText(String.format(Locale.ENGLISH, "%02d/%d", (month + 1), (year % 100)));
                    // Moving focus to the next view below takes focus off dateInput, which runs
                    // focus-loss validation; if none is found, focus stays.
                    View searchFocus = focusSearch(FOCUS_DOWN);
                    if (searchFocus != null) {
                        searchFocus.requestFocus();
                    }
                }
            });
        }

        datePicker.show();
    }

    public void setCardExpiryDateValidationData(CardExpiryDateValidationData data) {
        this.validationData = data;
    }

    public void setDoneClickEventListener(DoneClickEventListener listener) {
        // The listener is installed as the editor action listener, so it fires on the IME action
        // set by setImeIsDone.
        dateInput.setOnEditorActionListener(listener);
    }

    public void setExpireDate(String dateString) {
        if (dateInput != null) {
            // Setting text notifies changedListener through the text watcher but does not
            // validate.
            dateInput.setText(dateString);
        }
    }

    public void setImeIsDone(boolean done) {
        if (done) {
            dateInput.setImeOptions(EditorInfo.IME_ACTION_DONE);
        } else {
            dateInput.setImeOptions(EditorInfo.IME_ACTION_NEXT);
        }
    }

    public void setInputHint(String hint) {
        // A floating-label TextInputLayout in the inflated layout takes the hint first; otherwise
        // the hint is set on the text view.
        TextInputLayout layout = findViewById(ViewIds.textInputLayout);
        if (layout != null) {
            layout.setHint(hint);
        } else if (dateInput != null) {
            dateInput.setHint(hint);
        }
    }

    public void setOnCardExpiredDataChangedListener(CardDateChangedListener changedListener) {
        this.changedListener = changedListener;
    }

    public void setOnCardExpiredDataFocusChangedListener(CardDateFocusListener focusListener) {
        this.focusListener = focusListener;
    }

    public interface CardDateChangedListener {

        void onDateChanged(String date);
    }

    public interface CardDateFocusListener {

        void onFocusChanged(boolean isFocused);
    }
}
