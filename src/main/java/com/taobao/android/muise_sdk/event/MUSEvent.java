/*
 * Collects the event name strings passed to the engine, grouped loosely by the component that
 * raises them. As interface fields they are implicitly public static final, so handlers such as
 * UIClickHandler read them directly without an instance.
 */
package com.taobao.android.muise_sdk.event;

/**
 * 事件常量类，引擎支持的事件具体参考引擎文档
 */
public interface MUSEvent {

    /**
     * Target
     **/
    String TARGET_DOCUMENT = "document";

    /********************** Common *********************/

    String VISIBILITY_CHANGE = "visibilitychange";
    // 可见事件
    String ON_APPEAR = "appear";
    // 不可见
    String ON_DISAPPEAR = "disappear";

    // basic

    String ON_CLICK = "click";
    /**
     * The value is longtap even though the constant name says long click; UILongClickHandler sends
     * exactly this string.
     */
    String ON_LONG_CLICK_LOWER = "longtap";

    /***************** CScrollView *********************/
    String ON_SCROLL_START = "scrollstart";
    String ON_SCROLL_END = "scrollend";

    String ON_SCROLL = "scroll";

    // switch
    String ON_CHANGE = "change";

    // Common
    String ON_LOAD = "load";

    // Error
    String ON_ERROR = "error";

    /**
     * Kept apart from ON_ERROR, so the engine sees fail and error as two distinct names.
     */
    String ON_FAIL = "fail";

    String ON_FOCUS = "focus";
    String ON_BLUR = "blur";

    // Popup
    String ON_RETURN = "return";

    String ON_INPUT = "input";

    // cell
    String ON_ITEM_CLICK = "itemclick";


    // input
    String ON_KEYBOARD = "keyboard";

    // video
    String ON_PLAY = "play";
    String ON_PAUSE = "pause";
    String ON_ENDED = "ended";
    String ON_TIME_UPDATE = "timeupdate";
}
