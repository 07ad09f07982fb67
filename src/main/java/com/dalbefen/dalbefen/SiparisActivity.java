/*
 * Order-entry screen that collects order and delivery dates, a customer, a staff member and stock
 * lines, then posts the whole order to the server. On start the info task loads the staff and
 * price-list spinners. Stock lines are built in a sliding side panel: picking a stock while a
 * price list is selected starts fiyatBul, which fills the unit price and discount from the server.
 * Added lines live in saveStoks, which the list adapter displays and totalUpdate sums, and
 * siparisVer sends them. Many fields are static so other screens and the static task can reach
 * this instance's state and views, which needs onCreate to have run first.
 */
package com.dalbefen.dalbefen;

import android.animation.ValueAnimator;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.dalbefen.dalbefen.adapter.ListAdapter;
import com.dalbefen.dalbefen.adapter.SaveStokAdapter;
import com.dalbefen.dalbefen.model.FiyatModel;
import com.dalbefen.dalbefen.model.ListModel;
import com.dalbefen.dalbefen.model.PersonelModel;
import com.dalbefen.dalbefen.model.StokModel;
import com.dalbefen.dalbefen.utils.MyEditTextDatePicker;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SiparisActivity extends AppCompatActivity {

    String ad;
    JSONArray cmpnyarray, personelarray, fiyatarray, stokarray;
    ArrayList<ListModel> companys;
    ArrayList<StokModel> stoks, saveStoks;
    ArrayList<PersonelModel> persons;
    /**
     * Filled by info in server order, so index n matches fiyatlistesi_spinner position n+1, after
     * the placeholder.
     */
    public static ArrayList<FiyatModel> pricies;
    ArrayList<String> personelItems, musteriItems, fiyatItems, stokItems, saveStokArray;
    /**
     * onCreate sets musteriKodu and stokKodu to "", and the checks in stok_ekle, ekle and stokSec
     * treat "" as nothing chosen yet.
     */
    static String musteriKodu, musteriAdi, stokKodu, stokAdi, siparisTarih, teslimTarih, duzenleyenId;
    /**
     * fiyatId is set by stokSec just before fiyatBul starts and is read by its background step.
     */
    public static String fiyatId, stokKod;
    /**
     * Points at the most recently created instance, so the static stokSec, musteriSec and fiyatBul
     * can reach its views and context.
     */
    public static SiparisActivity sA;
    public static Context ctx;
    SaveStokAdapter saveStokAdapter;
    ListAdapter personAdapter;
    /**
     * Static so the static methods and the static fiyatBul task can write into these fields; they
     * hold views of the instance that last ran findViews.
     */
    public static EditText siparis_tarih, teslim_tarih, fiyat, miktar, iskonto;
    RelativeLayout musteri_sec, stok_sec, total_layout;
    public static TextView musteri_text, stok_text;
    TextView total;
    Button stok_ekle, siparis_ver, ekle, siparis_ver_2, kapat;
    AlertDialog levelDialog;
    DialogInterface.OnClickListener dialogClickListener;
    ListView listviewPerson;
    public static Spinner musteri_spinner, personel_spinner, fiyatlistesi_spinner, stok_spinner;
    /**
     * right_layout is the side panel, moved by changing its leftMargin; a tap on right_space
     * closes it.
     */
    public static RelativeLayout right_layout, right_space;
    public static String cariClickCode;
    public static int DisplayWidth;
    /**
     * True while the side panel is open; rightAnimate flips it.
     */
    public static boolean menuActive;
    LinearLayout step_1, step_2;
    ImageView back_button, settings_button;
    TextView isaret_button;
    /**
     * One PostClass instance is shared by all three tasks.
     */
    public static PostClass post = new PostClass();
    /**
     * Raw response text, overwritten by whichever task posted last.
     */
    public static String veri_string;
    /**
     * Row position stored on long-press and read when the delete dialog is confirmed.
     */
    int deleteStok;
    float totalCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_siparis);
        findViews();
        musteriKodu="";
        sA=this;
        ctx=this;
        // The adapter is given this same list, so lines must be added to or removed from saveStoks
        // and followed by notifyDataSetChanged for the list to update.
        saveStoks= new ArrayList<>();
        saveStokAdapter = new SaveStokAdapter(this, R.layout.save_stok_item, saveStoks);
        listviewPerson.setAdapter(saveStokAdapter);
        menuActive = false;
        stokKodu="";
        Display display = getWindowManager().getDefaultDisplay();
        // The screen width serves as the off-screen left margin for the side panel.
        DisplayWidth = display.getWidth();

        final RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) findViewById(R.id.right_layout).getLayoutParams();

        // Pushing the panel's left edge to the screen width hides it past the right edge until
        // rightAnimate slides the margin to 0.
        params.leftMargin = DisplayWidth;

        // Same rules as onBackPressed: the line form goes back to the first step, an open panel
        // closes, otherwise the screen finishes.
        back_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(menuActive){
                    if(step_2.getVisibility()==View.VISIBLE) {
                        step_2.setVisibility(View.GONE);
                        step_1.setVisibility(View.VISIBLE);
                    }else {
                        rightAnimate(menuActive);
                    }
                }else {
                    finish();
                }
            }
        });

        settings_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passing the current menuActive makes this a toggle: a closed panel opens and an
                // open one closes.
                rightAnimate(menuActive);
            }
        });

        right_space.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                rightAnimate(menuActive);
            }
        });

        isaret_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                levelDialog.show();
            }
        });

        siparis_ver_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Delegates so both order buttons share one set of checks and one upload path.
                siparis_ver.performClick();
            }
        });

        musteri_sec.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the customer screen with filtre set to "1"; this activity stays
                // underneath, so musteriSec can later write into its views.
                Intent i = new Intent(SiparisActivity.this, CariActivity.class);
                i.putExtra("filtre", "1");
                startActivity(i);
            }
        });

        stok_sec.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the stock screen with filtre set to "1"; stokSec is the static method that
                // writes a chosen stock into this screen.
                Intent i = new Intent(SiparisActivity.this, StokActivity.class);
                i.putExtra("filtre", "1");
                startActivity(i);
            }
        });

        siparis_ver.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each line is turned into a string by toJSON; siparisVer sends the whole list as
                // one parameter.
                saveStokArray = new ArrayList<>();
                for (int i = 0; i < saveStoks.size(); i++) {
                    saveStokArray.add(saveStoks.get(i).toJSON());
                }
                // Dates are copied into static strings on the main thread so the background task
                // reads plain values, not views.
                siparisTarih = siparis_tarih.getText().toString();
                teslimTarih = teslim_tarih.getText().toString();
                // Spinner position 0 is the "Personel Seç" placeholder, so item n maps to persons
                // index n-1. The placeholder may be chosen again after lines are added, and with
                // no list loaded the position is -1, so it is checked here as in stok_ekle.
                if (personel_spinner.getSelectedItemPosition() <= 0) {
                    MainActivity.alert("Lütfen Personel Seçiniz!");
                    return;
                }
                // persons is filled in the same order as the spinner items after the placeholder,
                // so position 2 maps to persons index 1.
                duzenleyenId = persons.get(personel_spinner.getSelectedItemPosition() - 1).getPersonelId();
                new siparisVer().execute();
            }
        });

        stok_ekle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Fields are cleared before the checks, so the line form opens empty even when a
                // check fails.
                miktar.setText("");
                fiyat.setText("");
                iskonto.setText("");
                // Checks run in order and only the first missing item is alerted; when all pass,
                // the panel switches from step_1 to the line form step_2.
                if(siparis_tarih.getText().toString().trim().length() == 0){
                    MainActivity.alert("Lütfen Sipariş Tarihi Giriniz!");
                }else if(teslim_tarih.getText().toString().trim().length() == 0){
                    MainActivity.alert("Lütfen Teslim Tarihi Giriniz!");
                }else if(musteriKodu.trim().length()==0){
                    MainActivity.alert("Lütfen Müşteri Seçiniz!");
                }else if (personel_spinner.getSelectedItemPosition()<=0){
                    MainActivity.alert("Lütfen Personel Seçiniz!");
                }else{
                    step_1.setVisibility(View.GONE);
                    step_2.setVisibility(View.VISIBLE);
                }
            }
        });

        ekle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // stokKodu is "" until a stock is picked and is reset to "" after every added
                // line.
                if(stokKodu.equals("")){
                    MainActivity.alert("Stok Seçin!");
                }else  if(miktar.getText().toString().trim().length()==0){
                    MainActivity.alert("Miktar Girin!");
                }else  if(fiyat.getText().toString().trim().length()==0){
                    MainActivity.alert("Fiyat Girin!");
                }else  {
                    // iskonto may be an empty string here; totalUpdate treats a blank discount as
                    // none.
                    saveStoks.add(new StokModel(stokKodu, stokAdi, miktar.getText().toString(),
                            "", "", "", fiyat.getText().toString(), iskonto.getText().toString()));
                    saveStokAdapter.notifyDataSetChanged();
                    // After the first added line, the order button and total become visible.
                    totalUpdate();
                    siparis_ver.setVisibility(View.VISIBLE);
                    total_layout.setVisibility(View.VISIBLE);
                    miktar.setText("");
                    fiyat.setText("");
                    // The stock choice is reset so the next line needs a new pick, and
                    // rightAnimate with the current menuActive toggles the panel, closing it when
                    // it is open.
                    stokAdi="";
                    stokKodu="";
                    iskonto.setText("");
                    stok_text.setText("Stok Seç");
                    rightAnimate(menuActive);
                    hideSoftKeyboard();
                }
            }
        });

        kapat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                step_2.setVisibility(View.GONE);
                step_1.setVisibility(View.VISIBLE);
                hideSoftKeyboard();
            }
        });

        // One listener serves both dialog buttons; only the positive button removes the row stored
        // in deleteStok.
        dialogClickListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which){
                    case DialogInterface.BUTTON_POSITIVE:
                        // deleteStok is an int, so this removes by position.
                        saveStoks.remove(deleteStok);
                        saveStokAdapter.notifyDataSetChanged();
                        totalUpdate();
                        // With no lines left, the order button and total hide as before the first
                        // line.
                        if (saveStoks.isEmpty()) {
                            siparis_ver.setVisibility(View.GONE);
                            total_layout.setVisibility(View.GONE);
                        }
                        break;

                    case DialogInterface.BUTTON_NEGATIVE:

                        break;
                }
            }
        };

        listviewPerson.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // Only the position is kept; the row is removed later when the dialog's positive
                // button is pressed.
                deleteStok=position;
                AlertDialog.Builder builder = new AlertDialog.Builder(SiparisActivity.this);
                builder.setMessage("Silmek istediğine emin misin?").setPositiveButton("Evet", dialogClickListener)
                        .setNegativeButton("Hayır", dialogClickListener).show();
                return false;
            }
        });

        // The chosen label is shown on isaret_button and in an alert; -1 below means no item
        // starts checked.
        final CharSequence[] items = {"İşaret 1", "İşaret 2 ", "İşaret 3 ", "İşaret 4 "};

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Cari İşaret Türünü Seçiniz");
        builder.setSingleChoiceItems(items, -1, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int item) {
                MainActivity.alert("Cari İşaret Seçildi - "+String.valueOf(items[item]));
                isaret_button.setText(items[item]);
                levelDialog.dismiss();
            }
        });
        // The dialog is built once here and reused every time isaret_button is tapped.
        levelDialog = builder.create();

        listviewPerson.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> arg0, View arg1, int position,
                                    long arg3) {
            }
        });

        // Each item list starts with a placeholder at position 0, which is why spinner positions
        // are offset by one against persons and pricies.
        personelItems = new ArrayList<>();
        personelItems.add("Personel Seç");
        musteriItems = new ArrayList<>();
        musteriItems.add("Müşteri Seç");
        fiyatItems = new ArrayList<>();
        fiyatItems.add("Fiyat Listesi Seç");
        stokItems = new ArrayList<>();
        stokItems.add("Stok Ad-Kod Seç");
        musteriKodu = "";


        // info loads the spinner data in the background; the two date fields are then handed to
        // MyEditTextDatePicker by view id.
        new info().execute();
        new MyEditTextDatePicker(this, R.id.siparis_tarih);
        new MyEditTextDatePicker(this, R.id.teslim_tarih);
    }


    /**
     * Static entry point that another screen uses to hand back the chosen customer. It relies on
     * musteri_text already being bound by findViews.
     */
    public static void musteriSec(String kod, String ad){
        musteriKodu = kod;
        musteriAdi = ad;
        musteri_text.setText(musteriAdi);
    }

    /**
     * Stores the picked stock and, only when a real price list is selected and the code is not
     * empty, looks up that list's id and starts fiyatBul to fill price and discount.
     */
    public static void stokSec(String kod, String ad){
        stokKodu = kod;
        stokAdi = ad;
        stok_text.setText(stokAdi);
        if(fiyatlistesi_spinner.getSelectedItemPosition()>0 && !stokKodu.equals("")) {
            // fiyatlistesi_spinner also starts with a "Fiyat Liste Seç" placeholder, so the price
            // list index is the position minus one. The position > 0 check above keeps the index
            // from going below 0, also when no list has loaded and the position is -1.
            fiyatId = pricies.get(fiyatlistesi_spinner.getSelectedItemPosition() - 1).getFiyatId();
            new fiyatBul().execute();
        }
    }

    /**
     * Static task, so it reads ctx, sA, fiyatId and stokKodu from static fields instead of an
     * enclosing instance. Its progress dialog cannot be cancelled and stays up until the reply is
     * handled.
     */
    public static class fiyatBul extends AsyncTask<Void, Void, Void> {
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
        protected Void doInBackground(Void... unused) {
            List<NameValuePair> params = new ArrayList<>();
            // The price list id and stock code sent here are what the server uses to find the
            // price.
            params.add(new BasicNameValuePair("id", fiyatId));
            params.add(new BasicNameValuePair("kod", stokKodu));

            veri_string = post.httpPost(SplashActivity.baseUrl + "fiyatBul.php", "POST",
                    params, 20000);
            // If the reply cannot be parsed, veri_json stays null and onPostExecute reports
            // PostClass.CEVAP_YOK.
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
            // onPostExecute already runs on the main thread, so runOnUiThread runs this block
            // right away.
            sA.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        if (veri_json == null) {
                            MainActivity.alert(PostClass.CEVAP_YOK);
                            return;
                        }
                        String error = veri_json.getString("error"); //Response Code
                        Log.e("Errors-->", error);
                        // Only "0" fills the fields; any other error code is logged and nothing is
                        // shown to the user.
                        if (error.equals("0")) {
                            //Server -> Mobil App
                            JSONObject responsem = veri_json.getJSONObject("response");
                            String fiyatRes = responsem.getString("BIRIM_FIYAT");
                            String iskontoRes = responsem.getString("ISKONTO_ORANI");

                            // A blank BIRIM_FIYAT leaves both fields as they were, so the user
                            // types price and discount by hand.
                            if(fiyatRes.trim().length()>0){
                                fiyat.setText(fiyatRes);
                                iskonto.setText(iskontoRes);
                            }

                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    public void totalUpdate(){
        //Sipariş Toplam Fiyat
        totalCount=0;
        for(int i=0;i<=saveStoks.size()-1;i++){
            float sonuc = (Float.parseFloat(saveStoks.get(i).getMiktar())*Float.parseFloat(saveStoks.get(i).getFiyat()));
            float sonuc2 = 0;
            if(saveStoks.equals("")||saveStoks.equals("0")){
                //fiyatBos
            }else{
                //fiyat var
                if(saveStoks.get(i).getIskonto().trim().length()>0){ //iskonto bos mu
                    // The discount is a percentage applied to miktar*fiyat. For example, miktar 3,
                    // fiyat 10 and iskonto 20 give 30 - 20*30/100 = 24. Like miktar and fiyat, it
                    // may have decimals.
                    sonuc2=sonuc-(Float.parseFloat(saveStoks.get(i).getIskonto())*sonuc/100);
                }else {
                    sonuc2 = sonuc; //iskonto yok direk fiyat*miktar
                }
            }
            totalCount = totalCount+sonuc2;
        }
        // Float concatenation shows the raw float text, for example "34.0", with no rounding or
        // currency format.
        total.setText(totalCount+"");
    }

    /**
     * Runs only when some view has focus, because its window token is needed to hide the keyboard.
     */
    public void hideSoftKeyboard() {
        if(getCurrentFocus()!=null) {
            InputMethodManager inputMethodManager = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        }
    }


    /**
     * The argument is the panel's current state: false slides it in by moving leftMargin from the
     * screen width to 0 over 300 ms, and true slides it back out. menuActive flips at once, before
     * the animation ends, so a second call during the slide reverses it.
     */
    public void rightAnimate(boolean animate){
        if(animate==false){
            menuActive=true;
            Log.e("1","***1");
            final RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)right_layout.getLayoutParams();

            ValueAnimator animator = ValueAnimator.ofInt(SiparisActivity.DisplayWidth, 0);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator valueAnimator) {
                    // The same params object is changed on each frame, and requestLayout makes the
                    // new margin take effect.
                    params.leftMargin = (Integer)valueAnimator.getAnimatedValue();
                    right_layout.requestLayout();
                }
            });
            animator.setDuration(300);
            animator.start();
        }else {
            Log.e("2","***2");
            menuActive=false;
            final RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)right_layout.getLayoutParams();

            ValueAnimator animator = ValueAnimator.ofInt(0, SiparisActivity.DisplayWidth);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator valueAnimator) {
                    params.leftMargin = (Integer)valueAnimator.getAnimatedValue();
                    right_layout.requestLayout();
                }
            });
            animator.setDuration(300);
            animator.start();
        }
        hideSoftKeyboard();
    }


    /**
     * Must run right after setContentView, as onCreate does, because every listener and the static
     * fields depend on these views.
     */
    public void findViews(){
        back_button = (ImageView) findViewById(R.id.back_button);
        right_layout = (RelativeLayout) findViewById(R.id.right_layout);
        right_space = (RelativeLayout) findViewById(R.id.right_space);
        settings_button = (ImageView) findViewById(R.id.settings_button);
        isaret_button = (TextView) findViewById(R.id.isaret_button);
        stok_ekle = (Button) findViewById(R.id.stok_ekle);
        siparis_ver = (Button) findViewById(R.id.siparis_ver);
        siparis_ver_2 = (Button) findViewById(R.id.siparis_ver_2);
        kapat = (Button) findViewById(R.id.kapat);
        ekle = (Button) findViewById(R.id.ekle);
        listviewPerson = (ListView)findViewById(R.id.list_view);
        siparis_tarih = (EditText) findViewById(R.id.siparis_tarih);
        teslim_tarih = (EditText) findViewById(R.id.teslim_tarih);
        musteri_spinner = (Spinner) findViewById(R.id.musteri_spinner);
        personel_spinner = (Spinner) findViewById(R.id.personel_spinner);
        fiyatlistesi_spinner = (Spinner) findViewById(R.id.fiyatlistesi_spinner);
        stok_spinner = (Spinner) findViewById(R.id.stok_spinner);
        step_1 = (LinearLayout) findViewById(R.id.step_1);
        step_2 = (LinearLayout) findViewById(R.id.step_2);
        fiyat = (EditText) findViewById(R.id.fiyat);
        miktar = (EditText) findViewById(R.id.miktar);
        iskonto = (EditText) findViewById(R.id.iskonto);
        total_layout = (RelativeLayout) findViewById(R.id.total_layout);
        total = (TextView) findViewById(R.id.total);
        musteri_sec = (RelativeLayout) findViewById(R.id.musteri_sec);
        stok_sec = (RelativeLayout) findViewById(R.id.stok_sec);
        musteri_text = (TextView) findViewById(R.id.musteri_text);
        stok_text = (TextView) findViewById(R.id.stok_text);
    }

    /**
     * Hardware back follows the same rules as back_button: line form to first step, then close the
     * panel, then finish.
     */
    @Override
    public void onBackPressed() {
        if(menuActive){
            if(step_2.getVisibility()==View.VISIBLE) {
                step_2.setVisibility(View.GONE);
                step_1.setVisibility(View.VISIBLE);
            }else {
                rightAnimate(menuActive);
            }
        }else {
            finish();
        }
    }

    /**
     * Reads the static dates, staff id, customer code and serialized lines captured by
     * siparis_ver's click handler.
     */
    class siparisVer extends AsyncTask<Void, Void, Void> {
        ProgressDialog pDialog;
        JSONObject veri_json;

        @Override
        protected void onPreExecute() {
            pDialog = new ProgressDialog(SiparisActivity.this);
            pDialog.setMessage("Yükleniyor...");
            pDialog.setIndeterminate(true);
            pDialog.setCancelable(false);
            pDialog.show();
        }

        @Override
        protected Void doInBackground(Void... unused) {
            List<NameValuePair> params = new ArrayList<>();
            params.add(new BasicNameValuePair("siparisTarih", siparisTarih));
            params.add(new BasicNameValuePair("teslimTarih", teslimTarih));
            params.add(new BasicNameValuePair("duzenleyen", duzenleyenId));
            params.add(new BasicNameValuePair("musteriKodu", musteriKodu));
            // Concatenating the ArrayList gives its toString form: the toJSON strings inside
            // square brackets, separated by ", ".
            params.add(new BasicNameValuePair("saveStok", saveStokArray+""));

            veri_string = post.httpPost(SplashActivity.baseUrl + "siparis.php", "POST",
                    params, 20000);
            try {
                veri_json = new JSONObject(veri_string);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            Log.e("HTTP POST CEVAP:", ""+veri_json);
            return null;
        }
        @Override
        protected void onPostExecute(Void unused) {
            pDialog.dismiss();
            SiparisActivity.this.runOnUiThread(new Runnable() {
                public void run()
                {
                    try
                    {
                        if (veri_json == null) {
                            MainActivity.alert(PostClass.CEVAP_YOK);
                            return;
                        }
                        String error = veri_json.getString("error"); //Response Code
                        Log.e("Errors-->",error);
                        // On success the server's errorText is shown and the screen finishes;
                        // otherwise it is shown and the screen stays open with its lines kept.
                        if(error.equals("0")){
                            //Server -> Mobil App
                            MainActivity.alert(veri_json.getString("errorText"));
                            finish();
                        }else
                        {
                            MainActivity.alert(veri_json.getString("errorText"));
                        }
                    }
                    catch (JSONException e)
                    {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    /**
     * Loads the staff list and price lists on start and binds them to their spinners, keeping each
     * spinner's placeholder first.
     */
    class info extends AsyncTask<Void, Void, Void> {
        ProgressDialog pDialog;
        JSONObject veri_json;

        @Override
        protected void onPreExecute() {
            pDialog = new ProgressDialog(SiparisActivity.this);
            pDialog.setMessage("Yükleniyor...");
            pDialog.setIndeterminate(true);
            pDialog.setCancelable(false);
            pDialog.show();
        }

        @Override
        protected Void doInBackground(Void... unused) {
            List<NameValuePair> params = new ArrayList<>();
            params.add(new BasicNameValuePair("ad", ad));

            veri_string = post.httpPost(SplashActivity.baseUrl + "siparisInfo.php", "POST",
                    params, 20000);
            try {
                veri_json = new JSONObject(veri_string);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            Log.e("HTTP POST CEVAP:", ""+veri_json);
            return null;
        }
        @Override
        protected void onPostExecute(Void unused) {
            pDialog.dismiss();
            SiparisActivity.this.runOnUiThread(new Runnable() {
                public void run()
                {
                    try
                    {
                        if (veri_json == null) {
                            MainActivity.alert(PostClass.CEVAP_YOK);
                            return;
                        }
                        String error = veri_json.getString("error"); //Response Code
                        Log.e("Errors-->",error);
                        if(error.equals("0")){
                            //Server -> Mobil App
                            JSONObject response = new JSONObject(veri_json.getString("response"));
                            fiyatarray = response.getJSONArray("fiyatlistesi");
                            personelarray = response.getJSONArray("personel");

                            companys = new ArrayList<>();
                            persons = new ArrayList<>();
                            pricies = new ArrayList<>();
                            stoks = new ArrayList<>();

                            // Each person goes into persons and personelItems in the same order,
                            // which keeps the position-minus-one mapping used by siparis_ver.
                            for (int i = 0; i < personelarray.length(); i++) {
                                JSONObject Jobj_chip = personelarray.getJSONObject(i);

                                String personelId = Jobj_chip.getString("PERSONEL_ID");
                                String personelKod = Jobj_chip.getString("PERSONEL_KODU");
                                String personel = Jobj_chip.getString("PERSONEL");

                                persons.add(new PersonelModel(personelId, personelKod, personel));
                                personelItems.add(personel);
                            }

                            for (int i = 0; i < fiyatarray.length(); i++) {
                                JSONObject Jobj_chip = fiyatarray.getJSONObject(i);

                                String fiyatId = Jobj_chip.getString("FIYAT_LISTESI_ID");
                                String adi = Jobj_chip.getString("ADI");
                                String basTar = Jobj_chip.getString("BAS_TAR");
                                String bitTar = Jobj_chip.getString("BIT_TAR");

                                pricies.add(new FiyatModel(fiyatId, adi, basTar, bitTar));
                                fiyatItems.add(adi);
                            }

                            // Adapters are set only on a "0" reply; otherwise the spinners stay
                            // without items and their selected position is -1, which the position
                            // checks treat as not chosen.
                            ArrayAdapter<String> adapter = new ArrayAdapter<String>(
                                    SiparisActivity.this,
                                    android.R.layout.simple_spinner_dropdown_item,
                                    personelItems);
                            personel_spinner.setAdapter(adapter);

                            ArrayAdapter<String> adapter3 = new ArrayAdapter<String>(
                                    SiparisActivity.this,
                                    android.R.layout.simple_spinner_dropdown_item,
                                    fiyatItems);
                            fiyatlistesi_spinner.setAdapter(adapter3);


                            // Hides any keyboard that opened while the lists were loading.
                            hideSoftKeyboard();
                        }
                    }
                    catch (JSONException e)
                    {
                        e.printStackTrace();
                    }
                }
            });
        }
    }
}
