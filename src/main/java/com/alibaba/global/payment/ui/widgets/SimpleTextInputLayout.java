/*
 * Shows a one-line text field that can reshape typed digits into a pattern, report each change and
 * check the value against configured rules. setInputFieldViewData stores the field data and binds
 * it: hint, initial value and digit pattern, and it attaches the focus and text listeners. On
 * every edit, the text watcher rebuilds the shown text from the digits and stores the value to
 * report in inputContent. It then passes that value to the change listener. Losing focus or
 * calling validate() runs validateInput on inputContent, which sets the container's enabled state
 * and shows or hides the error text.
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

import com.alibaba.global.payment.sdk.pojo.RegexItemData;
import com.alibaba.global.payment.sdk.pojo.SimpleInputFieldViewData;
import com.alibaba.global.payment.sdk.util.CardFieldValidationErrorTypeEnum;
import com.alibaba.global.payment.sdk.util.CreditCardValidationUtil;
import com.alibaba.global.payment.sdk.util.RegexValidateUtil;
import com.alibaba.global.payment.ui.R;
import com.alibaba.global.payment.ui.listener.DoneClickEventListener;
import app.ui.util.EditTextUtils;

/**
 * 普通的只有一行输入文本的输入框
 */
public class SimpleTextInputLayout extends FrameLayout {

    /**
     * Its selected state is set when the field gains focus and cleared at the start of every
     * validation. Its enabled state is false while an error is shown and true otherwise.
     */
    private ViewGroup container;

    private EditText input;
    private ImageView tipsIcon;
    private TextView errorView;
    /**
     * Field configuration, possibly null. When it is null, bindInputField clears the hint and
     * hides the tips icon, and validation passes null on to RegexValidateUtil.
     */
    private SimpleInputFieldViewData inputFieldViewData;

    /**
     * Set around the watcher's own setText call, so the nested afterTextChanged that call triggers
     * returns at once instead of formatting the text again.
     */
    private boolean isUpdatingText = false;
    /**
     * Pattern whose * characters are slots for digits. While it is empty, text is kept exactly as
     * typed. Only bindInputField assigns it.
     */
    private String inputFormat = "";
    /**
     * The value that is reported and validated: only the extracted digits when a pattern is
     * active, otherwise the full text.
     */
    private String inputContent = "";

    public String getInputContentStr() {
        return inputContent;
    }

    //创建输入文本监听器
    public interface TextChangeListener {
        void onTextChange(String text);
    }

    //创建输入文本监听器
    private TextChangeListener simpleTextChangeListener;

