/*
 * Holds an Ad string and a ValueList string. ValueList stays one unsplit string here.
 */
package com.dalbefen.dalbefen.model;

public class RaporModel {
    private String Ad;
    private String ValueList;

    public RaporModel(String Ad, String ValueList){
        this.Ad = Ad;
        this.ValueList = ValueList;
    }

    public String getAd() {
        return Ad;
    }

    public String getValueList() {
        return ValueList;
    }
}
