/*
 * Drives an entry form in which the user picks one of three entry types, loads the customer,
 * cash-box, cheque-box and bank lists for that type from the server, then validates and posts the
 * entry. Each type button sets type and formType, shows only the fields that type needs and starts
 * the info task, whose reply refills the spinners. The kaydet button copies the form into fields
 * and, once the checks for the current formType pass, starts tahsilatKaydet, which posts them and
 * closes the activity on success. Both tasks share the post client, block the screen with a
 * non-cancelable progress dialog and treat an "error" value of "0" as success.
 */
package com.dalbefen.dalbefen;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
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
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.dalbefen.dalbefen.adapter.ListAdapter;
import com.dalbefen.dalbefen.model.ListModel;
import com.dalbefen.dalbefen.model.PersonelModel;
import com.dalbefen.dalbefen.utils.MyEditTextDatePicker;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Several fields are public static, so they are shared by every instance and outlive it; onCreate
 * resets only musteriKodu and menuActive and leaves the other static fields as they were.
 */
public class TahsilatActivity extends AppCompatActivity {

    LinearLayout step_1,step_2;
    ListAdapter personAdapter;
    /**
     * One PostClass instance serves both info and tahsilatKaydet.
     */
    PostClass post = new PostClass();
    /**
     * veri_string holds the raw body of the latest post from either task, and each task parses it
     * straight after its own post. The ad field is sent as the "ad" parameter by info.
     */
    String veri_string,ad;
    /**
     * Static, so musteriSec can reach it, but it is null until findViews has run in an instance.
     */
    public static TextView musteri_text;
    Button senet_button;
    public static RelativeLayout right_layout,right_space;
    public static int DisplayWidth;
    ImageView back_button;
    TextView isaret_button;

