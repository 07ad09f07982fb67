/*
 * Builds a form that creates an event for a customer and posts it to the server. On creation, info
 * fetches the event types into one spinner. Tapping musteri_sec opens MusteriActivity, and the
 * static musteriSec stores a chosen customer and runs yetkiliBul, which refills the contact
 * spinner from the server. The create button checks the fields in a fixed order, then
 * etkinlikOlustur posts the values and closes the screen when the server's "error" field is "0".
 * Much of the state is static (sA, ctx, the views, musteriId, the contact lists), so the static
 * musteriSec and yetkiliBul work against the most recently created screen.
 */
package com.dalbefen.dalbefen;

import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;

import com.dalbefen.dalbefen.utils.MyEditTextDatePicker;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EtkinlikActivity extends AppCompatActivity {
    /**
     * Replaced on each onCreate; yetkiliBul uses it as the adapter context and to reach the UI
     * thread, so it points at the last created screen.
     */
    public static EtkinlikActivity sA;
    /**
     * One PostClass shared by all three tasks of this screen.
     */
    public static PostClass post = new PostClass();
    /**
     * Raw body of the latest response from any of the three tasks; each task overwrites it just
     * before parsing it.
     */
    public static String veri_string;
    JSONArray cmpnyarray;

    /**
     * Parallel to etkinlikItems shifted by one, because item 0 is the prompt: with types 7 then 9,
     * ids are [7, 9] and items are [prompt, name of 7, name of 9], so spinner position 2 maps to
     * ids index 1, which is 9.
     */
    ArrayList<String> etkinlikIds;
    ArrayList<String> etkinlikItems;
    /**
     * Set by the create handler just before etkinlikOlustur reads it on the background thread.
     */
    static String etkinlikId;

    /**
     * The same one-off layout as the event lists: personelItems starts with the prompt, so spinner
     * position p maps to personelIds index p - 1.
     */
    public static ArrayList<String> personelIds;
    public static ArrayList<String> personelItems;
    public static JSONArray yetkiliList;

    /**
     * Holds "" until musteriSec stores a customer; the create handler rejects an empty value.
     */
    static String musteriId;
    static String musteriAdi;
    static String musteriKodu;
    /**
     * Both are built only in the create handler and read by etkinlikOlustur.
     */
    static String baslamaTarih;
    static String bitisTarih;
    static String personelId;

    public static String cariClickCode;

    ImageView back_button, settings_button;
    /**
     * Static so that musteriSec and yetkiliBul, which have no instance of their own, can reach
     * these widgets.
     */
    public static EditText baslama_tarih, bitis_saat, baslangic_saat;
    public static Spinner personel_spinner, etkinliktip_spinner;
    public static Context ctx;
    RelativeLayout musteri_sec;
    static TextView musteri_text;

    EditText konu, not;
    Button etkinlik_olustur;
    float totalCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_etkinlik);
        findViews();

        sA = this;
        ctx = this;

        // Static values outlive the screen, so this reset keeps a customer chosen on an earlier
        // instance from passing the customer check.
        musteriId = "";

        back_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        musteri_sec.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(EtkinlikActivity.this, MusteriActivity.class);
                i.putExtra("filtre","1");
                startActivity(i);
            }
        });

        etkinlikIds = new ArrayList<>();
        etkinlikItems = new ArrayList<>();
        // Position 0 is this prompt, which the create handler treats as nothing chosen.
        etkinlikItems.add("Etkinlik Tipi Seç");

        personelIds = new ArrayList<>();
        personelItems = new ArrayList<>();
        personelItems.add("Yetkili Seç");

        // Until a customer is chosen, the contact spinner holds only the prompt.
        ArrayAdapter<String> adapter3 = new ArrayAdapter<>(sA,
                android.R.layout.simple_spinner_dropdown_item, personelItems);
        personel_spinner.setAdapter(adapter3);

        new MyEditTextDatePicker(EtkinlikActivity.this, R.id.baslama_tarih);

        // The picker opens at the current hour and minute in 24-hour mode.
        bitis_saat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Calendar mcurrentTime = Calendar.getInstance();
                int hour = mcurrentTime.get(Calendar.HOUR_OF_DAY);
                int minute = mcurrentTime.get(Calendar.MINUTE);
                TimePickerDialog mTimePicker;
                mTimePicker = new TimePickerDialog(EtkinlikActivity.this, new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker timePicker, int selectedHour, int selectedMinute) {
                        // Written as HH:mm, so 9:05 is "09:05"; this text is joined into
                        // baslamaTarih/bitisTarih as is.
                        bitis_saat.setText(String.format(Locale.ROOT, "%02d:%02d", selectedHour, selectedMinute));
                    }
                }, hour, minute, true);//Yes 24 hour time
                mTimePicker.setTitle("Select Time");
                mTimePicker.show();
            }
        });

        // baslangic_saat is the view with id baslama_saat; it gets the same HH:mm picker as the
        // end time.
        baslangic_saat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Calendar mcurrentTime = Calendar.getInstance();
                int hour = mcurrentTime.get(Calendar.HOUR_OF_DAY);
                int minute = mcurrentTime.get(Calendar.MINUTE);
                TimePickerDialog mTimePicker;
                mTimePicker = new TimePickerDialog(EtkinlikActivity.this, new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker timePicker, int selectedHour, int selectedMinute) {
                        baslangic_saat.setText(String.format(Locale.ROOT, "%02d:%02d", selectedHour, selectedMinute));
                    }
                }, hour, minute, true);//Yes 24 hour time
                mTimePicker.setTitle("Select Time");
                mTimePicker.show();
            }
        });

        // Runs once per onCreate; until it succeeds, the event type spinner shows only its prompt.
        new info().execute();

        // Checks run top to bottom, and only the first failing one is shown. Empty checks on text
        // fields use trimmed text, so input made only of spaces also fails.
        etkinlik_olustur.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (baslama_tarih.getText().toString().trim().length()<=0){
                    SplashActivity.alert("Lütfen Başlama Tarihi Seçin");
                } else if (baslangic_saat.getText().toString().trim().length()<=0){
                    SplashActivity.alert("Lütfen Başlangıç Saati Seçin");
                } else if (bitis_saat.getText().toString().trim().length()<=0){
                    SplashActivity.alert("Lütfen Bitiş Saati Seçin");
                } else if (musteriId.trim().length()<=0){
                    SplashActivity.alert("Lütfen Müşteri Seçin");
                } else if (personel_spinner.getSelectedItemPosition()==0){
                    SplashActivity.alert("Lütfen Yetkili Seçin");
                } else if (etkinliktip_spinner.getSelectedItemPosition()<=0){
                    SplashActivity.alert("Lütfen Etkinlik Tipi Seçin");
                } else if (konu.getText().toString().trim().length()<=0){
                    SplashActivity.alert("Lütfen Konu Girin");
                } else  if (not.getText().toString().trim().length()<=0){
                    SplashActivity.alert("Lütfen Not Girin");
                } else {
                    // Start and end share the one date field, so an event cannot span days; with
                    // date "12.03" and times "09:00" and "17:30" the values are "12.03 09:00" and
                    // "12.03 17:30". The end time is not compared with the start.
                    baslamaTarih = baslama_tarih.getText().toString() + " " + baslangic_saat.getText();
                    bitisTarih = baslama_tarih.getText().toString() + " " + bitis_saat.getText();
                    // Minus one skips the prompt: position 1 is personelIds.get(0).
                    personelId = personelIds.get(personel_spinner.getSelectedItemPosition() - 1);
                    etkinlikId = etkinlikIds.get(etkinliktip_spinner.getSelectedItemPosition() - 1);

                    new etkinlikOlustur().execute();
                }
            }
        });

    }

    /**
     * musteriId is stored before yetkiliBul starts because the task reads it on its background
     * thread. musteri_text is static, so a screen must have run findViews first.
     */
    public static void musteriSec(String kod, String ad, String id){
        musteriKodu = kod;
        musteriAdi = ad;
        musteriId = id;
        musteri_text.setText(musteriAdi);
        new yetkiliBul().execute();
    }

    /**
     * getCurrentFocus is null when no view has focus, so there is no window token to hide the
     * keyboard from.
     */
    public void hideSoftKeyboard() {
        if(getCurrentFocus()!=null) {
            InputMethodManager inputMethodManager = (InputMethodManager)
                    getSystemService(INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        }
    }

    /**
     * onCreate runs this before any listener is attached, because the listeners and the static
     * fields rely on these views.
     */
    public void findViews(){
        back_button = (ImageView) findViewById(R.id.back_button);
        settings_button = (ImageView) findViewById(R.id.settings_button);
        baslama_tarih = (EditText) findViewById(R.id.baslama_tarih);
        bitis_saat = (EditText) findViewById(R.id.bitis_saat);
        baslangic_saat = (EditText) findViewById(R.id.baslama_saat);
        personel_spinner = (Spinner) findViewById(R.id.personel_spinner);
        etkinliktip_spinner = (Spinner) findViewById(R.id.etkinliktip_spinner);
        musteri_sec = (RelativeLayout) findViewById(R.id.musteri_sec);
        musteri_text = (TextView) findViewById(R.id.musteri_text);
        konu = (EditText) findViewById(R.id.konu);
        not = (EditText) findViewById(R.id.not);
        etkinlik_olustur = (Button) findViewById(R.id.etkinlik_olustur);
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    /**
     * Sends the values the create handler just stored. The progress dialog cannot be cancelled, so
     * the form stays covered until the response arrives.
     */
    class etkinlikOlustur extends AsyncTask<Void, Void, Void> {
        ProgressDialog pDialog;
        JSONObject veri_json;

        @Override
        protected void onPreExecute() {
            pDialog = new ProgressDialog(EtkinlikActivity.this);
            pDialog.setMessage("Yükleniyor...");
            pDialog.setIndeterminate(true);
            pDialog.setCancelable(false);
            pDialog.show();
        }

        @Override
        protected Void doInBackground(Void... arg) {
            List<NameValuePair> params = new ArrayList<>();
            params.add(new BasicNameValuePair("baslangicTarih", baslamaTarih));
            params.add(new BasicNameValuePair("bitisTarih", bitisTarih));
            params.add(new BasicNameValuePair("musteriId", musteriId));
            params.add(new BasicNameValuePair("yetkiliId", personelId));
            params.add(new BasicNameValuePair("etkinlikId", etkinlikId));
            // konu and not are read from the widgets on the background thread and trimmed; the
            // date strings are sent as built.
            params.add(new BasicNameValuePair("konu", konu.getText().toString().trim()));
            params.add(new BasicNameValuePair("not", not.getText().toString().trim()));

            // Blocks up to the 20000 timeout on the background thread. If the body is not JSON,
            // veri_json stays null and onPostExecute says so.
            veri_string = post.httpPost(SplashActivity.baseUrl + "etkinlik.php", "POST", params, 20000);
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
            // onPostExecute already runs on the UI thread, so runOnUiThread runs this block at
            // once.
            runOnUiThread(new Runnable() {
                public void run() {
                    try {
                        if (veri_json == null) {
                            MainActivity.alert(PostClass.CEVAP_YOK);
                            return;
                        }
                        String error = veri_json.getString("error");
                        Log.e("Errors-->", error);
                        // Only "0" closes the screen; any other value shows errorText and leaves
                        // the form filled in for another try.
                        if (error.equals("0")) {
                            MainActivity.alert(veri_json.getString("errorText"));
                            finish();
                        } else {
                            MainActivity.alert(veri_json.getString("errorText"));
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    /**
     * Loads the event types with an empty parameter list and appends them to etkinlikIds and
     * etkinlikItems.
     */
    class info extends AsyncTask<Void, Void, Void> {
        ProgressDialog pDialog;
        JSONObject veri_json;

        @Override
        protected void onPreExecute() {
            pDialog = new ProgressDialog(EtkinlikActivity.this);
            pDialog.setMessage("Yükleniyor...");
            pDialog.setIndeterminate(true);
            pDialog.setCancelable(false);
            pDialog.show();
        }

        @Override
        protected Void doInBackground(Void... arg) {
            List<NameValuePair> params = new ArrayList<>();
            veri_string = post.httpPost(SplashActivity.baseUrl + "etkinlikTip.php", "POST", params, 20000);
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
                            MainActivity.alert(PostClass.CEVAP_YOK);
                            return;
                        }
                        String error = veri_json.getString("error");
                        Log.e("Errors-->", error);
                        // Any error other than "0" leaves the spinner with only its prompt and
                        // shows no message.
                        if (error.equals("0")) {

                            // "response" holds JSON text, so it is parsed a second time to reach
                            // "list".
                            JSONObject responsem = new JSONObject(veri_json.getString("response"));

                            cmpnyarray = responsem.getJSONArray("list");

                            // Ids and labels are appended in the same iteration, which keeps the
                            // one-off mapping the create handler depends on.
                            for (int i = 0; i < cmpnyarray.length(); i++) {
                                JSONObject Jobj_chip = cmpnyarray.getJSONObject(i);
                                String id = Jobj_chip.getString("TIP_ID");
                                String ad = Jobj_chip.getString("ETKINLIK");

                                etkinlikIds.add(id);
                                etkinlikItems.add(ad);
                            }

                            ArrayAdapter<String> adapter3 = new ArrayAdapter<>(EtkinlikActivity.this,
                                    android.R.layout.simple_spinner_dropdown_item, etkinlikItems);
                            etkinliktip_spinner.setAdapter(adapter3);

                            hideSoftKeyboard();
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    /**
     * Static, so it reaches the screen only through ctx and sA. It asks the server for the
     * contacts of the customer in musteriId.
     */
    public static class yetkiliBul extends AsyncTask<Void, Void, Void> {
        ProgressDialog pDialog;
        JSONObject veri_json;

        @Override
        protected void onPreExecute() {
            pDialog = new ProgressDialog(ctx);
            pDialog.setMessage("Yükleniyor...");
            pDialog.setIndeterminate(true);
            pDialog.setCancelable(false);
            pDialog.show();
        }

        @Override
        protected Void doInBackground(Void... arg) {
            List<NameValuePair> params = new ArrayList<>();
            params.add(new BasicNameValuePair("id", musteriId));
            veri_string = post.httpPost(SplashActivity.baseUrl + "musteriYetkili.php", "POST", params, 20000);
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
            sA.runOnUiThread(new Runnable() {
                public void run() {
                    try {
                        if (veri_json == null) {
                            MainActivity.alert(PostClass.CEVAP_YOK);
                            return;
                        }
                        String error = veri_json.getString("error");
                        Log.e("Errors-->", error);
                        if (error.equals("0")) {

                            JSONObject responsem = new JSONObject(veri_json.getString("response"));

                            yetkiliList = responsem.getJSONArray("list");

                            // New lists replace the previous customer's contacts, so choosing a
                            // second customer does not add to the first customer's list. The new
                            // adapter sets the selection back to the prompt.
                            personelIds = new ArrayList<>();
                            personelItems = new ArrayList<>();
                            personelItems.add("Yetkili Seç");

                            for (int i = 0; i < yetkiliList.length(); i++) {
                                JSONObject Jobj_chip = yetkiliList.getJSONObject(i);
                                String id = Jobj_chip.getString("YETKILI_ID");
                                String ad = Jobj_chip.getString("AD");

                                personelIds.add(id);
                                personelItems.add(ad);
                            }

                            ArrayAdapter<String> adapter3 = new ArrayAdapter<>(sA,
                                    android.R.layout.simple_spinner_dropdown_item, personelItems);
                            personel_spinner.setAdapter(adapter3);

                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }
}
