/*
 * Packs a user summary (id, image, name_ch, tag, tag_color) into a Parcel and rebuilds it from
 * one. The public no-arg constructor leaves every field at its default, so an empty instance can
 * be filled in field by field.
 */
package com.velmevo.studyabroad.model;

import android.os.Parcel;
import android.os.Parcelable;

public class UserInfoModel implements Parcelable {

    public UserInfoModel() {
        super();
    }

    public int id;
    public String image;
    public String name_ch;
    public String tag;
    public String tag_color;


    public static final Creator<UserInfoModel> CREATOR = new Creator<UserInfoModel>() {
        @Override
        public UserInfoModel createFromParcel(Parcel in) {
            return new UserInfoModel(in);
        }

        @Override
        public UserInfoModel[] newArray(int size) {
            return new UserInfoModel[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(image);
        dest.writeString(name_ch);
        dest.writeString(tag);
        dest.writeString(tag_color);
    }

    /**
     * Reads the five fields in exactly the order writeToParcel wrote them; a string written as
     * null comes back as null.
     */
    protected UserInfoModel(Parcel in) {
        id = in.readInt();
        image = in.readString();
        name_ch = in.readString();
        tag = in.readString();
        tag_color = in.readString();

    }
}
