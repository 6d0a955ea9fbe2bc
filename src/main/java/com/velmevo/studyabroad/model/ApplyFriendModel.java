/*
 * Holds two FriendModel lists with their counts, and can be passed through an Android Parcel.
 * writeToParcel and the Parcel constructor handle the fields in the same order: apply list, new
 * list, then the two counts.
 */
package com.velmevo.studyabroad.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class ApplyFriendModel implements Parcelable {

    public List<FriendModel> apply_friends;
    public List<FriendModel> new_friends;
    public int apply_friend_count;
    public int new_friend_count;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Each FriendModel is written by its own writeToParcel and read back below by
        // createTypedArrayList with FriendModel.CREATOR.
        dest.writeTypedList(this.apply_friends);
        dest.writeTypedList(this.new_friends);
        dest.writeInt(this.apply_friend_count);
        dest.writeInt(this.new_friend_count);
    }

    public ApplyFriendModel() {
    }

    protected ApplyFriendModel(Parcel in) {
        // Reads must follow the write order exactly, or values land on the wrong fields.
        this.apply_friends = in.createTypedArrayList(FriendModel.CREATOR);
        this.new_friends = in.createTypedArrayList(FriendModel.CREATOR);
        this.apply_friend_count = in.readInt();
        this.new_friend_count = in.readInt();
    }

    public static final Parcelable.Creator<ApplyFriendModel> CREATOR = new Parcelable.Creator<ApplyFriendModel>() {
        @Override
        public ApplyFriendModel createFromParcel(Parcel source) {
            return new ApplyFriendModel(source);
        }

        @Override
        public ApplyFriendModel[] newArray(int size) {
            return new ApplyFriendModel[size];
        }
    };
}
