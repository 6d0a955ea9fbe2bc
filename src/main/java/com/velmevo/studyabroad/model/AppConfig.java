/*
 * Plain data holder for an app-config record: type, version numbers, display type, description,
 * url, and force-update and dialog flags.
 */
package com.velmevo.studyabroad.model;

public class AppConfig {

    public int app_type;
    public String app_type_desc;
    public int version;
    public int version_code;
    public int show_type;
    public String show_type_desc;
    public String desc;
    public String url;
    public boolean is_force_update;
    public boolean is_dialog;

}
