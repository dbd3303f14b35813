package com.alibaba.global.payment.googlepay;

/**
 * 拉取谷歌 支付token 步骤状态
 */
public enum TokenFetchStatus {
    // 初始化状态，什么也没干
    INIT,
    // 正在拉单
    LOADING,
    // 拉到了token
    SUC,
    // 取消
    CANCEL,
    // 失败了
    FAILED
}
