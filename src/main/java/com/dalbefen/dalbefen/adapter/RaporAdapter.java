/*
 * Lists RaporModel entries by name in rapor_item rows whose background alternates between two
 * colours by position. ArrayAdapter keeps the items; getView reuses a recycled row when one is
 * offered and inflates otherwise.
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
import com.dalbefen.dalbefen.model.RaporModel;

import java.util.ArrayList;
import java.util.List;

public class RaporAdapter extends ArrayAdapter<RaporModel> {

    private Context mContext;
    private List<RaporModel> items = null;
    Typeface light;
    Typeface semiBold;
    Typeface regular;
    Typeface bold;
    /**
     * Copy of the constructor's items; the adapter's own list can change later without affecting
     * it.
     */
    private ArrayList<RaporModel> arraylist;

    public RaporAdapter(Context context, int layoutResourceId, List<RaporModel> items) {
        super(context, layoutResourceId, items);
        this.mContext = context;
        this.items = items;
        this.arraylist = new ArrayList<RaporModel>();
        this.arraylist.addAll(items);
    }

    @Override
    public View getView(int position, View v, ViewGroup parent) {

        if (v == null) {
            LayoutInflater vi = LayoutInflater.from(getContext());
            v = vi.inflate(R.layout.rapor_item, null);

        }


        RaporModel p = getItem(position);

        if (p != null) {
            RelativeLayout list_view = (RelativeLayout) v.findViewById(R.id.list_view);
            TextView ad = (TextView) v.findViewById(R.id.rapor_ad);

            // Text and colour are set only when the item exists and the layout has rapor_ad;
            // otherwise a recycled row keeps its earlier content.
            if (ad != null) {
                ad.setText(p.getAd());

                // Even positions get the first colour and odd the second, and both branches set a
                // colour so recycled rows always match their new position.
                if (position % 2 == 0)
                    list_view.setBackgroundColor(Color.parseColor("#1e5c82"));
                else
                    list_view.setBackgroundColor(Color.parseColor("#4a84a8"));
            }


        }

        return v;

    }

}
