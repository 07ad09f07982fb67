/*
 * Holds ten String values for one record, set once through the constructor and read back through
 * getters. There are no setters, so an instance does not change after it is built. Nothing is
 * parsed or checked: amounts, the date and the currency values stay exactly as the text passed in,
 * and may be null.
 */
package com.dalbefen.dalbefen.model;

public class CariHareketModel {
    private String BelgeSeriNo;
    private String BelgeNo;
    private String HareketTarihi;
    private String BorcTutari;
    private String AlacakTutari;
    private String Tur;
    private String Aciklama;
    private String DovizTutar;
    private String Doviz;
    private String MustKodu;

    /**
     * Each argument goes to the field with the same name. All ten parameters are Strings, so if a
     * caller swaps two of them, the code still compiles and the values land in the wrong fields.
     */
    public CariHareketModel(String BelgeSeriNo, String BelgeNo, String HareketTarihi,
                            String BorcTutari, String AlacakTutari, String Tur, String Aciklama,
                            String DovizTutar, String Doviz, String MustKodu) {
        this.BelgeSeriNo = BelgeSeriNo;
        this.BelgeNo = BelgeNo;
        this.HareketTarihi = HareketTarihi;
        this.BorcTutari = BorcTutari;
        this.AlacakTutari = AlacakTutari;
        this.Tur = Tur;
        this.Aciklama = Aciklama;
        this.DovizTutar = DovizTutar;
        this.Doviz = Doviz;
        this.MustKodu = MustKodu;
    }

    public String getBelgeSeriNo() {
        return BelgeSeriNo;
    }

    public String getBelgeNo() {
        return BelgeNo;
    }

    public String  getHareketTarihi() {
        return HareketTarihi;
    }

    public String  getBorcTutari() {
        return BorcTutari;
    }

    public String getAlacakTutari() {
        return AlacakTutari;
    }

    public String getTur() {
        return Tur;
    }

    public String getAciklama() {
        return Aciklama;
    }

    public String getDovizTutar() {
        return DovizTutar;
    }

    public String getDoviz() {
        return Doviz;
    }

    public String getMustKodu() {
        return MustKodu;
    }
}
