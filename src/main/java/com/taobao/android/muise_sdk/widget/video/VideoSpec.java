/*
 * Describes a video component to the muise node framework through annotated static hooks.
 * onNodeCreate builds per-node state, onMount and onUnmount attach and detach a MUSVideoView,
 * attribute setters store values on the node, and dispatch methods drive playback. One EventState
 * is shared by the video callback and the native-state listener, so both see the same paused flag.
 * A src change does not touch the view: it marks the node's Remount record, and the batch hook
 * then unmounts and remounts the view. On mount, list control decides playback first, and one-shot
 * autoplay applies only when list control is off.
 */
package com.taobao.android.muise_sdk.widget.video;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.taobao.android.muise_annotations.MUSAttrDefault;
import com.taobao.android.muise_annotations.MUSNodeSpec;
import com.taobao.android.muise_annotations.MUSVariable;
import com.taobao.android.muise_annotations.OnCreateMountContent;
import com.taobao.android.muise_annotations.OnDispatchMethod;
import com.taobao.android.muise_annotations.OnMount;
import com.taobao.android.muise_annotations.OnNodeCreate;
import com.taobao.android.muise_annotations.OnPostCollectBatch;
import com.taobao.android.muise_annotations.OnRefreshAttr;
import com.taobao.android.muise_annotations.OnUnmount;
import com.taobao.android.muise_annotations.OnUpdateAttr;
import com.taobao.android.muise_sdk.MUSDKInstance;
import com.taobao.android.muise_sdk.MUSInstance;
import com.taobao.android.muise_sdk.ui.UINode;
import com.taobao.android.muise_sdk.util.Output;
import com.taobao.android.muise_sdk.util.RunnableEx;

import java.util.List;

@MUSNodeSpec(poolSize = 10)
public class VideoSpec {

    /**
     * Native-state key whose value the code compares with "appear" and "disappear". onMount
     * registers it so visibility changes reach the state listener.
     */
    public static final String VISIBILITY_STATUS = "visibility";
    /**
     * Native-state key carrying list-driven playback commands. autoPlayVideo and
     * tryControlByListByState compare its value with STATUS_PLAY and STATUS_STOP.
     */
    public static final String VIDEO_STATUS = "videostatus";
    public static final String VIDEO_CALLBACK = "videocallback";

    public static final String ATTR_AUTO_PLAY = "autoplay";
    public static final String ATTR_CONTROLS = "controls";
    public static final String ATTR_CONTROL_BY_LIST = "controlByList";
    public static final String ATTR_SRC = "src";
    public static final String ATTR_LOOP = "loop";
    public static final String ATTR_MUTE = "muted";
    public static final String ATTR_VIDEO_ID = "videoId";
    public static final String ATTR_CONTENT_ID = "contentId";
    public static final String ATTR_BIZ_FROM = "bizFrom";
    public static final String ATTR_OBJECT_FIT = "objectFit";
    public static final String ATTR_POSTER = "poster";
    public static final String ATTR_UT_PARAMS = "utParams";
    public static final String ATTR_SHOW_CENTER_PLAY_BTN = "showCenterPlayBtn";
    public static final String ATTR_SHOW_FULLSCREEN_BTN = "showFullscreenBtn";
    public static final String ATTR_SHOW_MUTE_BTN = "showMuteBtn";
    public static final String ATTR_SHOW_PLAY_BTN = "showPlayBtn";

    /**
     * Defaults for exactly the four attributes that isAutoPlay, isMuted, isControlByList and
     * isLoop unbox, so each of those reads needs a non-null Boolean.
     */
    @MUSAttrDefault(name = ATTR_AUTO_PLAY)
    public static final boolean DEFAULT_AUTO_PLAY = false;
    @MUSAttrDefault(name = ATTR_MUTE)
    public static final boolean DEFAULT_MUTE = false;
    @MUSAttrDefault(name = ATTR_CONTROL_BY_LIST)
    public static final boolean DEFAULT_CONTROL_BY_LIST = true;
    @MUSAttrDefault(name = ATTR_LOOP)
    public static final boolean DEFAULT_LOOP = false;

    /**
     * Per-node flag shared by both callbacks. It starts paused, so a stop before any playback
     * fires no pause event.
     */
    public static class EventState {
        public boolean paused = true;
    }

