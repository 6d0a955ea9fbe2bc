/*
 * Parcelable record of one friend application, holding its ids, both account ids, a description
 * and timestamps. writeToParcel writes three ints and then five strings, and the Parcel
 * constructor reads them back in that same order.
 */
package com.velmevo.studyabroad.model;

import android.os.Parcel;
import android.os.Parcelable;

public class ApplyInfo implements Parcelable {

    public int id;
    public int from_user_id;
    public int to_user_id;
    public String accid;
    public String faccid;
    public String desc;
    public String create_time;
    public String update_time;

    public ApplyInfo() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This field order is the parcel layout, so a new field must be added at the same position
        // in ApplyInfo(Parcel in).
        dest.writeInt(this.id);
        dest.writeInt(this.from_user_id);
        dest.writeInt(this.to_user_id);
        dest.writeString(this.accid);
        dest.writeString(this.faccid);
        dest.writeString(this.desc);
        dest.writeString(this.create_time);
        dest.writeString(this.update_time);
    }

    protected ApplyInfo(Parcel in) {
        this.id = in.readInt();
        this.from_user_id = in.readInt();
        this.to_user_id = in.readInt();
        this.accid = in.readString();
        this.faccid = in.readString();
        this.desc = in.readString();
        this.create_time = in.readString();
        this.update_time = in.readString();
    }

    /**
     * FriendModel rebuilds instances through this creator when it calls readParcelable with
     * ApplyInfo's class loader.
     */
    public static final Parcelable.Creator<ApplyInfo> CREATOR = new Parcelable.Creator<ApplyInfo>() {
        @Override
        public ApplyInfo createFromParcel(Parcel source) {
            return new ApplyInfo(source);
        }

        @Override
        public ApplyInfo[] newArray(int size) {
            return new ApplyInfo[size];
        }
    };
}
