// Stand-in for the DinamicX template engine (com.taobao.android.dinamicx.expression.parser.IDXDataParser):
// a template expression function, evaluated with the expression's arguments.
package com.taobao.android.dinamicx.expression.parser;

import com.taobao.android.dinamicx.DXRuntimeContext;

public interface IDXDataParser {
    Object evalWithArgs(Object[] args, DXRuntimeContext runtimeContext);
}
