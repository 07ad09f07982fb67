/*
 * Shows a searchable, paged list of customers loaded from the server, with a filter panel that
 * slides in from the right. onCreate wires the buttons and the list, then starts a liste task.
 * That task posts the top entry of searchWords as "ad" and feedLine as "sayfa", and turns the
 * "list" array into MusteriModel rows. searchWords works as a stack: the filter button pushes a
 * name, and back pops one and reloads, finishing only when the initial empty entry is left.
 * rightAnimate slides the panel by animating its left margin and keeps the static menuActive flag
 * in step. When the "filtre" extra is "1", tapping a row hands the customer to
 * EtkinlikActivity.musteriSec and closes, and back closes directly.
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
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalbefen.dalbefen.adapter.MusteriAdapter;
import com.dalbefen.dalbefen.model.CityModel;
import com.dalbefen.dalbefen.model.MusteriModel;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MusteriActivity extends AppCompatActivity {

    MusteriAdapter personAdapter;
    ArrayList<MusteriModel> persons;
    public static String cariClickCode;
    ListView listviewPerson;
    /**
     * Set when the scroll listener starts a page load and cleared in liste after a page with error
     * "0" has been added, so further bottom-of-list scroll events don't start overlapping loads.
     */
    public static boolean flag_loading;
    /**
     * Page number sent as "sayfa": reset to 0 for a new or popped search so the results replace
     * the list, and incremented by the scroll listener so the next page is appended.
     */
    public static int feedLine;

    LinearLayout filter_layout;

    ArrayList<String> cityItems;
    PostClass post = new PostClass();
    ImageView back_button, settings_button;
    public RelativeLayout right_layout,right_space;


    EditText ad_edit;
    String ad;
    Button filtre_button;

    /**
     * onCreate seeds this with one empty string, so the first load sends an empty name; a size of
     * 1 marks the unfiltered state when going back.
     */
    ArrayList<String> searchWords = new ArrayList<String>();
    ArrayList<CityModel> citys;
    JSONArray cmpnyarray;
    JSONArray cityarray;
    String veri_string;
    String ilce;
    String yetkili_ad;
    String mail;
    String telefon_no;
    String adres1;
    String adres2;
    String vergiDairesi;
    String vergiNo;
    TextView isaret_button;
    String musteriAd;
    String sehirId;
    /** Ekrani actirma sinirini belirleyen int */
    public static int DisplayWidth;
    /**
     * Last value of firstVisibleItem + visibleItemCount seen by the scroll listener, so the same
     * bottom position does not trigger a second load.
     */
    int lastPosition;

    AlertDialog levelDialog;
    String filtre;
    /**
     * True while the right panel is shown; rightAnimate reads it as the current state and flips
     * it.
     */
    public static boolean menuActive;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_musteri);
        findViews();
        Intent i = getIntent();
        // "1" means the screen was opened to pick a customer; a missing extra becomes "" so later
        // equals checks never meet null.
        filtre = (i.getStringExtra("filtre") == null )? "" : i.getStringExtra("filtre");
        flag_loading = false;
        feedLine = 0;
        searchWords.add("");
        menuActive = false;

        Display display = getWindowManager().getDefaultDisplay();

        /** Menuyu cekmek icin gereken boyu belirliyoruz */
        DisplayWidth = display.getWidth();

        final RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) findViewById(R.id.right_layout)
                .getLayoutParams();
        // Starting with leftMargin equal to the screen width puts the panel just past the right
        // edge, which matches menuActive being false.
        params.leftMargin = DisplayWidth;

        /** geri tusuna basinca yapilanlar */
        back_button.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Same order as onBackPressed: picker mode closes at once, an open panel is
                // closed, otherwise the last search is popped and the previous one reloaded from
                // page 0, or the activity finishes when only the initial empty entry remains.
                if (filtre.equals("1")) {
                    finish();
                } else {
                    if (menuActive) {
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
            }
        });


        /** setting tusuna basinca yapilanlar */
        settings_button.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                filter_layout.setVisibility(View.VISIBLE);
                // rightAnimate toggles from the flag it is given, so calling it while the panel is
                // open would close it; the check keeps this button open-only.
                if (!menuActive) {
                    rightAnimate(menuActive, 300);
                }

            }

        });

        /** sag menudeki bos yere basınca yapılanlar */
        right_space.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Passing the current flag toggles the panel, so this closes it when it is open.
                rightAnimate(menuActive, 300);
            }
        });

        isaret_button.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                levelDialog.show();
            }
        });

        filtre_button.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Blank or whitespace-only names are refused, but the untrimmed text is what gets
                // pushed: "  Ali" is sent as "  Ali".
                if(ad_edit.getText().toString().trim().length()==0){
                    MainActivity.alert("Lütfen Ad Giriniz!");
                }else {
                    feedLine = 0;
                    searchWords.add(ad_edit.getText().toString());
                    new liste().execute();
                    // A duration of 0 makes the animator jump straight to its end value, so the
                    // panel snaps shut instead of sliding over 300 ms.
                    rightAnimate(menuActive, 0);
                }
            }
        });

        /** Cari isaret turune basildiginda yapilacaklar */
        final CharSequence[] items = {"İşaret 1", "İşaret 2 ", "İşaret 3 ", "İşaret 4 "};



        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Cari İşaret Türünü Seçiniz");
        // -1 means no item is preselected; the choice only changes isaret_button's text and is not
        // sent by liste.
        builder.setSingleChoiceItems(items, -1, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int item) {
                MainActivity.alert("Cari İşaret Seçildi - "+items[item]);
                isaret_button.setText(items[item]);
                levelDialog.dismiss();
            }
        });
        levelDialog = builder.create();


        listviewPerson.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int position,
                                    long arg3) {
                // finish only schedules the close, so musteriSec still runs after it with the
                // tapped row's code, name and id.
                if(filtre.equals("1")){
                    finish();
                    EtkinlikActivity.musteriSec(personAdapter.getItem(position).getKod(),personAdapter.getItem(position).getAd(),personAdapter.getItem(position).getId());
                }else{
                    // Outside picker mode the row's code and name go to CariHareketActivity as the
                    // "code" and "name" extras.
                    Intent i = new Intent(MusteriActivity.this, CariHareketActivity.class);
                    i.putExtra("code", personAdapter.getItem(position).getKod());
                    i.putExtra("name", personAdapter.getItem(position).getAd());
                    startActivity(i);
                }
            }
        });

        cityItems = new ArrayList<String>();
        cityItems.add("Şehir Seç");

        listviewPerson.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                Log.e("listview seen",firstVisibleItem + visibleItemCount+"---"+totalItemCount);
                // Detects the bottom of the list: with first 15, visible 5 and total 20, 15 + 5
                // equals 20, so page feedLine + 1 is requested unless a load is running or
                // lastPosition is already 20. The totalItemCount != 0 check stops an empty list
                // from counting as the bottom.
                if (firstVisibleItem + visibleItemCount == totalItemCount && totalItemCount != 0)
                {
                    // here check if listview is at bottom
                    if (!flag_loading && lastPosition != firstVisibleItem + visibleItemCount)
                    {
                        // load more here!
                        flag_loading = true;
                        feedLine++;
                        new liste().execute();
                    }
                    // Recorded in both branches so the next callback can compare against the
                    // position just seen.
                    lastPosition = firstVisibleItem + visibleItemCount;
                }else {
                    lastPosition = firstVisibleItem + visibleItemCount;
                }
            }
        });

        /** Ekranin ilk acilisinin ozellestirildigi method cagrisi */
        new liste().execute();

    }

    /**
     * Acts only when some view has focus, because the window token needed to hide the keyboard is
     * taken from that view.
     */
    public void hideSoftKeyboard(){
        if(getCurrentFocus()!=null) {
            InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        }
    }


    /**
     * Sag Menunun Cekilmesi Icin Kullanilan Animation
     */
    public void rightAnimate(boolean menuFlag, int menuMoveLength) {

        // menuFlag is the current state, not the target: false opens the panel (margin from width
        // to 0) and true closes it (margin from 0 to width). menuActive changes at once, before
        // the animation ends.
        if (!menuFlag) {

            menuActive = true;
            Log.e("1","***1");

            final RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) right_layout
                    .getLayoutParams();

            // Animates leftMargin from the screen width down to 0. For example, with a width of
            // 1080 and a length of 300 the margin moves from 1080 to 0 over 300 ms, bringing the
            // menu fully on screen.
            ValueAnimator animator = ValueAnimator.ofInt(DisplayWidth, 0);

            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator valueAnimator) {

                    params.leftMargin = (Integer) valueAnimator.getAnimatedValue();
                    right_layout.requestLayout();
                }
            });

            animator.setDuration(menuMoveLength);
            animator.start();

        }else {
            Log.e("2","***2");
            menuActive = false;
            final RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) right_layout
                    .getLayoutParams();

            // Closing runs the margin from 0 back up to the screen width, moving the panel off the
            // right edge again.
            ValueAnimator animator = ValueAnimator.ofInt(0, DisplayWidth);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator valueAnimator) {

                    params.leftMargin = (Integer) valueAnimator.getAnimatedValue();
                    right_layout.requestLayout();
                }
            });

            animator.setDuration(menuMoveLength);
            animator.start();

        }

        // Runs in both directions, so opening or closing the panel always drops the keyboard left
        // up by ad_edit.
        hideSoftKeyboard();
    }

    /**
     * Must run before onCreate attaches listeners, since the view fields stay null until it does.
     */
    public void findViews() {
        back_button = (ImageView) findViewById(R.id.back_button);
        right_layout = (RelativeLayout) findViewById(R.id.right_layout);
        right_space = (RelativeLayout) findViewById(R.id.right_space);
        settings_button = (ImageView) findViewById(R.id.settings_button);
        isaret_button = (TextView)findViewById(R.id.isaret_button);
        filtre_button = (Button) findViewById(R.id.filtre_button);
        listviewPerson = (ListView)findViewById(R.id.list_view);
        ad_edit = (EditText)findViewById(R.id.ad);
        filter_layout = (LinearLayout)findViewById(R.id.filter_layout);

    }


    @Override
    public void onBackPressed() {
        /** geri tusuna basinca yapilanlar */

        if (filtre.equals("1")) {
            finish();
        } else {
            if (menuActive) {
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
    }



    /**
     * Loads one page for the top search word and the current feedLine: onPreExecute shows a
     * non-cancelable dialog, doInBackground posts the request, and onPostExecute builds or extends
     * the list.
     */
    class liste extends AsyncTask<Void, Void, Void> {

        JSONObject veri_json;
        ProgressDialog pDialog;

        @Override
        protected void onPreExecute() {

            pDialog = new ProgressDialog(MusteriActivity.this);
            pDialog.setMessage("Yükleniyor...");
            pDialog.setIndeterminate(true);
            pDialog.setCancelable(false);
            pDialog.show();
        }

        @Override
        protected Void doInBackground(Void... arg0) {
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            // Only the newest search word is sent; earlier entries are kept just for going back.
            params.add(new BasicNameValuePair("ad", searchWords
                    .get(searchWords.size() - 1)));
            params.add(new BasicNameValuePair("sayfa", "" + feedLine));

            veri_string = post.httpPost(SplashActivity.baseUrl + "musteriler.php", "POST",
                    params,20000);

            try {
                // If the response cannot be parsed, veri_json stays null and onPostExecute shows
                // the PostClass.CEVAP_YOK alert instead of touching the list.
                veri_json = new JSONObject(veri_string);

            } catch (JSONException e) {
                e.printStackTrace();
            }

            Log.e("HTTP POST CEVAP:", "" + veri_json);
            return null;
        }

        protected void onPostExecute(Void result) {

            // Dismissed before any parsing, so the dialog closes on every outcome, errors
            // included.
            pDialog.dismiss();

            runOnUiThread(new Runnable() {
                public void run() {

                    try {

                        if (veri_json == null) {
                            MainActivity.alert(PostClass.CEVAP_YOK);
                            return;
                        }
                        // Only error "0" counts as success; any other value leaves the list as it
                        // was and shows no message.
                        String error = veri_json.getString("error");
                        Log.e("Errors-->",error);

                        if (error.equals("0")) {

                            JSONObject responsem = new JSONObject(veri_json.getString("response"));
                            cmpnyarray = responsem.getJSONArray("list");
                            // Page 0 starts a new list; later pages append to it, so feedLine 2
                            // adds the third page after the rows already shown.
                            if (feedLine == 0) {
                                persons = new ArrayList<MusteriModel>();
                            }

                            for (int i = 0; i < cmpnyarray.length(); i++) {
                                JSONObject Jobj_chip = cmpnyarray.getJSONObject(i);
                                // Each row needs all three keys; a missing one throws
                                // JSONException, caught below, which skips the remaining rows and
                                // the adapter update.
                                String id = Jobj_chip.getString("MUSTERI_ID");
                                String kod = Jobj_chip.getString("MUST_KODU");
                                String ad = Jobj_chip.getString("MUST_ADI");

                                persons.add(new MusteriModel(kod, ad,id));
                            }
                            flag_loading = false;
                            // A new adapter is created only for page 0. Later pages are already
                            // in persons, the adapter's own list, so it is only told of the change.
                            if (feedLine == 0) {
                                personAdapter = new MusteriAdapter(
                                        MusteriActivity.this,
                                        R.layout.musteri_item, persons);
                                listviewPerson.setAdapter(personAdapter);
                            } else {
                                personAdapter.notifyDataSetChanged();
                            }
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
