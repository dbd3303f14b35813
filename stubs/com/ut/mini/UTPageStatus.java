// Stand-in for the UT analytics SDK (com.ut.mini.UTPageStatus).
package com.ut.mini;

public enum UTPageStatus {
    UT_H5_IN_WebView
}
