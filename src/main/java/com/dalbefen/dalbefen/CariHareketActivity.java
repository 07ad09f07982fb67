/*
 * Loads the account movements of the customer whose code arrives in the intent and lists them.
 * onCreate binds the views, reads the "code" and "name" extras and starts the liste task. The task
 * posts the code as "kod" to carihareket.php under SplashActivity.baseUrl on a background thread,
 * then builds the rows from the reply's response.list array. The fields code, veri_string,
 * cmpnyarray and hareketler are shared between the activity and the task. A missing or non-JSON
 * reply ends in a toast through MainActivity.alert, which relies on MainActivity's static context
 * having been set.
 */
package com.dalbefen.dalbefen;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dalbefen.dalbefen.adapter.CariHareketAdapter;
import com.dalbefen.dalbefen.model.CariHareketModel;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Account movements of one customer, opened with the extras "code" and "name".
 */
public class CariHareketActivity extends AppCompatActivity {

    ListView listviewPerson;
    ImageView back_button;
    TextView cari_ad;
    CariHareketAdapter hareketAdapter;
    ArrayList<CariHareketModel> hareketler;
    /**
     * Holds the reply's response.list array once a load with error "0" succeeds.
     */
    JSONArray cmpnyarray;
    PostClass post = new PostClass();
    String veri_string;
    /**
     * Read from the intent before the task starts; if the extra is absent it stays null, and
     * PostClass then sends "kod" with an empty value.
     */
    String code;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cari_hareket);
        // Must run before the extras are shown, because cari_ad is still null until findViews
        // assigns it.
        findViews();

        Intent i = getIntent();
        code = i.getStringExtra("code");
        cari_ad.setText(i.getStringExtra("name"));

        back_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Started only after code is set, since doInBackground reads that field.
        new liste().execute();
    }

    public void findViews() {
        back_button = (ImageView) findViewById(R.id.back_button);
        cari_ad = (TextView) findViewById(R.id.cari_ad);
        listviewPerson = (ListView) findViewById(R.id.list_view);
    }

    class liste extends AsyncTask<Void, Void, Void> {
        JSONObject veri_json;
        ProgressDialog pDialog;

        @Override
        protected void onPreExecute() {
            pDialog = new ProgressDialog(CariHareketActivity.this);
            pDialog.setMessage("Yükleniyor...");
            pDialog.setIndeterminate(true);
            // Keeps the user from dismissing the dialog while loading; only onPostExecute
            // dismisses it.
            pDialog.setCancelable(false);
            pDialog.show();
        }

        @Override
        protected Void doInBackground(Void... unused) {
            List<NameValuePair> params = new ArrayList<>();
            params.add(new BasicNameValuePair("kod", code));

            // The 20000 ms limit applies to connecting and to reading separately; any IOException
            // makes httpPost return "".
            veri_string = post.httpPost(SplashActivity.baseUrl + "carihareket.php", "POST", params, 20000);
            try {
                // An empty string or an HTML page such as a gateway error throws here, so
                // veri_json stays null and onPostExecute shows PostClass.CEVAP_YOK.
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
                            MainActivity.alert(PostClass.CEVAP_YOK);
                            return;
                        }
                        // A reply without an "error" key throws, is caught below, and the list is
                        // left unset.
                        String error = veri_json.getString("error");
                        Log.e("Errors-->", error);
                        // Only "0" fills the list; any other value is logged and the screen stays
                        // empty with no message.
                        if (error.equals("0")) {
                            // "response" is read as text and parsed again, which works whether the
                            // service sends it as a nested object or as a JSON string.
                            JSONObject responsem = new JSONObject(veri_json.getString("response"));
                            cmpnyarray = responsem.getJSONArray("list");

                            // A new list is built on every load, with rows in the order of the
                            // array.
                            hareketler = new ArrayList<>();
                            for (int i = 0; i < cmpnyarray.length(); i++) {
                                JSONObject Jobj_chip = cmpnyarray.getJSONObject(i);
                                // Each row needs all ten keys; if one is missing, JSONException
                                // stops the loop and no adapter is set. The argument order must
                                // match the CariHareketModel constructor, and amounts stay strings
                                // such as "2500.00".
                                hareketler.add(new CariHareketModel(Jobj_chip.getString("BELGE_SERI_NO"),
                                        Jobj_chip.getString("BELGE_NO"), Jobj_chip.getString("HAREKET_TARIHI"),
                                        Jobj_chip.getString("BORC_TUTARI"), Jobj_chip.getString("ALACAK_TUTARI"),
                                        Jobj_chip.getString("TUR"), Jobj_chip.getString("ACIKLAMA"),
                                        Jobj_chip.getString("DOVIZ_TUTAR"), Jobj_chip.getString("DOVIZ"),
                                        Jobj_chip.getString("MUST_KODU")));
                            }

                            hareketAdapter = new CariHareketAdapter(CariHareketActivity.this, R.layout.cari_hareket_item, hareketler);
                            listviewPerson.setAdapter(hareketAdapter);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }
}
