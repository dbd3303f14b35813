// Stands in for alimuise's MUSPageFragment (the muise SDK's whole-page template fragment): a plain
// fragment that keeps its construct data and takes the engine's render callbacks; it renders nothing.
package com.taobao.android.alimuise.page;

import androidx.fragment.app.Fragment;

import com.taobao.android.muise_sdk.IMUSRenderListener;
import com.taobao.android.muise_sdk.MUSDKInstance;
import com.taobao.android.muise_sdk.MUSInstance;

public class MUSPageFragment extends Fragment implements IMUSRenderListener {

    public interface OnMSDowngradeListener {
        void onDowngrade();
    }

    protected String url;
    protected String fallbackUrl;
    protected long constructTime;

    public void onFragmentConstruct(String url, String fallbackUrl, long constructTime) {
        this.url = url;
        this.fallbackUrl = fallbackUrl;
        this.constructTime = constructTime;
    }

    public void onPrepareSuccess(MUSInstance instance) {
    }

    public void onRenderSuccess(MUSInstance instance) {
    }

    public void onRenderFailed(MUSInstance instance, int code, String msg, boolean fatal) {
    }

    public void onRefreshSuccess(MUSInstance instance) {
    }

    public void onRefreshFailed(MUSInstance instance, int code, String msg, boolean fatal) {
    }

    public void onJSException(MUSInstance instance, int code, String msg) {
    }

    public void onFatalException(MUSInstance instance, int code, String msg) {
    }

    public void onDestroyed(MUSDKInstance instance) {
    }

    public void onForeground(MUSInstance instance) {
    }
}
