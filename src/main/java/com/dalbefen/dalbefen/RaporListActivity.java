/*
 * Fetches the list of reports from the server once, when the screen is created, and shows their
 * names; tapping one opens RaporActivity with that report's value list and name as extras. liste
 * posts with no parameters, reads the "raporList" array into RaporModel objects and sets a new
 * adapter. That adapter shares the rapors list, so positions in the list view match the indexes
 * the click handler reads.
 */
package com.dalbefen.dalbefen;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dalbefen.dalbefen.adapter.RaporAdapter;
import com.dalbefen.dalbefen.model.RaporModel;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RaporListActivity extends AppCompatActivity {


    ListView listviewPerson;
    ImageView back_button;
    TextView satis_raporu, finans_raporu ;
    PostClass post = new PostClass();
    RaporAdapter raporAdapter;
    /**
     * Filled and replaced by liste; the click handler looks up the tapped row in it by position.
     */
    ArrayList<RaporModel> rapors;
    JSONArray cmpnyarray;
    String veri_string;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rapor_list);

        listviewPerson = (ListView)findViewById(R.id.listviewPerson);
        back_button = (ImageView)findViewById(R.id.back_button);

        back_button.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });

        listviewPerson.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                Intent i = new Intent(RaporListActivity.this, RaporActivity.class);
                // The value list is passed on as the raw JSON string, which RaporActivity parses
                // itself.
                i.putExtra("valueList",rapors.get(position).getValueList());
                i.putExtra("raporName",rapors.get(position).getAd());
                startActivity(i);
            }
        });

        new liste().execute();



    }

    @Override
    public void onBackPressed() {

        finish();


    }


    class liste extends AsyncTask<Void, Void, Void> {

        JSONObject veri_json;
        ProgressDialog pDialog;

        @Override
        protected void onPreExecute() {

            pDialog = new ProgressDialog(RaporListActivity.this);
            pDialog.setMessage("Yükleniyor...");
            pDialog.setIndeterminate(true);
            pDialog.setCancelable(false);
            pDialog.show();
        }

        @Override
        protected Void doInBackground(Void... arg0) {
            // No parameters are sent; the request is the same on every load.
            List<NameValuePair> params = new ArrayList<NameValuePair>();

            veri_string = post.httpPost(SplashActivity.baseUrl + "rapor.php", "POST",
                    params,20000);

            try {
                // An unparseable response leaves veri_json null, and onPostExecute then shows the
                // PostClass.CEVAP_YOK alert.
                veri_json = new JSONObject(veri_string);

            } catch (JSONException e) {
                e.printStackTrace();
            }

            Log.e("HTTP POST CEVAP:", "" + veri_json);
            return null;
        }

        protected void onPostExecute(Void result) {

            // Dismissed before parsing, so the dialog closes whether or not the response is
            // usable.
            pDialog.dismiss();

            runOnUiThread(new Runnable() {
                public void run() {

                    try {

                        if (veri_json == null) {
                            MainActivity.alert(PostClass.CEVAP_YOK);
                            return;
                        }
                        String error = veri_json.getString("error");
                        Log.e("Errors-->",error);

                        // Only error "0" is handled; any other value leaves the list empty or
                        // unchanged with no message.
                        if (error.equals("0")) {

                            JSONObject responsem = new JSONObject(veri_json.getString("response"));
                            cmpnyarray = responsem.getJSONArray("raporList");

                                // Rebuilt on each successful load, so reports are never duplicated
                                // across loads.
                                rapors = new ArrayList<RaporModel>();


                            for (int i = 0; i < cmpnyarray.length(); i++) {
                                JSONObject Jobj_chip = cmpnyarray.getJSONObject(i);
                                String reportName = Jobj_chip.getString("reportName");
                                // "valuelist" is kept as a string and must hold a JSON array of
                                // objects with "name" and "val", which is the format RaporActivity
                                // reads.
                                String valuelist = Jobj_chip.getString("valuelist");

                                rapors.add(new RaporModel(reportName,valuelist));
                            }

                            // A new adapter is set each time, tied to the fresh rapors list, so
                            // clicks and rows stay aligned.
                            raporAdapter = new RaporAdapter(
                                        RaporListActivity.this,
                                        R.layout.list_item, rapors);
                                listviewPerson.setAdapter(raporAdapter);

                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });

        }

    }


}
