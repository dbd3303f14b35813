// Stand-in for the Ultron data model SDK (com.taobao.android.ultron.common.ValidateResult): the
// outcome of a component's validation (state, message, the failing component).
package com.taobao.android.ultron.common;

import com.taobao.android.ultron.common.model.IDMComponent;

public class ValidateResult {
    private boolean validateState = true;
    private String validateFailedMsg;
    private IDMComponent validateFailedComponent;

    public boolean isValidateSuccess() {
        return validateState;
    }

    public boolean getValidateState() {
        return validateState;
    }

    public void setValidateState(boolean validateState) {
        this.validateState = validateState;
    }

    public String getValidateFailedMsg() {
        return validateFailedMsg;
    }

    public void setValidateFailedMsg(String validateFailedMsg) {
        this.validateFailedMsg = validateFailedMsg;
    }

    public IDMComponent getValidateFailedComponent() {
        return validateFailedComponent;
    }

    public void setValidateFailedComponent(IDMComponent component) {
        this.validateFailedComponent = component;
    }
}
