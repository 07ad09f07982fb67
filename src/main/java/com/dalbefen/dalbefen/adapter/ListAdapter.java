/*
 * Shows each ListModel as a striped row of list_item, with name, code, debit, credit, balance, the
 * contact with phone, and address. ArrayAdapter serves the items from the list passed to the
 * constructor, and getView fills a new or recycled row for each visible position.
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
import com.dalbefen.dalbefen.model.ListModel;

import java.util.ArrayList;
import java.util.List;

public class ListAdapter extends ArrayAdapter<ListModel> {

    private Context mContext;
    private List<ListModel> items = null;
    Typeface light;
    Typeface semiBold;
    Typeface regular;
    Typeface bold;
    /**
     * Copy made at construction; later changes to the adapter's own list are not mirrored here.
     */
    private ArrayList<ListModel> arraylist;

    public ListAdapter(Context context, int layoutResourceId, List<ListModel> items) {
        super(context, layoutResourceId, items);
        this.mContext = context;
        this.items = items;
        this.arraylist = new ArrayList<ListModel>();
        this.arraylist.addAll(items);
    }

    @Override
    public View getView(int position, View v, ViewGroup parent) {

        // A recycled row arrives with another item's texts; they are all replaced below as long as
        // the item and the ad view exist.
        if (v == null) {
            LayoutInflater vi = LayoutInflater.from(getContext());
            v = vi.inflate(R.layout.list_item, null);

        }


        ListModel p = getItem(position);

        if (p != null) {
            LinearLayout list_view = v.findViewById(R.id.list_view);
            TextView ad = (TextView) v.findViewById(R.id.ad);
            TextView kod = (TextView) v.findViewById(R.id.kod);
            TextView borc = (TextView) v.findViewById(R.id.borc);
            TextView alacak = (TextView) v.findViewById(R.id.alacak);
            TextView bakiye = (TextView) v.findViewById(R.id.bakiye);
            TextView yetkili_ad = (TextView) v.findViewById(R.id.yetkili_ad);
            TextView adres = (TextView) v.findViewById(R.id.adres);


            if (ad != null) {
                ad.setText(p.getAd());
                kod.setText(p.getKod());
                borc.setText(p.getBorc());
                alacak.setText(p.getAlacak());
                bakiye.setText(p.getBakiye());
                // Contact and phone combine as "name (phone)", e.g. "X" and "555" give "X (555)";
                // a null part prints as "null".
                yetkili_ad.setText(p.getYetkili()+" ("+p.getTel1()+")");
                adres.setText(p.getAdres());

                // Even positions take the first colour and odd the second; setting both branches
                // keeps recycled rows from carrying a wrong stripe.
                if (position % 2 == 0)
                    list_view.setBackgroundColor(Color.parseColor("#1e5c82"));
                else
                    list_view.setBackgroundColor(Color.parseColor("#4a84a8"));
            }


        }

        return v;

    }

}
