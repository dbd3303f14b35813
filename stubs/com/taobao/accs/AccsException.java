// Stand-in for the ACCS push/long-link SDK's com.taobao.accs.AccsException (outside SDK).
package com.taobao.accs;

public class AccsException extends Exception {
    public AccsException(String message) {
        super(message);
    }
}
