/*
 * Shows a splash screen, sets up shared state, and after three seconds sends the user to the right
 * screen. onCreate fills the static ctx, baseUrl, preferences and editor fields, which other
 * screens such as StokActivity read through SplashActivity. A user who is not logged in goes to
 * LoginActivity. A logged-in user with no saved host gets all seven permission flags set to "1"
 * and goes to MainActivity. A logged-in user with a host runs yetki, which posts the user id to
 * yetki.php, stores the seven flags it returns and then opens MainActivity.
 */
package com.dalbefen.dalbefen;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class SplashActivity extends AppCompatActivity{
    PostClass post = new PostClass();
    /**
     * These static fields are set in onCreate, so this activity must be created before other
     * screens read them.
     */
    public static Context ctx;
    public static String baseUrl;
    public static SharedPreferences preferences;
    public static SharedPreferences.Editor editor;
    String veri_string;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        // Held for alert, which builds its toasts from this context.
        ctx = SplashActivity.this;
        baseUrl = "http://server.example/cariweb/";
        preferences = PreferenceManager.getDefaultSharedPreferences(this);
        editor = preferences.edit();
        if (!preferences.getString("host", "").equals(""))
            baseUrl = "http://" + preferences.getString("host", "") + "/cariweb/";

        final Handler handler = new Handler();
        // Runs once, 3000 ms after onCreate, on the main thread.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                handler.removeCallbacks(this);

                // "1" marks a logged-in user; the default "0" sends the user to LoginActivity.
                if (preferences.getString("login", "0").equals("1")) {
                    if(preferences.getString("host","").equals("")) {
                        // With no host saved, every feature flag is granted without asking the
                        // server.
                        editor.putString("CARI_BAKIYE", "1");
                        editor.putString("STOK_DURUM", "1");
                        editor.putString("SIPARIS", "1");
                        editor.putString("TAHSILAT", "1");
                        editor.putString("ETKINLIK", "1");
                        editor.putString("RAPOR", "1");
                        editor.putString("SINIF_KONTROL", "1");
                        editor.commit();
                        Intent i = new Intent(SplashActivity.this, MainActivity.class);
                        startActivity(i);
                    }else {
                        // With a host saved, the flags come from the server and yetki opens
                        // MainActivity on success.
                        new yetki().execute();
                    }
                } else {
                    Intent i = new Intent(SplashActivity.this, LoginActivity.class);
                    startActivity(i);
                }
            }
        }, 3000);
    }

    /**
     * Shows a short toast through the static ctx, so it only works after onCreate has set ctx.
     */
    public static void alert(String alertText) {
        CharSequence text = alertText;
        int duration = Toast.LENGTH_SHORT;
        Toast toast = Toast.makeText(ctx, text, duration);
        toast.show();
    }
    /**
     * Asks the server for the user's permission flags, shows a non-cancelable dialog while it
     * waits, and copies the flags into preferences.
     */
    class yetki extends AsyncTask<Void, Void, Void> {
        JSONObject veri_json;
        ProgressDialog pDialog;

        @Override
        protected void onPreExecute() {
            pDialog = new ProgressDialog(SplashActivity.this);
            pDialog.setMessage("Yükleniyor...");
            pDialog.setIndeterminate(true);
            pDialog.setCancelable(false);
            pDialog.show();
        }

        @Override
        protected Void doInBackground(Void... params) {

            List<NameValuePair> veriler = new ArrayList<NameValuePair>();
            // Sends the stored KULLANICI_ID, or an empty string if none is stored.
            veriler.add(new BasicNameValuePair("kullanici",preferences.getString("KULLANICI_ID", "")));
            veri_string = post.httpPost(baseUrl + "yetki.php", "POST", veriler, 20000);
            try {
                // If parsing throws, veri_json stays null and onPostExecute shows the no-response
                // message.
                veri_json= new JSONObject(veri_string);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            Log.e("HTTP POST CEVAP:", "" + veri_json);
            return null;

        }

        @Override
        protected void onPostExecute(Void result) {
            pDialog.dismiss();

            runOnUiThread(new Runnable() {
                public void run() {
                    try {
                        // With no parsed response, the user stays on the splash screen after the
                        // toast.
                        if (veri_json == null) {
                            alert(PostClass.CEVAP_YOK);
                            return;
                        }
                        // "0" means success; any other value shows the server's errorText. A
                        // missing key throws JSONException, which is only printed, so nothing
                        // further happens.
                        String errorm = veri_json.getString("error");
                        Log.e("Errors-->", errorm);
                        if (errorm.equals("0")) {

                            Log.e("idsm",preferences.getString("KULLANICI_ID", ""));
                            // "response" holds a JSON object encoded as a string, so it is parsed
                            // a second time.
                            JSONObject responsem = new JSONObject(veri_json.getString("response"));

                            // If any of the seven keys is missing, getString throws before commit
                            // and the user is not sent on to MainActivity.
                            editor.putString("CARI_BAKIYE",responsem.getString("CARI_BAKIYE"));
                            editor.putString("STOK_DURUM",responsem.getString("STOK_DURUM"));
                            editor.putString("SIPARIS",responsem.getString("SIPARIS"));
                            editor.putString("ETKINLIK",responsem.getString("ETKINLIK"));
                            editor.putString("TAHSILAT",responsem.getString("TAHSILAT"));
                            editor.putString("RAPOR",responsem.getString("RAPOR"));
                            editor.putString("SINIF_KONTROL",responsem.getString("SINIF_KONTROL"));
                            editor.commit();

                            Intent i = new Intent(SplashActivity.this, MainActivity.class);
                            startActivity(i);
                        } else {
                            alert(veri_json.getString("errorText"));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });

        }

    }
}
