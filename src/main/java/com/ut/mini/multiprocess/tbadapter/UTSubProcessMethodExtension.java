/*
 * Receives page-tracking and hybrid (H5) analytics calls in the process-interaction Extension form
 * and replays them on the UTAnalytics default tracker or on UTHybridHelper. Pages are identified
 * by a pid and a page hash code, which VirtualActivityMgr.getVirtualActivity turns into a
 * VirtualActivity that the tracker receives in place of a real Activity. Every method follows one
 * shape: check ProcessUtils.isMainProcess, resolve the page where one is named, forward the
 * arguments, and catch any exception. Calls without a page argument go straight to the singleton:
 * send, setH5Url, the next-page updates and the Normal hybrid calls.
 */
package com.ut.mini.multiprocess.tbadapter;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.taobao.process.interaction.annotation.ThreadType;
import com.taobao.process.interaction.utils.ProcessUtils;
import com.taobao.process.interaction.utils.executor.ExecutorType;
import com.ut.mini.UTAnalytics;
import com.ut.mini.UTHybridHelper;
import com.ut.mini.UTPageStatus;
import com.ut.mini.multiprocess.VirtualActivityMgr;
import com.ut.mini.multiprocess.model.VirtualActivity;

import app.util.Logger;

import java.util.Map;

/**
 * Keeps no fields beyond TAG. Each call resolves its page afresh and reads the UTAnalytics and
 * UTHybridHelper singletons at call time.
 */
public class UTSubProcessMethodExtension implements IUTSubProcessProxy.UTSubProcessMethod {

    private static final String TAG = "UTSubProcessMethodExtension";

    /**
     * Gate used by every method. In any process other than the main one, a call only passes a
     * message to Logger.t and returns without touching the tracker.
     */
    private boolean isMainProcess() {
        return ProcessUtils.isMainProcess();
    }

    @Override
    @ThreadType(value = ExecutorType.UI)
    public void pageAppear(int pid, int pageHashCode, String msg, boolean isManualCallPageSkip, Intent intent) {
        // If getVirtualActivity yields null, setIntent throws and the empty catch swallows the
        // exception. pageAppear is then skipped with no trace for that pid and hash pair.
        try {
            if (isMainProcess()) {
                Logger.f(TAG, "pageAppear pid", pid, "pageObjectHashCode", pageHashCode, "isDoNotSkipFlag", isManualCallPageSkip);
                Activity activity = VirtualActivityMgr.getVirtualActivity(pid, pageHashCode);
                // Attaching the sub-process intent before pageAppear means the activity object
                // already holds it when the tracker receives it.
                activity.setIntent(intent);
                UTAnalytics.getInstance().getDefaultTracker().pageAppear(activity, msg, isManualCallPageSkip);
            } else {
                Logger.t(TAG, "pageAppear shouldn't be invoke in sub process");
            }
        } catch (Exception e) {
        }

    }

    @Override
    @ThreadType(value = ExecutorType.UI)
    public void pageDisAppear(int pid, int pageHashCode) {
        try {
            if (isMainProcess()) {
                Logger.f(TAG, "pageDisAppear pid", pid, "pageObjectHashCode", pageHashCode);
                // The result goes to the tracker without a null check, unlike toUTUi and toUT2Ui.
                VirtualActivity activity = VirtualActivityMgr.getVirtualActivity(pid, pageHashCode);
                UTAnalytics.getInstance().getDefaultTracker().pageDisAppear(activity);
            } else {
                Logger.t(TAG, "pageDisAppear shouldn't be invoke in sub process");
            }
        } catch (Exception e) {
        }
    }

    /**
     * Its body is identical to sendUi. The two differ only in the ExecutorType annotation, which
     * selects the executor the library runs the call on.
     */
    @Override
    @ThreadType(value = ExecutorType.NORMAL)
    public void sendNormal(Map<String, String> data) {
        try {
            if (isMainProcess()) {
                UTAnalytics.getInstance().getDefaultTracker().send(data);
            } else {
                Logger.t(TAG, "send shouldn't be invoke in sub process");
            }
        } catch (Exception e) {
        }

    }

