package com.bralelix.module.common.search.event;

import androidx.annotation.Keep;

/**
 * 隐藏小键盘
 */
@Keep
public class EventHideSoftKeyboard {
}
