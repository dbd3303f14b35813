package com.taobao.android.searchbaseframe.xsl.list.event;

/**
 * 重新检查可见性的事件。
 */
public class XslListRecheckAppearEvent {
}