    @Override
    @ThreadType(value = ExecutorType.UI)
    public void sendUi(Map<String, String> data) {
        try {
            if (isMainProcess()) {
                UTAnalytics.getInstance().getDefaultTracker().send(data);
            } else {
                Logger.t(TAG, "send shouldn't be invoke in sub process");
            }
        } catch (Exception e) {
        }

    }

    @Override
    @ThreadType(value = ExecutorType.UI)
    public void setH5Url(String url) {
        try {
            if (isMainProcess()) {
                Logger.f(TAG, "setH5Url url", url);
                UTHybridHelper.getInstance().setH5Url(url);
            } else {
                Logger.t(TAG, "skipPageBack shouldn't be invoke in sub process");
            }
        } catch (Exception e) {
        }

    }

    @Override
    @ThreadType(value = ExecutorType.UI)
    public void setPageStatusCode(int pid, int pageHashCode, int errorCode) {
        try {
            if (isMainProcess()) {
                Logger.f(TAG, "setPageStatusCode pid", pid, "pageObjectHashCode", pageHashCode, "pageStatusCode",
                        errorCode);
                // errorCode is forwarded unchanged for the page resolved from pid and hash.
                VirtualActivity activity = VirtualActivityMgr.getVirtualActivity(pid, pageHashCode);
                UTAnalytics.getInstance().getDefaultTracker().setPageStatusCode(activity, errorCode);
            } else {
                Logger.t(TAG, "setPageStatusCode shouldn't be invoke in sub process");
            }
        } catch (Exception e) {
        }

    }

    @Override
    @ThreadType(value = ExecutorType.UI)
    public void skipPage(int pid, int pageHashCode) {
        try {
            if (isMainProcess()) {
                Logger.f(TAG, "skipPage pid", pid, "pageObjectHashCode", pageHashCode);
                // skipPage and skipPageBack resolve the page the same way and pass only the
                // activity, with no further arguments.
                VirtualActivity activity = VirtualActivityMgr.getVirtualActivity(pid, pageHashCode);
                UTAnalytics.getInstance().getDefaultTracker().skipPage(activity);
            } else {
                Logger.t(TAG, "skipPage shouldn't be invoke in sub process");
            }
        } catch (Exception e) {
        }

    }

    @Override
    @ThreadType(value = ExecutorType.UI)
    public void skipPageBack(int pid, int pageHashCode) {
        try {
            if (isMainProcess()) {
                Logger.f(TAG, "skipPageBack pid", pid, "pageObjectHashCode", pageHashCode);
                VirtualActivity activity = VirtualActivityMgr.getVirtualActivity(pid, pageHashCode);
                UTAnalytics.getInstance().getDefaultTracker().skipPageBack(activity);
            } else {
                Logger.t(TAG, "skipPageBack shouldn't be invoke in sub process");
            }
        } catch (Exception e) {
        }

    }

    @Override
    public void toUT2Normal(Map<String, String> h5UTParam) {
        try {
            if (isMainProcess()) {
                Logger.f(TAG, "toUT2Normal dataMap", h5UTParam);
                // No page is known in this variant, so null takes the place where toUT2Ui passes
                // the resolved VirtualActivity.
                UTHybridHelper.getInstance().h5UT2(h5UTParam, null);
            } else {
                Logger.t(TAG, "toUT2Normal shouldn't be invoke in sub process");
            }
        } catch (Exception e) {
        }

    }

    @Override
    @ThreadType(value = ExecutorType.UI)
    public void toUT2Ui(int pid, int pageHashCode, Map<String, String> h5UTParam) {
        try {
            if (isMainProcess()) {
                Logger.f(TAG, "toUT2Ui pid", pid, "pageObjectHashCode", pageHashCode, "dataMap", h5UTParam);
                VirtualActivity activity = VirtualActivityMgr.getVirtualActivity(pid, pageHashCode);
                // Unlike most per-page methods, a pid and hash pair with no VirtualActivity skips
                // the hybrid call instead of passing null on.
                if (activity != null) {
                    UTHybridHelper.getInstance().h5UT2(h5UTParam, activity);
                }
            } else {
                Logger.t(TAG, "toUT2Ui shouldn't be invoke in sub process");
            }
        } catch (Exception e) {
        }

    }

