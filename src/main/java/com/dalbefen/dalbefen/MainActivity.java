/*
 * Menu screen shown after sign-in: it shows the stored user name and extra text from
 * SplashActivity.preferences, and a grid that CustomAndroidGridViewAdapter builds from the
 * parallel titles and imageId arrays. It also holds static helpers that other screens use: alert
 * shows a toast, and serverDialog rewrites the "host" setting and SplashActivity.baseUrl. Both
 * helpers go through the static ctx, which findViews sets during onCreate, so they work only after
 * some MainActivity has been created, and they use the latest one.
 */
package com.dalbefen.dalbefen;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.dalbefen.dalbefen.adapter.CustomAndroidGridViewAdapter;

/**
 * Menu screen: a grid of the app's jobs through CustomAndroidGridViewAdapter, in the order its
 * click handling expects, and the signed-in user.
 */
public class MainActivity extends AppCompatActivity {

    /**
     * The most recently created MainActivity; other screens show their toasts through it.
     */
    public static Context ctx;
    GridView grid;
    TextView user_text;

    /**
     * titles and imageId are read by position, so entry i gets title i and icon i; nine each. The
     * tests rely on 0 being Cari, 4 Etkinlik and 6 Rapor.
     */
    String[] titles = {"Cari", "Stok", "Sipariş", "Tahsilat", "Etkinlik", "Bildirim", "Rapor", "Sunucu", "Çıkış"};
    int[] imageId = {R.drawable.dollar_icon, R.drawable.stock_icon, R.drawable.order_icon,
            R.drawable.profile_icon, R.drawable.activity_icon, R.drawable.notification_icon,
            R.drawable.chart_icon, R.drawable.server_icon, R.drawable.logout_icon};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        findViews();

        // Missing keys read as "", so with neither key stored the label is a single space.
        user_text.setText(SplashActivity.preferences.getString("USRNM", "") + " "
                + SplashActivity.preferences.getString("EK_METIN", ""));
        grid.setAdapter(new CustomAndroidGridViewAdapter(this, titles, imageId));
    }

    public void findViews() {
        grid = (GridView) findViewById(R.id.grid);
        user_text = (TextView) findViewById(R.id.user_text);

        ctx = this;
    }

    public static void alert(String alertText) {
        Toast toast = Toast.makeText(ctx, alertText, Toast.LENGTH_SHORT);
        toast.show();
    }

    /**
     * Asks for the web service's address (host or host:port), stores it as "host", signs out and
     * opens the login screen against it.
     */
    public static void serverDialog() {
        final EditText input = new EditText(ctx);
        input.setHint("sunucu:port");
        // Prefilled with the current host so it can be edited rather than retyped.
        input.setText(SplashActivity.preferences.getString("host", ""));

        new AlertDialog.Builder(ctx)
                .setTitle("Sunucu Adresi")
                .setView(input)
                .setPositiveButton("Kaydet", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Trimmed first, so input made only of spaces is refused like empty input.
                        String host = input.getText().toString().trim();
                        if (host.length() == 0) {
                            alert("Lütfen Sunucu Adresi Girin!");
                        } else {
                            SplashActivity.editor.putString("host", host);
                            // Setting "login" to "0" signs the user out, so the new server asks
                            // for credentials again.
                            SplashActivity.editor.putString("login", "0");
                            // commit writes synchronously, so the settings are stored before the
                            // login screen opens.
                            SplashActivity.editor.commit();
                            SplashActivity.baseUrl = "http://" + host + "/cariweb/";

                            Intent i = new Intent(ctx, LoginActivity.class);
                            ctx.startActivity(i);
                        }
                    }
                })
                .setNegativeButton("İptal", null)
                .show();
    }
}
