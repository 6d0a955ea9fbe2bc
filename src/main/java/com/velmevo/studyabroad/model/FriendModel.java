/*
 * Pairs a user's info and school with an apply record, and is carried inside ApplyFriendModel's
 * typed lists. Only user_info, user_school and apply_info are parceled, in that order.
 */
package com.velmevo.studyabroad.model;

import android.os.Parcel;
import android.os.Parcelable;

public class FriendModel implements Parcelable {

    public UserInfoModel user_info;
    public UserSchoolModel user_school;
    /**
     * This field is not parceled, so it reads back false after a Parcel round trip; status_str
     * likewise reads back null.
     */
    public boolean isNewFriend; // 是否是新的朋友
    public String status_str;
    public ApplyInfo apply_info;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.user_info, flags);
        dest.writeParcelable(this.user_school, flags);
        dest.writeParcelable(this.apply_info, flags);
    }

    public FriendModel() {
    }

    protected FriendModel(Parcel in) {
        // Each nested object is read with its own class loader, in the same order it was written.
        this.user_info = in.readParcelable(UserInfoModel.class.getClassLoader());
        this.user_school = in.readParcelable(UserSchoolModel.class.getClassLoader());
        this.apply_info = in.readParcelable(ApplyInfo.class.getClassLoader());
    }

    public static final Parcelable.Creator<FriendModel> CREATOR = new Parcelable.Creator<FriendModel>() {
        @Override
        public FriendModel createFromParcel(Parcel source) {
            return new FriendModel(source);
        }

        @Override
        public FriendModel[] newArray(int size) {
            return new FriendModel[size];
        }
    };
}
