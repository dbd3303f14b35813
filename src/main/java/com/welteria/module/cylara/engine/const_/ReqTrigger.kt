/*
 * Lists the reasons a list refresh can be requested, each named after the user action behind it:
 * pull-down or forced refresh, quantity changes, SKU edits, moving items to favourites or removing
 * them, edit-mode switches, login and other pages.
 */
package com.welteria.module.cylara.engine.const_

/**
 * The constants carry no values, so any use of their ordinal or name breaks if entries are
 * reordered or renamed.
 */
enum class ReqTrigger {

    /**
     *
     * LIST 通用刷新
     *
     */
    PULL_TO_REFRESH,

    INIT_REFRESH,

    CHECKOUT_REFRESH,

    FORCE_REFRESH,


    /**
     *
     * LIST 移入/取消收藏后刷新
     *
     */
    INVALID_FLOAT_ITEMS_REMOVE_REFRESH,

    INVALID_FLOAT_ITEMS_MOVE_WISH_REFRESH,

    INVALID_FLOAT_ITEMS_COMMON_REFRESH,

    /**
     *
     * LIST 数量减刷新
     *
     */
    DEC_QUANTITY_REFRESH,

    /**
     *
     * LIST 数量加刷新
     *
     */
    INC_QUANTITY_REFRESH,

    /**
     *
     * LIST 数量编辑刷新
     *
     */
    EDIT_QUANTITY_REFRESH,

    /**
     *
     * LIST 其它编辑刷新
     *
     */
    CHANGE_SKU_REFRESH,


    /**
     *
     * LIST 单个item移入/删除收藏后刷新
     *
     */
    SINGLE_ITEM_MOVE_WISH_REFRESH,

    SINGLE_ITEM_REMOVE_REFRESH,


    /**
     *
     * LIST 一键失效商品移入/删除收藏后刷新
     *
     */

    ALL_INVALID_ITEMS_MOVE_WISH_REFRESH,

    ALL_INVALID_ITEMS_REMOVE_REFRESH,

    ALL_INVALID_ITEMS_COMMON_REFRESH,



    /**
     *
     * LIST 做购物车编辑态切换时的刷新
     *
     */
    SWITCH_EDIT_MODE_REFRESH,


    /**
     *
     * LIST 选择编辑操作后的刷新
     *
     */
    EDIT_MODE_SELECT_ITEMS_MOVE_WISH_REFRESH,

    EDIT_MODE_SELECT_ITEMS_REMOVE_REFRESH,

    EDIT_MODE_SELECT_ITEMS_COMMON_REFRESH,


    /**
     *
     * LIST 登陆成功后的刷新
     *
     */
    LOGIN_SUCCESS_REFRESH,


    /**
     *
     * LIST 其它点击后的刷新
     *
     */
    OTHER_PAGE_REFRESH
}
