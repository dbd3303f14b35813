package com.oblalio.module.user.impl.nativeimpl.ui.widget;

import android.content.Context;
import android.text.InputType;
import android.util.ArrayMap;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.welteria.welteria.R;

import app.login.callback.ActionListener;

/**
 * Form of the login page: name (register only), e-mail and password fields, the submit button and
 * the Facebook, Google and AE quick-login buttons. Each button reports its action to the listener:
 * 1 login (loginName, password), 2 register (email, password, name), 3 facebook, 4 google, 5 ae.
 */
public class NativeLoginLayout extends LinearLayout {

    private ActionListener uiActionListener;
    /**
     * Any value other than "register" shows the login form, so the page starts in login mode.
     */
    private String loginOrRegisterType = "loginType";

    private final EditText nameView;
    private final EditText userNameView;
    private final EditText passwordView;
    private final Button submitView;

    public NativeLoginLayout(Context context) {
        super(context);
        setOrientation(VERTICAL);
        nameView = addInput(R.id.login_name, R.string.account_hint_name, InputType.TYPE_CLASS_TEXT);
        userNameView = addInput(R.id.login_user_name, R.string.account_hint_email, InputType.TYPE_CLASS_TEXT);
        passwordView = addInput(R.id.login_password, R.string.account_hint_password,
                InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        // Action 0 gets no listener from addButton. The submit button's listener is set separately
        // below.
        submitView = addButton(R.id.login_submit, R.string.account_sign_in, 0);
        addButton(R.id.login_facebook, R.string.account_login_facebook, 3);
        addButton(R.id.login_google, R.string.account_login_google, 4);
        addButton(R.id.login_ae, R.string.account_login_ae, 5);
        submitView.setOnClickListener(v -> submit());
        // Must run after every view exists, since it touches nameView and submitView.
        setLoginOrRegisterType(loginOrRegisterType);
    }

    private EditText addInput(int id, int hint, int inputType) {
        EditText editText = new EditText(getContext());
        editText.setId(id);
        editText.setHint(hint);
        editText.setInputType(inputType);
        addView(editText, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        return editText;
    }

    private Button addButton(int id, int text, int action) {
        Button button = new Button(getContext());
        button.setId(id);
        button.setText(text);
        if (action != 0) {
            // Quick-login actions carry no form values, only the action number.
            button.setOnClickListener(v -> notifyAction(null, action));
        }
        addView(button, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        return button;
    }

    private void submit() {
        ArrayMap<String, String> entities = new ArrayMap<>();
        // The account is trimmed, but the password is sent exactly as typed.
        String account = userNameView.getText().toString().trim();
        String password = passwordView.getText().toString();
        // The chosen keys depend on the mode: email, password and name for register, or loginName
        // and password for login.
        if ("register".equals(loginOrRegisterType)) {
            entities.put("email", account);
            entities.put("password", password);
            entities.put("name", nameView.getText().toString().trim());
            notifyAction(entities, 2);
        } else {
            entities.put("loginName", account);
            entities.put("password", password);
            notifyAction(entities, 1);
        }
    }

    private void notifyAction(Object object, int action) {
        if (uiActionListener != null) {
            // The third argument is always null here.
            uiActionListener.onAction(object, action, null);
        }
    }

    public void setUiActionListener(ActionListener listener) {
        this.uiActionListener = listener;
    }

    /**
     * "register" shows the name field and the register button; any other value is the login form.
     */
    public void setLoginOrRegisterType(String type) {
        loginOrRegisterType = type;
        boolean register = "register".equals(type);
        nameView.setVisibility(register ? View.VISIBLE : View.GONE);
        submitView.setText(register ? R.string.account_register : R.string.account_sign_in);
    }

    /**
     * "typeEmail" asks for an e-mail address, anything else for a plain account name.
     */
    public void setUserNameViewType(String type) {
        // This replaces the whole input type, dropping any variation set before.
        userNameView.setInputType("typeEmail".equals(type)
                ? InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS
                : InputType.TYPE_CLASS_TEXT);
    }
}
