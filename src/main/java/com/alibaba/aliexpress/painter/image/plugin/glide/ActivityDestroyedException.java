/*
 * Unchecked IllegalStateException subtype with no added state or message.
 */
package com.alibaba.aliexpress.painter.image.plugin.glide;

public class ActivityDestroyedException extends IllegalStateException {

}
