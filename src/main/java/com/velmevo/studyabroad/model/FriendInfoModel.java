/*
 * Parcelable friend-relation record holding the relation id, both user ids, an alias, both account
 * ids, a status code with its text, and timestamps. Fields are written as three ints, three
 * strings, an int, then three strings, and the Parcel constructor reads them back in exactly that
 * order; any mismatch shifts values between fields. ContractModel and TopicModel read it with
 * readParcelable and this class's loader, and ContractModel uses faccid in its storage keys.
 */
package com.velmevo.studyabroad.model;

import android.os.Parcel;
import android.os.Parcelable;

public class FriendInfoModel implements Parcelable {

    public int id;
    public int from_user_id;
    public int to_user_id;
    public String alias;
    public String accid;
    public String faccid;
    public int status;
    public String status_desc;
    public String create_time;
    public String update_time;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeInt(this.from_user_id);
        dest.writeInt(this.to_user_id);
        dest.writeString(this.alias);
        dest.writeString(this.accid);
        dest.writeString(this.faccid);
        dest.writeInt(this.status);
        dest.writeString(this.status_desc);
        dest.writeString(this.create_time);
        dest.writeString(this.update_time);
    }

    public FriendInfoModel() {
    }

    /**
     * Read order must mirror writeToParcel field by field.
     */
    protected FriendInfoModel(Parcel in) {
        this.id = in.readInt();
        this.from_user_id = in.readInt();
        this.to_user_id = in.readInt();
        this.alias = in.readString();
        this.accid = in.readString();
        this.faccid = in.readString();
        this.status = in.readInt();
        this.status_desc = in.readString();
        this.create_time = in.readString();
        this.update_time = in.readString();
    }

    public static final Parcelable.Creator<FriendInfoModel> CREATOR = new Parcelable.Creator<FriendInfoModel>() {
        @Override
        public FriendInfoModel createFromParcel(Parcel source) {
            return new FriendInfoModel(source);
        }

        @Override
        public FriendInfoModel[] newArray(int size) {
            return new FriendInfoModel[size];
        }
    };
}
