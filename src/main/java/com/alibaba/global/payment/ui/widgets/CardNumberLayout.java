/*
 * Card-number input widget: initViews inflates the layout and attaches a text watcher and a focus
 * listener to the edit text. On every edit the watcher detects the card brand, shows its logo,
 * caps the length and regroups the digits with spaces: 4-6-5 for AMEX, 5-4-rest for DINERS, and
 * fours otherwise. It then rewrites the text and places the cursor. Losing focus runs
 * validateCardNumber quietly, and gaining focus clears any error set from outside. Validation
 * results appear in tipsView and are mirrored in the container's enabled flag, and callers hear
 * about changes through the two listener interfaces.
 */
package com.alibaba.global.payment.ui.widgets;

import android.content.Context;
import android.graphics.drawable.Drawable;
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

import com.alibaba.global.payment.sdk.util.CardTypeEnum;
import com.alibaba.global.payment.ui.utils.CreditCardFieldInputTipsEnum;
import com.alibaba.global.payment.ui.utils.PaymentUtils;
import com.alibaba.global.payment.ui.utils.UltronCardFieldValidationErrorTypeEnum;
import com.alibaba.global.payment.ui.utils.UltronCreditCardValidationUtil;
import com.google.android.material.textfield.TextInputLayout;

import app.bridge.ImageLoaderHolder;
import app.res.ids2.ColorRes2;
import app.res.ids2.LayoutRes2;
import app.res.ids2.ViewIds;
import com.alibaba.global.payment.ui.listener.DoneActionListener;
import app.ui.util.EditTextUtils;
import app.ui.util.KeyboardUtils;

import java.util.ArrayList;

/**
 * Description：卡号输入框
 *
 */
public class CardNumberLayout extends FrameLayout {

    /**
     * 容器容器
     */
    public ViewGroup container;
    /**
     * 显示卡品牌信息
     */
    public ImageView brandLogo;
    /**
     * 卡号输入框
     */
    public EditText cardNumberEditText;
    /**
     * 卡号输入框错误信息
     */
    public String cardNumberInputError;
    /**
     * 错误信息提示
     */
    public TextView tipsView;

    /**
     * 验证icon地址
     */
    public String tipsIconUrl;

    /**
     * 卡品牌列表
     */
    public ArrayList<String> supportCardBrandList;

    /**
     * Notified from afterTextChanged with the raw text, separators included; may stay null.
     */
    public OnCardNumberChangedListener cardNumberChangedListener;

    /**
     * Notified after the focus listener has already updated the tip and run validation.
     */
    public OnCardNumberFocusChangedListener cardNumberFocusChangedListener;

    public CardNumberLayout(@NonNull Context context) {
        this(context, null);
    }

