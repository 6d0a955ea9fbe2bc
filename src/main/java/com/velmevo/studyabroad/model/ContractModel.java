/*
 * Contact entry combining user, school, IM, friend and limit info, plus a per-contact active time
 * and unread counter kept in SP2Util storage. Storage keys join the logged-in user's id, a marker
 * ("at" for time, "mc" for count) and the friend's faccid, so each logged-in user keeps separate
 * values. Each key build throws if App.Companion.getUserModel() returns null. Only the five info
 * objects go through the Parcel.
 */
package com.velmevo.studyabroad.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.velmevo.studyabroad.App;
import com.velmevo.studyabroad.utils.SP2Util;

import java.util.List;
import java.util.Objects;

public class ContractModel implements Parcelable {
    public UserInfoModel user_info;
    public UserSchoolModel user_school;
    public UserImDetailModel user_im_detail;
    public FriendInfoModel friend_info;
    public LimitInfoModel limit_info;

    public List<ContractModel> friends; // 二级列表的数据

    public boolean isFriend;// 是否是朋友

    public long activeTime;

    /**
     * This value is used by getMsgCount only when friend_info is null; otherwise the stored count
     * is returned.
     */
    private int msgCount;

    /**
     * Returns 0 without friend_info. Otherwise it reads the timestamp stored by updateTime: for
     * user id 12 and faccid "abc" the key is "12atabc", with a default of 0 when none is stored.
     * The public activeTime field is not consulted.
     */
    public long getActiveTime() {

        if (friend_info == null) {
            return 0;
        }
        String accid = getRealAccid();
        return SP2Util.getLongOrDefault(Objects.requireNonNull(App.Companion.getUserModel()).id + "at" + accid, 0L);
    }

    public int getMsgCount() {
        return friend_info == null ? msgCount : SP2Util.getIntOrDefault(msgCountKey(getRealAccid()), 0);
    }

    /**
     * Builds, for example, "12mcabc" for user id 12 and account "abc".
     */
    private static String msgCountKey(String accid) {
        return Objects.requireNonNull(App.Companion.getUserModel()).id + "mc" + accid;
    }

    /**
     * After removal, getMsgCount reads the default 0. The active time is left as it was.
     */
    public static void clearMsgCount(String accounId) {
        SP2Util.remove(msgCountKey(accounId));
    }

    public static void updateTime(String accid) { // 更新时间
        SP2Util.putLong(Objects.requireNonNull(App.Companion.getUserModel()).id + "at" + accid, System.currentTimeMillis());
    }

    /**
     * Refreshes the active time first, then does a read-add-write: a stored 3 plus an addCount of
     * 2 stores 5, and a negative addCount lowers the count.
     */
    public static void updateMsgCount(String accid, int addCount) {
        updateTime(accid); // 更新时间
        String key = msgCountKey(accid);
        SP2Util.putInt(key, SP2Util.getIntOrDefault(key, 0) + addCount);
    }

    /**
     * Returns "" when friend_info is null, so the key then ends in the marker alone.
     */
    public String getRealAccid() {
        if (friend_info != null) {
            return friend_info.faccid;
        }
        return "";
    }

    public ContractModel() {
    }

    /**
     * Builds a group entry around a child list and marks it with isFriend true.
     */
    public ContractModel(List<ContractModel> friends) {
        this.friends = friends;
        isFriend = true;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Only these five objects are parceled, so friends, isFriend, activeTime and msgCount come
        // back at their defaults.
        dest.writeParcelable(this.user_info, flags);
        dest.writeParcelable(this.user_school, flags);
        dest.writeParcelable(this.user_im_detail, flags);
        dest.writeParcelable(this.friend_info, flags);
        dest.writeParcelable(this.limit_info, flags);
    }

    protected ContractModel(Parcel in) {
        this.user_info = in.readParcelable(UserInfoModel.class.getClassLoader());
        this.user_school = in.readParcelable(UserSchoolModel.class.getClassLoader());
        this.user_im_detail = in.readParcelable(UserImDetailModel.class.getClassLoader());
        this.friend_info = in.readParcelable(FriendInfoModel.class.getClassLoader());
        this.limit_info = in.readParcelable(LimitInfoModel.class.getClassLoader());
    }

    public static final Parcelable.Creator<ContractModel> CREATOR = new Parcelable.Creator<ContractModel>() {
        @Override
        public ContractModel createFromParcel(Parcel source) {
            return new ContractModel(source);
        }

        @Override
        public ContractModel[] newArray(int size) {
            return new ContractModel[size];
        }
    };
}
