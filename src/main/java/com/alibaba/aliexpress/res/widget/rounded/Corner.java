package com.alibaba.aliexpress.res.widget.rounded;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 圆角的方向
 */
@Retention(RetentionPolicy.SOURCE)
public @interface Corner {}
