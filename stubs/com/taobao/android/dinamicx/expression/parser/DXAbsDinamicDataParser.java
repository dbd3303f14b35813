// Stand-in for the DinamicX template engine (com.taobao.android.dinamicx.expression.parser.DXAbsDinamicDataParser):
// the base of the app's template expression functions.
package com.taobao.android.dinamicx.expression.parser;

public abstract class DXAbsDinamicDataParser implements IDXDataParser {
}
