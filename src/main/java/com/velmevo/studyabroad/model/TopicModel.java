/*
 * Topic post holding content, flags, vote counts, author data and an image list, which can be
 * parceled and cloned. writeToParcel and the Parcel constructor share one order: id, two
 * timestamps, content, two flag bytes, order, user_id, two more flag bytes, five strings, four
 * nested parcelables, then the image list. isFolder is not parceled, so it reads back false.
 */
package com.velmevo.studyabroad.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class TopicModel implements Parcelable, Cloneable {

    public int id;
    public String update_time;
    public String create_time;
    public String content;
    public boolean is_hot;
    public boolean is_ad;
    public int order;
    public int user_id;
    public boolean is_owner_up;
    public boolean is_owner_down;
    public String up_count;
    public String up_count_desc;
    public String down_count;
    public String down_count_desc;
    public String user_image;
    public boolean isFolder;
    public List<String> topic_image_list;
    public UserSchoolModel user_school;
    public UserInfoModel user_info;
    public UserImDetailModel user_im_detail;
    public FriendInfoModel friend_info;

    public TopicModel() {

    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeString(this.update_time);
        dest.writeString(this.create_time);
        dest.writeString(this.content);
        // Each boolean is written as a single byte, 1 or 0, and the constructor reads any nonzero
        // byte as true.
        dest.writeByte(this.is_hot ? (byte) 1 : (byte) 0);
        dest.writeByte(this.is_ad ? (byte) 1 : (byte) 0);
        dest.writeInt(this.order);
        dest.writeInt(this.user_id);
        dest.writeByte(this.is_owner_up ? (byte) 1 : (byte) 0);
        dest.writeByte(this.is_owner_down ? (byte) 1 : (byte) 0);
        dest.writeString(this.up_count);
        dest.writeString(this.up_count_desc);
        dest.writeString(this.down_count);
        dest.writeString(this.down_count_desc);
        dest.writeString(this.user_image);
        // writeParcelable records the nested object's class, so readParcelable with the matching
        // class loader can rebuild it; a null field is written and read back as null.
        dest.writeParcelable(this.user_school, flags);
        dest.writeParcelable(this.user_info, flags);
        dest.writeParcelable(this.user_im_detail, flags);
        dest.writeParcelable(this.friend_info, flags);
        // The list is written last and read by createStringArrayList; a null list reads back as
        // null.
        dest.writeStringList(this.topic_image_list);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Every read here must keep the position of its write in writeToParcel, or later fields read
     * the wrong bytes.
     */
    protected TopicModel(Parcel in) {
        this.id = in.readInt();
        this.update_time = in.readString();
        this.create_time = in.readString();
        this.content = in.readString();
        this.is_hot = in.readByte() != 0;
        this.is_ad = in.readByte() != 0;
        this.order = in.readInt();
        this.user_id = in.readInt();
        this.is_owner_up = in.readByte() != 0;
        this.is_owner_down = in.readByte() != 0;
        this.up_count = in.readString();
        this.up_count_desc = in.readString();
        this.down_count = in.readString();
        this.down_count_desc = in.readString();
        this.user_image = in.readString();
        this.user_school = in.readParcelable(UserSchoolModel.class.getClassLoader());
        this.user_info = in.readParcelable(UserInfoModel.class.getClassLoader());
        this.user_im_detail = in.readParcelable(UserImDetailModel.class.getClassLoader());
        this.friend_info = in.readParcelable(FriendInfoModel.class.getClassLoader());
        this.topic_image_list = in.createStringArrayList();
    }

    public static final Creator<TopicModel> CREATOR = new Creator<TopicModel>() {
        @Override
        public TopicModel createFromParcel(Parcel source) {
            return new TopicModel(source);
        }

        @Override
        public TopicModel[] newArray(int size) {
            return new TopicModel[size];
        }
    };

    @Override
    public Object clone() {
        TopicModel copy = null;
        try {
            copy = (TopicModel) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return copy;
    }
}
