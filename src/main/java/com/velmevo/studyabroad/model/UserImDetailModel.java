/*
 * Carries a user detail record (numeric id, accid string and two flags) between Android components
 * as a Parcelable. writeToParcel and the Parcel constructor must keep one field order (id, accid,
 * is_friend, is_owner), or values land in the wrong fields.
 */
package com.velmevo.studyabroad.model;

import android.os.Parcel;
import android.os.Parcelable;

public class UserImDetailModel implements Parcelable {
    public int id;
    public String accid;
    public boolean is_friend;
    public boolean is_owner;

    public static final Creator<UserImDetailModel> CREATOR = new Creator<UserImDetailModel>() {
        @Override
        public UserImDetailModel createFromParcel(Parcel in) {
            return new UserImDetailModel(in);
        }

        @Override
        public UserImDetailModel[] newArray(int size) {
            return new UserImDetailModel[size];
        }
    };

    protected UserImDetailModel(Parcel in) {
        id = in.readInt();
        accid = in.readString();
        // Each boolean travels as one byte written as 1 or 0; any non-zero byte reads back as
        // true.
        is_friend = in.readByte() != 0;
        is_owner = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(accid);
        dest.writeByte((byte) (is_friend ? 1 : 0));
        dest.writeByte((byte) (is_owner ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
