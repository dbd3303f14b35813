/*
 * CVV entry widget: the field's maximum length and its hint text follow the current card type's
 * security code length. Gaining focus marks the container selected and hides the message. Losing
 * focus runs a quiet validation through UltronCreditCardValidationUtil, and focus changes are then
 * passed to an optional listener. The help icon opens a guide dialog that closes itself after
 * HIDE_TIME through a Handler message. The dialog's dismiss listener cancels that message and
 * clears the dialog reference, and detaching the view dismisses any open dialog.
 */
package com.alibaba.global.payment.ui.widgets;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;

import com.alibaba.global.payment.sdk.util.CardTypeEnum;
import com.alibaba.global.payment.ui.utils.CreditCardFieldInputTipsEnum;
import com.alibaba.global.payment.ui.utils.UltronCardFieldValidationErrorTypeEnum;
import com.alibaba.global.payment.ui.utils.UltronCreditCardValidationUtil;
import com.google.android.material.textfield.TextInputLayout;

import app.res.ids2.ColorRes2;
import app.res.ids2.LayoutRes2;
import app.res.ids2.ViewIds;
import com.alibaba.global.payment.ui.listener.DoneActionListener;
import app.ui.util.EditTextUtils;
import app.ui.util.KeyboardUtils;

import java.text.MessageFormat;

public class CardCvvLayout extends FrameLayout  {

    public ViewGroup container;
    public EditText cvvInput;
    public ImageView helpIcon;

    public TextView errorView;
    public Dialog dialog;
    public Handler handler;
    private static final int MESSAGE_HIDE = 1;
    /**
     * Four seconds, in milliseconds, before the guide dialog is closed automatically.
     */
    private static final long HIDE_TIME = 4 * 1000;
    public OnCvvChangedListener cvvChangedListener;
    public OnCvvFocusChangedListener focusChangedListener;
    /**
     * Null only until initView sets it to INVALID; setCvvGuideCardType turns null into INVALID.
     */
    public CardTypeEnum cardType = null;
    /**
     * setDoneClickEventListener puts a different listener on the field without changing this one,
     * so setOnDoneClickListener then configures a handler that is no longer attached.
     */
    public DoneActionListener doneClickHandler;

    public CardCvvLayout(@NonNull Context context) {
        this(context, null);
    }

    public CardCvvLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CardCvvLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * Clearing the field lets dismissDialog skip a dialog that is already gone, and cancels the
     * pending auto-hide.
     */
    public DialogInterface.OnDismissListener dismissListener = new DialogInterface.OnDismissListener() {
        @Override
        public void onDismiss(DialogInterface dialog) {
            cancelHideMessage();
            CardCvvLayout.this.dialog = null;
        }
    };

