package com.taobao.android.searchbaseframe.datasource;

import android.os.Parcelable;

/**
 * State of a datasource kept on the device between searches (saved with the page).
 */
public interface LocalDataManager extends Parcelable {
}
