/*
 * Declares the analytics calls that a sub process can hand to the main process through the
 * process-interaction library. The outer Proxiable interface takes a process id and, for hybrid
 * events, a plain string. The nested @Remote UTSubProcessMethod carries the same operations with
 * an added page hash code, and it carries hybrid data as string maps. Some outer calls split into
 * a Normal and a Ui variant in the nested interface, such as send into sendNormal and sendUi,
 * which differ in the executor each is tagged with. UTSubProcessMethodExtension implements the
 * nested interface on the receiving side.
 */
package com.ut.mini.multiprocess.tbadapter;

import android.content.Intent;

import com.taobao.process.interaction.annotation.DefaultImpl;
import com.taobao.process.interaction.annotation.Remote;
import com.taobao.process.interaction.annotation.ThreadType;
import com.taobao.process.interaction.common.Proxiable;
import com.taobao.process.interaction.extension.Extension;
import com.taobao.process.interaction.utils.executor.ExecutorType;

import java.util.Map;

@DefaultImpl(value = { "" })
public abstract interface IUTSubProcessProxy extends Proxiable {

    // Marked @Remote and extending Extension, these are the methods the library dispatches across
    // the process boundary. Most carry pageHashCode next to pid, so the receiver can tell apart
    // several pages opened under one process id.
    @Remote
    public static interface UTSubProcessMethod extends Extension {

        /**
         * ExecutorType.UI asks the library to run the call on the UI thread; every page-lifecycle
         * and page-update call here uses it.
         */
        @ThreadType(value = ExecutorType.UI)
        public abstract void pageAppear(int pid, int pageHashCode, String msg, boolean isManualCallPageSkip, Intent intent);

        @ThreadType(value = ExecutorType.UI)
        public abstract void pageDisAppear(int pid, int pageHashCode);

        /**
         * NORMAL tags only sendNormal, toUT2Normal and toUTNormal. The last two have Ui partners
         * that add pid and pageHashCode, while sendUi takes the same map as sendNormal.
         */
        @ThreadType(value = ExecutorType.NORMAL)
        public abstract void sendNormal(Map<String, String> map);

        @ThreadType(value = ExecutorType.UI)
        public abstract void sendUi(Map<String, String> map);

        @ThreadType(value = ExecutorType.UI)
        public abstract void setH5Url(String url);

        @ThreadType(value = ExecutorType.UI)
        public abstract void setPageStatusCode(int pid, int pageHashCode, int errorCode);

        @ThreadType(value = ExecutorType.UI)
        public abstract void skipPage(int pid, int pageHashCode);

        @ThreadType(value = ExecutorType.UI)
        public abstract void skipPageBack(int pid, int pageHashCode);

        @ThreadType(value = ExecutorType.NORMAL)
        public abstract void toUT2Normal(Map<String, String> h5UTParam);

        @ThreadType(value = ExecutorType.UI)
        public abstract void toUT2Ui(int pid, int pageHashCode, Map<String, String> h5UTParam);

        @ThreadType(value = ExecutorType.NORMAL)
        public abstract void toUTNormal(Map<String, String> h5UTParam);

        @ThreadType(value = ExecutorType.UI)
        public abstract void toUTUi(int pid, int pageHashCode, Map<String, String> h5UTParam);

        @ThreadType(value = ExecutorType.UI)
        public abstract void updateNextPageProperties(Map<String, String> nextPage);

        @ThreadType(value = ExecutorType.UI)
        public abstract void updateNextPageUtparam(String pageURL);

        @ThreadType(value = ExecutorType.UI)
        public abstract void updateNextPageUtparamCnt(String pageURL);

        @ThreadType(value = ExecutorType.UI)
        public abstract void updatePageName(int pid, int pageHashCode, String pageName);

        @ThreadType(value = ExecutorType.UI)
        public abstract void updatePageProperties(int pid, int pageHashCode, Map<String, String> pageProperties);

        @ThreadType(value = ExecutorType.UI)
        public abstract void updatePageStatus(int pid, int pageHashCode, int pageStatus);

        @ThreadType(value = ExecutorType.UI)
        public abstract void updatePageUrl(int pid, int pageHashCode, String pageURL);

        @ThreadType(value = ExecutorType.UI)
        public abstract void updatePageUtparam(int pid, int pageHashCode, String utParam);
    }

    // Outer calls name a page by pid alone; pageHashCode appears only in the nested interface.
    public abstract void pageAppear(int pid, String msg, boolean isManualCallPageSkip, Intent intent);

    public abstract void pageDisAppear(int pid);

    public abstract void send(Map<String, String> data);

    public abstract void setH5Url(String url);

    public abstract void setPageStatusCode(int pid, int errorCode);

    public abstract void skipPage(int pid);

    public abstract void skipPageBack(int pid);

    // toUT and toUT2 take a single string, where their nested counterparts take a Map of
    // parameters.
    public abstract void toUT(int pid, String h5JSEvent);

    public abstract void toUT2(int pid, String pageURL);

    public abstract void updateNextPageProperties(Map<String, String> nextPage);

    public abstract void updateNextPageUtparam(String pageURL);

    public abstract void updateNextPageUtparamCnt(String pageURL);

    public abstract void updatePageName(int pid, String newName);

    public abstract void updatePageProperties(int pid, Map<String, String> properties);

    public abstract void updatePageStatus(int pid, int pageStatus);

    public abstract void updatePageUrl(int pid, String pageURL);

    public abstract void updatePageUtparam(int pid, String utParam);
}
