/*
 * Builds a card holder name field that checks the entered name when focus leaves, through
 * validateName, and through validateAndReport. The rule list is chosen from nameRules by
 * cardCountry, or by "DEFAULT" when no country is set, or by "OTHERS" otherwise. When the chosen
 * key has no list, validation falls back to UltronCreditCardValidationUtil.validateCardHolderName.
 * Every path sets the container's enabled state and the error view to match the result.
 * validateAndReport also sends a tracking event with a masked name when validation fails.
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
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.global.payment.sdk.pojo.TextInputFieldData;
import com.alibaba.global.payment.ui.utils.CreditCardFieldInputTipsEnum;
import com.alibaba.global.payment.ui.utils.UltronCardFieldValidationErrorTypeEnum;
import com.alibaba.global.payment.ui.utils.UltronCreditCardValidationUtil;
import com.google.android.material.textfield.TextInputLayout;

import app.payment.request.TrackingHelper;
import app.res.ids2.ColorRes2;
import app.res.ids2.LayoutRes2;
import app.res.ids2.ViewIds;
import app.ui.util.EditTextUtils;
import app.ui.util.HolderNameValidator;
import app.ui.util.KeyboardUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CardHolderNameLayout extends FrameLayout {

    public ViewGroup container;
    public EditText nameInput;
    public TextView errorView;
    /**
     * Keyed by a cardCountry value or by the literal keys "DEFAULT" and "OTHERS"; each list is
     * passed to HolderNameValidator.
     */
    public Map<String, List<TextInputFieldData.RegexItemData>> nameRules;
    public CardHolderNameChangedListener changedListener;
    public CardHolderNameFocusListener focusListener;
    public String cardCountry;

    /**
     * Gaining focus marks the container selected and, because the flag is false, hides the tip
     * view. Losing focus validates with blank treated as neutral, and then the focus listener is
     * told.
     */
    public View.OnFocusChangeListener focusChangeListener = new OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (hasFocus) {
                container.setSelected(true);
                showResourceMessage(errorView, CreditCardFieldInputTipsEnum.CARD_HOLDER_NAME_INPUT_TIPS.getTipsStrResId(),
                    false);
            } else {
                validateName(false);
            }

            if (focusListener != null) {
                focusListener.onFocusChanged(hasFocus);
            }
        }
    };

    public CardHolderNameLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * There is no context-only constructor, so code that builds this view passes an AttributeSet,
     * which may be null.
     */
    public CardHolderNameLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    public boolean isNameFocused() {
        return nameInput.isFocused();
    }

    /**
     * Also moves the cursor to the end of any existing text and raises the soft keyboard.
     */
    public void focusName() {
        if (nameInput != null) {
            nameInput.requestFocus();
            EditTextUtils.moveCursorToEnd(nameInput);
            KeyboardUtils.showKeyboard(nameInput);
        }
    }

    /**
     * Does nothing when resId is zero or less, leaving the view as it was.
     */
    public final void showResourceMessage(TextView textView, int resId, boolean shouldShowMessage) {
        if (resId > 0) {
            showMessage(textView, getContext().getResources().getString(resId), shouldShowMessage);
        }
    }

    public final void showMessage(TextView textView, String message, boolean shouldShowMessage) {
        // An empty message or a false flag hides the view; a shown message always uses the error
        // colour.
        if (TextUtils.isEmpty(message) || !shouldShowMessage) {
            textView.setVisibility(GONE);
            return;
        }
        textView.setVisibility(VISIBLE);
        if (shouldShowMessage) {
            textView.setTextColor(getContext().getResources().getColor(ColorRes2.errorText));
        } else {
            textView.setTextColor(getContext().getResources().getColor(ColorRes2.defaultText));
        }
        textView.setText(message);
    }

    public void setCardCountry(String cardCountry) {
        this.cardCountry = cardCountry;
    }

    public void setCardHolderNameRule(Map<String, List<TextInputFieldData.RegexItemData>> nameRules) {
        this.nameRules = nameRules;
    }

    public void setFullName(String fullName) {
        if (nameInput != null) {
            // Notifies changedListener through the text watcher; no validation runs.
            nameInput.setText(fullName);
            EditTextUtils.moveCursorToEnd(nameInput);
        }
    }

    public void setInputHint(String hint) {
        TextInputLayout layout = findViewById(ViewIds.textInputLayout);
        if (layout != null) {
            layout.setHint(hint);
        } else if (nameInput != null) {
            nameInput.setHint(hint);
        }
    }

    public void setOnCardHolderNameChangedListener(CardHolderNameChangedListener changedListener) {
        this.changedListener = changedListener;
    }

    public void setOnCardHolderNameFocusChangeListener(CardHolderNameFocusListener focusListener) {
        this.focusListener = focusListener;
    }

    /**
     * Returns true when the name passes; validateWithRules reports failure as true, so its result
     * is negated. An empty name with isBlankEmpty true goes through the rules like any other name;
     * with false it clears the error and returns false.
     */
    public final boolean validateName(boolean isBlankEmpty) {
        container.setSelected(false);
        String nameString = nameInput.getText().toString().trim();
        if (TextUtils.isEmpty(nameString)) {
            if (isBlankEmpty) {
                // Key choice: if nameRules has "BR" and cardCountry is "BR", the "BR" list is
                // used; a null or empty country uses "DEFAULT"; an unlisted country such as "FR"
                // uses "OTHERS".
                if (nameRules != null && nameRules.containsKey(cardCountry)) {
                    return !validateWithRules(nameString, cardCountry);
                } else if (TextUtils.isEmpty(cardCountry)) {
                    return !validateWithRules(nameString, "DEFAULT");
                } else {
                    return !validateWithRules(nameString, "OTHERS");
                }
            } else {
                container.setEnabled(true);
                hideView(errorView);
                return false;
            }
        } else {
            if (nameRules != null && nameRules.containsKey(cardCountry)) {
                return !validateWithRules(nameString, cardCountry);
            } else if (TextUtils.isEmpty(cardCountry)) {
                return !validateWithRules(nameString, "DEFAULT");
            } else {
                return !validateWithRules(nameString, "OTHERS");
            }
        }
    }

    public String getCardCountry() {
        return cardCountry;
    }

    public String getFullName() {
        Editable str = nameInput.getText();
        if (str == null) {
            return null;
        }
        return str.toString().trim();
    }

    /**
     * Returns true when the name fails the rules stored under the given key.
     */
    public final boolean validateWithRules(String nameString, String key) {
        // A missing key or a null list falls back to validateDefault. The validator returns an
        // error string, and empty means the name passed.
        if (nameRules != null && nameRules.containsKey(key) && nameRules.get(key) != null) {
            String error = HolderNameValidator.validate(nameString, nameRules.get(key));
            if (TextUtils.isEmpty(error)) {
                container.setEnabled(true);
                hideView(errorView);
                return false;
            } else {
                container.setEnabled(false);
                showMessage(errorView, error, true);
                return true;
            }
        } else {
            return validateDefault(nameString);
        }
    }

    public final boolean validateDefault(String nameString) {
        // Same return sense as validateWithRules (true means failed); the error text comes from
        // the enum's resource id.
        UltronCardFieldValidationErrorTypeEnum validate = UltronCreditCardValidationUtil.validateCardHolderName(nameString);
        if (UltronCardFieldValidationErrorTypeEnum.SUCCESS.equals(validate)) {
            container.setEnabled(true);
            hideView(errorView);
            return false;
        }
        container.setEnabled(false);
        showResourceMessage(errorView, validate.getErrorStrResId(), true);
        return true;
    }

    /**
     * Validates as on submit and, on failure, sends a tracking event with the error text shown and
     * a masked form of the entered name.
     */
    public boolean validateAndReport() {
        // Blank counts as failure here, as on submit.
        boolean result = validateName(true);
        if (!result) {
            String nameString = nameInput.getText().toString().trim();
            HashMap<String, String> params = new HashMap<>();
            // Read after validateName so it holds the message that validation just set.
            params.put("reason", errorView.getText().toString());
            // Each non-space character becomes "*", so "Ana Li" is sent as "*** **", keeping
            // length and word layout but not letters.
            params.put("cardHolderName", nameString.replaceAll("\\S", "*"));
            TrackingHelper.trackEvent("CardHolderNameLayoutInvalid", params);
        }
        return result;
    }

    public final void hideView(TextView tv) {
        if (tv != null) {
            tv.setVisibility(GONE);
        }
    }

    public final void initViews() {
        // Attaching to this layout lets the findViewById calls below find the inflated children.
        LayoutInflater.from(getContext()).inflate(LayoutRes2.cardHolderNameLayout, this, true);
        container = findViewById(ViewIds.inputContainer);
        nameInput = findViewById(ViewIds.inputText);
        errorView = findViewById(ViewIds.tipsText);

        nameInput.setOnFocusChangeListener(focusChangeListener);
        nameInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Passes the full text to changedListener after every edit, including setFullName.
                if (changedListener != null && s != null) {
                    changedListener.onNameChanged(s.toString());
                }
            }
        });
    }

    public interface CardHolderNameChangedListener {

        void onNameChanged(String nameString);
    }

    public interface CardHolderNameFocusListener {

        void onFocusChanged(boolean isFocused);
    }
}
