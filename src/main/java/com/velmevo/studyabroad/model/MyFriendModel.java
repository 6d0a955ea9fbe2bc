/*
 * Plain friend-relation record with the same fields as FriendInfoModel but not Parcelable. A
 * nested ToUserInfoModel carries the other user's id, Chinese name and image.
 */
package com.velmevo.studyabroad.model;

public class MyFriendModel {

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
    public ToUserInfoModel to_user_info;

    public static class ToUserInfoModel {

        public int id;
        public String name_ch;
        public String image;
    }
}
