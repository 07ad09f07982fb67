/*
 * Holds three strings, fixed at construction and read through getters.
 */
package com.dalbefen.dalbefen.model;

public class PersonelModel {
    private String Kod;
    private String Ad;
    private String PersonelId;

    /**
     * PersonelId is the first argument here, even though it is the last field declared.
     */
    public PersonelModel(String PersonelId,String Kod,String Ad) {
        this.Kod = Kod;
        this.Ad = Ad;
        this.PersonelId=PersonelId;
    }
    public String getKod(){
        return  Kod;
    }
    public String getAd(){
        return  Ad;
    }
    public String getPersonelId(){
        return  PersonelId;
    }
}