    Button kaydet;
    Button nakit_button,cek_button;
    EditText hareket_tarih,vade_tarih,odeme_tarihi,tutar,cek_no,aciklama;
    Spinner musteri_spinner,kasa_spinner,banka_spinner;
    public static String cariClickCode;
    /**
     * These fields hold a copy of the form that the kaydet listener takes and tahsilatKaydet reads
     * on its background thread; type is set by the type buttons before info starts, and it also
     * picks the box list behind kasa_spinner.
     */
    String hareketTarih,vadeTarih,kasaKodu,tutarText,aciklamaText,cekNo,banka,type,odemeTarih;
    /**
     * Set either by musteriSec or by the kaydet listener when a customer is picked in
     * musteri_spinner.
     */
    public static String musteriKodu;
    public static String musteriAdi;
    JSONArray cmpnyarray,kasaarray,ceksenetarray,bankaarray;
    /**
     * companys, kasalar, cekKasalar and bankalar line up with the spinner item lists shifted by
     * one, because each item list starts with a placeholder at position 0.
     */
    ArrayList<ListModel> companys;
    ArrayList<String> kasaItems,cekKasaItems,bankaItems,musteriItems;
    ArrayList<PersonelModel> kasalar;
    ArrayList<PersonelModel> bankalar;
    ArrayList<PersonelModel> cekKasalar;
    public static boolean menuActive;
    RelativeLayout musteri_layout,kasa_layout,banka_layout;
    /**
     * formType stays 0 until a type button is pressed, so the kaydet listener matches no branch
     * and saves nothing; nakit sets 1, cek sets 2 and senet sets 3.
     */
    int formType;
    ImageView settings_button;
    String stokKod;
    String fiyatId;
    AlertDialog levelDialog;
    Button ekle;
    Button kapat;
    Button stok_ekle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tahsilat);
        findViews();
        // Resetting the static code here stops a code left by an earlier instance from passing the
        // customer check.
        musteriKodu = "";
        menuActive = false;

        back_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        isaret_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                levelDialog.show();
            }
        });

        musteri_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The customer list opens with filtre "2"; no result is read back here, and
                // musteriSec is the static entry point that sets the customer.
                Intent i = new Intent(TahsilatActivity.this, CariActivity.class);
                i.putExtra("filtre", "2");
                startActivity(i);
            }
        });

        kaydet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // All text is read before validation, including fields hidden for the current
                // type, so tahsilatKaydet sends exactly what was on screen when kaydet was
                // pressed.
                hareketTarih = hareket_tarih.getText().toString();
                vadeTarih = vade_tarih.getText().toString();
                odemeTarih = odeme_tarihi.getText().toString();
                tutarText = tutar.getText().toString();
                aciklamaText = aciklama.getText().toString();
                cekNo = cek_no.getText().toString();
                // Position n maps to list index n-1, so position 3 takes companys.get(2); at
                // position 0 the code set through musteriSec is kept.
                if(musteri_spinner.getSelectedItemPosition() > 0){
                    musteriKodu = companys.get(musteri_spinner.getSelectedItemPosition()-1).getKod();
                }
                if(kasa_spinner.getSelectedItemPosition() > 0){
                    // the spinner shows the cheque/bond cash boxes unless the type is cash
                    kasaKodu = ("nakit".equals(type) ? kasalar : cekKasalar).get(kasa_spinner.getSelectedItemPosition()-1).getKod();
                }
                // banka is only overwritten when a bank is chosen, and no branch below checks it,
                // so otherwise the earlier value, or null before any choice, is sent.
                if(banka_spinner.getSelectedItemPosition() > 0){
                    banka = bankalar.get(banka_spinner.getSelectedItemPosition()-1).getKod();
                }
                // Each branch checks its required fields in order and shows only the first missing
                // one; the task starts only when all of them pass. The kasa check tests the
                // spinner position rather than kasaKodu, which may still hold an earlier
                // selection.
                if(formType == 1){
                    if(hareket_tarih.getText().toString().trim().length() == 0){
                        MainActivity.alert("Lütfen Hareket Tarihi Seçin!");
                    }else if(musteriKodu.trim().length() == 0){
                        MainActivity.alert("Lütfen Müşteri Seçin!");
                    }else if(kasa_spinner.getSelectedItemPosition() <= 0){
                        MainActivity.alert("Lütfen Kasa Kodu Seçin!");
                    }else if(tutar.getText().toString().trim().length() == 0){
                        MainActivity.alert("Lütfen Tutar Girin!");
                    }else{
                        new tahsilatKaydet().execute();
                    }
                }else if( formType == 2 ){
                    if(hareket_tarih.getText().toString().trim().length() == 0){
                        MainActivity.alert("Lütfen Hareket Tarihi Seçin!");
                    }else if(vade_tarih.getText().toString().trim().length() == 0){
                        MainActivity.alert("Lütfen Vade Tarihi Seçin!");
                    }else if(musteriKodu.trim().length() == 0){
                        MainActivity.alert("Lütfen Müşteri Seçin!");
                    }else if(kasa_spinner.getSelectedItemPosition() <= 0){
                        MainActivity.alert("Lütfen Kasa Kodu Seçin!");
                    }else if(tutar.getText().toString().trim().length() == 0){
                        MainActivity.alert("Lütfen Tutar Girin!");
                    }else if(cek_no.getText().toString().trim().length() == 0){
                        MainActivity.alert("Lütfen Çek no Girin!");
                    }else{
                        new tahsilatKaydet().execute();
                    }
                }else if( formType == 3 ){
                    if(hareket_tarih.getText().toString().trim().length() == 0){
                        MainActivity.alert("Lütfen Hareket Tarihi Seçin!");
                    }else if(vade_tarih.getText().toString().trim().length() == 0){
                        MainActivity.alert("Lütfen Vade Tarihi Seçin!");
                    }else if(odeme_tarihi.getText().toString().trim().length() == 0){
                        MainActivity.alert("Lütfen Son Ödeme Tarihi Seçin!");
                    }else if(musteriKodu.trim().length() == 0){
                        MainActivity.alert("Lütfen Müşteri Seçin!");
                    }else if(kasa_spinner.getSelectedItemPosition() <= 0){
                        MainActivity.alert("Lütfen Kasa Kodu Seçin!");
                    }else if(tutar.getText().toString().trim().length() == 0){
                        MainActivity.alert("Lütfen Tutar Girin!");
                    }else{
                        new tahsilatKaydet().execute();
                    }
                }
            }
        });

        // Each type button keeps the same order: set type before info starts so that its post
        // sends the new type, reset all colors and show every field, then highlight itself and
        // hide what its type does not use.
        nakit_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                type = "nakit";
                new info().execute();
                clearColor();
                visibilityAll();
                nakit_button.setBackgroundColor(Color.parseColor("#4f5d73"));
                // nakit hides both dates other than hareket_tarih, and also cek_no and the bank
                // picker.
                odeme_tarihi.setVisibility(View.GONE);
                vade_tarih.setVisibility(View.GONE);
                cek_no.setVisibility(View.GONE);
                banka_layout.setVisibility(View.GONE);
                formType = 1;
            }
        });
        cek_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                type = "cek";
                new info().execute();
                clearColor();
                visibilityAll();
                cek_button.setBackgroundColor(Color.parseColor("#4f5d73"));
                // cek keeps every field except odeme_tarihi.
                odeme_tarihi.setVisibility(View.GONE);
                formType = 2;
            }
        });
        senet_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                type = "senet";
                new info().execute();
                clearColor();
                visibilityAll();
                senet_button.setBackgroundColor(Color.parseColor("#4f5d73"));
                // senet keeps all three dates and hides the cheque number and the bank picker.
                cek_no.setVisibility(View.GONE);
                banka_layout.setVisibility(View.GONE);
                formType = 3;
            }
        });


        /*------------------------ Isaret Ekle Menüsü --------------------------------*/

        final CharSequence[] items = { "İşaret 1", "İşaret 2 ", "İşaret 3 ",
                "İşaret 4 " };
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Cari İşaret Türünü Seçiniz");
        // checkedItem -1 starts the dialog with no item preselected. The choice is only shown on
        // isaret_button and is never sent in tahsilatKaydet.
        builder.setSingleChoiceItems(items, -1, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {
                MainActivity.alert("Cari İşaret Seçildi - " + items[item]);
                // The chosen label replaces the button text and is shown only on screen.
                isaret_button.setText(items[item]);
                levelDialog.dismiss();
            }
        });
        // Built once here and reused on each tap of isaret_button.
        levelDialog = builder.create();

        // Each MyEditTextDatePicker is tied to one EditText by its id, and the instances are not
        // kept in fields.
        new MyEditTextDatePicker(TahsilatActivity.this, R.id.hareket_tarih);
        new MyEditTextDatePicker(TahsilatActivity.this, R.id.odeme_tarihi);
        new MyEditTextDatePicker(TahsilatActivity.this, R.id.vade_tarih);
    }

    /**
     * Being static, it works without a reference to an instance; it writes the static
     * musteri_text, so it needs findViews to have run, and the code it stores is what the customer
     * check in kaydet reads.
     */
    public static void musteriSec(String kod,String ad){
        musteriKodu = kod;
        musteriAdi = ad;
        musteri_text.setText(musteriAdi);
    }

    /**
     * Resets all three type buttons to the background color, so only the one the caller highlights
     * afterwards stands out.
     */
    public void clearColor(){
        nakit_button.setBackgroundColor(getResources().getColor(R.color.background));
        cek_button.setBackgroundColor(getResources().getColor(R.color.background));
        senet_button.setBackgroundColor(getResources().getColor(R.color.background));
    }

    /**
     * Shows the right panel and every field; the type buttons call it first and then hide the
     * fields their type skips, so those two steps must stay in that order.
     */
    public void visibilityAll(){
        right_layout.setVisibility(View.VISIBLE);
        hareket_tarih.setVisibility(View.VISIBLE);
        vade_tarih.setVisibility(View.VISIBLE);
        odeme_tarihi.setVisibility(View.VISIBLE);
        musteri_layout.setVisibility(View.VISIBLE);
        kasa_layout.setVisibility(View.VISIBLE);
        tutar.setVisibility(View.VISIBLE);
        aciklama.setVisibility(View.VISIBLE);
        cek_no.setVisibility(View.VISIBLE);
        banka_layout.setVisibility(View.VISIBLE);
    }

    public void hideSoftKeyboard() {
        // getCurrentFocus is null when no view has focus, and the hide call needs the focused
        // view's window token.
        if(getCurrentFocus()!=null) {
            InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        }
    }

    public void findViews(){
        back_button = (ImageView)findViewById(R.id.back_button);

        right_layout = (RelativeLayout)findViewById(R.id.right_layout);
        right_space = (RelativeLayout)findViewById(R.id.right_space);
        settings_button = (ImageView)findViewById(R.id.settings_button);
        isaret_button = (TextView)findViewById(R.id.isaret_button);
        kaydet = (Button)findViewById(R.id.kaydet);
        nakit_button = (Button)findViewById(R.id.nakit_button);
        cek_button = (Button)findViewById(R.id.cek_button);
        senet_button = (Button)findViewById(R.id.senet_button);
        hareket_tarih = (EditText)findViewById(R.id.hareket_tarih);
        odeme_tarihi = (EditText)findViewById(R.id.odeme_tarihi);
        vade_tarih = (EditText)findViewById(R.id.vade_tarih);
        musteri_spinner = (Spinner)findViewById(R.id.musteri_spinner);
        kasa_spinner = (Spinner)findViewById(R.id.kasa_spinner);
        banka_spinner = (Spinner)findViewById(R.id.banka_spinner);
        step_1 = (LinearLayout)findViewById(R.id.step_1);
        step_2 = (LinearLayout)findViewById(R.id.step_2);
        tutar = (EditText)findViewById(R.id.tutar);
        cek_no = (EditText)findViewById(R.id.cek_no);
        aciklama = (EditText)findViewById(R.id.aciklama);
        musteri_layout = (RelativeLayout)findViewById(R.id.musteri_layout);
        banka_layout = (RelativeLayout)findViewById(R.id.banka_layout);
        kasa_layout = (RelativeLayout)findViewById(R.id.kasa_layout);
        musteri_text = (TextView)findViewById(R.id.musteri_text);
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    /**
     * Loads the lists for the current type and rebuilds the three spinners; each type button
     * starts it.
     */
    class info extends AsyncTask<Void, Void, Void> {
        ProgressDialog pDialog;
        JSONObject veri_json;

        @Override
        protected void onPreExecute() {
            pDialog = new ProgressDialog(TahsilatActivity.this);
            pDialog.setMessage("Yükleniyor...");
            pDialog.setIndeterminate(true);
            // Non-cancelable, so the screen stays blocked until onPostExecute dismisses it.
            pDialog.setCancelable(false);
            pDialog.show();
        }

        @Override
        protected Void doInBackground(Void... unused) {
            List<NameValuePair> params = new ArrayList<>();
            // The loops in onPostExecute declare a local ad that shadows this field.
            params.add(new BasicNameValuePair("ad", ad ));
            params.add(new BasicNameValuePair("type", type ));
            veri_string = post.httpPost(SplashActivity.baseUrl + "tahsilatInfo.php", "POST", params, 20000 );
            // On a parse failure veri_json stays null, and onPostExecute says so.
            try { veri_json = new JSONObject(veri_string); } catch (JSONException e) { e.printStackTrace(); }
            Log.e("HTTP POST CEVAP:", ""+veri_json);
            return null;
        }

        @Override
        protected void onPostExecute(Void unused) {
            pDialog.dismiss();
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // A missing or unparsable body shows PostClass.CEVAP_YOK and leaves the
                        // spinners as they were.
                        if (veri_json == null) {
                            MainActivity.alert(PostClass.CEVAP_YOK);
                            return;
                        }
                        String error = veri_json.getString("error");
                        Log.e("Errors-->",error);
                        // Only error "0" rebuilds anything; any other value is just logged, and
                        // the earlier lists and spinners stay.
                        if(error.equals("0")){
                            // Each item list starts with its placeholder, so spinner position n
                            // matches index n-1 of the model list filled alongside it.
                            kasaItems = new ArrayList<String>();
                            kasaItems.add("Kasa Kodu Seç");
                            cekKasaItems = new ArrayList<String>();
                            cekKasaItems.add("Kasa Kodu Seç");
                            bankaItems = new ArrayList<String>();
                            bankaItems.add("Banka Seç");
                            musteriItems = new ArrayList<String>();
                            musteriItems.add("Müşteri Seç");
                            // The response value holds JSON as a string, so it is read with
                            // getString and parsed again.
                            JSONObject response = new JSONObject(veri_json.getString("response"));
                            cmpnyarray = response.getJSONArray("musteriler");
                            kasaarray = response.getJSONArray("kasa");
                            ceksenetarray = response.getJSONArray("cekKasa");
                            bankaarray = response.getJSONArray("banka");
                            companys = new ArrayList<ListModel>();
                            kasalar = new ArrayList<PersonelModel>();
                            cekKasalar = new ArrayList<PersonelModel>();
                            bankalar = new ArrayList<PersonelModel>();
                            // An entry with MUST_ADI "A" and MUST_KODU "K1" shows as "A - K1" at
                            // spinner position 1 and is companys.get(0).
                            for(int i=0;i< cmpnyarray.length();i++){
                                JSONObject Jobj_chip = cmpnyarray.getJSONObject(i);
                                String kod = Jobj_chip.getString("MUST_KODU");
                                String ad = Jobj_chip.getString("MUST_ADI");
                                String bakiye = Jobj_chip.getString("BAKIYE");
                                String alacak = Jobj_chip.getString("ALACAK");
                                String borc = Jobj_chip.getString("BORC");
                                // The three trailing empty strings fill constructor slots; this
                                // activity reads only getKod back from these models.
                                companys.add(new ListModel( kod, ad, borc, alacak, bakiye,"","",""));
                                musteriItems.add(ad+" - "+kod);
                            }
                            for(int i=0;i< kasaarray.length();i++){
                                JSONObject Jobj_chip = kasaarray.getJSONObject(i);
                                String kasaId = Jobj_chip.getString("KASA_ID");
                                String kasaKod = Jobj_chip.getString("KASA_KODU");
                                // Box labels read as name, then " - ", then code, and the
                                // cheque-box loop below builds its labels the same way.
                                String ad = Jobj_chip.getString("KASA_ADI1")+" - "+kasaKod;
                                kasalar.add(new PersonelModel(kasaId,kasaKod,ad));
                                kasaItems.add(ad);
                            }
                            for(int i=0;i< ceksenetarray.length();i++){
                                JSONObject Jobj_chip = ceksenetarray.getJSONObject(i);
                                String kasaId = Jobj_chip.getString("CSK_ID");
                                String kasaKod = Jobj_chip.getString("CSK_KODU");
                                String ad = Jobj_chip.getString("CSK_ADI")+" - "+kasaKod;
                                cekKasalar.add(new PersonelModel(kasaId,kasaKod,ad));
                                cekKasaItems.add(ad);
                            }
                            for(int i=0;i< bankaarray.length();i++){
                                JSONObject Jobj_chip = bankaarray.getJSONObject(i);
                                String bankaId = Jobj_chip.getString("BANKA_KODU");
                                String sube = Jobj_chip.getString("SUBE") ;
                                // Bank labels put SUBE first and BANKA_ADI second.
                                String ad = sube+" - "+Jobj_chip.getString("BANKA_ADI") ;
                                bankalar.add(new PersonelModel(bankaId,sube,ad));
                                bankaItems.add(ad);
                            }

                            // Both box lists are built on every load, but only the one matching
                            // type goes into kasa_spinner, the same list the kaydet listener
                            // indexes.
                            if(type.equals("nakit")){
                                ArrayAdapter<String> adapter = new  ArrayAdapter<String>(TahsilatActivity.this, android.R.layout.simple_spinner_dropdown_item, kasaItems);
                                kasa_spinner.setAdapter(adapter);
                            }else{
                                ArrayAdapter<String> adapter2 = new  ArrayAdapter<String>(TahsilatActivity.this, android.R.layout.simple_spinner_dropdown_item, cekKasaItems);
                                kasa_spinner.setAdapter(adapter2);
                            }

                            // A new adapter puts the customer and bank spinners back on the
                            // placeholder, so a choice made before the type change is dropped.
                            ArrayAdapter<String> adapter3 = new  ArrayAdapter<String>(TahsilatActivity.this, android.R.layout.simple_spinner_dropdown_item, musteriItems);
                            musteri_spinner.setAdapter(adapter3);

                            ArrayAdapter<String> adapter4 = new  ArrayAdapter<String>(TahsilatActivity.this, android.R.layout.simple_spinner_dropdown_item, bankaItems);
                            banka_spinner.setAdapter(adapter4);
                            // Closes the keyboard that may still be open from editing before the
                            // spinners were rebuilt.
                            hideSoftKeyboard();
                        }
                    } catch (JSONException e) { e.printStackTrace(); }
                }
            });
        }
    }

    /**
     * Posts the copy of the form taken by the kaydet listener and closes the activity when the
     * reply reports success.
     */
    class tahsilatKaydet extends AsyncTask<Void, Void, Void> {
        ProgressDialog pDialog;
        JSONObject veri_json;

        @Override
        protected void onPreExecute() {
            pDialog = new ProgressDialog(TahsilatActivity.this);
            pDialog.setMessage("Yükleniyor...");
            pDialog.setIndeterminate(true);
            pDialog.setCancelable(false);
            pDialog.show();
        }

        @Override
        protected Void doInBackground(Void... unused) {
            // Every field is sent whatever formType is, so hidden fields go out with whatever text
            // they hold, and formType is sent alongside them.
            List<NameValuePair> params = new ArrayList<>();
            params.add(new BasicNameValuePair("hareketTarih", hareketTarih ));
            params.add(new BasicNameValuePair("vadeTarih", vadeTarih ));
            params.add(new BasicNameValuePair("odemeTarih", odemeTarih ));
            params.add(new BasicNameValuePair("cekNo", cekNo ));
            params.add(new BasicNameValuePair("banka", banka ));
            params.add(new BasicNameValuePair("musteriKodu", musteriKodu ));
            params.add(new BasicNameValuePair("kasaKodu", kasaKodu ));
            params.add(new BasicNameValuePair("tutar", tutarText ));
            params.add(new BasicNameValuePair("aciklama", aciklamaText ));
            // Appending "" turns 1, 2 or 3 into "1", "2" or "3".
            params.add(new BasicNameValuePair("formType", formType+"" ));
            // The dialog cannot be cancelled, so the save has the same 20000 timeout as info.
            veri_string = post.httpPost(SplashActivity.baseUrl+ "tahsilat.php", "POST", params, 20000 );
            try { veri_json = new JSONObject(veri_string); } catch (JSONException e) { e.printStackTrace(); }
            Log.e("HTTP POST CEVAP:", ""+veri_json);
            return null;
        }

        @Override
        protected void onPostExecute(Void unused) {
            pDialog.dismiss();
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // With no parsable reply the form stays as it is, so the user can press
                        // kaydet again.
                        if (veri_json == null) {
                            MainActivity.alert(PostClass.CEVAP_YOK);
                            return;
                        }
                        String error = veri_json.getString("error");
                        Log.e("Errors-->",error);
                        // On error "0" the server's errorText is shown and the activity finishes;
                        // otherwise errorText is shown and the filled form stays for another try.
                        if(error.equals("0")){
                            MainActivity.alert(veri_json.getString("errorText"));
                            finish();
                        }else{
                            MainActivity.alert(veri_json.getString("errorText"));
                        }
                    } catch (JSONException e) { e.printStackTrace(); }
                }
            });
        }
    }
}
