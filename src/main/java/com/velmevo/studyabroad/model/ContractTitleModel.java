/*
 * Plain holder for a contact-list header row with a type, title, info text and an int icon, all
 * set by the four-argument constructor.
 */
package com.velmevo.studyabroad.model;

public class ContractTitleModel {
    public String title;
    public String info;
    public int icon;
    public int type;

    public ContractTitleModel() {

    }

    public ContractTitleModel(int type, String title, String info, int icon) {
        this.type = type;
        this.title = title;
        this.info = info;
        this.icon = icon;
    }
}
