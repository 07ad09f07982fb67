/*
 * Holds an Id and Ad pair as strings, fixed at construction and read only through getters.
 */
package com.dalbefen.dalbefen.model;

public class CityModel {
    private String Id;
    private String Ad;

    public CityModel(String Id, String Ad) {
        this.Id = Id;
        this.Ad = Ad;
    }

    public String getId() {
        return Id;
    }

    public String getAd() {
        return Ad;
    }
}
