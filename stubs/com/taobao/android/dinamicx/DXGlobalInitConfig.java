// Stand-in for the DinamicX template engine (com.taobao.android.dinamicx.DXGlobalInitConfig): what
// DinamicXEngine.initialize is given; its data parsers, widgets and event handlers serve every
// engine that has none of its own under the same key.
package com.taobao.android.dinamicx;

import com.taobao.android.dinamicx.expression.parser.IDXDataParser;
import com.taobao.android.dinamicx.log.IDXRemoteDebugLog;
import com.taobao.android.dinamicx.model.DXLongSparseArray;
import com.taobao.android.dinamicx.monitor.IDXAppMonitor;
import com.taobao.android.dinamicx.widget.IDXBuilderWidgetNode;
import com.taobao.android.dinamicx.widget.IDXWebImageInterface;

public class DXGlobalInitConfig {
    public boolean isDebug;
    public DXLongSparseArray<IDXDataParser> dxDataParserMap = new DXLongSparseArray<>();
    public DXLongSparseArray<IDXBuilderWidgetNode> dxWidgetMap = new DXLongSparseArray<>();
    public DXLongSparseArray<IDXEventHandler> dxEventHandlerMap = new DXLongSparseArray<>();
    public int screenOrientation;
    public IDXWebImageInterface webImageInterface;
    public IDXAppMonitor appMonitor;
    public IDXRemoteDebugLog remoteDebugLog;

    public static class Builder {
        private final DXGlobalInitConfig config = new DXGlobalInitConfig();

        public Builder withDebug(boolean debug) {
            config.isDebug = debug;
            return this;
        }

        public Builder withDxDataParserMap(DXLongSparseArray<IDXDataParser> map) {
            if (map != null) config.dxDataParserMap = map;
            return this;
        }

        public Builder withDxWidgetMap(DXLongSparseArray<IDXBuilderWidgetNode> map) {
            if (map != null) config.dxWidgetMap = map;
            return this;
        }

        public Builder withDxEventHandlerMap(DXLongSparseArray<IDXEventHandler> map) {
            if (map != null) config.dxEventHandlerMap = map;
            return this;
        }

        public Builder withScreenOrientation(int orientation) {
            config.screenOrientation = orientation;
            return this;
        }

        public Builder withWebImageInterface(IDXWebImageInterface webImageInterface) {
            config.webImageInterface = webImageInterface;
            return this;
        }

        public Builder withAppMonitor(IDXAppMonitor appMonitor) {
            config.appMonitor = appMonitor;
            return this;
        }

        public Builder withRemoteDebugLog(IDXRemoteDebugLog remoteDebugLog) {
            config.remoteDebugLog = remoteDebugLog;
            return this;
        }

        public DXGlobalInitConfig build() {
            return config;
        }
    }
}
