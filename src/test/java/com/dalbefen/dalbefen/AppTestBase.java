package com.dalbefen.dalbefen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import java.nio.charset.StandardCharsets;
import java.time.Duration;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cariweb.CariWeb;

/** Helpers that walk the app the way a user does, from SplashActivity, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    /** What a screen tells when the service's reply is missing or is not JSON. */
    static final String NO_REPLY = "Sunucudan geçerli cevap alınamadı!";

    /**
     * A fresh server per test, stopped after each one.
     */
    HttpServer server;
    MainActivity main;

    @After
    public void stopServer() {
        // Stays null in tests that never start a server.
        if (server != null)
            server.stop(0);
    }

    /** Starts SplashActivity and lets its delay pass. */
    static SplashActivity launch() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Robolectric's clock only moves when told to. The 3 seconds let the splash delay pass
        // without real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        settle();
        return splash;
    }

    /** Opens the activity that `from` started last, as the system would, and checks its type. */
    static <T extends Activity> T next(Activity from, Class<T> type) {
        // The intent is taken off Robolectric's list, so each started activity is opened only
        // once.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("no activity started from " + from.getClass().getSimpleName(), intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        settle();
        return activity;
    }

    /** Runs the main looper until no request's progress dialog is showing. */
    static void settle() {
        // Requests run on a background thread that idling cannot finish, so this polls every 10
        // ms. After 1000 rounds, about 10 seconds, the test fails.
        for (int i = 0; i < 1000; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Dialog dialog = ShadowDialog.getLatestDialog();
            // Only the latest dialog is checked, so another dialog shown after the progress one
            // also ends the wait.
            if (!(dialog instanceof ProgressDialog && dialog.isShowing()))
                return;
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        fail("the request did not finish");
    }

    static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        settle();
    }

    /** Presses a button of the latest dialog. */
    static void press(int which) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(which).performClick();
        settle();
    }

    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** Starts a fresh server stand-in and returns its address. */
    String startServer() throws Exception {
        // Port 0 lets the system choose a free port.
        server = CariWeb.start(0);
        return "127.0.0.1:" + server.getAddress().getPort();
    }

    /** Points the app at a fresh server stand-in through the host setting. */
    void useServer() throws Exception {
        // Written before launch, so the app reads this host when it starts.
        prefs().edit().putString("host", startServer()).commit();
    }

    /** Makes the stand-in answer one endpoint with a page that is not JSON, as a failing gateway does. */
    void breakEndpoint(String name) {
        // The JDK server refuses a second context on the same path, so a name can be broken only
        // once until repairEndpoint.
        server.createContext("/cariweb/" + name + ".php", exchange -> {
            byte[] page = "<html>502 Bad Gateway</html>".getBytes(StandardCharsets.UTF_8);
            // Status 200 means the app gets no IOException and sees the failure only as a reply
            // that is not JSON.
            exchange.sendResponseHeaders(200, page.length);
            exchange.getResponseBody().write(page);
            exchange.close();
        });
    }

    void repairEndpoint(String name) {
        server.removeContext("/cariweb/" + name + ".php");
    }

    static SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    /** Signs in from a fresh start and returns the menu. */
    MainActivity signIn(String user, String password) throws Exception {
        LoginActivity login = next(launch(), LoginActivity.class);
        type(login, R.id.mail, user);
        type(login, R.id.pass, password);
        click(login, R.id.login);
        return next(login, MainActivity.class);
    }

    static ListAdapter list(Activity activity) {
        return ((ListView) activity.findViewById(R.id.list_view)).getAdapter();
    }

    static void tapRow(Activity activity, int position) {
        ((ListView) activity.findViewById(R.id.list_view)).performItemClick(null, position, position);
        settle();
    }

    /** Scrolls the list to its last row, as a user does, so that the next page may load. */
    static void scrollToEnd(Activity activity) {
        ListView listView = (ListView) activity.findViewById(R.id.list_view);
        // Selecting the last row is what lets the next page load. Each call loads at most one more
        // page.
        listView.setSelection(listView.getCount() - 1);
        settle();
    }

    /** Opens a screen's side panel and lets its slide finish. */
    static void openPanel(Activity activity) {
        click(activity, R.id.settings_button);
        // 400 ms of looper time let the slide-in animation finish.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
    }

    /** Focuses a date field and takes the date that its picker offers. */
    static void pickDate(Activity activity, int id) {
        activity.findViewById(id).requestFocus();
        // Accepts whatever date the picker offers, without changing it.
        press(DialogInterface.BUTTON_POSITIVE);
    }

    static void select(Activity activity, int spinner, int position) {
        ((Spinner) activity.findViewById(spinner)).setSelection(position);
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Signs in to a fresh server stand-in and opens the screen of the given menu entry. */
    <T extends Activity> T open(String user, String password, int entry, Class<T> type) throws Exception {
        useServer();
        main = signIn(user, password);
        tapMenu(main, entry);
        return next(main, type);
    }

    /** As open, as admin, with the endpoint that the screen loads from broken; the screen tells so. */
    <T extends Activity> T openBroken(String endpoint, int entry, Class<T> type) throws Exception {
        useServer();
        main = signIn("admin", "1234");
        breakEndpoint(endpoint);
        tapMenu(main, entry);
        T activity = next(main, type);
        // The toast is read after next has settled the screen's first request.
        assertEquals(NO_REPLY, toast());
        return activity;
    }

    /** Taps the button and expects the alert, with the screen kept open. */
    static void refuses(Activity activity, int button, String alert) {
        click(activity, button);
        assertEquals(alert, toast());
        assertFalse(activity.isFinishing());
    }

    /** Taps the menu entry at the given position. */
    static void tapMenu(MainActivity main, int position) {
        // A cell is built fresh from the adapter and its image is clicked, because the grid item
        // itself is never tapped.
        View entry = main.grid.getAdapter().getView(position, null, main.grid);
        entry.findViewById(R.id.gridview_image).performClick();
        settle();
    }
}
