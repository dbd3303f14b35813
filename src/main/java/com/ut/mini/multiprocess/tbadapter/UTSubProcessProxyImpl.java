package com.ut.mini.multiprocess.tbadapter;

import android.content.Intent;
import android.os.Process;

import com.alibaba.fastjson.JSON;
import com.taobao.process.interaction.BaseEntry;

import java.util.HashMap;
import java.util.Map;

import app.util.Logger;

/**
 * The sub-process side of UT tracking: each call is handed to the main process's
 * UTSubProcessMethod extension with this process's id; the int the trackers pass is the page's
 * hash code.
 */
public class UTSubProcessProxyImpl implements IUTSubProcessProxy {

    private static final String TAG = "UTSubProcessProxyImpl";

    /**
     * The extension is looked up on every call. When none is found, each method below does
     * nothing.
     */
    private IUTSubProcessProxy.UTSubProcessMethod method() {
        return BaseEntry.getExtension(IUTSubProcessProxy.UTSubProcessMethod.class);
    }

    /**
     * Page-bound calls pass this process's id with the page hash code. send, setH5Url and the
     * next-page updates pass neither.
     */
    private static int pid() {
        return Process.myPid();
    }

    @SuppressWarnings("unchecked")
    private static Map<String, String> toMap(String json) {
        Map<String, String> map = new HashMap<>();
        try {
            Map<String, Object> parsed = JSON.parseObject(json);
            if (parsed != null) {
                for (Map.Entry<String, Object> e : parsed.entrySet()) {
                    map.put(e.getKey(), e.getValue() == null ? null : String.valueOf(e.getValue()));
                }
            }
        } catch (Exception e) {
            Logger.e(TAG, e);
        }
        return map;
    }

    @Override
    public void pageAppear(int pageHashCode, String msg, boolean isManualCallPageSkip, Intent intent) {
        UTSubProcessMethod m = method();
        if (m != null) m.pageAppear(pid(), pageHashCode, msg, isManualCallPageSkip, intent);
    }

    @Override
    public void pageDisAppear(int pageHashCode) {
        UTSubProcessMethod m = method();
        if (m != null) m.pageDisAppear(pid(), pageHashCode);
    }

    @Override
    public void send(Map<String, String> data) {
        UTSubProcessMethod m = method();
        // Data goes to the normal channel with no process id or page.
        if (m != null) m.sendNormal(data);
    }

    @Override
    public void setH5Url(String url) {
        UTSubProcessMethod m = method();
        if (m != null) m.setH5Url(url);
    }

    @Override
    public void setPageStatusCode(int pageHashCode, int errorCode) {
        UTSubProcessMethod m = method();
        if (m != null) m.setPageStatusCode(pid(), pageHashCode, errorCode);
    }

    @Override
    public void skipPage(int pageHashCode) {
        UTSubProcessMethod m = method();
        if (m != null) m.skipPage(pid(), pageHashCode);
    }

    @Override
    public void skipPageBack(int pageHashCode) {
        UTSubProcessMethod m = method();
        if (m != null) m.skipPageBack(pid(), pageHashCode);
    }

    /**
     * A page-bound event (page hash code other than 0) goes to the page's UI call, any other to the
     * normal one.
     */
    @Override
    public void toUT(int pageHashCode, String h5JSEvent) {
        UTSubProcessMethod m = method();
        if (m == null) return;
        if (pageHashCode != 0) m.toUTUi(pid(), pageHashCode, toMap(h5JSEvent));
        else m.toUTNormal(toMap(h5JSEvent));
    }

    @Override
    public void toUT2(int pageHashCode, String data) {
        UTSubProcessMethod m = method();
        if (m == null) return;
        // This splits by page hash code the same way toUT does.
        if (pageHashCode != 0) m.toUT2Ui(pid(), pageHashCode, toMap(data));
        else m.toUT2Normal(toMap(data));
    }

    @Override
    public void updateNextPageProperties(Map<String, String> nextPage) {
        UTSubProcessMethod m = method();
        if (m != null) m.updateNextPageProperties(nextPage);
    }

    @Override
    public void updateNextPageUtparam(String pageURL) {
        UTSubProcessMethod m = method();
        if (m != null) m.updateNextPageUtparam(pageURL);
    }

    @Override
    public void updateNextPageUtparamCnt(String pageURL) {
        UTSubProcessMethod m = method();
        if (m != null) m.updateNextPageUtparamCnt(pageURL);
    }

    @Override
    public void updatePageName(int pageHashCode, String newName) {
        UTSubProcessMethod m = method();
        if (m != null) m.updatePageName(pid(), pageHashCode, newName);
    }

    @Override
    public void updatePageProperties(int pageHashCode, Map<String, String> properties) {
        UTSubProcessMethod m = method();
        if (m != null) m.updatePageProperties(pid(), pageHashCode, properties);
    }

    @Override
    public void updatePageStatus(int pageHashCode, int pageStatus) {
        UTSubProcessMethod m = method();
        if (m != null) m.updatePageStatus(pid(), pageHashCode, pageStatus);
    }

    @Override
    public void updatePageUrl(int pageHashCode, String pageURL) {
        UTSubProcessMethod m = method();
        if (m != null) m.updatePageUrl(pid(), pageHashCode, pageURL);
    }

    @Override
    public void updatePageUtparam(int pageHashCode, String utParam) {
        UTSubProcessMethod m = method();
        if (m != null) m.updatePageUtparam(pid(), pageHashCode, utParam);
    }
}
