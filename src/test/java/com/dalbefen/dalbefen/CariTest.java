package com.dalbefen.dalbefen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.widget.TextView;

import com.dalbefen.dalbefen.model.CariHareketModel;
import com.dalbefen.dalbefen.model.ListModel;

import java.util.HashSet;
import java.util.Set;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class CariTest extends AppTestBase {

    /**
     * The cast requires the balance adapter to hand out ListModel items.
     */
    static ListModel row(android.app.Activity activity, int position) {
        return (ListModel) list(activity).getItem(position);
    }

    /** Opens the add panel and types the name, tax number and first address line. */
    static void typeCustomer(CariActivity cari, String name, String taxNumber, String address) {
        click(cari, R.id.add_button);
        type(cari, R.id.musteri_ad, name);
        type(cari, R.id.vergi_no, taxNumber);
        type(cari, R.id.adres_1, address);
    }

    @Test
    public void listsBalancesPageByPageAndSearchesByName() throws Exception {
        CariActivity cari = open("admin", "1234", 0, CariActivity.class);
        // The first page is expected to hold 20 rows; for row 1, M002, the balance is the debit
        // 3000.00 minus the credit 1800.00, giving 1200.00.
        assertEquals(20, list(cari).getCount());
        assertEquals("M002", row(cari, 1).getKod());
        assertEquals("3000.00", row(cari, 1).getBorc());
        assertEquals("1800.00", row(cari, 1).getAlacak());
        assertEquals("1200.00", row(cari, 1).getBakiye());

        // Two scrolls to the end load the remaining rows, for 26 in total; a set of 26 distinct
        // codes shows that no page repeated rows.
        scrollToEnd(cari);
        scrollToEnd(cari);
        assertEquals(26, list(cari).getCount());
        Set<String> codes = new HashSet<>();
        for (int i = 0; i < list(cari).getCount(); i++)
            codes.add(row(cari, i).getKod());
        assertEquals(26, codes.size());

        // The settings button opens the panel holding the name filter, and filtering with an empty
        // name is refused.
        click(cari, R.id.settings_button);
        click(cari, R.id.filtre_button);
        assertEquals("Lütfen Ad Giriniz!", toast());
        // Upper-case "EGE" is expected to match "Ege Gıda Ltd. Şti.", so the search ignores case.
        cari.ad_edit.setText("EGE");
        click(cari, R.id.filtre_button);
        assertEquals(2, list(cari).getCount());
        assertEquals("Ege Gıda Ltd. Şti.", row(cari, 0).getAd());

        // The first back press clears the filter and returns to the 20-row first page; only the
        // second one closes the screen.
        click(cari, R.id.back_button);
        assertEquals(20, list(cari).getCount());
        assertFalse(cari.isFinishing());
        click(cari, R.id.back_button);
        assertTrue(cari.isFinishing());
    }

    @Test
    public void showsOnlyTheUsersClassUnderClassControl() throws Exception {
        // The "saha" user sees 13 rows, and row 1 is M003 rather than M002, so customers outside
        // that user's class are left out.
        CariActivity cari = open("saha", "5678", 0, CariActivity.class);
        assertEquals(13, list(cari).getCount());
        assertEquals("M003", row(cari, 1).getKod());
    }

    @Test
    public void addsACustomerAndRefusesAHeldTaxNumber() throws Exception {
        CariActivity cari = open("admin", "1234", 0, CariActivity.class);
        // "4000000000" is a tax number already held. The province check comes first, and the
        // duplicate is refused only once the other fields are filled.
        typeCustomer(cari, "Yeni Market", "4000000000", "Atatürk Bulvarı 5");
        refuses(cari, R.id.ekle_button, "Lütfen İl Seçin!");

        // Position 2 of the province spinner is expected to be Ankara, as the address check at the
        // end shows.
        select(cari, R.id.il_sec, 2);
        type(cari, R.id.telefon, "0312 555 00 00");
        type(cari, R.id.yetkili, "Deniz Acar");
        refuses(cari, R.id.ekle_button, "Bu vergi numarasıyla kayıtlı bir müşteri var!");

        type(cari, R.id.vergi_no, "1234567890");
        click(cari, R.id.ekle_button);
        assertEquals("Müşteri Eklendi", toast());
        assertTrue(cari.isFinishing());

        // A new launch while signed in is expected to go straight to the menu, skipping the login
        // screen.
        main = next(launch(), MainActivity.class);
        tapMenu(main, 0);
        cari = next(main, CariActivity.class);
        click(cari, R.id.settings_button);
        cari.ad_edit.setText("yeni");
        click(cari, R.id.filtre_button);
        assertEquals(1, list(cari).getCount());
        // The new customer takes the next code after the 26 existing ones and starts with a zero
        // balance.
        assertEquals("M027", row(cari, 0).getKod());
        assertEquals("0.00", row(cari, 0).getBakiye());
        assertEquals("Deniz Acar", row(cari, 0).getYetkili());
        assertTrue(row(cari, 0).getAdres().endsWith("Ankara"));
    }

    @Test
    public void tellsOfRepliesThatAreNotJsonAndKeepsTheScreen() throws Exception {
        // A working screen is opened first so that `cari` and `main` are loaded before any
        // endpoint breaks.
        CariActivity cari = open("admin", "1234", 0, CariActivity.class);
        breakEndpoint("caribakiye");
        tapMenu(main, 0);
        CariActivity broken = next(main, CariActivity.class);
        // The broken screen tells of the reply but stays usable: its local checks still refuse a
        // missing province.
        assertEquals(NO_REPLY, toast());
        typeCustomer(broken, "Yeni Market", "1234567890", "Atatürk Bulvarı 5");
        refuses(broken, R.id.ekle_button, "Lütfen İl Seçin!");

        // A failed add is refused with the reply message, and the screen stays open with its
        // fields.
        breakEndpoint("musteriekle");
        typeCustomer(cari, "Yeni Market", "1234567890", "Atatürk Bulvarı 5");
        select(cari, R.id.il_sec, 2);
        type(cari, R.id.telefon, "0312 555 00 00");
        refuses(cari, R.id.ekle_button, NO_REPLY);

        // Even with carihareket broken, the tap still opens the movement screen, which then takes
        // the null-reply path and shows the toast.
        breakEndpoint("carihareket");
        tapRow(cari, 1);
        next(cari, CariHareketActivity.class);
        assertEquals(NO_REPLY, toast());
    }

    @Test
    public void opensTheMovementsOfATappedCustomer() throws Exception {
        CariActivity cari = open("admin", "1234", 0, CariActivity.class);
        // Row 1 is Akdeniz Yapı; its name reaches the title through the "name" extra.
        tapRow(cari, 1);
        CariHareketActivity hareket = next(cari, CariHareketActivity.class);

        assertEquals("Akdeniz Yapı Ltd. Şti.", ((TextView) hareket.findViewById(R.id.cari_ad)).getText().toString());
        // Three movements are expected in reply order: an opening debit of 2500.00, a credit of
        // 1800.00, then an order.
        assertEquals(3, list(hareket).getCount());
        CariHareketModel opening = (CariHareketModel) list(hareket).getItem(0);
        assertEquals("2500.00", opening.getBorcTutari());
        assertEquals("1800.00", ((CariHareketModel) list(hareket).getItem(1)).getAlacakTutari());
        assertEquals("Sipariş", ((CariHareketModel) list(hareket).getItem(2)).getTur());

        // Choosing item 2 of the marker dialog is expected to label the button "İşaret 3 ",
        // one-based and with a trailing space.
        click(cari, R.id.isaret_button);
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(2);
        assertEquals("İşaret 3 ", ((TextView) cari.findViewById(R.id.isaret_button)).getText().toString());
    }
}