    /**
     * Per-node remount record. autoPlayed limits autoplay to once per source; needRemount is set
     * by refreshSrc and consumed by onPostCollectBatch.
     */
    public static class Remount {
        public boolean autoPlayed;
        public boolean needRemount;
    }

    public static final String STATUS_START = "start";
    public static final String STATUS_PLAY = "play";
    public static final String STATUS_STOP = "stop";
    public static final String STATUS_FINISH = "finish";
    public static String KEY_VIDEO_DURATION = "videoDuration";
    public static String KEY_CURRENT_TIME = "currentTime";
    public static String KEY_DETAIL = "detail";

    @OnNodeCreate
    public static void onNodeCreate(final UINode node, Output<IMUSVideoCalback> outScrollCalback,
                                    Output<MUSInstance.OnNativeStateChangeListener> outStateCallback,
                                    Output<Remount> outRemount) {

        // Created once here and handed to both callbacks so that they share one paused flag.
        final EventState state = new EventState();
        outRemount.set(new Remount());
        outScrollCalback.set(new DefaultVideoCallback(node, state));

        outStateCallback.set(new DefaultStateImpl(node, state));
    }

    @OnCreateMountContent
    public static MUSVideoView onCreateMountContent(Context context) {
        return new MUSVideoView(context);
    }

    public static boolean isLoop(UINode node) {
        return (Boolean) node.getAttribute(ATTR_LOOP);
    }

    public static boolean isMuted(UINode node) {
        return (Boolean) node.getAttribute(ATTR_MUTE);
    }

    @OnMount
    public static void onMount(UINode node,
                               MUSDKInstance instance,
                               MUSVideoView view,
                               @MUSVariable MUSInstance.OnNativeStateChangeListener stateCallback,
                               @MUSVariable Remount autoPlay,
                               @MUSVariable IMUSVideoCalback videoCalback) {
        // Both keys go to the same listener instance. onUnmount must remove both with that same
        // instance or the listener stays attached.
        node.registerNativeStateListener(VIDEO_STATUS, stateCallback);
        node.registerNativeStateListener(VISIBILITY_STATUS, stateCallback);

        // Content size, padding, loop and mute are passed as they stand at this moment of
        // mounting.
        view.mount(node, instance, instance.getVideoCreator(), videoCalback, node.getContentWidth(), node.getContentHeight(), node.getPadding(), isLoop(node), isMuted(node));

        // Runs after view.mount, because play and stop act on the mounted view.
        autoPlayVideo(node, view, autoPlay);
    }

    @OnUnmount
    public static void onUnmount(UINode node,
                                 MUSDKInstance instance,
                                 MUSVideoView view,
                                 @MUSVariable IMUSVideoCalback callback,
                                 @MUSVariable MUSInstance.OnNativeStateChangeListener stateCallback) {
        node.unregisterNativeStateListener(VIDEO_STATUS, stateCallback);
        node.unregisterNativeStateListener(VISIBILITY_STATUS, stateCallback);

        view.unmount(instance);
        // onVideoStop runs on every unmount, including the unmount half of a remount.
        callback.onVideoStop();
    }

    /**
     * Picks playback right after mount, and a "disappear" visibility skips everything. With
     * controlByList true, videostatus "play" plays, and any other or absent status stops. With
     * controlByList false and autoplay true, the first call plays and sets autoPlayed, so later
     * mounts of the same source do nothing.
     */
    private static void autoPlayVideo(UINode node, MUSVideoView view, Remount autoPlay) {
        boolean isControlByList = isControlByList(node);
        String nativeStatus = node.getNativeState(VIDEO_STATUS);
        if (isNativeStateDisappear(node)) {
            return;
        }
        //控制优先级高
        if (isControlByList) {
            if (TextUtils.equals(nativeStatus, STATUS_PLAY)) {
                view.play();
            } else {
                stop(node);
            }
            return;
        }

        if (isAutoPlay(node)) {
            //autoPlay只播放一次
            if (autoPlay.autoPlayed) {
                return;
            }
            autoPlay.autoPlayed = true;
            view.play();
            return;
        }
    }