    public CardNumberLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CardNumberLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Java runs the field initializers for textWatcher and focusChangeListener after super()
        // returns and before this call, so both listeners exist when initViews attaches them.
        initViews();
    }

    /**
     * 返回卡号号码
     */
    public String getCardNumber() {
        Editable editable = cardNumberEditText.getText();
        if (editable == null) {
            return null;
        }
        // Returns the trimmed text with its grouping spaces kept, for example "4111 1111 1111
        // 1111"; validateCardNumber strips them itself before checking.
        return editable.toString().trim();
    }

    /**
     * 用户输入卡号校验
     */
    public boolean validateCardNumber(boolean needShowError) {
        // Drops the highlight set on focus gain; the enabled flag set below is false on every
        // error path and true otherwise.
        container.setSelected(false);
        String cardNumber = cardNumberEditText.getText().toString().trim();
        if (cardNumber != null) {
            // Separators are removed before checking, so "3782 822463" is validated as
            // "3782822463".
            cardNumber = cardNumber.replace(" ", "");
        }
        // Empty input always returns false, but only shows the input tip as an error when
        // needShowError is set; the quiet path used on focus loss resets the field instead.
        if (TextUtils.isEmpty(cardNumber)) {
            if (needShowError) {
                container.setEnabled(false);
                showTipsResource(tipsView, CreditCardFieldInputTipsEnum.CARD_NUMBER_INPUT_TIPS.getTipsStrResId(), true);
            } else {
                container.setEnabled(true);
                hideTips(tipsView);
            }
            return false;
        }
        // Format and brand checks go to the utility together with the supported-brand list, which
        // stays null until setSupportCardBrandList is called; any result other than SUCCESS
        // supplies its own error string.
        UltronCardFieldValidationErrorTypeEnum validationErrorType = UltronCreditCardValidationUtil.validateCardNumber(cardNumber, supportCardBrandList);
        if (!UltronCardFieldValidationErrorTypeEnum.SUCCESS.equals(validationErrorType)) {
            container.setEnabled(false);
            showTipsResource(tipsView, validationErrorType.getErrorStrResId(), true);
            return false;
        } else {
            // An error set through setCardNumberInputError wins even over a well-formed number,
            // until focus gain clears it.
            if (!TextUtils.isEmpty(cardNumberInputError)) {
                container.setEnabled(false);
                showTipsText(tipsView, cardNumberInputError, true);
                return false;
            }
            container.setEnabled(true);
            hideTips(tipsView);
            return true;
        }
    }

    /**
     * 校验卡号，卡号为空时也显示错误提示
     */
    public boolean validateStrict() {
        // Same check with needShowError set, so an empty field is reported instead of being
        // silently reset.
        return validateCardNumber(true);
    }

    public final void hideTips(TextView tipsView) {
        if (tipsView != null) {
            tipsView.setVisibility(GONE);
        }
    }

    public final void initViews() {
        // Inflated with this view as the attached root, so the lookups below search the inflated
        // children; the other methods rely on these four views being assigned here.
        LayoutInflater.from(getContext()).inflate(LayoutRes2.ultron_view_card_number_layout, this, true);
        container = (ViewGroup) findViewById(ViewIds.cl);
        brandLogo = (ImageView) findViewById(ViewIds.cd_img);
        cardNumberEditText = (EditText) findViewById(ViewIds.ci_edt);
        tipsView = (TextView) findViewById(ViewIds.f_tips);

        cardNumberEditText.addTextChangedListener(textWatcher);
        cardNumberEditText.setOnFocusChangeListener(focusChangeListener);
    }

    public TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Cleared text removes the brand logo and skips regrouping.
            if (s == null || s.length() == 0) {
                setMatchCardBrandLogoByCardType(CardTypeEnum.INVALID);
                return;
            }
            String cardNumberNoSpace = s.toString().replace(" ", "");
            setMatchCardBrandLogoByCardType(UltronCreditCardValidationUtil.detectCardType(cardNumberNoSpace));
            StringBuilder sb = new StringBuilder();
            CardTypeEnum cardType = UltronCreditCardValidationUtil.detectCardType(s.toString());
            if (cardType != null) {
                // The limit is the brand's maximum digits plus its maximum separators, so the
                // grouped text fits; it is only replaced when detection returns a brand.
                cardNumberEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(cardType.getMaxCardNumLen() + cardType.getMaxDivSpaceLen())});
            }

            if (CardTypeEnum.AMEX.equals(UltronCreditCardValidationUtil.detectCardType(s.toString()))) {
                // AMEX：按 4-6-5 分组
                for (int i = 0; i < s.length(); i++) {
                    // Spaces are kept only in AMEX separator slots (input positions 4 and 11) and
                    // dropped elsewhere; when the rebuilt text reaches 5 or 12 characters ending
                    // in a digit, a space goes in before that digit, giving 4-6-5 groups.
                    if ((i == 4 || i == 11) || s.charAt(i) != ' ') {
                        sb.append(s.charAt(i));
                        if ((sb.length() == 5 || sb.length() == 12) && sb.charAt(sb.length() - 1) != ' ' ) {
                            sb.insert(sb.length() - 1, ' ');
                        }
                    }
                }
            } else if (CardTypeEnum.DINERS.equals(UltronCreditCardValidationUtil.detectCardType(s.toString()))) {
                // DINERS：按 5-4-剩余 分组
                for (int i = 0; i < s.length(); i++) {
                    // Same scheme for DINERS with separator slots at 5 and 10: reaching 6 or 11
                    // characters inserts a space before the newest digit, so "123456" becomes
                    // "12345 6".
                    if ((i == 5 || i == 10) || s.charAt(i) != ' ') {
                        sb.append(s.charAt(i));
                        if ((sb.length() == 6 || sb.length() == 11) && sb.charAt(sb.length() - 1) != ' ' ) {
                            sb.insert(sb.length() - 1, ' ');
                        }
                    }
                }
            } else {
                // 其他卡：每 4 位一组
                for (int i = 0; i < s.length(); i++) {
                    // Default groups of four with slots at 4, 9, 14 and 19: typing "12345" builds
                    // "12345", length 5 ending in a digit, so a space is inserted at index 4,
                    // giving "1234 5".
                    if ((i == 4 || i == 9 || i == 14 || i == 19) || s.charAt(i) != ' ') {
                        sb.append(s.charAt(i));
                        if ((sb.length() == 5 || sb.length() == 10 || sb.length() == 15 || sb.length() == 20) && sb.charAt(sb.length() - 1) != ' ' ) {
                            sb.insert(sb.length() - 1, ' ');
                        }
                    }
                }
            }

            // setText below fires this watcher again; this comparison ends that nested pass,
            // because text that is already grouped rebuilds to itself.
            if (!sb.toString().equals(s.toString())) {
                // The cursor starts just after the edited position and moves when that spot is a
                // separator. Typing "5" after "1234" gives start 4, before 0 and "1234 5", whose
                // index 4 is a space, so the cursor goes to 6, past the new space; a deletion
                // steps back one instead.
                int index = start + 1;
                if (start < sb.length()) {
                    if (sb.charAt(start) == ' ') {
                        if (before == 0) {
                            index++;
                        } else {
                            index--;
                        }
                    } else {
                        // A one-character removal or replacement steps back one; any other change,
                        // such as a paste, puts the cursor at the end.
                        if (before == 1) {
                            index--;
                        } else {
                            index = sb.length();
                        }
                    }
                }
                cardNumberEditText.setText(sb.toString());
                try {
                    // An index beyond the new text throws, and the empty catch leaves the cursor
                    // wherever setText put it.
                    cardNumberEditText.setSelection(index);
                } catch (Exception e) {
                }
            }

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Because onTextChanged may call setText, this listener can be called for the nested
            // change and again for the outer one.
            if (cardNumberChangedListener != null) {
                if (s != null) {
                    cardNumberChangedListener.onCardNumberChanged(s.toString());
                } else {
                    cardNumberChangedListener.onCardNumberChanged(null);
                }
            }
        }
    };

    public View.OnFocusChangeListener focusChangeListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View view, boolean focused) {
            if (focused) {
                // Focus gain discards the external error, marks the container selected and hides
                // the tip, since showTipsResource hides for non-errors.
                cardNumberInputError = null;
                container.setSelected(true);
                showTipsResource(tipsView, CreditCardFieldInputTipsEnum.CARD_NUMBER_INPUT_TIPS.getTipsStrResId(), false);
            } else {
                // Focus loss validates quietly, so an empty field shows no error.
                validateCardNumber(false);
            }

            if (cardNumberFocusChangedListener != null) {
                cardNumberFocusChangedListener.onFocusChanged(focused);
            }
        }
    };

    /**
     * 显示更新错误提示
     */
    public final void showTipsResource(TextView tipsView, int tipsStrResource, boolean isError) {
        // Shows the tip only for an error with a positive string resource id; any other call hides
        // it, which is how focus gain clears the tip.
        if (tipsStrResource <= 0 || !isError) {
            tipsView.setVisibility(GONE);
        } else {
            tipsView.setVisibility(VISIBLE);
            if (isError) {
                tipsView.setTextColor(getContext().getResources().getColor(ColorRes2.error_text));
            } else {
                tipsView.setTextColor(getContext().getResources().getColor(ColorRes2.tips_text));
            }
            String tips = getContext().getResources().getString(tipsStrResource);
            tipsView.setText(tips);
        }
    }

    /**
     * 显示静态错误提示
     */
    public final void showTipsText(TextView tipsView, String tipsText, boolean isError) {
        // Like showTipsResource but with literal text: empty text or a non-error hides the tip.
        if (TextUtils.isEmpty(tipsText) || !isError) {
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

    /**
     * 输入框是否获取焦点
     */
    public boolean isInputFocused() {
        return cardNumberEditText.isFocused();
    }

    /**
     * 关注卡号输入变化（留给外部使用）
     */
    public interface OnCardNumberChangedListener {
        void onCardNumberChanged(String cardNumber);
    }

    /**
     * 关注卡号焦点变化（留给外部使用）
     */
    public interface OnCardNumberFocusChangedListener {
        void onFocusChanged(boolean hasFocus);
    }

    /**
     * 加载验证旁边的icon地址
     */
    public final void loadTipsIcon(String tipsIconUrl, ImageView tipsIconView) {
        // Does nothing without a target view, a URL or a registered global image loader.
        if (tipsIconView == null) {
            return;
        }
        if (TextUtils.isEmpty(tipsIconUrl) || ImageLoaderHolder.imageLoader == null) {
            return;
        }
        ImageLoaderHolder.imageLoader.displayImage(tipsIconView, tipsIconUrl);
    }

    /**
     * 输入框获得焦点
     */
    public void focusInput() {
        if (cardNumberEditText != null) {
            // Requesting focus runs focusChangeListener, which clears the external error, before
            // the cursor moves to the end and the keyboard opens.
            cardNumberEditText.requestFocus();
            EditTextUtils.moveCursorToEnd(cardNumberEditText);
            KeyboardUtils.showKeyboard(cardNumberEditText);
        }
    }

    // 设置初始化的卡号
    public void setCardNumber(String cardNumber) {
        if (cardNumberEditText != null) {
            // setText runs the text watcher, so the given number is regrouped, its logo shown and
            // the change listener notified.
            cardNumberEditText.setText(cardNumber);
            EditTextUtils.moveCursorToEnd(cardNumberEditText);
        }
    }

    /**
     * 设置卡号输入框错误信息 和 提示信息
     */
    public void setCardNumberInputError(String errorStr) {
        // The error stays until focus is gained and is rechecked after format validation passes;
        // null or empty hides the tip at once.
        this.cardNumberInputError = errorStr;
        showTipsText(tipsView, cardNumberInputError, true);
    }

    // 设置输入框 hint
    public void setCardNumberInputHint(String cardNumberHint) {
        // Prefers the TextInputLayout's floating hint when the inflated layout has one, falling
        // back to the edit text's own hint.
        TextInputLayout textInputLayout = findViewById(ViewIds.text_input_layout);
        if (textInputLayout != null) {
            textInputLayout.setHint(cardNumberHint);
        } else if (cardNumberEditText != null) {
            cardNumberEditText.setHint(cardNumberHint);
        }
    }

    // 输入键盘点击事件
    public void setDoneClickEventListener(DoneActionListener listener) {
        cardNumberEditText.setOnEditorActionListener(listener);
    }

    // 设置键盘动作为完成或下一项
    public void setImeIsDone(boolean isDone) {
        if (isDone) {
            cardNumberEditText.setImeOptions(EditorInfo.IME_ACTION_DONE);
        } else {
            cardNumberEditText.setImeOptions(EditorInfo.IME_ACTION_NEXT);
        }
    }

    // 根据卡类型设置品牌图标
    public void setMatchCardBrandLogoByCardType(CardTypeEnum cardTypeEnum) {
        // Null is treated as INVALID, which clears the logo; otherwise the drawable id comes from
        // PaymentUtils.cardBrandResIds keyed by the brand value, and a non-positive id clears it
        // too.
        if (cardTypeEnum == null) {
            cardTypeEnum = CardTypeEnum.INVALID;
        }
        if (CardTypeEnum.INVALID.equals(cardTypeEnum)) {
            brandLogo.setImageDrawable(null);
        } else {
            int resId = PaymentUtils.cardBrandResIds.get(cardTypeEnum.getValue());
            Drawable drawable = null;
            if (resId > 0) {
                drawable = getContext().getResources().getDrawable(resId);
            }
            brandLogo.setImageDrawable(drawable);
        }
    }

    public void setOnCardNumberChangedListener(OnCardNumberChangedListener listener) {
        this.cardNumberChangedListener = listener;
    }

    public void setOnCardNumberFocusChangedListener(OnCardNumberFocusChangedListener listener) {
        this.cardNumberFocusChangedListener = listener;
    }

    public void setSupportCardBrandList(ArrayList<String> supportCardBrandList) {
        this.supportCardBrandList = supportCardBrandList;
    }

    // 设置tips url
    public void setTipsIcon(String tipsIconUrl) {
        // Works on brandLogo, the same ImageView the text watcher fills with brand logos, and
        // hides it when the URL is empty.
        this.tipsIconUrl = tipsIconUrl;
        if (TextUtils.isEmpty(this.tipsIconUrl)) {
            brandLogo.setVisibility(GONE);
        } else {
            brandLogo.setVisibility(VISIBLE);
        }
        loadTipsIcon(this.tipsIconUrl, brandLogo);
    }

}
