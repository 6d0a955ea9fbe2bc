/*
 * Phone country-code entry: ids, Chinese and English country names, sort order and a default flag.
 */
package com.velmevo.studyabroad.model;

import android.support.annotation.Keep;

@Keep
public class TelcodeModel {

    public int id;
    public String tel_code;
    public int country_id;
    public String name_ch;
    public String name_en;
    public int order;
    public boolean is_default;

}
