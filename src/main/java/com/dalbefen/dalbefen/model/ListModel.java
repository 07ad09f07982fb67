/*
 * Holds eight strings for one listed entry, fixed at construction. Borc, Alacak and Bakiye are
 * stored as text, and nothing checks that Bakiye agrees with the other two.
 */
package com.dalbefen.dalbefen.model;

public class ListModel {
    private String Kod;
    private String Ad;
    private String Borc;
    private String Alacak;
    private String Bakiye;
    private String Tel1;
    private String Adres;
    private String Yetkili;

    /**
     * Yetkili is the seventh parameter and Adres the eighth, while the fields declare Adres first.
     * An address passed in seventh position would be stored as Yetkili.
     */
    public ListModel(String Kod, String Ad, String Borc, String Alacak, String Bakiye, String Tel1, String Yetkili,String Adres) {
        this.Kod = Kod;
        this.Ad = Ad;
        this.Borc = Borc;
        this.Alacak = Alacak;
        this.Bakiye = Bakiye;
        this.Tel1 = Tel1;
        this.Adres = Adres;
        this.Yetkili = Yetkili;
    }

    public String getKod() {
        return Kod;
    }

    public String getAd() {
        return Ad;
    }

    public String getBorc() {
        return Borc;
    }

    public String getAlacak() {
        return Alacak;
    }

    public String getBakiye() {
        return Bakiye;
    }

    public String getTel1() {
        return Tel1;
    }

    public String getYetkili() {
        return Yetkili;
    }

    public String getAdres() { return Adres;  }
}
