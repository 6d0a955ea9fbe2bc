/*
 * Parcelable pair of counters, now_count and limit_count, plus an is_auth flag, written and read
 * back in that order.
 */
package com.velmevo.studyabroad.model;

import android.os.Parcel;
import android.os.Parcelable;

public class LimitInfoModel implements Parcelable {


    public int now_count;
    public int limit_count;
    public boolean is_auth;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.now_count);
        dest.writeInt(this.limit_count);
        // The boolean goes through the parcel as one byte, 1 for true and 0 for false.
        dest.writeByte(this.is_auth ? (byte) 1 : (byte) 0);
    }

    public LimitInfoModel() {
    }

    protected LimitInfoModel(Parcel in) {
        this.now_count = in.readInt();
        this.limit_count = in.readInt();
        // Any nonzero byte reads as true, which matches the 1 written for true.
        this.is_auth = in.readByte() != 0;
    }

    public static final Parcelable.Creator<LimitInfoModel> CREATOR = new Parcelable.Creator<LimitInfoModel>() {
        @Override
        public LimitInfoModel createFromParcel(Parcel source) {
            return new LimitInfoModel(source);
        }

        @Override
        public LimitInfoModel[] newArray(int size) {
            return new LimitInfoModel[size];
        }
    };
}