    public Handler.Callback handlerCallback = new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // Other message codes return false and are left for default handling.
            if (msg.what != MESSAGE_HIDE) {
                return false;
            }
            dismissDialog();
            return true;
        }
    };

    public OnFocusChangeListener focusListener = new OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            updateFocusState(hasFocus);
        }
    };

    /**
     * Loads the tip string and fills its {0} argument with the card type's security code length,
     * for example 3 or 4. A null type uses INVALID's length. If formatting throws, the unformatted
     * string is returned.
     */
    private String getNormalTipsString() {
        String retTip = getContext().getResources().getString(CreditCardFieldInputTipsEnum.CARD_CVV_INPUT_TIPS.getTipsStrResId());
        CardTypeEnum realCardType = (null == cardType) ? CardTypeEnum.INVALID: cardType;
        try{
            retTip = MessageFormat.format(retTip,realCardType.getSecurityCodeLen());
        }catch (Exception e){
            e.printStackTrace();
        }

        return retTip;
    }

    public String getCvvString() {
        Editable cvvStrContent = cvvInput.getText();
        return (null == cvvStrContent) ? null : cvvStrContent.toString().trim() ;
    }

    public final void cancelHideMessage() {
        if (null == handler) {
            return;
        }
        handler.removeMessages(MESSAGE_HIDE);
    }

    /**
     * Checks the untrimmed text. Empty text fails; with updateAnyway it shows the tip and disables
     * the container, otherwise it stays quiet. Non-empty text passes only when the util returns
     * SUCCESS; any other enum supplies the error string resource.
     */
    public final boolean validateCvv(boolean updateAnyway) {
        container.setSelected(false);
        CardTypeEnum cvvEnumInfo = cardType;
        String cvvStr = cvvInput.getText().toString();
        boolean allValid = true;

        if (TextUtils.isEmpty(cvvStr)) {
            allValid = false;
            if (updateAnyway) {
                container.setEnabled(false);
                showError(errorView, getNormalTipsString(), true);
            } else {
                container.setEnabled(true);
                hideView(errorView);
            }

        } else {
            // check cvv.
            UltronCardFieldValidationErrorTypeEnum errorTypeResId = UltronCreditCardValidationUtil.validateSecurityCode(cvvStr, cvvEnumInfo);
            if (UltronCardFieldValidationErrorTypeEnum.SUCCESS.equals(errorTypeResId)) {
                container.setEnabled(true);
                hideView(errorView);
            } else {
                allValid = false;
                container.setEnabled(false);
                showError(errorView, getContext().getResources().getString(errorTypeResId.getErrorStrResId()), true);
            }
        }

        return allValid;
    }

    /**
     * Forces the tip or error to show even when the field is empty.
     */
    public boolean validate() {
        return validateCvv(true);
    }

    public final void dismissDialog() {
        if (null != dialog) {
            dialog.dismiss();
        }
    }

    public final void updateFocusState(boolean hasFocus) {
        if (hasFocus) {
            container.setSelected(true);
            // With allValid false, this class's showError hides the view, so focusing clears any
            // message.
            showError(errorView, getNormalTipsString(), false);
        } else {
            // Quiet validation: an empty field leaves no error on screen.
            validateCvv(false);
        }

        // customize change event.
        if (null != focusChangedListener) {
            focusChangedListener.onCvvFocusChanged(hasFocus);
        }
    }

    public final void hideView(TextView view) {
        if (view != null) {
            view.setVisibility(GONE);
        }
    }

    /**
     * setCvvGuideCardType must come last: it uses cvvInput, container and errorView, and since
     * cardType starts null it always applies INVALID's length filter here.
     */
    public final void initView() {
        LayoutInflater.from(getContext()).inflate(LayoutRes2.ultron_widget_layout_input_card_cvv, this, true);
        container = (ViewGroup) findViewById(ViewIds.container);
        helpIcon = (ImageView) findViewById(ViewIds.img_cvv);
        cvvInput = (EditText) findViewById(ViewIds.content);
        errorView = (TextView) findViewById(ViewIds.text_tips);
        cvvInput.setOnFocusChangeListener(focusListener);

        doneClickHandler = new DoneActionListener();

        cvvInput.setOnEditorActionListener(doneClickHandler);
        cvvInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Fires on every edit, including text set by setCvvString.
                if (null != cvvChangedListener && null != s) {
                    cvvChangedListener.onCvvChanged(s.toString());
                }
            }
        });

        helpIcon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showGuideDialog();
            }
        });

        setCvvGuideCardType(CardTypeEnum.INVALID);
    }

    public boolean isCvvFocused() {
        return cvvInput.isFocused();
    }

    /**
     * Dismissing here also runs the dismiss listener, which cancels the pending auto-hide.
     */
    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        dismissDialog();
    }

    /**
     * The Handler is created lazily on the calling thread's looper. Removing any earlier message
     * first restarts the four-second timer, leaving one pending message at most.
     */
    public final void scheduleHideMessage() {
        if (null == handler) {
            handler = new Handler(handlerCallback);
        }
        cancelHideMessage();
        handler.sendEmptyMessageDelayed(MESSAGE_HIDE, HIDE_TIME);
    }

    public void requestCvvFocus() {
        cvvInput.requestFocus();
        EditTextUtils.moveCursorToEnd(cvvInput);
        KeyboardUtils.showKeyboard(cvvInput);
    }

    /**
     * Unlike the birthday widget, allValid false hides the view, so only a true call with
     * non-empty text shows it, in color_1.
     */
    public final void showError(TextView view, String error, boolean allValid) {
        if (!TextUtils.isEmpty(error)) {
            if (allValid) {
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
        } else {
            view.setVisibility(GONE);
        }
    }

    /**
     * Each call builds a new dialog and stores it in the field. setCancelable(true) on the dialog
     * overrides the builder's false, so back and outside taps close it, as does a tap on its
     * container or the timer.
     */
    public final void showGuideDialog() {

        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        View dialogView = View.inflate(getContext(), LayoutRes2.ultron_widget_layout_cvv_tips, null);
        // This local container is the dialog's root container and shadows the field.
        final ViewGroup container = (ViewGroup) dialogView.findViewById(ViewIds.dialog_container);
        builder.setView(dialogView);
        builder.setCancelable(false);
        dialog = builder.create();

        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setOnDismissListener(dismissListener);
        dialog.show();
        scheduleHideMessage();

        container.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Reads the field at tap time; any exception from dismiss is ignored.
                    dialog.dismiss();
                } catch (Exception e) {
                }
            }
        });
    }

    public void setCvvGuideCardType(CardTypeEnum cvvGuideCardType) {

        // Compares by reference and returns early, so an unchanged type neither rebuilds the
        // filter nor refreshes the message.
        if (cvvGuideCardType == cardType) {
            return;
        }

        cardType = cvvGuideCardType;

        if (null == cardType) {
            cardType = CardTypeEnum.INVALID;
        }

        InputFilter[] filters = new InputFilter[1];
        filters[0] = new InputFilter.LengthFilter(cardType.getSecurityCodeLen());
        // Replaces all filters with one length limit. The LengthFilter limits only new input, so
        // existing longer text is not cut.
        cvvInput.setFilters(filters);
        // Refreshes the message for the new type: if focused it is hidden, otherwise the field is
        // quietly revalidated against the new length.
        updateFocusState(cvvInput.hasFocus());
    }

    /**
     * Setting the text fires the CVV change listener, and the cursor is then moved to the end.
     */
    public void setCvvString(String cvvStr) {
        if (null != cvvInput) {
            cvvInput.setText(cvvStr);
            EditTextUtils.moveCursorToEnd(cvvInput);
        }
    }

    /**
     * 设置完成事件响应
     */
    public void setDoneClickEventListener(DoneActionListener onEditorActionListener) {
        cvvInput.setOnEditorActionListener(onEditorActionListener);
    }

    public void setImeIsDone(boolean isDone) {
        if (isDone) {
            cvvInput.setImeOptions(EditorInfo.IME_ACTION_DONE);
        } else {
            cvvInput.setImeOptions(EditorInfo.IME_ACTION_NEXT);
        }
    }

    /**
     * Prefers the TextInputLayout with id input_view so the hint floats; falls back to the field's
     * own hint when it is absent.
     */
    public void setInputHint(String inputHintStr) {
        TextInputLayout inputLayout = (TextInputLayout) findViewById(ViewIds.input_view);
        if (null != inputLayout) {
            inputLayout.setHint(inputHintStr);
        } else {
            if (null != cvvInput) {
                cvvInput.setHint(inputHintStr);
            }
        }
    }

    public void setOnCardCVVChangedListener(OnCvvChangedListener listener) {
        this.cvvChangedListener = listener;
    }

    public void setOnCardCVVFocusChangedListener(OnCvvFocusChangedListener listener) {
        this.focusChangedListener = listener;
    }

    public void setOnDoneClickListener(final DoneActionListener.OnDoneClickListener onDoneClickListener){

        // Always non-null once initView has run.
        if(null != doneClickHandler){
            doneClickHandler.setOnDoneClickListener(onDoneClickListener);
        }
    }

    public interface OnCvvChangedListener {
        void onCvvChanged(String cvvContent);
    }

    public interface OnCvvFocusChangedListener {
        void onCvvFocusChanged(boolean focusChanged);
    }
}