    @Override
    @ThreadType(value = ExecutorType.NORMAL)
    public void toUTNormal(Map<String, String> h5UTParam) {
        try {
            if (isMainProcess()) {
                Logger.f(TAG, "toUTNoraml dataMap", h5UTParam);
                // This mirrors toUT2Normal but goes through h5UT, again with null for the page.
                UTHybridHelper.getInstance().h5UT(h5UTParam, null);
            } else {
                Logger.t(TAG, "toUTNoraml shouldn't be invoke in sub process");
            }
        } catch (Exception e) {
        }

    }

    @Override
    @ThreadType(value = ExecutorType.UI)
    public void toUTUi(int pid, int pageHashCode, Map<String, String> h5UTParam) {
        try {
            if (isMainProcess()) {
                Logger.f(TAG, "toUTUi pid", pid, "pageObjectHashCode", pageHashCode, "dataMap", h5UTParam);
                VirtualActivity activity = VirtualActivityMgr.getVirtualActivity(pid, pageHashCode);
                // The same null guard as in toUT2Ui: an unresolved page means h5UT is not called
                // at all.
                if (activity != null) {
                    UTHybridHelper.getInstance().h5UT(h5UTParam, activity);

                }
            } else {
                Logger.t(TAG, "toUTUi shouldn't be invoke in sub process");
            }
        } catch (Exception e) {
        }

    }

    @Override
    @ThreadType(value = ExecutorType.UI)
    public void updateNextPageProperties(Map<String, String> nextPage) {
        try {
            if (isMainProcess()) {
                Logger.f(TAG, "updateNextPageProperties");
                // Takes no page: the map goes straight to the default tracker.
                UTAnalytics.getInstance().getDefaultTracker().updateNextPageProperties(nextPage);
            } else {
                Logger.t(TAG, "updateNextPageProperties shouldn't be invoke in sub process");
            }
        } catch (Exception e) {
        }
    }

    @Override
    @ThreadType(value = ExecutorType.UI)
    public void updateNextPageUtparam(String pageURL) {
        try {
            if (isMainProcess()) {
                Logger.f(TAG, "updateNextPageUtparam pageUtparam", pageURL);
                // The string named pageURL is forwarded unchanged as the next-page utparam;
                // updateNextPageUtparamCnt below does the same through the tracker's Cnt variant.
                UTAnalytics.getInstance().getDefaultTracker().updateNextPageUtparam(pageURL);
            } else {
                Logger.t(TAG, "updateNextPageUtparam shouldn't be invoke in sub process");
            }
        } catch (Exception e) {
        }
    }

    @Override
    @ThreadType(value = ExecutorType.UI)
    public void updateNextPageUtparamCnt(String pageURL) {
        try {
            if (isMainProcess()) {
                Logger.f(TAG, "updateNextPageUtparamCnt pageUtparamCnt", pageURL);
                UTAnalytics.getInstance().getDefaultTracker().updateNextPageUtparamCnt(pageURL);
            } else {
                Logger.t(TAG, "updateNextPageUtparamCnt shouldn't be invoke in sub process");
            }
        } catch (Exception e) {
        }
    }

    @Override
    @ThreadType(value = ExecutorType.UI)
    public void updatePageName(int pid, int pageHashCode, String pageName) {
        try {
            if (isMainProcess()) {
                Logger.f(TAG, "updatePageName pid", pid, "pageObjectHashCode", pageHashCode, "pageName", pageName);
                // The new name is forwarded for the resolved page; a null activity reaches the
                // tracker unchecked.
                VirtualActivity activity = VirtualActivityMgr.getVirtualActivity(pid, pageHashCode);
                UTAnalytics.getInstance().getDefaultTracker().updatePageName(activity, pageName);
            } else {
                Logger.t(TAG, "updatePageName shouldn't be invoke in sub process");
            }
        } catch (Exception e) {
        }
    }

