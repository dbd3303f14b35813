// Stand-in for the APM SDK (com.taobao.monitor.impl.common.DynamicConstants): switches set before
// the APM starts.
package com.taobao.monitor.impl.common;

public class DynamicConstants {
    /** Whether fragments are monitored as pages too. */
    public static boolean needFragment;
}
