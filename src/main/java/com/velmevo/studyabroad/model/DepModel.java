/*
 * Plain holder for a department record: ids, Chinese, English and short English names, sort order
 * and description.
 */
package com.velmevo.studyabroad.model;

public class DepModel {

    public int id;
    public int department_id;
    public String name_ch;
    public String name_en;
    public String name_en_short;
    public int order;
    public String desc;

}
