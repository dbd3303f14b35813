/*
 * Keeps local filter state for a search: a map from filter names to flags and a set of selected
 * filter keys, both final so their contents change but the objects never do. It implements the
 * framework's local data manager and offers a Parcelable creator that rebuilds instances from a
 * Parcel.
 */
package com.welteria.module.search.impl.srp.model.dto;

import android.os.Parcel;
import android.os.Parcelable;

import com.taobao.android.searchbaseframe.datasource.LocalDataManager;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

public class SrpSearchLocalManager implements LocalDataManager {

    public final Map<String, Boolean> filterState = new HashMap<>();
    public final HashSet<String> selectedFilterKey = new HashSet<>();

    /**
     * Clears only filterState; selectedFilterKey keeps its entries.
     */
    public void resetFilter() {
        filterState.clear();
    }

    public void addSelectedFilterKey(String key) {
    }


    //*************************   parcelable  ***********************

    public static final Parcelable.Creator<SrpSearchLocalManager> CREATOR = new Parcelable.Creator<SrpSearchLocalManager>() {
        @Override
        public SrpSearchLocalManager createFromParcel(Parcel source) {
            return new SrpSearchLocalManager(source);
        }

        @Override
        public SrpSearchLocalManager[] newArray(int size) {
            // Returns an array of nulls of the given size, as Parcelable arrays require.
            return new SrpSearchLocalManager[size];
        }
    };

    public SrpSearchLocalManager(Parcel in) {
    }

    @Override
    public int describeContents() {
        // Returns 0, meaning the parceled form holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    public SrpSearchLocalManager() {
    }

}
