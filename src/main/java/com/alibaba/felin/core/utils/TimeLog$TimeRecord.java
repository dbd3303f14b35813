/*
 * Parcelable record of a long time and a String tag. Both are written to a Parcel and read back in
 * the same order: time first, then tag.
 */
package com.alibaba.felin.core.utils;

import android.os.Parcel;
import android.os.Parcelable;

public class TimeLog$TimeRecord implements Parcelable {
    public final long time;
    public String tag;

    /**
     * Reads the fields in the order writeToParcel writes them. Changing one order without the
     * other misaligns every later read.
     */
    public TimeLog$TimeRecord(Parcel in) {
        time = in.readLong();
        tag = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(time);
        dest.writeString(tag);
    }

    /**
     * Required by Parcelable so the platform can rebuild records and arrays of records from a
     * Parcel.
     */
    public static final Creator<TimeLog$TimeRecord> CREATOR = new Creator<TimeLog$TimeRecord>() {
        @Override
        public TimeLog$TimeRecord createFromParcel(Parcel in) {
            return new TimeLog$TimeRecord(in);
        }

        @Override
        public TimeLog$TimeRecord[] newArray(int size) {
            return new TimeLog$TimeRecord[size];
        }
    };
}