    @Override
    @ThreadType(value = ExecutorType.UI)
    public void updatePageProperties(int pid, int pageHashCode, Map<String, String> pageProperties) {
        try {
            if (isMainProcess()) {
                Logger.f(TAG, "updatePageProperties pid", pid, "pageObjectHashCode", pageHashCode);
                // Only pid and hash are passed to Logger.f here, not the property map itself.
                VirtualActivity activity = VirtualActivityMgr.getVirtualActivity(pid, pageHashCode);
                UTAnalytics.getInstance().getDefaultTracker().updatePageProperties(activity, pageProperties);
            } else {
                Logger.t(TAG, "updatePageProperties shouldn't be invoke in sub process");
            }
        } catch (Exception e) {

        }
    }

    @Override
    @ThreadType(value = ExecutorType.UI)
    public void updatePageStatus(int pid, int pageHashCode, int pageStatus) {

        try {
            if (isMainProcess()) {
                Logger.f(TAG, "updatePageStatus pid", pid, "pageObjectHashCode", pageHashCode, "pageStatus", pageStatus);
                VirtualActivity activity = VirtualActivityMgr.getVirtualActivity(pid, pageHashCode);
                Logger.f(TAG, "updatePageStatus activity", activity, "pageStatus", pageStatus);
                // status 1 marks an H5 page shown inside a WebView
                if (pageStatus == 1) {
                    UTAnalytics.getInstance().getDefaultTracker().updatePageStatus(activity, UTPageStatus.UT_H5_IN_WebView);
                } else {
                    // Any value other than 1, for example 0 or 2, passes null as the status.
                    UTAnalytics.getInstance().getDefaultTracker().updatePageStatus(activity, null);

                }
            } else {
                Logger.t(TAG, "updatePageStatus shouldn't be invoke in sub process");
            }
        } catch (Exception e) {
            // This is the only method that reports a failure: the exception text goes to Logger.i
            // and its stack trace is printed.
            Logger.i(TAG, e.toString());
            e.printStackTrace();
        }

    }

    @Override
    @ThreadType(value = ExecutorType.UI)
    public void updatePageUrl(int pid, int pageHashCode, String pageURL) {
        try {
            if (isMainProcess()) {
                Logger.f(TAG, "updatePageUrl pid", pid, "pageObjectHashCode", pageHashCode, "url", pageURL);
                VirtualActivity activity = VirtualActivityMgr.getVirtualActivity(pid, pageHashCode);
                // TextUtils.isEmpty is true for both null and "", so either one passes a null Uri.
                // Any other string is parsed with Uri.parse, which yields a Uri even for text that
                // is not a well-formed URL.
                if (TextUtils.isEmpty(pageURL)) {
                    UTAnalytics.getInstance().getDefaultTracker().updatePageUrl(activity, null);
                } else {
                    Uri uri = Uri.parse(pageURL);
                    UTAnalytics.getInstance().getDefaultTracker().updatePageUrl(activity, uri);
                }
            } else {
                Logger.t(TAG, "updatePageUrl shouldn't be invoke in sub process");
            }
        } catch (Exception e) {
        }
    }

    @Override
    @ThreadType(value = ExecutorType.UI)
    public void updatePageUtparam(int pid, int pageHashCode, String pageUtparam) {
        try {
            if (isMainProcess()) {
                Logger.f(TAG, "updatePageUtparam pid", pid, "pageObjectHashCode", pageHashCode, "pageUtparam", pageUtparam);
                // utParam is forwarded as a raw string, without parsing, to the page found for pid
                // and hash.
                VirtualActivity activity = VirtualActivityMgr.getVirtualActivity(pid, pageHashCode);
                UTAnalytics.getInstance().getDefaultTracker().updatePageUtparam(activity, pageUtparam);
            } else {
                Logger.t(TAG, "updatePageUtparam shouldn't be invoke in sub process");
            }

        } catch (Exception e) {
        }
    }

}
