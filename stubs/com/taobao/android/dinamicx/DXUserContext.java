// Stand-in for the DinamicX template engine (com.taobao.android.dinamicx.DXUserContext): the
// caller's own object handed through a render to its event handlers.
package com.taobao.android.dinamicx;

public class DXUserContext {
}