    public SimpleTextInputLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SimpleTextInputLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    /**
     * 获取焦点时，子视图设置为选中
     */
    private View.OnFocusChangeListener focusChangeListener = new View.OnFocusChangeListener() {

        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            // Gaining focus hides any shown error, because showError hides the view for an empty
            // message. Losing focus validates with fromSubmit false, so a field left empty shows
            // no error there.
            if (hasFocus) {
                //获取焦点， 设置选中
                container.setSelected(true);
                showError(errorView, "", false);
            } else {
                //取消焦点，判断是否合法
                validateInput(false);
            }
        }
    };

    /**
     * 文本改变的监听
     */
    private TextWatcher textWatcher = new TextWatcher() {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        // Worked example with pattern "**** ****" and typed "12345": the first four digits fill
        // the first group, and the fifth goes into the slot at index 5, giving "1234 5***". That
        // text is cut after index 5 to "1234 5", and inputContent becomes "12345".
        @Override
        public void afterTextChanged(Editable s) {
            String inputStr = s.toString();
            if (!TextUtils.isEmpty(inputFormat)) {
                if (isUpdatingText) {
                    return;
                }

                //先清空所有非数字字符
                String digitStr = inputStr.replaceAll("\\D", "");
                // digitStr holds only 0-9, so no replacement string handed to replaceFirst ever
                // contains a $ or backslash.
                String tmpText = inputFormat;
                int lastFormatIndex = -1;
                if (!TextUtils.isEmpty(digitStr)) {
                    char[] inputCharArray = digitStr.toCharArray();
                    //依次用输入的数字替换格式中的*占位符
                    for (char nextChar : inputCharArray) {
                        // Records the position of the slot about to be filled; after the loop it
                        // points at the last filled slot. Stops once the format has no slot left.
                        if (tmpText.indexOf("*") < 0) {
                            break;
                        }
                        lastFormatIndex = tmpText.indexOf("*");
                        tmpText = tmpText.replaceFirst("\\*", nextChar + "");
                        //既可以配置有格式化控制的，也可以配置无格式化控制的
                    }
                    // If the pattern contains no *, lastFormatIndex stays -1 and the typed text is
                    // kept, though it is still written back through setText.
                    if (lastFormatIndex >= 0) {
                        inputStr = tmpText.substring(0, lastFormatIndex + 1);
                    }
                } else {
                    // With a pattern active, text that contains no digits is cleared.
                    inputStr = "";
                }
                isUpdatingText = true;
                input.setText(inputStr);
                // Every reformat moves the cursor to the end of the text, wherever in the text the
                // edit was made.
                input.setSelection(inputStr.length());
                isUpdatingText = false;
                // Digits beyond the pattern's slots are not shown, but they stay in inputContent
                // because it is taken from digitStr.
                inputContent = digitStr;
            } else {
                inputContent = inputStr;
            }
            // The listener gets inputContent, not the shown text, once per edit, since the nested
            // call from setText returns before reaching here.
            if (null != simpleTextChangeListener) {
                if (null != inputContent) {
                    simpleTextChangeListener.onTextChange(inputContent);
                }
            }
        }
    };


    /**
     * 初始化控件
     */
    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.simple_text_input_layout, this, true);
        container = findViewById(R.id.simple_input_container);
        tipsIcon = findViewById(R.id.simple_input_tips_icon);
        input = findViewById(R.id.simple_input_et);
        errorView = findViewById(R.id.simple_input_error_tv);

        //默认是以next类型展示的，如果是最后一个输入框则需要调用setIsLastInput(true)覆写
        setIsLastInput(false);
    }

    /**
     * 监听输入框是否完结
     */
    public void setDoneClickEventListener(DoneClickEventListener doneClickEventListener) {
        // The listener is set on the EditText, so it receives the editor action from whichever IME
        // key setIsLastInput or setImeIsDone chose.
        input.setOnEditorActionListener(doneClickEventListener);
    }

    /**
     * 是否以Done方式指定键盘点击按钮
     */
    public void setImeIsDone(boolean isLast) {
        if (isLast) {
            //说明是最后一个指定控件
            input.setImeOptions(EditorInfo.IME_ACTION_DONE);

        } else {
            input.setImeOptions(EditorInfo.IME_ACTION_NEXT);
        }
    }

    /**
     * 是否为最后一个输入框，最后一个以Done方式，否则以Next方式指定键盘点击按钮
     */
    public void setIsLastInput(boolean isLast) {
        if (isLast) {
            input.setImeOptions(EditorInfo.IME_ACTION_DONE);
        } else {
            input.setImeOptions(EditorInfo.IME_ACTION_NEXT);
        }
    }

    /**
     * 视图展现信息绑定
     */
    public void setInputFieldViewData(SimpleInputFieldViewData inputFieldViewData) {
        this.inputFieldViewData = inputFieldViewData;
        bindInputField();
    }

    /**
     * 设置一个input组件的值
     */
    public void setInputText(String inputContnet) {
        if (input != null) {
            // setText runs the text watcher, so a value set here is formatted and copied into
            // inputContent just like typed text.
            input.setText(inputContnet);
            EditTextUtils.moveCursorToEnd(input);
        }
    }

    public void setSimpleTextLayoutBackground(int bgResId) {
        // setBackgroundResource throws for an unknown resource id. The exception is caught and
        // printed, and the container keeps its previous background.
        try {
            container.setBackgroundResource(bgResId);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setRivTipsIcon(Drawable tipsIconResId) {
        // A null drawable hides the icon as INVISIBLE, so it still keeps its space in the layout.
        tipsIcon.setImageDrawable(tipsIconResId);
        tipsIcon.setVisibility(tipsIconResId == null ? INVISIBLE : VISIBLE);
    }

    //校验是否为有效信息
    public boolean validate() {
        // Passing fromSubmit true makes a field left empty that fails a rule show its error, which
        // the blur check does not do.
        return validateInput(true);
    }

    /**
     * 最后校验配置信息是否有效
     */
    private boolean validateInput(boolean fromSubmit) {
        //检查input是否合法
        container.setSelected(false);
        //先看看是否为特殊格式，cpf单独判断一次
        if (null != inputFieldViewData && !TextUtils.isEmpty(inputFieldViewData.validateMethod)
                && "cpfValidate".equals(inputFieldViewData.validateMethod)) {
            // The cpf check replaces the regex rules entirely and does not look at fromSubmit, so
            // it shows its result on blur as well as on submit.
            return validateCard(inputContent);
        }

        // A null result is treated as passing every rule. inputFieldViewData may itself be null
        // here.
        RegexItemData inValidRegexData = RegexValidateUtil.getInvalidRegexItem(inputContent, inputFieldViewData);
        if (inValidRegexData == null) {
            //正则验证通过
            container.setEnabled(true);
            hideView(errorView);
            return true;
        } else {
            // Example: a required field left empty hides its error on blur but still returns
            // false. The same field checked through validate() shows the rule's msg, or the
            // fallback text when msg is empty.
            if (!TextUtils.isEmpty(inputContent) || fromSubmit) {
                container.setEnabled(false);
                String errorMsg = inValidRegexData.msg;
                if (TextUtils.isEmpty(errorMsg)) {
                    errorMsg = "This field need valid input value";
                }
                showError(errorView, errorMsg, true);
            } else {
                container.setEnabled(true);
                hideView(errorView);
            }
            return false;
        }
    }


    private Boolean validateCard(final String newText) {
        //CPF单独验证逻辑
        final CardFieldValidationErrorTypeEnum cardValidationErrorType = CreditCardValidationUtil.validateCpfNumber(newText);
        if (!CardFieldValidationErrorTypeEnum.SUCCESS.equals(cardValidationErrorType)) {
            container.setEnabled(false);
            // The error text is the string resource linked to the returned enum value.
            showError(errorView, getContext().getString(cardValidationErrorType.getErrorStrResId()), true);
            return false;
        } else {
            container.setEnabled(true);
            hideView(errorView);
            return true;
        }
    }

    /**
     * 显示错误字符串
     */
    private void showError(TextView errorView, String errorMsg, boolean showErrorColor) {
        if (getContext() == null) {
            return;
        }
        if (!TextUtils.isEmpty(errorMsg)) {
            errorView.setVisibility(VISIBLE);
            // The error color is used for validation failures and the tips color otherwise. The
            // focus path only passes an empty message, which just hides the view.
            if (showErrorColor) {
                errorView.setTextColor(getContext().getResources().getColor(R.color.simple_input_error_text));
            } else {
                //表示还没有输入错误，给出的正常文本提示
                errorView.setTextColor(getContext().getResources().getColor(R.color.simple_input_tips_text));
            }
            errorView.setText(errorMsg);
        } else {
            errorView.setVisibility(GONE);
        }
    }

    /**
     * 隐藏错误信息
     */
    private void hideView(TextView errorViewv) {
        if (null != errorViewv) {
            errorViewv.setVisibility(GONE);
        }
    }

    /**
     * 设置输入关键字过滤
     */
    public void setIntentFilter(InputFilter[] intentFilter) {
        // Replaces every filter set earlier on the EditText.
        input.setFilters(intentFilter);
    }

    /**
     * 填充数据到界面上
     */
    private void bindInputField() {
        // The listeners are attached before the initial value is set, so setText runs the watcher.
        // On a first bind, inputFormat is still empty at that point, so the initial value is
        // stored in inputContent unformatted.
        input.setOnFocusChangeListener(focusChangeListener);
        input.addTextChangedListener(textWatcher);
        if (null != inputFieldViewData) {
            if (!TextUtils.isEmpty(inputFieldViewData.inputHint)) {
                //提示文本展示
                input.setHint(inputFieldViewData.inputHint);
            }
            if (!TextUtils.isEmpty(inputFieldViewData.initValue)) {
                input.setText(this.inputFieldViewData.initValue);
            }
            // Empty pattern data leaves any pattern from an earlier bind in place.
            if (!TextUtils.isEmpty(inputFieldViewData.inputFormat)) {
                this.inputFormat = inputFieldViewData.inputFormat;
            }
        } else {
            // Runs only when no field data was given.
            input.setHint("");
            tipsIcon.setVisibility(GONE);
        }
        input.setOnFocusChangeListener(focusChangeListener);
        input.addTextChangedListener(textWatcher);
    }

    /**
     * 监听文本输入,抛出文本变动接口
     */
    public void setSimpleTextChangeListener(TextChangeListener simpleTextChangeListener) {
        this.simpleTextChangeListener = simpleTextChangeListener;
    }
}
