/*
 * Memberless marker annotation; source retention means the compiler discards it after checking.
 */
package com.alibaba.felin.core.expanel;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface FelinExpansionPanelInterface$ExpansionPanelStates {
}
