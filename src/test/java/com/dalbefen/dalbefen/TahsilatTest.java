/*
 * Records collections on the Tahsilat screen. Choosing cash or cheque shows a different set of
 * fields. Saving checks the required fields one at a time in a fixed order before asking the
 * server, which refuses amounts that are not positive. A saved cash collection then shows as a
 * credit in the customer's balance. Replies that are not JSON from tahsilatInfo or tahsilat are
 * reported while the screen stays open.
 */
package com.dalbefen.dalbefen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.Spinner;

import com.dalbefen.dalbefen.model.ListModel;

import org.junit.Test;

public class TahsilatTest extends AppTestBase {

    @Test
    public void recordsACashCollectionThatTheBalanceThenShows() throws Exception {
        TahsilatActivity tahsilat = open("admin", "1234", 3, TahsilatActivity.class);
        click(tahsilat, R.id.nakit_button);
        assertEquals(View.VISIBLE, tahsilat.findViewById(R.id.right_layout).getVisibility());
        assertEquals(View.GONE, tahsilat.findViewById(R.id.vade_tarih).getVisibility());
        assertEquals(View.GONE, tahsilat.findViewById(R.id.banka_layout).getVisibility());
        // Two seeded cash boxes plus one more entry give three.
        assertEquals(3, ((Spinner) tahsilat.findViewById(R.id.kasa_spinner)).getCount());

        // The move date is checked first, so it is refused before anything else is filled.
        refuses(tahsilat, R.id.kaydet, "Lütfen Hareket Tarihi Seçin!");
        pickDate(tahsilat, R.id.hareket_tarih);
        click(tahsilat, R.id.musteri_layout);
        tapRow(next(tahsilat, CariActivity.class), 1);
        assertEquals("Akdeniz Yapı Ltd. Şti.", text(tahsilat, R.id.musteri_text));
        select(tahsilat, R.id.kasa_spinner, 1);
        refuses(tahsilat, R.id.kaydet, "Lütfen Tutar Girin!");
        type(tahsilat, R.id.tutar, "200");
        click(tahsilat, R.id.kaydet);
        assertEquals("Tahsilat Kaydedildi", toast());
        assertTrue(tahsilat.isFinishing());

        tapMenu(main, 0);
        CariActivity cari = next(main, CariActivity.class);
        // M002 starts with 2500 debit plus a 500 seeded order against 1800 credit; the 200
        // collection raises the credit to 2000.00 and leaves 3000 − 2000 = 1000.00.
        assertEquals("1000.00", ((ListModel) list(cari).getItem(1)).getBakiye());
        assertEquals("2000.00", ((ListModel) list(cari).getItem(1)).getAlacak());
    }

    @Test
    public void asksForEachChequeFieldInTurn() throws Exception {
        TahsilatActivity tahsilat = open("admin", "1234", 3, TahsilatActivity.class);
        click(tahsilat, R.id.cek_button);
        assertEquals(View.GONE, tahsilat.findViewById(R.id.odeme_tarihi).getVisibility());
        assertEquals(View.VISIBLE, tahsilat.findViewById(R.id.cek_no).getVisibility());

        // Each refusal names the next missing field in turn: move date, due date, customer, box,
        // amount, cheque number.
        refuses(tahsilat, R.id.kaydet, "Lütfen Hareket Tarihi Seçin!");
        pickDate(tahsilat, R.id.hareket_tarih);
        refuses(tahsilat, R.id.kaydet, "Lütfen Vade Tarihi Seçin!");
        pickDate(tahsilat, R.id.vade_tarih);
        refuses(tahsilat, R.id.kaydet, "Lütfen Müşteri Seçin!");
        select(tahsilat, R.id.musteri_spinner, 3);
        refuses(tahsilat, R.id.kaydet, "Lütfen Kasa Kodu Seçin!");
        select(tahsilat, R.id.kasa_spinner, 2);
        refuses(tahsilat, R.id.kaydet, "Lütfen Tutar Girin!");
        // A negative amount gets past the screen's checks and is refused by the server's
        // CariWeb.amount, which needs a number above zero.
        type(tahsilat, R.id.tutar, "-5");
        refuses(tahsilat, R.id.kaydet, "Lütfen Çek no Girin!");
        type(tahsilat, R.id.cek_no, "CK-1001");
        refuses(tahsilat, R.id.kaydet, "Tutar geçersiz: -5");

        type(tahsilat, R.id.tutar, "150");
        click(tahsilat, R.id.kaydet);
        assertEquals("Tahsilat Kaydedildi", toast());
        assertTrue(tahsilat.isFinishing());
    }

    @Test
    public void tellsOfRepliesThatAreNotJsonAndKeepsTheForm() throws Exception {
        TahsilatActivity tahsilat = open("admin", "1234", 3, TahsilatActivity.class);
        breakEndpoint("tahsilatInfo");
        click(tahsilat, R.id.nakit_button);
        // The failed info reply only toasts; the form still checks its fields, but with no boxes
        // loaded the box is refused.
        assertEquals(NO_REPLY, toast());
        refuses(tahsilat, R.id.kaydet, "Lütfen Hareket Tarihi Seçin!");
        pickDate(tahsilat, R.id.hareket_tarih);
        click(tahsilat, R.id.musteri_layout);
        tapRow(next(tahsilat, CariActivity.class), 1);
        refuses(tahsilat, R.id.kaydet, "Lütfen Kasa Kodu Seçin!");

        repairEndpoint("tahsilatInfo");
        // Choosing nakit again after the repair loads the lists, so the spinners can now be
        // filled.
        click(tahsilat, R.id.nakit_button);
        pickDate(tahsilat, R.id.hareket_tarih);
        select(tahsilat, R.id.musteri_spinner, 1);
        select(tahsilat, R.id.kasa_spinner, 1);
        type(tahsilat, R.id.tutar, "200");
        breakEndpoint("tahsilat");
        // A save reply that is not JSON is reported with NO_REPLY.
        refuses(tahsilat, R.id.kaydet, NO_REPLY);
    }
}
