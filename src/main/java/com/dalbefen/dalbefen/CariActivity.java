/*
 * Shows a paged, searchable list of customer accounts fetched by HTTP POST, and lets the user open
 * one, hand its code and name back to an order or collection screen, or add a new customer. The
 * onCreate method wires every listener and starts the first liste task; each liste run posts the
 * latest search word with the page number in feedLine and either rebuilds or extends persons and
 * its adapter. A right-hand panel slides in over the list through rightAnimate, showing either the
 * name filter or the add form, and menuActive records whether it is open. The static fields
 * flag_loading, feedLine and menuActive are shared by the listeners and both tasks, and are reset
 * in onCreate.
 */
package com.dalbefen.dalbefen;

import android.animation.ValueAnimator;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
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
import com.dalbefen.dalbefen.model.CityModel;
import com.dalbefen.dalbefen.model.ListModel;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CariActivity extends AppCompatActivity {

    /**
     * Rows shown so far across every loaded page; the same list object is handed to personAdapter,
     * so appending here and calling notifyDataSetChanged shows later pages.
     */
    ArrayList<ListModel> persons;
    ListView listviewPerson;
    ListAdapter personAdapter;
    /**
     * Set before a next-page load starts and cleared after a successful parse, so the scroll
     * listener does not start a second page load while one is running.
     */
    public static boolean flag_loading;
    /**
     * First-visible plus visible count from the previous scroll callback; a page load only starts
     * when this sum changes, so repeated callbacks at the same end position start just one load.
     */
    int lastPosition;
    public static String cariClickCode;
    /**
     * Stack of search words whose base entry is the empty string, meaning an unfiltered list;
     * liste always sends the last entry, and back pops one entry and reloads page 0.
     */
    ArrayList<String> searchWords = new ArrayList<>();

    public RelativeLayout right_layout, right_space;
    ImageView back_button;
    public static boolean menuActive;
    /**
     * Screen width in pixels, used as the left margin that parks the right panel just off-screen
     * and as the start or end value of its slide animation.
     */
    public static int DisplayWidth;

    ImageView settings_button;
    ImageView add_button;

    /**
     * Mode from the starting intent: "1" or "2" makes the list a picker whose row tap returns a
     * customer to the order or collection screen, while any other value, including a missing extra
     * mapped to "", opens account movements.
     */
    String filtre;
    /**
     * Zero-based page number sent as "sayfa"; 0 replaces the list, and any higher value appends to
     * it.
     */
    public static int feedLine;

    EditText ad_edit;
    Button filtre_button;
    LinearLayout add_layout, filter_layout;
    TextView isaret_button;

    EditText musteri_ad, vergi_dairesi, vergi_no, adres_1, adres_2, ilce_semt, telefon, yetkili, mail_adres;
    Spinner il_sec;
    Button ekle_button;

    AlertDialog levelDialog;

    /**
     * The cities array lines up with cityItems shifted by one, since cityItems holds a placeholder
     * at index 0 that has no matching CityModel.
     */
    ArrayList<CityModel> citys;
    ArrayList<String> cityItems;

    /**
     * Snapshot of the add-form fields taken on the UI thread before musteriEkle runs, so the
     * background thread reads plain strings and not the views.
     */
    String musteriAd, vergiDairesi, vergiNo, adres1, adres2, ilce, sehirId, telefon_no, yetkili_ad, mail;

    String veri_string;
    JSONArray cmpnyarray, cityarray;

    PostClass post = new PostClass();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cari);

        findViews();

        Intent incoming = getIntent();

        // Calling getStringExtra twice here keeps filtre non-null, which every equals check below
        // relies on.
        filtre = incoming.getStringExtra("filtre") == null ? "" : incoming.getStringExtra("filtre");

        flag_loading = false;
        feedLine = 0;
        // Seeds the search stack with the unfiltered base entry; with only this entry on the
        // stack, back closes the screen.
        searchWords.add("");

        menuActive = false;

        Display display = getWindowManager().getDefaultDisplay();
        DisplayWidth = display.getWidth();

        final RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) findViewById(R.id.right_layout).getLayoutParams();
        // Starts the panel off-screen to the right, matching menuActive being false.
        params.leftMargin = DisplayWidth;

        back_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back priority: a picker always closes, then an open panel is closed, then a
                // search level is popped; only with no search left does the screen finish.
                // onBackPressed repeats the same steps.
                if (filtre.equals("1") || filtre.equals("2")) {
                    finish();
                } else if (menuActive) {
                    rightAnimate(menuActive, 300);
                } else {
                    if (searchWords.size() == 1) {
                        finish();
                    } else {
                        feedLine = 0;
                        // Popping one word and reloading page 0 shows the previous search; for
                        // example, after searching "A" then "B", back shows results for "A", and
                        // one more back shows the unfiltered list.
                        searchWords.remove(searchWords.size() - 1);
                        new liste().execute();
                    }
                }
            }
        });

        add_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The same panel hosts both the add form and the filter form, so showing one hides
                // the other before the panel slides in.
                add_layout.setVisibility(View.VISIBLE);
                filter_layout.setVisibility(View.GONE);
                // Only opens the panel; if it is already open, this just switches which form it
                // shows.
                if (!menuActive)
                    rightAnimate(menuActive, 300);

            }
        });

        settings_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                filter_layout.setVisibility(View.VISIBLE);
                add_layout.setVisibility(View.GONE);
                if (!menuActive)
                    rightAnimate(menuActive, 300);
            }
        });

        right_space.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping the space beside the panel passes the current state, which with the
                // panel open makes rightAnimate close it.
                rightAnimate(menuActive, 300);
            }
        });

        isaret_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                levelDialog.show();
            }
        });

        ekle_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Required fields are checked in this order and only the first missing one is
                // reported; the tax office, second address, district, contact person and mail may
                // be left empty.
                if (musteri_ad.getText().toString().trim().length() == 0)
                    MainActivity.alert("Lütfen Müşteri Adı Giriniz!");
                else if (vergi_no.getText().toString().trim().length() == 0)
                    MainActivity.alert("Lütfen Vergi No Giriniz!");
                else if (adres_1.getText().toString().trim().length() == 0)
                    MainActivity.alert("Lütfen Adres1 Giriniz!");
                else if (il_sec.getSelectedItemPosition() <= 0)
                    MainActivity.alert("Lütfen İl Seçin!");
                else if (telefon.getText().toString().trim().length() == 0)
                    MainActivity.alert("Lütfen Telefon Giriniz!");
                else {
                    musteriAd = musteri_ad.getText().toString();
                    vergiDairesi = vergi_dairesi.getText().toString();
                    vergiNo = vergi_no.getText().toString();
                    adres1 = adres_1.getText().toString();
                    adres2 = adres_2.getText().toString();
                    ilce = ilce_semt.getText().toString();
                    // first spinner entry is the "select city" placeholder
                    sehirId = citys.get(il_sec.getSelectedItemPosition() - 1).getId();
                    telefon_no = telefon.getText().toString();
                    yetkili_ad = yetkili.getText().toString();
                    mail = mail_adres.getText().toString();

                    new musteriEkle().execute();

                }
            }
        });


        filtre_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ad_edit.getText().toString().trim().length() == 0)
                    MainActivity.alert("Lütfen Ad Giriniz!");
                else {
                    // A new search restarts paging at page 0 and is pushed on the stack so back
                    // can return to the previous search.
                    feedLine = 0;
                    searchWords.add(ad_edit.getText().toString());

                    new liste().execute();

                    // The filter button sits inside the open panel, so menuActive is true and this
                    // closes it with no animation time.
                    rightAnimate(menuActive, 0);
                }
            }
        });
        final CharSequence[] items = {"İşaret 1", "İşaret 2 ", "İşaret 3 ", "İşaret 4 "};
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Cari İşaret Türünü Seçiniz");

        // Passing -1 leaves no option pre-checked; the chosen label is only shown on the button
        // and is not sent in either request.
        builder.setSingleChoiceItems(items, -1,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int item) {
                        MainActivity.alert("Cari İşaret Seçildi - " + items[item]);
                        isaret_button.setText(items[item]);
                        levelDialog.dismiss();
                    }
                });

        levelDialog = builder.create();


        AdapterView.OnItemClickListener tListener = new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
                // In picker mode, finish() only schedules the close, so the static musteriSec call
                // after it still runs and passes the tapped row's code and name to the waiting
                // screen.
                if (filtre.equals("1")) {
                    finish();
                    SiparisActivity.musteriSec(personAdapter.getItem(position).getKod(), personAdapter.getItem(position).getAd());
                } else if (filtre.equals("2")) {
                    finish();
                    TahsilatActivity.musteriSec(personAdapter.getItem(position).getKod(), personAdapter.getItem(position).getAd());
                } else {
                    // Outside picker mode, the tapped row's code and name go to the account
                    // movements screen as "code" and "name" extras.
                    Intent intent = new Intent(CariActivity.this, CariHareketActivity.class);
                    intent.putExtra("code", personAdapter.getItem(position).getKod());
                    intent.putExtra("name", personAdapter.getItem(position).getAd());
                    startActivity(intent);
                }
            }
        };
        listviewPerson.setOnItemClickListener(tListener);

        cityItems = new ArrayList<>();
        // Placeholder at spinner position 0; the add form rejects it because it checks that the
        // selected position is above 0.
        cityItems.add("Şehir Seç");

        listviewPerson.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                Log.e("listview seen", (firstVisibleItem + visibleItemCount) + "---" + totalItemCount);
                // load the next page once the end of the list is reached
                if (firstVisibleItem + visibleItemCount == totalItemCount && totalItemCount != 0) {
                    // The size check blocks paging when the first page returned five rows or
                    // fewer. For example, with firstVisibleItem 10, visibleItemCount 6,
                    // totalItemCount 16 and 20 rows loaded, 16 equals 16, and if lastPosition was
                    // 15 the next page is requested.
                    if (flag_loading == false && persons.size() > 5) {
                        if (lastPosition != (visibleItemCount + firstVisibleItem)) {
                            flag_loading = true;
                            feedLine = feedLine + 1;
                            new liste().execute();
                        }
                    }
                    // Updated whether or not a load started, so further callbacks at the same end
                    // do not start another load.
                    lastPosition = firstVisibleItem + visibleItemCount;
                } else {
                    lastPosition = firstVisibleItem + visibleItemCount;
                }
            }
        });


        new liste().execute();
    }

    /**
     * Does nothing when no view has focus, because the window token comes from the focused view.
     */
    public void hideSoftKeyboard() {
        if (getCurrentFocus() != null) {
            InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        }
    }

    /**
     * The argument is the current open state rather than a target: false slides the panel in by
     * animating leftMargin from DisplayWidth to 0, and true slides it out from 0 to DisplayWidth.
     * menuActive flips at once, before the animation ends, so callers pass menuActive to toggle
     * it.
     */
    public void rightAnimate(boolean animate, int duration) {
        if (animate == false) {
            menuActive = true;
            Log.e("1", "***1");
            final RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) right_layout.getLayoutParams();
            ValueAnimator anim = ValueAnimator.ofInt(DisplayWidth, 0);
            anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator valueAnimator) {
                    // Each animation frame writes the margin into the shared layout params and
                    // requests a layout pass, so the panel moves as the value changes.
                    params.leftMargin = (Integer) valueAnimator.getAnimatedValue();
                    right_layout.requestLayout();
                }
            });
            anim.setDuration(duration);
            anim.start();
        } else {
            Log.e("2", "***2");
            menuActive = false;
            final RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) right_layout.getLayoutParams();
            ValueAnimator anim = ValueAnimator.ofInt(0, DisplayWidth);
            anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator valueAnimator) {
                    params.leftMargin = (Integer) valueAnimator.getAnimatedValue();
                    right_layout.requestLayout();
                }
            });
            anim.setDuration(duration);
            anim.start();

        }
        // Runs on both open and close, so the keyboard from the filter or add form does not stay
        // over the list.
        hideSoftKeyboard();
    }

    /**
     * Must run after setContentView and before any listener is attached in onCreate, since every
     * listener uses these fields.
     */
    public void findViews() {
        back_button = (ImageView) findViewById(R.id.back_button);

        right_layout = (RelativeLayout) findViewById(R.id.right_layout);
        right_space = (RelativeLayout) findViewById(R.id.right_space);

        settings_button = (ImageView) findViewById(R.id.settings_button);
        add_button = (ImageView) findViewById(R.id.add_button);

        isaret_button = (TextView) findViewById(R.id.isaret_button);
        filtre_button = (Button) findViewById(R.id.filtre_button);

        listviewPerson = (ListView) findViewById(R.id.list_view);
        ad_edit = (EditText) findViewById(R.id.ad);

        filter_layout = (LinearLayout) findViewById(R.id.filter_layout);
        add_layout = (LinearLayout) findViewById(R.id.add_layout);

        musteri_ad = (EditText) findViewById(R.id.musteri_ad);
        vergi_dairesi = (EditText) findViewById(R.id.vergi_dairesi);
        vergi_no = (EditText) findViewById(R.id.vergi_no);
        adres_1 = (EditText) findViewById(R.id.adres_1);
        adres_2 = (EditText) findViewById(R.id.adres_2);
        ilce_semt = (EditText) findViewById(R.id.ilce_semt);
        telefon = (EditText) findViewById(R.id.telefon);
        yetkili = (EditText) findViewById(R.id.yetkili);
        mail_adres = (EditText) findViewById(R.id.mail_adres);
        il_sec = (Spinner) findViewById(R.id.il_sec);
        ekle_button = (Button) findViewById(R.id.ekle_button);
    }

    @Override
    public void onBackPressed() {
        if (filtre.equals("1") || filtre.equals("2")) {
            finish();
        } else if (menuActive) {
            rightAnimate(menuActive, 300);
        } else {
            if (searchWords.size() == 1) {
                finish();
            } else {
                feedLine = 0;
                searchWords.remove(searchWords.size() - 1);
                new liste().execute();
            }
        }
    }

    /**
     * Loads one page of customers plus the city list, showing a non-cancelable progress dialog
     * until the response has been handled.
     */
    class liste extends AsyncTask<Void, Void, Void> {
        ProgressDialog pDialog;
        JSONObject veri_json;

        @Override
        protected void onPreExecute() {
            pDialog = new ProgressDialog(CariActivity.this);
            pDialog.setMessage("Yükleniyor...");
            pDialog.setIndeterminate(true);
            pDialog.setCancelable(false);
            pDialog.show();
        }

        @Override
        protected Void doInBackground(Void... unused) {

            List<NameValuePair> nameValuePairs = new ArrayList<>();

            // Always sends the newest search word, which is "" when no search is active.
            nameValuePairs.add(new BasicNameValuePair("ad", searchWords.get(searchWords.size() - 1)));
            nameValuePairs.add(new BasicNameValuePair("sayfa", "" + feedLine));

            // When the SINIF_KONTROL preference is "1", the user id is added and a separate
            // endpoint is used; otherwise the plain endpoint gets only the word and page. Both
            // posts use a 20000 timeout.
            if (SplashActivity.preferences.getString("SINIF_KONTROL", "0").equals("1")) {
                nameValuePairs.add(new BasicNameValuePair("kullanici", SplashActivity.preferences.getString("KULLANICI_ID", "0")));
                veri_string = post.httpPost(SplashActivity.baseUrl + "caribakiyesinif.php", "POST", nameValuePairs, 20000);
            } else {
                veri_string = post.httpPost(SplashActivity.baseUrl + "caribakiye.php", "POST", nameValuePairs, 20000);
            }

            try {
                // On unparseable output veri_json stays null (or keeps a value from an earlier run
                // of this task object), and onPostExecute says so.
                veri_json = new JSONObject(veri_string);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            Log.e("HTTP POST CEVAP:", "" + veri_json);
            return null;
        }

        @Override
        protected void onPostExecute(Void unused) {

            // onPostExecute already runs on the UI thread, so runOnUiThread runs the block at
            // once.
            pDialog.dismiss();
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        if (veri_json == null) {
                            MainActivity.alert(PostClass.CEVAP_YOK);
                            return;
                        }
                        // A missing "error" key throws and is caught below; an "error" other than
                        // "0" changes nothing on screen and leaves flag_loading as it was.
                        String error = veri_json.getString("error");
                        Log.e("Errors-->", error);
                        if (error.equals("0")) {

                            // The "response" value is read as a string and parsed again, so the
                            // service is expected to send it as JSON text nested inside the outer
                            // object.
                            JSONObject responsem = new JSONObject(veri_json.getString("response"));

                            cmpnyarray = responsem.getJSONArray("list");
                            cityarray = responsem.getJSONArray("city");

                            // Only page 0 starts a fresh row list; later pages add to the existing
                            // list.
                            if (feedLine == 0)
                                persons = new ArrayList<>();

                            // The city list and spinner items are rebuilt on every page load,
                            // placeholder first, so the -1 offset used by the add form stays
                            // correct.
                            citys = new ArrayList<>();
                            cityItems.clear();
                            cityItems.add("Şehir Seç");

                            for (int i = 0; i < cmpnyarray.length(); i++) {
                                JSONObject Jobj_chip = cmpnyarray.getJSONObject(i);

                                // Every key is read with getString, so one row missing any of
                                // these keys throws, ends the loop, and leaves the rows added so
                                // far without refreshing the adapter.
                                String kod = Jobj_chip.getString("MUST_KODU");
                                String ad = Jobj_chip.getString("MUST_ADI");
                                String bakiye = Jobj_chip.getString("BAKIYE");
                                String alacak = Jobj_chip.getString("ALACAK");
                                String borc = Jobj_chip.getString("BORC");
                                String yetkili = Jobj_chip.getString("YETKILI");
                                String adres = Jobj_chip.getString("ADRES");
                                String tel1 = Jobj_chip.getString("TEL1");

                                persons.add(new ListModel(kod, ad, borc, alacak, bakiye, tel1, yetkili, adres));
                            }

                            for (int i = 0; i < cityarray.length(); i++) {
                                JSONObject Jobj_chip = cityarray.getJSONObject(i);

                                String sehir_id = Jobj_chip.getString("SEHIR_ID");
                                String sehir_adi = Jobj_chip.getString("SEHIR_ADI");

                                citys.add(new CityModel(sehir_id, sehir_adi));
                                cityItems.add(sehir_adi);
                            }

                            // Cleared only after both arrays have parsed, which allows the next
                            // scroll-triggered page load.
                            flag_loading = false;

                            // Page 0 installs a new adapter, which also resets the scroll
                            // position. Later pages are already in persons, the adapter's own
                            // list, so it is only told of the change.
                            if (feedLine == 0) {
                                personAdapter = new ListAdapter(CariActivity.this, R.layout.list_item, persons);
                                listviewPerson.setAdapter(personAdapter);
                            } else {
                                personAdapter.notifyDataSetChanged();
                            }

                            // A new spinner adapter is set on each load, which puts the selection
                            // back on the placeholder.
                            ArrayAdapter<String> adapter3 = new ArrayAdapter<>(CariActivity.this, android.R.layout.simple_spinner_dropdown_item, cityItems);
                            il_sec.setAdapter(adapter3);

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
     * Posts the snapshot taken from the add form and reports the service's errorText either way;
     * only an "error" of "0" closes the screen.
     */
    class musteriEkle extends AsyncTask<Void, Void, Void> {
        ProgressDialog pDialog;
        JSONObject veri_json;

        @Override
        protected void onPreExecute() {
            pDialog = new ProgressDialog(CariActivity.this);
            pDialog.setMessage("Yükleniyor...");
            pDialog.setIndeterminate(true);
            pDialog.setCancelable(false);
            pDialog.show();
        }

        @Override
        protected Void doInBackground(Void... unused) {

            List<NameValuePair> nameValuePairs = new ArrayList<>();

            // Optional fields left blank are sent as empty strings rather than left out.
            nameValuePairs.add(new BasicNameValuePair("musteriAd", musteriAd));
            nameValuePairs.add(new BasicNameValuePair("vergiDairesi", vergiDairesi));
            nameValuePairs.add(new BasicNameValuePair("vergiNo", vergiNo));
            nameValuePairs.add(new BasicNameValuePair("adres1", adres1));
            nameValuePairs.add(new BasicNameValuePair("adres2", adres2));
            nameValuePairs.add(new BasicNameValuePair("ilce", ilce));
            nameValuePairs.add(new BasicNameValuePair("sehirId", sehirId));
            nameValuePairs.add(new BasicNameValuePair("telefon", telefon_no));
            nameValuePairs.add(new BasicNameValuePair("yetkili", yetkili_ad));
            nameValuePairs.add(new BasicNameValuePair("mail", mail));


            // Goes to the same base address as the list, with no user id attached, whatever
            // SINIF_KONTROL is set to.
            veri_string = post.httpPost(SplashActivity.baseUrl + "musteriekle.php", "POST", nameValuePairs, 20000);

            try {
                veri_json = new JSONObject(veri_string);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            Log.e("HTTP POST CEVAPs:", "" + veri_json);
            return null;
        }

        @Override
        protected void onPostExecute(Void unused) {

            pDialog.dismiss();
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // A null veri_json means the response was missing or not JSON, and this
                        // shows the shared no-response message.
                        if (veri_json == null) {
                            MainActivity.alert(PostClass.CEVAP_YOK);
                            return;
                        }
                        String error = veri_json.getString("error");
                        Log.e("Errors-->", error);
                        if (error.equals("0")) {

                            // On success, errorText carries the service's message; finish() then
                            // leaves the screen without reloading the list.
                            MainActivity.alert(veri_json.getString("errorText"));
                            finish();
                        } else {
                            // On failure, the screen stays open with the form as it was, so the
                            // user can correct it and submit again.
                            MainActivity.alert(veri_json.getString("errorText"));
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
            });
        }
    }
}
