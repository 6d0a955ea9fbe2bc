/*
 * Parcelable image entry of a topic, holding an id, an image string and the topic id. They are
 * written as int, string, int and read back in that same order by the Parcel constructor, and
 * CREATOR builds instances and arrays for Parcel code.
 */
package com.velmevo.studyabroad.model;

import android.os.Parcel;
import android.os.Parcelable;

public class TopicImageSetModel implements Parcelable {

    public int id;
    public String image;
    public int topic_id;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Changing this order without changing the constructor would read the image string's
        // position as an int.
        dest.writeInt(this.id);
        dest.writeString(this.image);
        dest.writeInt(this.topic_id);
    }

    public TopicImageSetModel() {
    }

    protected TopicImageSetModel(Parcel in) {
        this.id = in.readInt();
        this.image = in.readString();
        this.topic_id = in.readInt();
    }

    public static final Parcelable.Creator<TopicImageSetModel> CREATOR = new Parcelable.Creator<TopicImageSetModel>() {
        @Override
        public TopicImageSetModel createFromParcel(Parcel source) {
            return new TopicImageSetModel(source);
        }

        @Override
        public TopicImageSetModel[] newArray(int size) {
            return new TopicImageSetModel[size];
        }
    };
}
