/*
 * An empty event class: it carries no data, only its type.
 */
package com.taobao.android.searchbaseframe.xsl.page.event;

public class XslPagePaddingEvent {

}
