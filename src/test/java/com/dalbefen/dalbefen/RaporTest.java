/*
 * Robolectric tests of the report screens, reached through menu entry 6 and RaporListActivity.
 * They check the sales report's totals text and pie slices, the second report's totals, the sales
 * report growing after an order is placed, and the message for a reply that is not JSON.
 */
package com.dalbefen.dalbefen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

/** The chart is checked by its pixels, which Robolectric draws in its native graphics mode. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RaporTest extends AppTestBase {

    /**
     * Taps the menu afresh on each call, then chooses the report by position in the two-entry
     * list.
     */
    static RaporActivity openReport(MainActivity main, int position) {
        tapMenu(main, 6);
        RaporListActivity raporList = next(main, RaporListActivity.class);
        ListView reports = (ListView) raporList.findViewById(R.id.listviewPerson);
        assertEquals(2, reports.getCount());
        reports.performItemClick(null, position, position);
        return next(raporList, RaporActivity.class);
    }

    /** Draws the chart once its animation is over and counts the degrees of each slice colour. */
    static Map<Integer, Integer> sliceDegrees(View chart) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        Bitmap bitmap = Bitmap.createBitmap(chart.getWidth(), chart.getHeight(), Bitmap.Config.ARGB_8888);
        chart.draw(new Canvas(bitmap));
        // Samples a circle of radius size/3 around (width/2, size/2), where size is the smaller of
        // the width and the height less 28.
        float size = Math.min(chart.getWidth(), chart.getHeight() - 28);
        Map<Integer, Integer> degrees = new HashMap<>();
        for (int angle = 0; angle < 360; angle++) {
            // Subtracting 89.5 starts half a degree past the top of the circle, since y grows
            // downward, so each of the 360 samples lands mid-degree; angle 0 gives -89.5°, just
            // right of the top.
            double radians = Math.toRadians(angle - 89.5);
            int color = bitmap.getPixel((int) (chart.getWidth() / 2 + size / 3 * Math.cos(radians)),
                    (int) (size / 2 + size / 3 * Math.sin(radians)));
            // Counts samples per ARGB colour, so each slice's count is its size in degrees.
            degrees.merge(color, 1, Integer::sum);
        }
        return degrees;
    }

    @Test
    public void chartsTheSalesReportWhichGrowsWithAnOrder() throws Exception {
        useServer();
        MainActivity main = signIn("admin", "1234");
        RaporActivity rapor = openReport(main, 0);
        assertEquals("Satış Raporu", text(rapor, R.id.rapor_ad));
        assertEquals("Akdeniz Yapı Ltd. Şti. : 500.00\nAnadolu Gıda Ltd. Şti. : 350.00\nBaşkent Yapı Ltd. Şti. : 500.00\n",
                text(rapor, R.id.total));
        View chart = rapor.findViewById(R.id.chart);
        Map<Integer, Integer> degrees = sliceDegrees(chart);
        // Totals of 500, 350 and 500 out of 1350 give 500/1350×360 ≈ 133.3 and 350/1350×360 ≈ 93.3
        // degrees, checked within 2 degrees.
        assertEquals(133, degrees.get(0xffe53935), 2);
        assertEquals(93, degrees.get(0xff43a047), 2);
        assertEquals(133, degrees.get(0xff1e88e5), 2);

        // The second report lists totals by payment type.
        assertEquals("Nakit : 300.00\nÇek : 1250.00\nSenet : 400.00\n", text(openReport(main, 1), R.id.total));

        SiparisActivity siparis = SiparisTest.openOrder(main, 0);
        // An order line of 2 at 10 for customer 0 adds 20.00, raising Akdeniz Yapı from 500.00 to
        // 520.00.
        SiparisTest.addLine(siparis, 0, "2", "10", null);
        click(siparis, R.id.siparis_ver);
        assertTrue(siparis.isFinishing());
        assertTrue(text(openReport(main, 0), R.id.total).startsWith("Akdeniz Yapı Ltd. Şti. : 520.00\n"));
    }

    @Test
    public void tellsOfAReplyThatIsNotJson() throws Exception {
        // openBroken itself checks that the list screen shows the reply message.
        openBroken("rapor", 6, RaporListActivity.class);
    }
}
