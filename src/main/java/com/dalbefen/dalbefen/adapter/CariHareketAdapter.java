/*
 * Renders each CariHareketModel as one striped row of cari_hareket_item, showing its date,
 * document series and number, type, description, debit, credit and foreign-currency amount.
 * ArrayAdapter serves the items and the count from the list given to the constructor, and getView
 * fills a new or recycled row for each visible position.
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
import com.dalbefen.dalbefen.model.CariHareketModel;

import java.util.ArrayList;
import java.util.List;

public class CariHareketAdapter extends ArrayAdapter<CariHareketModel> {

    private Context mContext;
    private List<CariHareketModel> items = null;
    Typeface light;
    Typeface semiBold;
    Typeface regular;
    Typeface bold;
    /**
     * Copy of the items taken at construction, so later additions or removals on the adapter's
     * list do not appear here.
     */
    private ArrayList<CariHareketModel> arraylist;

    public CariHareketAdapter(Context context, int layoutResourceId, List<CariHareketModel> items) {
        super(context, layoutResourceId, items);
        this.mContext = context;
        this.items = items;
        this.arraylist = new ArrayList<CariHareketModel>();
        this.arraylist.addAll(items);
    }

    @Override
    public View getView(int position, View v, ViewGroup parent) {

        // A row is inflated only when no recycled view is offered; a recycled row keeps its old
        // texts until they are overwritten below.
        if (v == null) {
            LayoutInflater vi = LayoutInflater.from(getContext());
            v = vi.inflate(R.layout.cari_hareket_item, null);

        }


        CariHareketModel p = getItem(position);

        if (p != null) {
            LinearLayout list_view = v.findViewById(R.id.list_view);
            TextView tarih = (TextView) v.findViewById(R.id.tarih);
            TextView seri = (TextView) v.findViewById(R.id.seri);
            TextView no = (TextView) v.findViewById(R.id.no);
            TextView hareket_tur = (TextView) v.findViewById(R.id.hareket_tur);
            TextView aciklama = (TextView) v.findViewById(R.id.aciklama);
            TextView borc = (TextView) v.findViewById(R.id.borc);
            TextView doviz_tutar = (TextView) v.findViewById(R.id.doviz_tutar);
            TextView alacak = (TextView) v.findViewById(R.id.alacak);


            // When the layout has no tarih view, all filling is skipped and the row is returned
            // unchanged.
            if (tarih != null) {
                tarih.setText(p.getHareketTarihi());
                seri.setText(p.getBelgeSeriNo());
                no.setText(p.getBelgeNo());
                hareket_tur.setText(p.getTur());
                aciklama.setText(p.getAciklama());
                borc.setText(p.getBorcTutari());
                alacak.setText(p.getAlacakTutari());
                // Amount and currency are joined with one space, so "12.50" and "USD" show as
                // "12.50 USD".
                doviz_tutar.setText(p.getDovizTutar()+" "+p.getDoviz());

                // Both branches set a colour, so a recycled row never keeps the stripe of its
                // earlier position: 0 takes the first colour, 1 the second, 2 the first again.
                if (position % 2 == 0)
                    list_view.setBackgroundColor(Color.parseColor("#1e5c82"));
                else
                    list_view.setBackgroundColor(Color.parseColor("#4a84a8"));
            }


        }

        return v;

    }

}
