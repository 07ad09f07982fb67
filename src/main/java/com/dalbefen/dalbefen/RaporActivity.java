/*
 * Draws a pie chart from the JSON array passed in the "valueList" extra, using each object's "val"
 * as a slice and its "name" as the label, and also lists the same pairs as text in total. The
 * "raporName" extra is used both as the chart description and as the screen title.
 */
package com.dalbefen.dalbefen;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.utils.ColorTemplate;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RaporActivity extends AppCompatActivity {

    ImageView back_button;
    TextView rapor_ad,total;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rapor);

        back_button = (ImageView)findViewById(R.id.back_button);
        rapor_ad = (TextView)findViewById(R.id.rapor_ad);

        PieChart pieChart = (PieChart) findViewById(R.id.chart);
        total = (TextView)findViewById(R.id.total);


        ArrayList<Entry> entries = new ArrayList<>();

        ArrayList<String> labels = new ArrayList<String>();

        Intent i = getIntent();

        try {
            // The Entry index q ties each value to the label at the same position in labels.
            JSONArray list = new JSONArray(i.getStringExtra("valueList"));
            String toplaString ="";
            for(int q=0;q<list.length();q++){
                JSONObject bas = list.getJSONObject(q);
                // A "val" that is not numeric throws NumberFormatException, which the
                // JSONException handler below does not catch.
                Float val = Float.parseFloat(bas.getString("val"));
                String name = bas.getString("name");
                entries.add(new Entry(val, q));
                labels.add(name);

                // The raw "val" string is shown, not the parsed float: [{"name":"A","val":"10"}]
                // gives "A : 10\n".
                toplaString = toplaString+name+" : "+bas.getString("val")+"\n";
            }

            PieDataSet dataset = new PieDataSet(entries, "");

            total.setText(toplaString);

            PieData data = new PieData(labels, dataset); // initialize Piedata

            dataset.setColors(ColorTemplate.COLORFUL_COLORS); //set colors to dataset

            pieChart.setDescription(i.getStringExtra("raporName")); //set the description
            pieChart.setData(data); // set data
            // Slices grow vertically over 5000 ms.
            pieChart.animateY(5000); //animation

        } catch (JSONException e) {
            // On malformed JSON the chart gets no data, but the title and back button below are
            // still set up.
            e.printStackTrace();
        }

        back_button.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });

        rapor_ad.setText(i.getStringExtra("raporName"));



    }

}
