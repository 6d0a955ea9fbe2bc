/*
 * Filter option with a name, an id and a selected flag. The static TYPE_ codes run from 0
 * (TYPE_XUEDI) to 5.
 */
package com.velmevo.studyabroad.model;

public class FilterItem {
    public static int TYPE_XUEMEI = 1;
    public static int TYPE_XUEZHANG = 2;
    public static int TYPE_XUEJIE = 3;
    public static int TYPE_TONGJI = 4;
    public static int TYPE_TONGXIAO = 5;
    public static int TYPE_XUEDI = 0;

    public String name;
    public int id;
    public boolean isChoose; // 是否被选中

    public FilterItem() {

    }

    public FilterItem(String name, int id) {
        this.name = name;
        this.id = id;
    }
}