    /**
     * Queues work to run after the batch. If refreshSrc flagged a remount and the node is still
     * mounted, the work tears down and rebuilds the view so the new source loads. Autoplay runs
     * again because refreshSrc cleared autoPlayed.
     */
    @OnPostCollectBatch
    public static void onPostCollectBatch(final UINode node,
                                          List<Runnable> actions,
                                          @MUSVariable final Remount needRemount,
                                          @MUSVariable final MUSInstance.OnNativeStateChangeListener stateCallback,
                                          @MUSVariable final IMUSVideoCalback callback) {
        actions.add(new RunnableEx() {
            @Override
            public void safeRun() throws Exception {
                if (node.isMounted() && needRemount.needRemount) {
                    // Unmount first so the listeners are removed before onMount registers them
                    // again.
                    onUnmount(node, node.getInstance(), (MUSVideoView) node.getMountContent(), callback, stateCallback);
                    onMount(node, node.getInstance(), (MUSVideoView) node.getMountContent(), stateCallback, needRemount, callback);
                }
                // Cleared whether or not the remount ran, so one src change causes at most one
                // remount.
                needRemount.needRemount = false;
            }
        });
    }

    public static boolean isAutoPlay(UINode node) {
        return (Boolean) node.getAttribute(ATTR_AUTO_PLAY);
    }

    public static boolean isControlByList(UINode node) {
        return (Boolean) node.getAttribute(ATTR_CONTROL_BY_LIST);
    }

    /**
     * True only for the exact value "disappear"; a null or any other visibility counts as visible.
     */
    public static boolean isNativeStateDisappear(UINode node) {
        String visibleStatus = node.getNativeState(VISIBILITY_STATUS);
        if (TextUtils.equals(visibleStatus, "disappear")) {
            return true;
        }
        return false;
    }

    /**
     * Applies a list command only when list control is on, and only "play" and "stop" act. On
     * stop, a pause event fires only if eventState says playing, and the flag is then set, so
     * repeated stops fire one event.
     */
    public static void tryControlByListByState(UINode node, String status, EventState eventState) {
        if (isControlByList(node)) {
            if (TextUtils.equals(status, STATUS_PLAY)) {
                play(node);
            } else if (TextUtils.equals(status, STATUS_STOP)) {
                stop(node);
                if (!eventState.paused) {
                    fireEvent(node, "pause", null);
                    eventState.paused = true;
                }
            }
        }
    }

    /**
     * Starts playback when the node reports "appear", but only for autoplay nodes not under list
     * control. Unlike autoPlayVideo, it does not consult autoPlayed.
     */
    public static void tryAutoPlayByState(UINode node, String status) {
        if (!TextUtils.equals(status, "appear")) {
            return;
        }
        if (isAutoPlay(node) && !isControlByList(node)) {
            play(node);
        }
    }

    /**
     * Drops the event when the node has no binding for it, when the instance is missing or
     * destroyed, or when the name is empty. Otherwise it sends the event with the node id and the
     * data, which may be null.
     */
    public static void fireEvent(UINode node, String eventName, JSONObject data) {
        if (!node.hasEvent(eventName)) {
            return;
        }
        MUSDKInstance instance = node.getInstance();
        if (instance == null || instance.isDestroyed()) {
            return;
        }
        if (TextUtils.isEmpty(eventName)) {
            return;
        }
        instance.fireEventOnNode(node.getNodeId(), eventName, data);
    }

    /**
     * Dispatch methods run on the UI thread and do nothing when the node has no mounted view.
     */
    @OnDispatchMethod(uiThread = true)
    public static void play(UINode node) {
        MUSVideoView view = (MUSVideoView) node.getMountContent();
        if (view == null) {
            return;
        }
        view.play();
    }

    @OnDispatchMethod(uiThread = true)
    public static void pause(UINode node) {
        MUSVideoView view = (MUSVideoView) node.getMountContent();
        if (view == null) {
            return;
        }
        view.pause();
    }

    @OnDispatchMethod(uiThread = true)
    public static void seekTo(UINode node, int sec) {
        MUSVideoView view = (MUSVideoView) node.getMountContent();
        if (view == null) {
            return;
        }
        // The seconds value is passed through unchanged.
        view.seekTo(sec);
    }

    @OnDispatchMethod(uiThread = true)
    public static void stop(UINode node) {
        MUSVideoView view = (MUSVideoView) node.getMountContent();
        if (view == null) {
            return;
        }
        view.stop();
    }

