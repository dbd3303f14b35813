// Stand-in for the DinamicX template engine (com.taobao.android.dinamicx.DXEngineContext): the
// engine a rendered template belongs to.
package com.taobao.android.dinamicx;

public class DXEngineContext {
    private final DinamicXEngine engine;

    public DXEngineContext(DinamicXEngine engine) {
        this.engine = engine;
    }

    public DinamicXEngine getEngine() {
        return engine;
    }
}
