/*
 * Places orders through the Sipariş screen. The header needs dates, a customer and personnel
 * before lines can be added. Each line adds quantity times price less its discount percent to the
 * total, and a saved order raises the customer's balance. Two helpers fill the header and add
 * lines. Replies that are not JSON from siparisInfo, fiyatBul or siparis must be reported and must
 * leave the form with its entries.
 */
package com.dalbefen.dalbefen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.view.View;
import android.widget.ListView;

import com.dalbefen.dalbefen.model.ListModel;
import com.dalbefen.dalbefen.model.StokModel;

import org.junit.Test;

public class SiparisTest extends AppTestBase {

    /** Opens Sipariş from the menu and fills the header with customer M002 and the first personnel. */
    static SiparisActivity openOrder(MainActivity main, int priceList) {
        tapMenu(main, 2);
        SiparisActivity siparis = next(main, SiparisActivity.class);
        openPanel(siparis);
        click(siparis, R.id.stok_ekle);
        // The header is checked in order, dates before customer, so each missing field gives its
        // own toast before the next is filled.
        assertEquals("Lütfen Sipariş Tarihi Giriniz!", toast());

        pickDate(siparis, R.id.siparis_tarih);
        pickDate(siparis, R.id.teslim_tarih);
        assertTrue(text(siparis, R.id.teslim_tarih).matches("\\d\\d\\.\\d\\d\\.\\d{4}"));
        click(siparis, R.id.stok_ekle);
        assertEquals("Lütfen Müşteri Seçiniz!", toast());

        click(siparis, R.id.musteri_sec);
        tapRow(next(siparis, CariActivity.class), 1);
        assertEquals("Akdeniz Yapı Ltd. Şti.", text(siparis, R.id.musteri_text));
        select(siparis, R.id.personel_spinner, 1);
        // Position 1 chooses Bayi Fiyatları, the first seeded price list, whose price for S001 the
        // first test checks.
        select(siparis, R.id.fiyatlistesi_spinner, priceList);
        click(siparis, R.id.stok_ekle);
        // step_2 turning visible is the sign that the header was accepted.
        assertEquals(View.VISIBLE, siparis.findViewById(R.id.step_2).getVisibility());
        return siparis;
    }

    /** Picks the stock item at the given row of Stok and adds a line, typing what is given. */
    static void addLine(SiparisActivity siparis, int row, String miktar, String fiyat, String iskonto) {
        // openPanel runs only while SiparisActivity.menuActive is false, so later calls reuse the
        // panel already open.
        if (!SiparisActivity.menuActive)
            openPanel(siparis);
        click(siparis, R.id.stok_sec);
        tapRow(next(siparis, StokActivity.class), row);
        type(siparis, R.id.miktar, miktar);
        // A null fiyat or iskonto leaves whatever the field holds, such as a price filled in from
        // the price list.
        if (fiyat != null)
            type(siparis, R.id.fiyat, fiyat);
        if (iskonto != null)
            type(siparis, R.id.iskonto, iskonto);
        click(siparis, R.id.ekle);
    }

    @Test
    public void placesAnOrderThatTheBalanceThenIncludes() throws Exception {
        useServer();
        main = signIn("admin", "1234");
        SiparisActivity siparis = openOrder(main, 1);
        click(siparis, R.id.ekle);
        assertEquals("Stok Seçin!", toast());

        addLine(siparis, 0, "3", null, null);
        assertEquals("22.50", ((StokModel) list(siparis).getItem(0)).getFiyat());
        // S001 costs 22.50 in list 1 (its sale price 25.00 × 0.9) with 5% discount: 3 × 22.50 =
        // 67.50, less 5%, is 64.125.
        assertEquals("64.125", text(siparis, R.id.total));
        addLine(siparis, 1, "2", "10", null);
        // S002 is not in list 1, so the typed price stands: 2 × 10 = 20 takes the total to 84.125.
        assertEquals("84.125", text(siparis, R.id.total));

        click(siparis, R.id.siparis_ver);
        assertEquals("Sipariş Kaydedildi", toast());
        assertTrue(siparis.isFinishing());

        tapMenu(main, 0);
        CariActivity cari = next(main, CariActivity.class);
        // M002's seeded balance is 1200.00 (2500 debit plus a 500 seeded order, less 1800 credit).
        // CariWeb adds miktar × fiyat as sent, 67.50 + 20 = 87.50, without the discount, which
        // gives 1287.50.
        assertEquals("1287.50", ((ListModel) list(cari).getItem(1)).getBakiye());
    }

