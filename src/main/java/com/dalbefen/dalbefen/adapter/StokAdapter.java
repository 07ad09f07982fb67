/*
 * Lists StokModel entries in stok_item rows showing name, code, quantity, unit name, VAT rate and
 * unit price, with row backgrounds alternating by position. ArrayAdapter serves the items from the
 * constructor's list; getView inflates a row only when no recycled view is passed in, and fills it
 * on every call.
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

public class StokAdapter extends ArrayAdapter<StokModel> {

    private Context mContext;
    private List<StokModel> items = null;
    Typeface light;
    Typeface semiBold;
    Typeface regular;
    Typeface bold;
    /**
     * Snapshot of the items at construction; changes made through the adapter afterwards are not
     * reflected.
     */
    private ArrayList<StokModel> arraylist;

    public StokAdapter(Context context, int layoutResourceId, List<StokModel> items) {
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
            v = vi.inflate(R.layout.stok_item, null);

        }


        StokModel p = getItem(position);

        if (p != null) {
            RelativeLayout list_view = v.findViewById(R.id.list_view);
            TextView ad = (TextView) v.findViewById(R.id.ad);
            TextView kod = (TextView) v.findViewById(R.id.stok_kod);
            TextView miktar = (TextView) v.findViewById(R.id.miktar);
            TextView birim_ad = (TextView) v.findViewById(R.id.birim_ad);
            TextView kdv_oran = (TextView) v.findViewById(R.id.kdv_oran);
            TextView birim_fiyat = (TextView) v.findViewById(R.id.birim_fiyat);


            // Every text view is written only when the ad view exists, so a layout without it
            // returns the row unfilled.
            if (ad != null) {
                ad.setText(p.getAd());
                kod.setText(p.getKod());
                // The values are passed to setText as returned, without added brackets or units,
                // unlike the quantity in SaveStokAdapter.
                miktar.setText(p.getMiktar());
                birim_ad.setText(p.getBirimAd());
                kdv_oran.setText(p.getKdv());
                birim_fiyat.setText(p.getFiyat());
                // Both parity branches set a colour, so a reused row never keeps its previous
                // stripe: even positions use the first colour, odd the second.
                if (position % 2 == 0)
                    list_view.setBackgroundColor(Color.parseColor("#1e5c82"));
                else
                    list_view.setBackgroundColor(Color.parseColor("#4a84a8"));
            }


        }

        return v;

    }

}
