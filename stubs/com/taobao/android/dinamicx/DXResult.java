// Stand-in for the DinamicX template engine (com.taobao.android.dinamicx.DXResult): a value with an
// optional error.
package com.taobao.android.dinamicx;

public class DXResult<T> {
    public T result;
    private DXError dxError;

    public DXResult(T result) {
        this.result = result;
    }

    public DXResult(T result, DXError error) {
        this.result = result;
        this.dxError = error;
    }

    public boolean hasError() {
        return dxError != null;
    }

    public DXError getDxError() {
        return dxError;
    }

    public static class DXError {
        public final String message;
        public com.taobao.android.dinamicx.template.download.DXTemplateItem dxTemplateItem;

        public DXError(String message) {
            this.message = message;
        }

        @Override
        public String toString() {
            return message;
        }
    }
}
