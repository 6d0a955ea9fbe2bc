/*
 * Describes a school-related record with names, location ids, verification fields and enrolment
 * details, and moves it through a Parcel. The same type nests in school_dep_set and dep_maj_set,
 * so parceling a record recurses into its child lists through the shared CREATOR. writeToParcel
 * and the Parcel constructor handle 27 values in one fixed order, so a new field has to be
 * inserted at the same position in both.
 */
package com.velmevo.studyabroad.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class UserSchoolModel implements Parcelable {

    public UserSchoolModel() {
        super();
    }

    public int id;
    public String name_ch;
    public String name_en;
    public String name_en_short;
    public String desc;
    public String wechat;
    public int city_id;
    public int school_id;
    public int department_id;
    public int country_id;
    public int state_id;
    public int order;
    /**
     * Instances built with the no-arg constructor start at 1; the Parcel constructor overwrites it
     * with the written value.
     */
    public int auth_status = 1; // 学校教务认证状态
    public String auth_desc; // 学校教务验证错误描述
    public boolean is_auth; // 是否已通过学校教务验证
    public ArrayList<String> user_school_file; // 学校教务验证附带的图片地址
    public ArrayList<UserSchoolModel> school_dep_set;
    public ArrayList<UserSchoolModel> dep_maj_set;

    public String admission_time;
    public String graduated_time;
    public String school_name_ch;
    public String school_name_en;
    public String department_name_ch;
    public String department_name_en;
    public int majored_id;
    public String majored_name_ch;
    public String majored_name_en;

    public static final Creator<UserSchoolModel> CREATOR = new Creator<UserSchoolModel>() {
        @Override
        public UserSchoolModel createFromParcel(Parcel in) {
            return new UserSchoolModel(in);
        }

        @Override
        public UserSchoolModel[] newArray(int size) {
            return new UserSchoolModel[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(name_ch);
        dest.writeString(name_en);
        dest.writeString(name_en_short);
        dest.writeString(desc);
        dest.writeString(wechat);
        dest.writeInt(city_id);
        dest.writeInt(school_id);
        dest.writeInt(department_id);
        dest.writeInt(country_id);
        dest.writeInt(state_id);
        dest.writeInt(order);
        dest.writeInt(auth_status);
        dest.writeString(auth_desc);
        // Written as a single byte, 1 for true and 0 for false, to match the != 0 test on read.
        dest.writeByte(is_auth ? (byte) 1 : 0);
        // A null list is written as a length of -1, and createStringArrayList or
        // createTypedArrayList then returns null rather than an empty list, so readers must allow
        // null.
        dest.writeStringList(user_school_file);
        dest.writeTypedList(school_dep_set);
        dest.writeTypedList(dep_maj_set);
        dest.writeString(admission_time);
        dest.writeString(graduated_time);
        dest.writeString(school_name_ch);
        dest.writeString(school_name_en);
        dest.writeString(department_name_ch);
        dest.writeString(department_name_en);
        dest.writeInt(majored_id);
        dest.writeString(majored_name_ch);
        dest.writeString(majored_name_en);

    }

    /**
     * Reads must mirror writeToParcel one for one. For example, swapping the reads of city_id and
     * school_id would not fail, because both are ints, but would silently swap their values.
     */
    protected UserSchoolModel(Parcel in) {
        id = in.readInt();
        name_ch = in.readString();
        name_en = in.readString();
        name_en_short = in.readString();
        desc = in.readString();
        wechat = in.readString();
        city_id = in.readInt();
        school_id = in.readInt();
        department_id = in.readInt();
        country_id = in.readInt();
        state_id = in.readInt();
        order = in.readInt();
        auth_status = in.readInt();
        auth_desc = in.readString();
        is_auth = in.readByte() != 0;
        user_school_file = in.createStringArrayList();
        // Children are rebuilt with this class's CREATOR, so each nested entry runs this
        // constructor again, and its own lists may nest further.
        school_dep_set = in.createTypedArrayList(UserSchoolModel.CREATOR);
        dep_maj_set = in.createTypedArrayList(UserSchoolModel.CREATOR);
        admission_time = in.readString();
        graduated_time = in.readString();
        school_name_ch = in.readString();
        school_name_en = in.readString();
        department_name_ch = in.readString();
        department_name_en = in.readString();
        majored_id = in.readInt();
        majored_name_ch = in.readString();
        majored_name_en = in.readString();
    }

}
