/*
 * Shows StokModel entries in save_stok_item rows with name, code, bracketed quantity, price and
 * discount, on backgrounds that alternate by position. It works on StokModel like StokAdapter, but
 * uses a different layout and a different set of fields. ArrayAdapter serves the items; getView
 * fills new or recycled rows.
 */
package com.dalbefen.dalbefen.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalbefen.dalbefen.R;
import com.dalbefen.dalbefen.model.StokModel;

import java.util.ArrayList;
import java.util.List;

public class SaveStokAdapter extends ArrayAdapter<StokModel> {

    private Context mContext;
    private List<StokModel> items = null;
    Typeface light;
    Typeface semiBold;
    Typeface regular;
    Typeface bold;
    /**
     * Holds a copy of the items taken in the constructor, separate from the list that ArrayAdapter
     * serves.
     */
    private ArrayList<StokModel> arraylist;

    public SaveStokAdapter(Context context, int layoutResourceId, List<StokModel> items) {
        super(context, layoutResourceId, items);
        this.mContext = context;
        this.items = items;
        this.arraylist = new ArrayList<StokModel>();
        this.arraylist.addAll(items);
    }

    @Override
    public View getView(int position, View v, ViewGroup parent) {

        if (v == null) {
            LayoutInflater vi = LayoutInflater.from(getContext());
            v = vi.inflate(R.layout.save_stok_item, null);

        }

        StokModel p = getItem(position);

        // When the item is null or the layout lacks stok_ad, no field is touched and any recycled
        // text remains.
        if (p != null) {
            RelativeLayout list_view = v.findViewById(R.id.list_view);
            TextView ad = (TextView) v.findViewById(R.id.stok_ad);
            TextView kod = (TextView) v.findViewById(R.id.stok_kod);
            TextView miktar = (TextView) v.findViewById(R.id.stok_miktar);
            TextView fiyat = (TextView) v.findViewById(R.id.stok_fiyat);
            TextView iskonto = (TextView) v.findViewById(R.id.stok_iskonto);


            if (ad != null) {
                ad.setText(p.getAd());
                kod.setText(p.getKod());
                // The quantity is wrapped in brackets, so 5 shows as "(5)".
                miktar.setText("(" + p.getMiktar() + ")");
                fiyat.setText(p.getFiyat());
                iskonto.setText(p.getIskonto());
                // Alternating colour: position 0 the first, 1 the second; both branches set one,
                // so no recycled stripe survives.
                if (position % 2 == 0)
                    list_view.setBackgroundColor(Color.parseColor("#1e5c82"));
                else
                    list_view.setBackgroundColor(Color.parseColor("#4a84a8"));
            }


        }

        return v;

    }

}
