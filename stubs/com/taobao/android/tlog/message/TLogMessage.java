// Stand-in for the TLog message channel (ACCS remote-debug commands): receives nothing.
package com.taobao.android.tlog.message;

public class TLogMessage {
}
