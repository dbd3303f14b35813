// Stand-in for the TLog SDK (com.taobao.tao.log.LogLevel).
package com.taobao.tao.log;

public enum LogLevel {
    V, D, I, W, E, L
}
