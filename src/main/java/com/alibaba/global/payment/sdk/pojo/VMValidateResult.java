/*
 * Holds the outcome of validating one selectable floor view model: the model, a pass/fail flag and
 * an optional failure message. It starts as passed with a null message. A failure is only recorded
 * through setValidateState(false) and setValidateFailedMsg, because the constructor's result
 * argument sets neither.
 */
package com.alibaba.global.payment.sdk.pojo;

import com.taobao.android.ultron.common.ValidateResult;

import app.payment.floor.model.base.FloorSelectable;

/**
 * ViewModel 的校验结果
 */
public class VMValidateResult {
    // 校验结果 true:通过
    private boolean mValidateState = true;

    private FloorSelectable mViewModel;
    // 校验的错误信息
    private String mValidateFailedMsg;

    private ValidateResult componentValidateResult;

    public VMValidateResult(FloorSelectable viewModel , ValidateResult result){
        mViewModel = viewModel;
        this.componentValidateResult = result;
    }

    public String getValidateFailedMsg() {
        return mValidateFailedMsg;
    }

    public FloorSelectable getValidatedViewModel() {
        return mViewModel;
    }

    public boolean isValidateSuccess() {
        return mValidateState;
    }

    public void setValidateFailedMsg(String mValidateFailedMsg) {
        this.mValidateFailedMsg = mValidateFailedMsg;
    }

    public void setValidateState(boolean mValidateState) {
        this.mValidateState = mValidateState;
    }
}
