/*
 * Plain holder for a user's id, icon, token, account id, name and user id.
 */
package com.velmevo.studyabroad.model;

public class UserDetail {
    public int id;
    public String icon;
    public String token;
    public String accid;
    public String name;
    public int user_id;
}
