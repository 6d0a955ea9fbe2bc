/*
 * Holds a user's account fields, including a token, plus nested detail and school objects as plain
 * public fields; it implements no Parcelable support.
 */
package com.velmevo.studyabroad.model;

public class UserModel {
    public int id;
    public String username;
    public String mobile;
    public String token;
    public String gender;
    public String image;
    public String telcode_id;
    public String role_name;
    public String name_ch;
    public String wechat;
    public String wechat_nick;

    public boolean is_realname_auth;

    public UserDetail user_im_detail;

    public UserSchoolModel user_school;
}
