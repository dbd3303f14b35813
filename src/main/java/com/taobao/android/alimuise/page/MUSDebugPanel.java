/*
 * Builds a floating debug overlay over a page. A draggable round button shows or hides a button
 * panel and a log area. The buttons pick mock data, reload the page, send simulated lifecycle
 * events to the attached instance, and toggle a log view. When the bundle URL's path marks it as a
 * debug URL, the panel fetches a newline-separated mock list from the wlm URL's host, then fetches
 * each listed mock file through the SDK HTTP adapter, and handles every response on the main
 * thread. Once all mock requests finish, the first mock is handed to the refresh callback if a
 * reload is pending, otherwise to the prepared callback.
 */
package com.taobao.android.alimuise.page;

import android.app.Activity;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.android.alimuise.R;
import com.taobao.android.muise_sdk.MUSDKManager;
import com.taobao.android.muise_sdk.MUSInstance;
import com.taobao.android.muise_sdk.adapter.IMUSHttpAdapter;
import com.taobao.android.muise_sdk.common.MUSRequest;
import com.taobao.android.muise_sdk.common.MUSResponse;
import com.taobao.android.muise_sdk.tool.log.MUSLogView;
import com.taobao.android.muise_sdk.util.MUSLog;
import com.taobao.android.muise_sdk.util.MUSResourcesUtil;
import com.taobao.android.muise_sdk.util.RunnableEx;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public class MUSDebugPanel implements View.OnTouchListener {
    private final Activity mActivity;
    private final String mWlmUrl;
    private final String mBundleUrl;
    private final OnMockDataReady mRefreshCallback;
    private final OnMockDataReady mMockPrepared;
    /**
     * Mock file names from the list, index-aligned with mMockContent, so position i in both lists
     * refers to the same mock.
     */
    private final List<String> mMockUrls = new ArrayList<>();
    /**
     * Parsed mock bodies. An entry stays null when its request fails or its body cannot be parsed,
     * and that null is then passed on as the mock data.
     */
    private final List<JSONObject> mMockContent = new ArrayList<>();
    private final GestureDetector mGestureDetector;
    private JSONObject mCurrentMock = null;
    /**
     * HTTP callbacks are posted through this main-looper handler, so the mock lists and the views
     * are only touched on the UI thread.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());
    private FrameLayout mLogContainer;
    private MUSLogView mLogView;
    private View mButtonContainer;
    private TextView mMockName;
    /**
     * Tracks whether the button panel and log container are visible; pop and hide check it, so
     * repeated calls do nothing.
     */
    private boolean mIsShown = false;
    private boolean mIsLogShown = false;
    private boolean mIsDebugUrl;

    /**
     * Full URL of mock_list.txt, built in requestMock; onMockListSucc reuses its scheme and host
     * to build each mock file URL.
     */
    private String mMockUrl;
    /**
     * Raw screen coordinates from the previous touch event, used to compute the per-move drag
     * delta.
     */
    private int mLastTouchX;
    private int mLastTouchY;
    /**
     * Set by the refresh button. It decides which callback receives the next mock result and is
     * cleared as soon as that result is delivered.
     */
    private boolean mRequstReload;

    /**
     * Set through setInstance; while it is null the event dialog entries do nothing.
     */
    private MUSInstance mInstance;

    /**
     * The inflated panel is tagged with this class so a panel already on the container is
     * detected. In that case the constructor returns before wiring buttons or checking the URL, so
     * neither callback is invoked. For a non-debug URL, mockPrepared receives null at once; for a
     * debug URL, mock loading starts and the panel is shown.
     */
    public MUSDebugPanel(Activity activity, ViewGroup container, String bundleUrl, @Nullable String wlmUrl, OnMockDataReady refreshCallback, OnMockDataReady mockPrepared) {
        mGestureDetector = new GestureDetector(activity, new GesListener());

        mActivity = activity;
        mWlmUrl = wlmUrl;
        mBundleUrl = bundleUrl;
        mRefreshCallback = refreshCallback;
        mMockPrepared = mockPrepared;

        View root = container.findViewWithTag(MUSDebugPanel.class);
        if (root != null) {
            return;
        }
        root = LayoutInflater.from(activity).inflate(R.layout.alimus_debug_panel, null, false);
        root.setTag(MUSDebugPanel.class);
        container.addView(root, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mLogContainer = root.findViewById(R.id.log_container);
        mButtonContainer = root.findViewById(R.id.button_panel);
        root.findViewById(R.id.button_mock).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onMockClick();
            }
        });
        root.findViewById(R.id.button_refresh).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onRefreshClick();
            }
        });
        root.findViewById(R.id.button_event).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onEventClick();

            }
        });
        root.findViewById(R.id.button_log).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onLogClick();
            }
        });
        mMockName = root.findViewById(R.id.button_mock_name);
        // The round button gets this class as its touch listener, not a click listener, so one
        // handler does both dragging and tap detection.
        root.findViewById(R.id.button_round).setOnTouchListener(this);

        try {
            // Only the path is checked, so a URL whose path starts with "/zenvoza_dev/..." counts
            // as debug on any host. A URL that fails to parse is logged and treated as non-debug.
            String bundlePath = Uri.parse(bundleUrl).getPath();
            if (bundlePath != null) {
                if (
                        bundlePath.startsWith("/zenvoza_scan_dev") ||
                                bundlePath.startsWith("/zenvoza_dev") ||
                                bundlePath.startsWith("/zenvoza_scan")
                ) {
                    mIsDebugUrl = true;
                }
            }
        } catch (Exception e) {
            Log.e("XSDebugger", "MUSDebugPanel path err", e);
        }
        // Non-debug pages get no mock data; the prepared callback is told null so page loading can
        // go on.
        if (!mIsDebugUrl) {
            mMockPrepared.onMockDataReady(null);
            return;
        }
        requestMock();
        pop();
    }

    /**
     * Dispatch on the chosen entry matches the label string, so the labels in this array and the
     * case strings below must stay identical.
     */
    private void onEventClick() {
        final String[] events = new String[]{
                "appear",
                "disappear",
                "visibilitychange: hidden, true",
                "visibilitychange: hidden, false",
                "videoState: play",
                "videoState: stop",
        };
        final AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
        builder.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return events.length;
            }

            @Override
            public Object getItem(int position) {
                return position;
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View view, ViewGroup parent) {
                if (view == null) {
                    view = new TextView(mActivity);
                }
                TextView tv = (TextView) view;
                tv.setText(events[position]);
                view.setPadding(20, 20, 20, 20);
                return view;
            }

        }, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // appear and disappear send an instance message and also update native state. The
                // visibilitychange entries send a "document" message carrying a hidden flag. The
                // videoState entries only update native state.
                switch (events[which]) {
                    case "appear":
                        if (mInstance != null) {
                            mInstance.sendInstanceMessage("appear", null);
                            mInstance.updateNativeState("visibility", "appear");
                        }
                        break;
                    case "disappear":
                        if (mInstance != null) {
                            mInstance.sendInstanceMessage("disappear", null);
                            mInstance.updateNativeState("visibility", "disappear");
                        }
                        break;
                    case "visibilitychange: hidden, true":
                        if (mInstance != null) {
                            JSONObject object = new JSONObject();
                            object.put("hidden", true);
                            mInstance.sendInstanceMessage("document", "visibilitychange", object);
                        }
                        break;
                    case "visibilitychange: hidden, false":
                        if (mInstance != null) {
                            JSONObject object = new JSONObject();
                            object.put("hidden", false);
                            mInstance.sendInstanceMessage("document", "visibilitychange", object);
                        }
                        break;
                    case "videoState: play":
                        if (mInstance != null) {
                            mInstance.updateNativeState("videostatus", "play");
                        }
                        break;
                    case "videoState: stop":
                        if (mInstance != null) {
                            mInstance.updateNativeState("videostatus", "stop");
                        }
                        break;
                }
            }
        });
        builder.show();
    }

    /**
     * The first call adds a MUSLogView 290dp tall at the bottom of the log container. The next
     * call removes every child and drops the reference. The log view's close button calls this
     * same method, so closing takes the removal branch.
     */
    private void onLogClick() {
        if (mLogView == null) {
            mLogView = new MUSLogView(mActivity);
            mLogView.setOnCloseClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onLogClick();
                }
            });
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, MUSResourcesUtil.dipToPx(mActivity, 290));
            params.gravity = Gravity.BOTTOM;
            mLogContainer.addView(mLogView, params);
        } else {
            mLogContainer.removeAllViews();
            mLogView = null;
        }
    }


    /**
     * Tapping a name applies the mock at the same index through useMock, which relies on mMockUrls
     * and mMockContent being index-aligned.
     */
    private void onMockClick() {
        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
        builder.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return mMockUrls.size();
            }

            @Override
            public Object getItem(int position) {
                return position;
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View view, ViewGroup parent) {
                if (view == null) {
                    view = new TextView(mActivity);
                }
                TextView tv = (TextView) view;
                tv.setText(mMockUrls.get(position));
                view.setPadding(20, 20, 20, 20);
                return view;
            }

        }, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                useMock(which);
            }
        });
        builder.show();
    }

    /**
     * Both lists are cleared, so useMock later rejects every index. Null then goes to the same
     * callback useMock would pick: the refresh callback when a reload is pending (clearing the
     * flag), otherwise the prepared callback.
     */
    private void onMockListOrDataFailed(String error) {
        mMockUrls.clear();
        mMockContent.clear();
        if (error != null) {
            MUSLog.e("[DEBUG]", "Using mock data failed for error: " + error);
        }
        if (mRequstReload) {
            mRequstReload = false;
            mRefreshCallback.onMockDataReady(null);
        } else {
            mMockPrepared.onMockDataReady(null);
        }


    }

    private void onMockListSucc(String response) {
        String[] urls = response.split("\\n");
        Uri wlmUri = Uri.parse(mMockUrl);
        List<String> requests = new ArrayList<>();
        for (String url : urls) {
            if (!TextUtils.isEmpty(url)) {
                String path = "/mock/" + url;
                requests.add(wlmUri.buildUpon().path(path).toString());
                mMockUrls.add(url);
            }
        }
        // A list containing only blank lines is handled like a failed request.
        if (requests.size() == 0) {
            onMockListOrDataFailed("Mock list empty");
            return;
        }
        MUSLog.i("[DEBUG]", "Requiring mock data of: \n" + response);
        // Counts outstanding mock requests; each finished response decrements it, and the last one
        // triggers useMock(0).
        AtomicInteger count = new AtomicInteger(requests.size());
        int indent = 0;
        for (String url : requests) {
            // A slot is reserved before sending, so each response writes to its own index pos
            // whatever order the responses arrive in.
            mMockContent.add(null);
            int pos = indent;
            MUSRequest musRequest = new MUSRequest();
            musRequest.url = url;
            MUSDKManager.getInstance().getHttpAdapter().sendRequest(musRequest, new IMUSHttpAdapter.HttpRequestListener() {
                @Override
                public void onHttpStart() {

                }

                @Override
                public void onHeadersReceived(int statusCode, Map<String, List<String>> headerField) {

                }

                @Override
                public void onHttpFinish(MUSResponse response) {
                    mHandler.post(new RunnableEx() {
                        @Override
                        public void safeRun() throws Exception {
                            // The count drops for failed responses too, so one bad mock cannot
                            // stall completion. With three requests, the third response to finish,
                            // in any order, sees c == 0.
                            int c = count.decrementAndGet();
                            if ("200".equals(response.statusCode)) {
                                // A body that is not valid JSON logs a warning and leaves null in
                                // the slot, just like a non-200 response.
                                String data = response.originalData == null ? null : new String(response.originalData);
                                JSONObject mockObject = null;
                                try {
                                    mockObject = JSON.parseObject(data);
                                } catch (Exception e) {
                                    MUSLog.w("[DEBUG]", "Parse of ock data of: " + url + " failed");
                                }
                                mMockContent.set(pos, mockObject);
                            } else {
                                MUSLog.w("[DEBUG]", "Request of mock data of: " + url + " failed");
                            }
                            // The first mock in the list is applied automatically, even when its
                            // slot holds null.
                            if (c == 0) {
                                useMock(0);
                            }
                        }
                    });
                }

                @Override
                public void onHttpUploadProgress(int uploadProgress) {

                }

                @Override
                public void onHttpResponseProgress(int loadedSize) {

                }
            });
            indent++;
        }
    }

    /**
     * Marks a reload as pending so the next mock delivery goes to the refresh callback. Debug
     * pages re-fetch the whole mock list; other pages get null at once.
     */
    private void onRefreshClick() {
        mRequstReload = true;
        if (mIsDebugUrl) {
            requestMock();
        } else {
            mRefreshCallback.onMockDataReady(null);
        }
    }

    /**
     * Called on a single tap of the round button, as detected by GesListener.
     */
    private void onRoundButtonClick() {
        if (!mIsShown) {
            pop();
        } else {
            hide();
        }
    }

    /**
     * Resets the mock state and the "[none]" label before fetching, so a pick made during loading
     * finds empty lists. Any exception while building or sending the request takes the failure
     * path.
     */
    private void requestMock() {
        mMockContent.clear();
        mMockUrls.clear();
        mCurrentMock = null;
        mMockName.setText("[none]");
        try {
            Uri wlmUri = Uri.parse(mWlmUrl);
            mMockUrl = wlmUri.buildUpon().path("/mock/mock_list.txt").build().toString();
            MUSRequest musRequest = new MUSRequest();
            musRequest.url = mMockUrl;
            MUSDKManager.getInstance().getHttpAdapter().sendRequest(musRequest, new IMUSHttpAdapter.HttpRequestListener() {
                @Override
                public void onHttpStart() {

                }

                @Override
                public void onHeadersReceived(int statusCode, Map<String, List<String>> headerField) {

                }

                @Override
                public void onHttpFinish(MUSResponse response) {
                    mHandler.post(new RunnableEx() {
                        @Override
                        public void safeRun() throws Exception {
                            if ("200".equals(response.statusCode)) {
                                // An empty body, or one starting with "<" such as an HTML error
                                // page, is treated as no mock list.
                                String data = response.originalData == null ? "" : new String(response.originalData);
                                if (TextUtils.isEmpty(data) || data.startsWith("<")) {
                                    onMockListOrDataFailed("no valid mock list content");
                                } else {
                                    onMockListSucc(data);
                                }
                            } else {
                                onMockListOrDataFailed("http failed, code: " + response.errorCode + ", msg: " + response.errorMsg);
                            }
                        }
                    });
                }

                @Override
                public void onHttpUploadProgress(int uploadProgress) {

                }

                @Override
                public void onHttpResponseProgress(int loadedSize) {

                }
            });
        } catch (Exception e) {
            Log.e("XSDebugger", "MUSDebugPanel wlm url err", e);
            onMockListOrDataFailed("exception: " + e.getMessage());
        }
    }

    /**
     * The index comes from the mock dialog or is 0 after loading. Whichever callback is chosen
     * receives the mock, which may be null.
     */
    private void useMock(int which) {
        // While the list request is pending, or after a failure, the content list is empty, so any
        // pick is rejected here.
        if (which >= mMockContent.size()) {
            MUSLog.w("[DEBUG]", "Invalid mock, please rescan");
            return;
        }
        mCurrentMock = mMockContent.get(which);
        String name = mMockUrls.get(which);
        mMockName.setText(name);
        MUSLog.i("[DEBUG]", "Using mock: " + name);
        if (mRequstReload) {
            mRequstReload = false;
            mRefreshCallback.onMockDataReady(mCurrentMock);
        } else {
            mMockPrepared.onMockDataReady(mCurrentMock);
        }

    }


    /**
     * True only when the bundle path matched one of the debug prefixes in the constructor.
     */
    public boolean isDebugUrl() {
        return mIsDebugUrl;
    }

    /**
     * Shows the button panel and log area together.
     */
    public void pop() {
        if (mIsShown) {
            return;
        }
        mIsShown = true;
        mLogContainer.setVisibility(View.VISIBLE);
        mButtonContainer.setVisibility(View.VISIBLE);
    }


    /**
     * Hides both containers; the log view, if created, stays attached to its container.
     */
    public void hide() {
        if (!mIsShown) {
            return;
        }
        mIsShown = false;
        mLogContainer.setVisibility(View.GONE);
        mButtonContainer.setVisibility(View.GONE);
    }

    /**
     * Drags the round button by calling layout() on each move, clamped inside the parent. On
     * release, the position is stored as margins so a later layout pass keeps it. Every event also
     * goes to the gesture detector so a tap can toggle the panel. Returning true consumes the
     * whole gesture.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        int parentHeight = ((View) v.getParent()).getHeight();
        int parentWidth = ((View) v.getParent()).getWidth();


        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mLastTouchX = (int) event.getRawX();
                mLastTouchY = (int) event.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                // Deltas use raw screen coordinates, so moving the view itself does not distort
                // the measurement.
                int dx = (int) (event.getRawX() - mLastTouchX);
                int dy = (int) (event.getRawY() - mLastTouchY);

                int left = v.getLeft() + dx;
                int top = v.getTop() + dy;
                int right = v.getRight() + dx;
                int bottom = v.getBottom() + dy;
                // Clamp example: with parent height 1000 and button height 100, a top of -30
                // becomes 0 and a top of 950 becomes 900. bottom is then recomputed so the size is
                // kept.
                if (top <= 0) {
                    top = 0;
                    bottom = top + v.getHeight();
                }
                if (top >= parentHeight - v.getHeight()) {
                    top = parentHeight - v.getHeight();
                    bottom = top + v.getHeight();
                }
                if (left <= 0) {
                    left = 0;
                    right = left + v.getWidth();
                }
                if (left >= parentWidth - v.getWidth()) {
                    left = parentWidth - v.getWidth();
                    right = left + v.getWidth();
                }
                v.layout(left, top, right, bottom);

                mLastTouchX = (int) event.getRawX();
                mLastTouchY = (int) event.getRawY();
                break;
            case MotionEvent.ACTION_UP:
                // keep the dragged position by turning it into left and bottom margins
                left = v.getLeft();
                // Example: with top 600, height 100 and parent height 1000, the bottom margin
                // becomes 1000 - 700 = 300.
                top = v.getTop();
                bottom = top + v.getHeight();
                bottom = parentHeight - bottom;
                ((FrameLayout.LayoutParams) v.getLayoutParams()).setMargins(left, 0, 0, bottom);

        }
        // The detector sees moves as well as down and up, so it can tell a tap from a drag.
        mGestureDetector.onTouchEvent(event);

        return true;
    }

    /**
     * Turns a single tap on the round button into a panel toggle.
     */
    public class GesListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            onRoundButtonClick();
            return true;
        }
    }


    /**
     * Sets the instance that the event dialog targets; it can be replaced at any time.
     */
    public void setInstance(MUSInstance inst) {
        this.mInstance = inst;
    }

    /**
     * Receives the chosen mock, or null when there is none; this class ignores the returned
     * boolean.
     */
    public interface OnMockDataReady {
        boolean onMockDataReady(@Nullable JSONObject mockData);
    }
}