    @Test
    public void totalsLinesLessTheirDiscountAndFollowsADeletedLine() throws Exception {
        useServer();
        SiparisActivity siparis = openOrder(signIn("admin", "1234"), 0);
        addLine(siparis, 0, "", "10", null);
        assertEquals("Miktar Girin!", toast());
        type(siparis, R.id.miktar, "2");
        type(siparis, R.id.iskonto, "25");
        click(siparis, R.id.ekle);
        // 2 × 10 less a 25% discount gives 15.0.
        assertEquals("15.0", text(siparis, R.id.total));
        addLine(siparis, 1, "0", "10", null);
        // A zero quantity is accepted on screen and adds 0 to the total; only the server refuses
        // it, since CariWeb.amount takes only positive numbers.
        assertEquals("15.0", text(siparis, R.id.total));

        refuses(siparis, R.id.siparis_ver, "Miktar geçersiz: 0");

        ListView lines = (ListView) siparis.findViewById(R.id.list_view);
        // Long-pressing the first line and confirming deletes it; only the zero-quantity line is
        // left, so the total falls to 0.0.
        lines.getOnItemLongClickListener().onItemLongClick(lines, null, 0, 0);
        press(DialogInterface.BUTTON_POSITIVE);
        assertEquals(1, lines.getCount());
        assertEquals("0.0", text(siparis, R.id.total));
    }

    @Test
    public void keepsTheOrderThroughRepliesThatAreNotJsonAndAsksForPersonnelAgain() throws Exception {
        // With siparisInfo broken no personnel list loads, so every other header field can be
        // filled and the header is still refused for personnel.
        SiparisActivity broken = openBroken("siparisInfo", 2, SiparisActivity.class);
        openPanel(broken);
        pickDate(broken, R.id.siparis_tarih);
        pickDate(broken, R.id.teslim_tarih);
        click(broken, R.id.musteri_sec);
        tapRow(next(broken, CariActivity.class), 1);
        click(broken, R.id.stok_sec);
        tapRow(next(broken, StokActivity.class), 0);
        refuses(broken, R.id.stok_ekle, "Lütfen Personel Seçiniz!");

        repairEndpoint("siparisInfo");
        breakEndpoint("fiyatBul");
        SiparisActivity siparis = openOrder(main, 1);
        click(siparis, R.id.stok_sec);
        tapRow(next(siparis, StokActivity.class), 0);
        // fiyatBul failing only toasts, so price and discount are typed instead: 3 × 10 = 30, less
        // 2.5%, is 29.25.
        assertEquals(NO_REPLY, toast());
        type(siparis, R.id.miktar, "3");
        type(siparis, R.id.fiyat, "10");
        type(siparis, R.id.iskonto, "2.5");
        click(siparis, R.id.ekle);
        assertEquals("29.25", text(siparis, R.id.total));

        // Position 0 of the personnel spinner counts as no choice, so saving is refused until
        // position 1 is chosen again.
        select(siparis, R.id.personel_spinner, 0);
        refuses(siparis, R.id.siparis_ver, "Lütfen Personel Seçiniz!");
        select(siparis, R.id.personel_spinner, 1);
        breakEndpoint("siparis");
        // A siparis reply that is not JSON is refused with NO_REPLY, like the other steps.
        refuses(siparis, R.id.siparis_ver, NO_REPLY);
    }
}
