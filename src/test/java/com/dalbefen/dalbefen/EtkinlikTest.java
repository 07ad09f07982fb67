/*
 * Robolectric tests of the event screen (menu entry 4). They cover picking a customer in
 * MusteriActivity to fill the contact spinner, the date and time pickers, the order in which
 * missing fields are refused, and how replies that are not JSON are reported. pickCustomer and
 * pickTime are helpers the tests share.
 */
package com.dalbefen.dalbefen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.widget.Spinner;

import com.dalbefen.dalbefen.model.MusteriModel;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class EtkinlikTest extends AppTestBase {

    /** Opens the customer picker, searches for the name and taps the first match. */
    static MusteriActivity pickCustomer(EtkinlikActivity etkinlik, String name) {
        // The tapped row is expected to close the picker and fill the customer and contact fields
        // on the event screen.
        click(etkinlik, R.id.musteri_sec);
        MusteriActivity musteri = next(etkinlik, MusteriActivity.class);
        // The panel's slide must finish before its filter field is used.
        openPanel(musteri);
        musteri.ad_edit.setText(name);
        click(musteri, R.id.filtre_button);
        tapRow(musteri, 0);
        return musteri;
    }

    static void pickTime(EtkinlikActivity etkinlik, int id) {
        click(etkinlik, id);
        // Accepts the time the picker offers, without changing it.
        press(DialogInterface.BUTTON_POSITIVE);
    }

    static Spinner spinner(EtkinlikActivity etkinlik, int id) {
        return (Spinner) etkinlik.findViewById(id);
    }

    @Test
    public void plansAnEventWithAPickedCustomersContact() throws Exception {
        EtkinlikActivity etkinlik = open("admin", "1234", 4, EtkinlikActivity.class);
        // The type spinner is expected to have five entries.
        assertEquals(5, spinner(etkinlik, R.id.etkinliktip_spinner).getCount());

        click(etkinlik, R.id.musteri_sec);
        MusteriActivity musteri = next(etkinlik, MusteriActivity.class);
        // The customer picker pages like the balance list: 20 rows, then 26 after two scrolls,
        // with M026 last.
        assertEquals(20, list(musteri).getCount());
        scrollToEnd(musteri);
        scrollToEnd(musteri);
        assertEquals(26, list(musteri).getCount());
        assertEquals("M026", ((MusteriModel) list(musteri).getItem(25)).getKod());
        // Row 10 is expected to be Ege Gıda; picking it loads three contact entries, with Zeynep
        // Aydın at position 2.
        tapRow(musteri, 10);
        assertTrue(musteri.isFinishing());
        assertEquals("Ege Gıda Ltd. Şti.", text(etkinlik, R.id.musteri_text));
        assertEquals(3, spinner(etkinlik, R.id.personel_spinner).getCount());
        assertEquals("Zeynep Aydın", spinner(etkinlik, R.id.personel_spinner).getItemAtPosition(2));

        pickDate(etkinlik, R.id.baslama_tarih);
        pickTime(etkinlik, R.id.baslama_saat);
        click(etkinlik, R.id.bitis_saat);
        ((TimePickerDialog) ShadowDialog.getLatestDialog()).updateTime(9, 5);
        press(DialogInterface.BUTTON_POSITIVE);
        assertEquals("09:05", text(etkinlik, R.id.bitis_saat));
        select(etkinlik, R.id.personel_spinner, 2);
        select(etkinlik, R.id.etkinliktip_spinner, 1);
        type(etkinlik, R.id.konu, "Yeni fiyat listesi");
        type(etkinlik, R.id.not, "Bayi fiyatları anlatılacak");
        // A failed submit is refused with the screen kept open; after the repair, the same fields
        // are submitted without being entered again.
        breakEndpoint("etkinlik");
        refuses(etkinlik, R.id.etkinlik_olustur, NO_REPLY);
        repairEndpoint("etkinlik");
        click(etkinlik, R.id.etkinlik_olustur);
        assertEquals("Etkinlik Oluşturuldu", toast());
        assertTrue(etkinlik.isFinishing());
    }

    @Test
    public void refusesEachMissingFieldInTheScreensOrder() throws Exception {
        // A new customer with one contact is added first, so the picker can find it and its
        // spinner holds exactly two entries.
        CariActivity cari = open("admin", "1234", 0, CariActivity.class);
        CariTest.typeCustomer(cari, "Deniz Market", "1112223334", "Liman Cad. 1");
        select(cari, R.id.il_sec, 1);
        type(cari, R.id.telefon, "0322 555 11 22");
        type(cari, R.id.yetkili, "Can Ersoy");
        click(cari, R.id.ekle_button);
        assertEquals("Müşteri Eklendi", toast());

        tapMenu(main, 4);
        EtkinlikActivity etkinlik = next(main, EtkinlikActivity.class);
        // Each refusal names the first empty field in the order date, start, end, customer,
        // contact, type, subject, note; filling that field moves the refusal to the next one.
        refuses(etkinlik, R.id.etkinlik_olustur, "Lütfen Başlama Tarihi Seçin");
        pickDate(etkinlik, R.id.baslama_tarih);
        refuses(etkinlik, R.id.etkinlik_olustur, "Lütfen Başlangıç Saati Seçin");
        pickTime(etkinlik, R.id.baslama_saat);
        refuses(etkinlik, R.id.etkinlik_olustur, "Lütfen Bitiş Saati Seçin");
        pickTime(etkinlik, R.id.bitis_saat);
        refuses(etkinlik, R.id.etkinlik_olustur, "Lütfen Müşteri Seçin");
        // The lower-case search is expected to find "Deniz Market".
        pickCustomer(etkinlik, "deniz market");
        assertEquals(2, spinner(etkinlik, R.id.personel_spinner).getCount());
        assertEquals("Can Ersoy", spinner(etkinlik, R.id.personel_spinner).getItemAtPosition(1));
        // Position 0 of the contact spinner does not count as a chosen contact; only Can Ersoy at
        // position 1 passes.
        refuses(etkinlik, R.id.etkinlik_olustur, "Lütfen Yetkili Seçin");
        select(etkinlik, R.id.personel_spinner, 1);
        refuses(etkinlik, R.id.etkinlik_olustur, "Lütfen Etkinlik Tipi Seçin");
        select(etkinlik, R.id.etkinliktip_spinner, 4);
        refuses(etkinlik, R.id.etkinlik_olustur, "Lütfen Konu Girin");
        type(etkinlik, R.id.konu, "Tanışma");
        refuses(etkinlik, R.id.etkinlik_olustur, "Lütfen Not Girin");
    }

    @Test
    public void tellsOfRepliesThatAreNotJsonAndStillAsksForTheType() throws Exception {
        // openBroken has already checked the toast for the failed type load.
        EtkinlikActivity etkinlik = openBroken("etkinlikTip", 4, EtkinlikActivity.class);
        breakEndpoint("musteriler");
        breakEndpoint("musteriYetkili");
        click(etkinlik, R.id.musteri_sec);
        next(etkinlik, MusteriActivity.class);
        assertEquals(NO_REPLY, toast());

        repairEndpoint("musteriler");
        // With the customer list repaired but contacts still broken, picking a customer brings the
        // reply message again.
        pickCustomer(etkinlik, "ege gıda");
        assertEquals(NO_REPLY, toast());
        repairEndpoint("musteriYetkili");
        pickCustomer(etkinlik, "ege gıda");
        select(etkinlik, R.id.personel_spinner, 1);
        pickDate(etkinlik, R.id.baslama_tarih);
        pickTime(etkinlik, R.id.baslama_saat);
        pickTime(etkinlik, R.id.bitis_saat);
        // All other fields are filled, so this refusal shows that the type spinner stays unchosen
        // after its load failed.
        refuses(etkinlik, R.id.etkinlik_olustur, "Lütfen Etkinlik Tipi Seçin");
    }
}
