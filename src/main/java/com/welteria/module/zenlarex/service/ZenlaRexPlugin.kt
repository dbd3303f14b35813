/*
 * Base type the service accepts when registering plugin classes; it adds nothing to WVApiPlugin.
 */
package com.welteria.module.zenlarex.service

import android.taobao.windvane.jsbridge.WVApiPlugin

abstract class ZenlaRexPlugin:WVApiPlugin(){
}
