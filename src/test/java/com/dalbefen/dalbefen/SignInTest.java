/*
 * Drives sign-in against the test server. It covers setting the server address from the main menu,
 * refusing a wrong password, and storing the user's id and class-control flag. It checks that
 * entries the user may not use are dimmed and blocked. Replies that are not JSON must leave the
 * user where they are. A restart must re-read permissions, and logout and demo must each land
 * where they should.
 */
package com.dalbefen.dalbefen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class SignInTest extends AppTestBase {

    @Test
    public void signsInAgainstTheServerSetInTheDialog() throws Exception {
        String address = startServer();
        LoginActivity demo = next(launch(), LoginActivity.class);
        type(demo, R.id.mail, "demo");
        type(demo, R.id.pass, "demo");
        click(demo, R.id.login);
        MainActivity main = next(demo, MainActivity.class);

        // Menu entry 7 opens the server-address dialog; confirming it empty must only toast and
        // start nothing.
        tapMenu(main, 7);
        press(DialogInterface.BUTTON_POSITIVE);
        assertEquals("Lütfen Sunucu Adresi Girin!", toast());
        assertNull(shadowOf(main).getNextStartedActivity());

        tapMenu(main, 7);
        ((EditText) shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getView()).setText(address);
        press(DialogInterface.BUTTON_POSITIVE);
        assertEquals("http://" + address + "/cariweb/", SplashActivity.baseUrl);
        LoginActivity login = next(main, LoginActivity.class);

        type(login, R.id.mail, "admin");
        type(login, R.id.pass, "wrong");
        click(login, R.id.login);
        // This is the errorText that CariWeb's sifrekontrol sends for an unknown user or a wrong
        // password, shown as it comes.
        assertEquals("Kullanıcı adı veya şifre hatalı!", toast());
        assertNull(shadowOf(login).getNextStartedActivity());

        type(login, R.id.pass, "1234");
        click(login, R.id.login);
        main = next(login, MainActivity.class);
        assertEquals("1", prefs().getString("KULLANICI_ID", ""));
        assertEquals("0", prefs().getString("SINIF_KONTROL", ""));
        // The header joins the seeded admin's USRNM and EK_METIN, Yönetici and Merkez, with a
        // space.
        assertEquals("Yönetici Merkez", ((TextView) main.findViewById(R.id.user_text)).getText().toString());
    }

    @Test
    public void deniesTheEntriesThatTheUserMayNotUse() throws Exception {
        useServer();
        MainActivity main = signIn("saha", "5678");
        // The seeded saha user has ETKINLIK 0 but STOK_DURUM 1, which the tiles below depend on.
        assertEquals("0", prefs().getString("ETKINLIK", ""));

        // The grid hands back a tile built for another entry when it scrolls or lays out again.
        View stokTile = main.grid.getAdapter().getView(1, null, main.grid);
        View etkinlikTile = main.grid.getAdapter().getView(4, stokTile, main.grid);
        assertEquals("Etkinlik", ((TextView) etkinlikTile.findViewById(R.id.gridview_text)).getText().toString());
        // Half opacity marks a denied entry; because the recycled view was drawn as the allowed
        // Stok tile, this proves the adapter sets the alpha on every bind.
        assertEquals(0.5f, etkinlikTile.findViewById(R.id.gridview_image).getAlpha(), 0);
        etkinlikTile.findViewById(R.id.gridview_image).performClick();
        assertEquals("Yetkiniz Yok!", toast());
        assertNull(shadowOf(main).getNextStartedActivity());

        tapMenu(main, 5);
        assertEquals("Bildirim Sayfası Çok Yakında...", toast());

        // A fresh Stok tile is at full opacity and its menu entry opens Stok, since saha may use
        // it.
        assertEquals(1f, main.grid.getAdapter().getView(1, null, main.grid).findViewById(R.id.gridview_image).getAlpha(), 0);
        tapMenu(main, 1);
        next(main, StokActivity.class);
    }

    @Test
    public void tellsOfRepliesThatAreNotJsonAtEachSignInStep() throws Exception {
        useServer();
        // Breaking sifrekontrol fails the first step; repairing it and breaking yetki then fails
        // the second, after the password is accepted.
        breakEndpoint("sifrekontrol");
        LoginActivity login = next(launch(), LoginActivity.class);
        type(login, R.id.mail, "admin");
        type(login, R.id.pass, "1234");
        click(login, R.id.login);
        assertEquals(NO_REPLY, toast());

        repairEndpoint("sifrekontrol");
        breakEndpoint("yetki");
        click(login, R.id.login);
        assertEquals(NO_REPLY, toast());
        assertNull(shadowOf(login).getNextStartedActivity());

        // With yetki still broken, launching again also reports NO_REPLY and the splash screen
        // starts nothing.
        SplashActivity splash = launch();
        assertEquals(NO_REPLY, toast());
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void restartsSignedInThenLogsOutToLoginAndDemo() throws Exception {
        useServer();
        signIn("saha", "5678");
        // A local ETKINLIK of 1 must not survive a restart: the launch goes straight to Main and
        // the stored value is back to the server's 0.
        prefs().edit().putString("ETKINLIK", "1").commit();

        MainActivity main = next(launch(), MainActivity.class);
        assertEquals("0", prefs().getString("ETKINLIK", ""));

        // Menu entry 8 logs out: the login flag becomes 0 and a later launch lands on Login.
        tapMenu(main, 8);
        assertEquals("0", prefs().getString("login", ""));
        next(main, LoginActivity.class);
        LoginActivity login = next(launch(), LoginActivity.class);

        click(login, R.id.demo_button);
        next(login, MainActivity.class);
        // The default x would come back if demo left host unset, so demo stores an empty host.
        assertEquals("", prefs().getString("host", "x"));
    }
}
