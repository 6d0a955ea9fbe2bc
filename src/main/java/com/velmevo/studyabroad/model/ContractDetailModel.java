/*
 * Extends ContractModel with a user topic, which is written after the parent's five parcel fields.
 * The Parcel constructor calls super(in) first, so the parent reads its fields before the topic is
 * read.
 */
package com.velmevo.studyabroad.model;

import android.os.Parcel;
import android.os.Parcelable;

// 通信录详情
public class ContractDetailModel extends ContractModel {

    public TopicModel user_topic;

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // The topic is written last so it follows the parent's fields, which matches the read
        // order in the constructor.
        dest.writeParcelable(this.user_topic, flags);
    }

    protected ContractDetailModel(Parcel in) {
        super(in);
        this.user_topic = in.readParcelable(TopicModel.class.getClassLoader());
    }

    public static final Parcelable.Creator<ContractDetailModel> CREATOR = new Parcelable.Creator<ContractDetailModel>() {
        @Override
        public ContractDetailModel createFromParcel(Parcel source) {
            return new ContractDetailModel(source);
        }

        @Override
        public ContractDetailModel[] newArray(int size) {
            return new ContractDetailModel[size];
        }
    };
}
