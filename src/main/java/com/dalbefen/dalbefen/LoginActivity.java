/*
 * Logs a user in, or goes straight to MainActivity when the "host" preference is empty. With a
 * host stored, login posts the code and password to sifrekontrol.php, stores "login" and the user
 * fields in SplashActivity's editor, then starts yetki. yetki fetches the permission flags, stores
 * them, and only then opens MainActivity. The demo button clears "host" and enters at once; it is
 * hidden when "host" is already empty.
 */
package com.dalbefen.dalbefen;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends AppCompatActivity {

    /**
     * Set in findViews, so alert shows its toasts through the last created LoginActivity.
     */
    public static Context ctx;
    EditText mail, pass;
    Button login;
    PostClass post = new PostClass();
    String veri_string;
    TextView demo_button;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        findViews();

        login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mail.getText().toString().trim().length()<=0){
                    alert("Kullanıcı Adı Girin!");
                } else if (pass.getText().toString().trim().length()<=0){
                    alert("Şifre Girin!");
                } else {
                    // With no host stored, no request is made: "login" is set to "1" and
                    // MainActivity opens with whatever is typed.
                    if (SplashActivity.preferences.getString("host","").equals("")){
                        SplashActivity.editor.putString("login", "1");
                        SplashActivity.editor.commit();

                        Intent i = new Intent(LoginActivity.this, MainActivity.class);
                        startActivity(i);
                    } else {
                        new login().execute();
                    }
                }
            }
        });

        // The demo button only makes sense while a host is stored; otherwise the fields are
        // cleared so that no earlier text remains.
        if (SplashActivity.preferences.getString("host","").equals("")){
            demo_button.setVisibility(View.GONE);
        } else {
            mail.setText("");
            pass.setText("");
        }

        demo_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing "host" means later logins from this screen take the no-request branch
                // above.
                SplashActivity.editor.putString("login", "1");
                SplashActivity.editor.putString("host","");
                SplashActivity.editor.commit();

                Intent i = new Intent(LoginActivity.this, MainActivity.class);
                startActivity(i);

                SplashActivity.alert("Demo Sürümüne Geçtiniz");
            }
        });

    }

    /**
     * Uses the static ctx set in findViews, so it shows toasts through the last created
     * LoginActivity.
     */
    public static void alert(String alertText){
        Toast toast = Toast.makeText(ctx , alertText, Toast.LENGTH_SHORT);
        toast.show();
    }

    /**
     * Empty body, so the back key does nothing on this screen.
     */
    @Override
    public void onBackPressed() {

    }

    public void findViews(){
        mail = (EditText) findViewById(R.id.mail);
        pass = (EditText) findViewById(R.id.pass);
        login = (Button) findViewById(R.id.login);
        demo_button = (TextView) findViewById(R.id.demo_button);

        ctx = this;
    }

    /**
     * Sends the code and password as typed, untrimmed, even though the empty checks use trimmed
     * text.
     */
    class login extends AsyncTask<Void, Void, Void> {
        ProgressDialog pDialog;
        JSONObject veri_json;

        @Override
        protected void onPreExecute() {
            pDialog = new ProgressDialog(LoginActivity.this);
            pDialog.setMessage("Yükleniyor...");
            pDialog.setIndeterminate(true);
            pDialog.setCancelable(false);
            pDialog.show();
        }

        @Override
        protected Void doInBackground(Void... arg) {
            List<NameValuePair> params = new ArrayList<>();

            params.add(new BasicNameValuePair("kod", mail.getText().toString()));
            params.add(new BasicNameValuePair("sifre", pass.getText().toString()));

            veri_string = post.httpPost(SplashActivity.baseUrl + "sifrekontrol.php", "POST", params, 20000);
            try {
                veri_json = new JSONObject(veri_string);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            Log.e("HTTP POST CEVAP:", "" + veri_json);
            return null;
        }

        @Override
        protected void onPostExecute(Void unused) {
            pDialog.dismiss();
            runOnUiThread(new Runnable() {
                public void run() {
                    try {
                        if (veri_json == null) {
                            SplashActivity.alert(PostClass.CEVAP_YOK);
                            return;
                        }
                        String error = veri_json.getString("error");
                        Log.e("Errors-->", error);
                        // On "0", "response" is JSON text that is parsed again to reach the user
                        // fields.
                        if (error.equals("0")) {
                            JSONObject responsem = new JSONObject(veri_json.getString("response"));

                            SplashActivity.editor.putString("login", "1");
                            SplashActivity.editor.putString("EK_METIN", responsem.getString("EK_METIN"));
                            SplashActivity.editor.putString("KULLANICI_ID", responsem.getString("KULLANICI_ID"));
                            SplashActivity.editor.putString("USRNM", responsem.getString("USRNM"));
                            SplashActivity.editor.commit();

                            // yetki reads KULLANICI_ID back through SplashActivity.preferences, so
                            // it is started only after the commit above.
                            new yetki().execute();
                            SplashActivity.alert(veri_json.getString("errorText"));

                        } else {
                            SplashActivity.alert(veri_json.getString("errorText"));
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    /**
     * Runs only after a successful login, with the stored KULLANICI_ID, or "" if none is stored.
     */
    class yetki extends AsyncTask<Void, Void, Void> {
        ProgressDialog pDialog;
        JSONObject veri_json;

        @Override
        protected void onPreExecute() {
            pDialog = new ProgressDialog(LoginActivity.this);
            pDialog.setMessage("Yükleniyor...");
            pDialog.setIndeterminate(true);
            pDialog.setCancelable(false);
            pDialog.show();
        }

        @Override
        protected Void doInBackground(Void... arg) {
            List<NameValuePair> params = new ArrayList<>();

            params.add(new BasicNameValuePair("kullanici", SplashActivity.preferences.getString("KULLANICI_ID","")));

            veri_string = post.httpPost(SplashActivity.baseUrl + "yetki.php", "POST", params, 20000);
            try {
                veri_json = new JSONObject(veri_string);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            Log.e("HTTP POST CEVAP:", "" + veri_json);
            return null;
        }

        @Override
        protected void onPostExecute(Void unused) {
            pDialog.dismiss();
            runOnUiThread(new Runnable() {
                public void run() {
                    try {
                        if (veri_json == null) {
                            SplashActivity.alert(PostClass.CEVAP_YOK);
                            return;
                        }
                        String error = veri_json.getString("error");
                        Log.e("Errors-->", error);
                        if (error.equals("0")) {
                            JSONObject responsem = new JSONObject(veri_json.getString("response"));

                            // Each permission is stored as the string the server returned, with no
                            // conversion.
                            SplashActivity.editor.putString("CARI_BAKIYE", responsem.getString("CARI_BAKIYE"));
                            SplashActivity.editor.putString("STOK_DURUM", responsem.getString("STOK_DURUM"));
                            SplashActivity.editor.putString("SIPARIS", responsem.getString("SIPARIS"));
                            SplashActivity.editor.putString("ETKINLIK", responsem.getString("ETKINLIK"));
                            SplashActivity.editor.putString("RAPOR", responsem.getString("RAPOR"));
                            SplashActivity.editor.putString("TAHSILAT", responsem.getString("TAHSILAT"));
                            SplashActivity.editor.putString("SINIF_KONTROL", responsem.getString("SINIF_KONTROL"));
                            SplashActivity.editor.commit();

                            // MainActivity opens only on this path. If yetki fails, the user stays
                            // here even though "login" is already "1" from the login task.
                            Intent i = new Intent(LoginActivity.this, MainActivity.class);
                            startActivity(i);
                            SplashActivity.alert(veri_json.getString("errorText"));

                        } else {
                            SplashActivity.alert(veri_json.getString("errorText"));
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }
}
