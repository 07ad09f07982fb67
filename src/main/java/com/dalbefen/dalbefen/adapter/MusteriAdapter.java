/*
 * Lists MusteriModel entries as single-line rows of musteri_item, showing name and code joined by
 * a dash on backgrounds that alternate by position. A row is inflated only when the list offers no
 * view to recycle.
 */
package com.dalbefen.dalbefen.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalbefen.dalbefen.R;
import com.dalbefen.dalbefen.model.MusteriModel;

import java.util.ArrayList;
import java.util.List;

public class MusteriAdapter extends ArrayAdapter<MusteriModel> {

    private Context mContext;
    private List<MusteriModel> items = null;
    Typeface light;
    Typeface semiBold;
    Typeface regular;
    Typeface bold;
    private ArrayList<MusteriModel> arraylist;

    public MusteriAdapter(Context context, int layoutResourceId, List<MusteriModel> items) {
        super(context, layoutResourceId, items);
        this.mContext = context;
        this.items = items;
        this.arraylist = new ArrayList<MusteriModel>();
        this.arraylist.addAll(items);
    }

    @Override
    public View getView(int position, View v, ViewGroup parent) {

        if (v == null) {
            LayoutInflater vi = LayoutInflater.from(getContext());
            v = vi.inflate(R.layout.musteri_item, null);

        }


        MusteriModel p = getItem(position);

        // A null item or a layout without the ad view leaves the row as it was passed in, old text
        // included.
        if (p != null) {
            LinearLayout list_view = (LinearLayout) v.findViewById(R.id.list_view);
            TextView ad = (TextView) v.findViewById(R.id.ad);

            if (ad != null) {
                // Name "Depo" and code "C01" show as "Depo-C01"; a null part would print as "null"
                // through string concatenation.
                ad.setText(p.getAd()+"-"+p.getKod());

                // Both branches recolour, so position 4 gets the first colour even if its view
                // last showed position 3.
                if (position % 2 == 0)
                    list_view.setBackgroundColor(Color.parseColor("#1e5c82"));
                else
                    list_view.setBackgroundColor(Color.parseColor("#4a84a8"));
            }


        }

        return v;

    }

}
