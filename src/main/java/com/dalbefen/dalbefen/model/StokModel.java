/*
 * Holds eight strings for one stock item, fixed at construction. toJSON turns three of them into a
 * JSON object string with the keys stokKod, miktar and fiyat. The other five values are never
 * written out.
 */
package com.dalbefen.dalbefen.model;

import org.json.JSONException;
import org.json.JSONObject;

public class StokModel {
    private String Kod;
    private String Ad;
    private String Miktar;
    private String Resim;
    private String BirimAd;
    private String Kdv;
    private String Fiyat;
    private String Iskonto;

    public StokModel(String Kod, String Ad, String Miktar, String Resim,
                     String BirimAd, String Kdv, String Fiyat, String Iskonto){
        this.Kod = Kod;
        this.Ad = Ad;
        this.Miktar = Miktar;
        this.Resim = Resim;
        this.BirimAd = BirimAd;
        this.Kdv = Kdv;
        this.Fiyat = Fiyat;
        this.Iskonto = Iskonto;
    }

    public String getKod() {
        return Kod;
    }

    public String getIskonto() {
        return Iskonto;
    }

    public String getAd() {
        return Ad;
    }

    public String getMiktar(){
        return Miktar;
    }

    public String getResim(){
        return Resim;
    }

    public String getBirimAd(){
        return BirimAd;
    }

    public String getKdv(){
        return Kdv;
    }

    public String getFiyat(){
        return Fiyat;
    }

    /**
     * Returns the JSON text, for example {"stokKod":"A1","miktar":"2","fiyat":"10.5"} for those
     * three values. The values stay quoted strings because the fields are Strings. In org.json,
     * putting a null value removes the key, so a null getter leaves that key out. If a
     * JSONException is thrown, the stack trace is printed and the method returns the empty string
     * instead of throwing.
     */
    public String toJSON(){
        String json = "";
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("stokKod", getKod());
            jsonObject.put("miktar", getMiktar());
            jsonObject.put("fiyat", getFiyat());
            json = jsonObject.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return  json;
    }
}
