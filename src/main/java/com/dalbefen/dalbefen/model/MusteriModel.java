/*
 * Holds Kod, Ad and Id strings, fixed at construction and exposed only through getters.
 */
package com.dalbefen.dalbefen.model;

public class MusteriModel {
    private String Kod;
    private String Ad;
    private String Id;

    public MusteriModel(String Kod, String Ad, String Id) {
        this.Kod = Kod;
        this.Ad = Ad;
        this.Id = Id;
    }

    public String getKod() {
        return Kod;
    }

    public String getAd() {
        return Ad;
    }

    public String getId() {
        return Id;
    }
}
