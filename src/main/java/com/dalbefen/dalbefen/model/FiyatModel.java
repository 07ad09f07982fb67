/*
 * Holds four string values, fixed at construction. The two date values are kept as text and are
 * never parsed or compared here.
 */
package com.dalbefen.dalbefen.model;

public class FiyatModel {
    private String Ad;
    private String FiyatId;
    private String BaslangicTarih;
    private String BitisTarih;

    /**
     * FiyatId comes before Ad here, which is the opposite of the field order, so callers must
     * follow this parameter order.
     */
    public FiyatModel(String FiyatId, String Ad, String BaslangicTarih,String BitisTarih) {
        this.Ad = Ad;
        this.FiyatId = FiyatId;
        this.BaslangicTarih = BaslangicTarih;
        this.BitisTarih = BitisTarih;
    }

    public String getAd() {
        return Ad;
    }

    public String getFiyatId() {
        return FiyatId;
    }

    public String getBitisTarih() {
        return BitisTarih;
    }

    public String getBaslangicTarih() {
        return BaslangicTarih;
    }
}
