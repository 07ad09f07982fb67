/*
 * Lists stock items from the server one page at a time, with a right-hand panel that slides in to
 * filter by name and price list. Each filter run pushes its name text onto searchWords; back pops
 * the top entry and reloads, and finishes the screen once only the first entry is left. feedLine
 * is the page number: page 0 replaces the list, and later pages, loaded when the list is scrolled
 * to its end, are appended. When started with the "filtre" extra set to "1", the screen acts as a
 * picker: tapping an item passes its code and name to SiparisActivity.stokSec and closes. Server
 * address and flags come from SplashActivity's static fields.
 */
package com.dalbefen.dalbefen;

import android.animation.ValueAnimator;
import android.app.ProgressDialog;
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
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.dalbefen.dalbefen.adapter.StokAdapter;
import com.dalbefen.dalbefen.model.FiyatModel;
import com.dalbefen.dalbefen.model.StokModel;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StokActivity extends AppCompatActivity{

    ListView listviewPerson;

    ArrayList<StokModel> stoks;
    ArrayList<FiyatModel> pricies;
    ArrayList<String> fiyatItems;
    /**
     * Stack of search texts; onCreate seeds it with "", and liste always sends the top entry.
     */
    ArrayList <String> searchWords = new ArrayList<String>();

    TextView isaret_button;
    Button filtre_button;
    /**
     * Page index sent as "sayfa"; reset to 0 for every new or popped search.
     */
    public static int feedLine;

    ImageView back_button, settings_button;
    public RelativeLayout right_layout, right_space;
    /**
     * True while the filter panel is open; rightAnimate(menuActive) therefore toggles it.
     */
    public static boolean menuActive;
    /**
     * The panel's leftMargin when closed, which puts it just off the right edge.
     */
    public static int DisplayWidth;

    Spinner fiyatlistesi_spinner;
    EditText ad_edit;

    JSONArray cmpnyarray;
    JSONArray fiyatarray;

    String ad;
    public static String cariClickCode;

    StokAdapter stokAdapter;

    PostClass post = new PostClass();
    String veri_string;

    String fiyatId;
    /**
     * Set when scrolling starts a page load and cleared in liste after a response whose error is
     * "0", so only one scroll load starts at a time.
     */
    public  static boolean flag_loading;
    /**
     * The last seen first-plus-visible count, so the same end-of-list position does not start a
     * second load.
     */
    int lastPosition;

    String filtre;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_stok);
        findViews();
        flag_loading=false;

        feedLine = 0;
        searchWords.add("");

        Intent i = getIntent();
        // A missing extra becomes "", which is the normal, non-picker mode.
        filtre = i.getStringExtra("filtre")==null?"":i.getStringExtra("filtre");
        menuActive = false;

        Display display = getWindowManager().getDefaultDisplay();
        DisplayWidth = display.getWidth();

        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) findViewById(R.id.right_layout).getLayoutParams();
        // Pushes the filter panel off screen by the full display width before the first layout.
        params.leftMargin = DisplayWidth;

        settings_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rightAnimate(menuActive);
            }
        });

        right_space.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                rightAnimate(menuActive);
            }
        });

        filtre_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Spinner entry 0 is the "Fiyat Listesi Seç" placeholder, so position p maps to
                // pricies[p-1], e.g. position 2 gives pricies.get(1); position 0, or -1 when
                // nothing is selected, gives "".
                fiyatId = fiyatlistesi_spinner.getSelectedItemPosition() <= 0 ? "" : pricies.get(fiyatlistesi_spinner.getSelectedItemPosition() - 1).getFiyatId();
                Log.e("fiyatids",fiyatId);
                feedLine = 0;
                // The new name text becomes the top of the stack and, with feedLine at 0, replaces
                // the list.
                searchWords.add(ad_edit.getText().toString());
                new liste().execute();
                rightAnimate(menuActive);
            }
        });

        back_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // In picker mode back closes at once, without popping searches or closing the
                // panel first.
                if (filtre.equals("1")) {
                    finish();
                } else if (menuActive) {
                    rightAnimate(menuActive);
                } else {
                    // Size 1 means only the initial "" search is left.
                    if (searchWords.size()==1){
                        finish();
                    } else {
                        feedLine = 0;
                        // Pops the current search and reloads the previous one from page 0.
                        searchWords.remove(searchWords.size() - 1);
                        new liste().execute();
                    }

                }

            }
        });

        listviewPerson.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
                // stokSec is static on SiparisActivity, so it can be called after finish() on this
                // screen.
                if (filtre.equals("1")) {
                    finish();
                    SiparisActivity.stokSec(stokAdapter.getItem(position).getKod(),stokAdapter.getItem(position).getAd());
                }
            }
        });

        listviewPerson.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                Log.e("listview seen", firstVisibleItem + visibleItemCount + "---" + totalItemCount);
                // Load the next page once the end of the list is reached
                if (firstVisibleItem + visibleItemCount == totalItemCount && totalItemCount != 0) {
                    // Example: 20 rows with first row 12 and 8 visible gives 20 == 20; a load
                    // starts only if none is running and the last seen position was not already
                    // 20.
                    if(!flag_loading && lastPosition != firstVisibleItem + visibleItemCount)
                    {
                        flag_loading = true;
                        feedLine++;
                        new liste().execute();
                    }
                    // Recorded on both branches, so a load starts only when the end position
                    // changes.
                    lastPosition = firstVisibleItem + visibleItemCount;

                }else{
                    lastPosition = firstVisibleItem + visibleItemCount;
                }
            }
        });
        // First load: page 0 for the "" search, before any filter has set fiyatId.
        new liste().execute();

    }

    /**
     * Does nothing when no view has focus, since there is no window token to use.
     */
    public void hideSoftKeyboard() {

        if (getCurrentFocus() != null) {

            InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);

            inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);

        }

    }

    /**
     * Opens the panel when active is false (leftMargin DisplayWidth to 0 over 300 ms) and closes
     * it otherwise (0 to DisplayWidth). menuActive flips at once, not when the animation ends,
     * e.g. on a 1080-pixel display the margin goes 1080 to 0 on opening.
     */
    public void rightAnimate(boolean active) {
        if (!active) {
            menuActive = true;
            Log.e("1", "***1");

            final RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) right_layout.getLayoutParams();
            ValueAnimator animator = ValueAnimator.ofInt(DisplayWidth, 0);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

                @Override
                public void onAnimationUpdate(ValueAnimator valueAnimator) {
                    // The margin is changed in place, so requestLayout is needed for each frame to
                    // take effect.
                    params.leftMargin = (Integer) valueAnimator.getAnimatedValue();
                    right_layout.requestLayout();
                }
            });
            animator.setDuration(300);
            animator.start();

        } else {

            Log.e("2", "***2");
            menuActive = false;

            final RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) right_layout.getLayoutParams();
            ValueAnimator animator = ValueAnimator.ofInt(0, DisplayWidth);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

                @Override
                public void onAnimationUpdate(ValueAnimator valueAnimator) {
                    params.leftMargin = (Integer) valueAnimator.getAnimatedValue();
                    right_layout.requestLayout();
                }
            });
            animator.setDuration(300);
            animator.start();


        }

        // The keyboard is hidden on both opening and closing.
        hideSoftKeyboard();
    }
    /**
     * Must run before onCreate attaches listeners, since every listener uses these views.
     */
    public void findViews(){
        back_button = (ImageView) findViewById(R.id.back_button);
        settings_button = (ImageView) findViewById(R.id.settings_button);
        isaret_button = (TextView) findViewById(R.id.isaret_button);
        listviewPerson = (ListView) findViewById(R.id.list_view);
        right_layout = (RelativeLayout) findViewById(R.id.right_layout);
        right_space = (RelativeLayout) findViewById(R.id.right_space);

        filtre_button = (Button) findViewById(R.id.filtre_button);
        ad_edit = (EditText) findViewById(R.id.ad);
        fiyatlistesi_spinner = (Spinner) findViewById(R.id.fiyatlistesi_spinner);
    }
    @Override
    public void onBackPressed() {
        if (filtre.equals("1")) {

            finish();
        } else if (menuActive) {

            rightAnimate(menuActive);
        } else {
            if (searchWords.size()==1){
                finish();
            } else {
                feedLine = 0;
                searchWords.remove(searchWords.size() - 1);
                new liste().execute();
            }

        }

    }

    /**
     * Loads one page of stock for the top search word and the chosen price list, and refreshes the
     * price-list spinner from the same response.
     */
    class liste extends AsyncTask<Void, Void, Void> {
        JSONObject veri_json;
        ProgressDialog pDialog;

        @Override
        protected void onPreExecute() {
            pDialog = new ProgressDialog(StokActivity.this);
            pDialog.setMessage("Yükleniyor...");
            pDialog.setIndeterminate(true);
            pDialog.setCancelable(false);
            pDialog.show();

        }

        @Override
        protected Void doInBackground(Void... params) {
            List<NameValuePair> veriler = new ArrayList<NameValuePair>();
            // Top of the search stack goes as "ad" and the page index as "sayfa".
            veriler.add(new BasicNameValuePair("ad", searchWords.get(searchWords.size()-1)));
            veriler.add(new BasicNameValuePair("sayfa", feedLine+""));
            veriler.add(new BasicNameValuePair("fiyatId",fiyatId));

            // With SINIF_KONTROL "1" the user id is added and stokdurumsinif.php is used;
            // otherwise, including when the flag is unset, stokdurum.php is used.
            if(SplashActivity.preferences.getString("SINIF_KONTROL","0").equals("1")) {
                veriler.add(new BasicNameValuePair("kullanici",SplashActivity.preferences.getString("KULLANICI_ID","0")));
                veri_string = post.httpPost(SplashActivity.baseUrl + "stokdurumsinif.php", "POST", veriler, 20000);
            }else {
                veri_string = post.httpPost(SplashActivity.baseUrl + "stokdurum.php", "POST", veriler, 20000);
            }
            try {
                veri_json= new JSONObject(veri_string);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            Log.e("HTTP POST CEVAP:",""+veri_json);
            return null;

        }

        @Override
        protected void onPostExecute(Void result) {
            pDialog.dismiss();

            runOnUiThread(new Runnable() {
                public void run() {
                    try {
                        if (veri_json == null) {
                            // Uses MainActivity's alert rather than SplashActivity's.
                            MainActivity.alert(PostClass.CEVAP_YOK);
                            return;
                        }
                        String errorm = veri_json.getString("error");
                        Log.e("Errors-->", errorm);

                        if (errorm.equals("0")) {

                            JSONObject responsem = new JSONObject(veri_json.getString("response"));

                            // A missing "stokList" or "fiyatlistesi" throws JSONException, which
                            // is only printed, leaving the list and spinner as they were.
                            cmpnyarray = responsem.getJSONArray("stokList");
                            fiyatarray = responsem.getJSONArray("fiyatlistesi");

                            stoks = new ArrayList<StokModel>();
                            pricies = new ArrayList<FiyatModel>();
                            fiyatItems = new ArrayList<String>();
                            // Placeholder at index 0, so spinner index i > 0 pairs with
                            // pricies[i-1].
                            fiyatItems.add("Fiyat Listesi Seç");

                            for (int i = 0; i < cmpnyarray.length(); ++i) {

                                JSONObject Jobj_chip = cmpnyarray.getJSONObject(i);

                                final String stok_kodu = Jobj_chip.getString("STOK_KODU");
                                final String stok_kisa_adi = Jobj_chip.getString("STOK_KISA_ADI");
                                final String miktar = Jobj_chip.getString("MIKTAR");
                                final String birim1_adi= Jobj_chip.getString("BIRIM1_ADI");
                                final String satis_kdv_orani= Jobj_chip.getString("SATIS_KDV_ORANI");
                                final String birim_fiyat= Jobj_chip.getString("BIRIM_FIYAT");

                                // The fourth and eighth constructor arguments are passed as empty
                                // strings.
                                stoks.add(new StokModel(stok_kodu, stok_kisa_adi, miktar, "",birim1_adi,satis_kdv_orani,birim_fiyat,""));

                            }
                            for (int i = 0; i < fiyatarray.length(); ++i) {

                                JSONObject Jobj_chip = fiyatarray.getJSONObject(i);

                                final String fiyatId = Jobj_chip.getString("FIYAT_LISTESI_ID");
                                final String ad = Jobj_chip.getString("ADI");
                                final String basTar = Jobj_chip.getString("BAS_TAR");
                                final String bitTar= Jobj_chip.getString("BIT_TAR");

                                pricies.add(new FiyatModel(fiyatId, ad,basTar, bitTar));
                                // pricies and fiyatItems are filled in the same order to keep that
                                // one-place offset.
                                fiyatItems.add(ad);

                            }

                            ArrayAdapter<String> adapter3 = new ArrayAdapter<String>(StokActivity.this,
                                    android.R.layout.simple_spinner_dropdown_item, fiyatItems);
                            // The new adapter starts at its first entry, so the chosen price list
                            // is chosen again.
                            int secilen = fiyatlistesi_spinner.getSelectedItemPosition();
                            fiyatlistesi_spinner.setAdapter(adapter3);
                            // The old position is restored only if it still exists, e.g. position
                            // 3 with only two price lists now (size 3) stays on the placeholder.
                            if (secilen > 0 && secilen < fiyatItems.size())
                                fiyatlistesi_spinner.setSelection(secilen);


                            // Lets the next end-of-list scroll start another page load.
                            flag_loading=false;
                            // First page replaces the list, later pages are appended
                            if(feedLine==0){
                                // A new adapter shows only this page and starts the list from its
                                // top.
                                stokAdapter = new StokAdapter(StokActivity.this, R.layout.stok_item, stoks);
                                listviewPerson.setAdapter(stokAdapter);
                            }
                            else{
                                // Later pages are added to the existing adapter under the rows
                                // already shown.
                                stokAdapter.addAll(stoks);
                                stokAdapter.notifyDataSetChanged();

                            }

                            // Hides the keyboard left open from typing in the filter panel.
                            hideSoftKeyboard();

                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });



        }

    }
}
