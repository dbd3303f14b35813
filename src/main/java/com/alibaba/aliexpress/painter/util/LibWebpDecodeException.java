package com.alibaba.aliexpress.painter.util;

/**
 * Illegal state while invoking libwebp native methods
 *
 */
@SuppressWarnings("serial")
public class LibWebpDecodeException extends IllegalArgumentException {

}