    /**
     * Attribute setters only record the value on the node; none of them touches the view.
     */
    @OnUpdateAttr(name = ATTR_AUTO_PLAY)
    public static void setAutoPlay(UINode node, boolean value) {
        node.setAttribute(ATTR_AUTO_PLAY, value);
    }

    @OnUpdateAttr(name = ATTR_CONTROLS)
    public static void setControls(UINode node, boolean value) {
        node.setAttribute(ATTR_CONTROLS, value);
    }

    /**
     * defaultBoolean true matches DEFAULT_CONTROL_BY_LIST.
     */
    @OnUpdateAttr(name = ATTR_CONTROL_BY_LIST, defaultBoolean = true)
    public static void setControlByList(UINode node, boolean value) {
        node.setAttribute(ATTR_CONTROL_BY_LIST, value);
    }

    @OnUpdateAttr(name = ATTR_MUTE)
    public static void setMute(UINode node, boolean value) {
        node.setAttribute(ATTR_MUTE, value);
    }

    @OnUpdateAttr(name = ATTR_LOOP)
    public static void setLoop(UINode node, boolean value) {
        node.setAttribute(ATTR_LOOP, value);
    }

    @OnUpdateAttr(name = ATTR_SRC)
    public static void setSrc(UINode node, String value) {
        node.setAttribute(ATTR_SRC, value);
    }

    @OnUpdateAttr(name = ATTR_VIDEO_ID)
    public static void setVideoId(UINode node, String value) {
        node.setAttribute(ATTR_VIDEO_ID, value);
    }

    @OnUpdateAttr(name = ATTR_CONTENT_ID)
    public static void setContentId(UINode node, String value) {
        node.setAttribute(ATTR_CONTENT_ID, value);
    }

    @OnUpdateAttr(name = ATTR_BIZ_FROM)
    public static void setBizFrom(UINode node, String value) {
        node.setAttribute(ATTR_BIZ_FROM, value);
    }

    @OnUpdateAttr(name = ATTR_OBJECT_FIT)
    public static void setObjectFit(UINode node, String value) {
        node.setAttribute(ATTR_OBJECT_FIT, value);
    }

    @OnUpdateAttr(name = ATTR_POSTER)
    public static void setPoster(UINode node, String value) {
        node.setAttribute(ATTR_POSTER, value);
    }

    @OnUpdateAttr(name = ATTR_UT_PARAMS)
    public static void setUtParams(UINode node, JSONObject value) {
        node.setAttribute(ATTR_UT_PARAMS, value);
    }

    @OnUpdateAttr(name = ATTR_SHOW_CENTER_PLAY_BTN)
    public static void setShowCenterPlayBtn(UINode node, boolean value) {
        node.setAttribute(ATTR_SHOW_CENTER_PLAY_BTN, value);
    }

    @OnUpdateAttr(name = ATTR_SHOW_FULLSCREEN_BTN)
    public static void setShowFullscreenBtn(UINode node, boolean value) {
        node.setAttribute(ATTR_SHOW_FULLSCREEN_BTN, value);
    }

    @OnUpdateAttr(name = ATTR_SHOW_MUTE_BTN)
    public static void setShowMuteBtn(UINode node, boolean value) {
        node.setAttribute(ATTR_SHOW_MUTE_BTN, value);
    }

    @OnUpdateAttr(name = ATTR_SHOW_PLAY_BTN)
    public static void setShowPlayBtn(UINode node, boolean value) {
        node.setAttribute(ATTR_SHOW_PLAY_BTN, value);
    }

    /**
     * Mute is applied to the live view directly, without a remount.
     */
    @OnRefreshAttr(name = ATTR_MUTE)
    public static void refreshMute(UINode node, MUSVideoView view, boolean muted) {
        view.mute(muted);
    }

    /**
     * Leaves the view alone: it flags a remount for onPostCollectBatch and clears autoPlayed so
     * the new source may autoplay once.
     */
    @OnRefreshAttr(name = ATTR_SRC)
    public static void refreshSrc(UINode node, MUSVideoView view, String src, @MUSVariable Remount needUnmount) {
        needUnmount.needRemount = true;
        needUnmount.autoPlayed = false;
    }

}
