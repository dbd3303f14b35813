package com.welteria.module.search.impl.init.page;

/**
 * 可以加载 重新加载
 */
public enum CommonLoadingView$DIALOG_STATE {
    NETWORK_NORMAL, // 正在加载的状态
    NETWORK_ERROR, // 加载失败状态
}
