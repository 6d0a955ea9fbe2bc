/*
 * Share content: title, description, url and image, plus a type taking one of the three constants
 * below.
 */
package com.velmevo.studyabroad.model;

public class ShareInfo {
    public String title;
    public String desc;
    public String url;
    public String img;
    public int type; // 0：本地图片 1：连接  2：网络图片
    public static final int LOCAL_IMAGE = 0;
    public static final int LINK = 1;
    public static final int NETWORK_IMAGE = 2;
}
