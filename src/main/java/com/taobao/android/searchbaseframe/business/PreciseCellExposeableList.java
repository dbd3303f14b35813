package com.taobao.android.searchbaseframe.business;

/**
 * A list that tells its cells precisely when they come into and leave the visible area.
 */
public interface PreciseCellExposeableList {
}
