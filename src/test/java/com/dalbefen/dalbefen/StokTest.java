/*
 * Checks the Stok list: paging by twenty rows, pricing from the chosen price list or else the sale
 * price, and filtering by name. It also covers the back button's two steps and limiting a
 * class-controlled user to items of their class.
 */
package com.dalbefen.dalbefen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.Spinner;

import com.dalbefen.dalbefen.model.StokModel;

import org.junit.Test;

public class StokTest extends AppTestBase {

    static StokModel row(StokActivity stok, int position) {
        return (StokModel) list(stok).getItem(position);
    }

    @Test
    public void pagesAndShowsTheChosenPriceListsPrices() throws Exception {
        StokActivity stok = open("admin", "1234", 1, StokActivity.class);
        // The seed holds 28 items, 14 products in two sizes, served 20 to a page; row 0, S001,
        // sells at 12.5 × 2 = 25.00.
        assertEquals(20, list(stok).getCount());
        assertEquals("25.00", row(stok, 0).getFiyat());
        assertEquals("Adet", row(stok, 0).getBirimAd());
        scrollToEnd(stok);
        // The second scroll asks for a page past the end, which CariWeb returns empty, so the
        // count stays 28.
        scrollToEnd(stok);
        assertEquals(28, list(stok).getCount());

        Spinner priceLists = (Spinner) stok.findViewById(R.id.fiyatlistesi_spinner);
        // Three entries against two seeded price lists, so the spinner holds one entry more than
        // the server sends.
        assertEquals(3, priceLists.getCount());
        click(stok, R.id.settings_button);
        priceLists.setSelection(1);
        stok.ad_edit.setText("un");
        click(stok, R.id.filtre_button);
        assertEquals(2, list(stok).getCount());
        // Only Un 1 kg and Un 5 kg contain un; S001 is in list 1 at 22.50, and S002 is not, so it
        // keeps its sale price 12.5 × 3 = 37.50.
        assertEquals("22.50", row(stok, 0).getFiyat());
        assertEquals("37.50", row(stok, 1).getFiyat());

        // The first back clears the filter and shows the first page again; the second closes the
        // screen.
        click(stok, R.id.back_button);
        assertEquals(20, list(stok).getCount());
        click(stok, R.id.back_button);
        assertTrue(stok.isFinishing());
    }

    @Test
    public void tellsOfAReplyThatIsNotJsonAndFiltersWithoutPriceLists() throws Exception {
        StokActivity stok = openBroken("stokdurum", 1, StokActivity.class);

        repairEndpoint("stokdurum");
        click(stok, R.id.settings_button);
        stok.ad_edit.setText("un");
        click(stok, R.id.filtre_button);
        // No price list is chosen after the broken first reply, so the filter still works and S001
        // shows its sale price 25.00.
        assertEquals(2, list(stok).getCount());
        assertEquals("25.00", row(stok, 0).getFiyat());
    }

    @Test
    public void showsOnlyTheUsersClassUnderClassControl() throws Exception {
        StokActivity stok = open("saha", "5678", 1, StokActivity.class);
        // saha's class is A, which only the even-indexed seed items S001, S003 … S027 hold, so all
        // 14 fit on one page.
        assertEquals(14, list(stok).getCount());
        for (int i = 0; i < 14; i++)
            assertEquals(String.format("S%03d", 2 * i + 1), row(stok, i).getKod());
    }
}
