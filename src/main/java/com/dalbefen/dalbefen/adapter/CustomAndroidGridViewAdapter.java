/*
 * Builds the main menu grid: each cell shows titles[i] with image Imageid[i], and a tap on the
 * image runs the action fixed for index i. Permission flags and the host value are read from
 * SplashActivity.preferences when a cell is built and again on every tap. Because of this, a flag
 * changed while the menu is open affects taps, but not the dimming of cells that are already
 * built. An entry is refused only when its flag is "0" and host is non-empty, so with an empty
 * host every entry opens.
 */
package com.dalbefen.dalbefen.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalbefen.dalbefen.CariActivity;
import com.dalbefen.dalbefen.EtkinlikActivity;
import com.dalbefen.dalbefen.LoginActivity;
import com.dalbefen.dalbefen.MainActivity;
import com.dalbefen.dalbefen.R;
import com.dalbefen.dalbefen.RaporListActivity;
import com.dalbefen.dalbefen.SiparisActivity;
import com.dalbefen.dalbefen.SplashActivity;
import com.dalbefen.dalbefen.StokActivity;
import com.dalbefen.dalbefen.TahsilatActivity;

/**
 * Grid menu adapter; the item at each position is fixed by index, so the order of titles and
 * Imageid must match the click handling below.
 */
public class CustomAndroidGridViewAdapter extends BaseAdapter {
    /**
     * Context used both to inflate cells and to start the target activities.
     */
    private Context mContext;
    private final String[] titles;
    /**
     * Drawable ids that run parallel to titles. The cell count comes from titles.length alone, so
     * Imageid needs at least that many entries or getView throws ArrayIndexOutOfBoundsException.
     */
    private final int[] Imageid;

    public CustomAndroidGridViewAdapter(Context c, String[] titles, int[] Imageid) {
        mContext = c;
        this.Imageid = Imageid;
        this.titles = titles;
    }

    @Override
    public int getCount() {
        return titles.length;
    }

    @Override
    public Object getItem(int position) {
        // Cells are built from the arrays by position inside getView, so every position reports a
        // null item and id 0.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    public View getView(final int position, View convertView, ViewGroup parent) {
        View grid;
        LayoutInflater inflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Text, image, dimming and the click listener are set only when a new view is inflated; a
        // recycled convertView is returned as is only when it was built for this position, which
        // its tag holds.
        if (convertView == null || !Integer.valueOf(position).equals(convertView.getTag())) {

            grid = inflater.inflate(R.layout.gridview_custom_layout, null);
            grid.setTag(position);
            TextView textView = (TextView) grid.findViewById(R.id.gridview_text);
            ImageView imageView = (ImageView) grid.findViewById(R.id.gridview_image);
            textView.setText(titles[position]);
            imageView.setImageResource(Imageid[position]);

            // Dim the notification icon and any menu entry the user has no permission for
            if(Imageid[position]==R.drawable.notification_icon
                    || Imageid[position]==R.drawable.activity_icon && SplashActivity.preferences.getString("ETKINLIK", "0").equals("0") && !SplashActivity.preferences.getString("host","").equals("")
                    ||Imageid[position]==R.drawable.dollar_icon && SplashActivity.preferences.getString("CARI_BAKIYE", "0").equals("0") && !SplashActivity.preferences.getString("host","").equals("")
                    ||Imageid[position]==R.drawable.stock_icon && SplashActivity.preferences.getString("STOK_DURUM", "0").equals("0") && !SplashActivity.preferences.getString("host","").equals("")
                    ||Imageid[position]==R.drawable.order_icon && SplashActivity.preferences.getString("SIPARIS", "0").equals("0") && !SplashActivity.preferences.getString("host","").equals("")
                    ||Imageid[position]==R.drawable.profile_icon && SplashActivity.preferences.getString("TAHSILAT", "0").equals("0") && !SplashActivity.preferences.getString("host","").equals("")
                    ||Imageid[position]==R.drawable.chart_icon && SplashActivity.preferences.getString("RAPOR", "0").equals("0") && !SplashActivity.preferences.getString("host","").equals(""))
                imageView.setAlpha(0.5f);

            // The listener sits on the image, not on the whole cell, so only taps on the image
            // react; the captured final position selects the action.
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The action depends on position, not on the image id. Index 0 must be the
                    // CariActivity entry, 1 StokActivity, 2 SiparisActivity, 3 TahsilatActivity, 4
                    // EtkinlikActivity, 6 RaporListActivity, 7 the server dialog and 8 logout.
                    // Positions from 9 onward do nothing.
                    if(position==0){
                        if(SplashActivity.preferences.getString("CARI_BAKIYE", "0").equals("0") && !SplashActivity.preferences.getString("host","").equals(""))
                            MainActivity.alert("Yetkiniz Yok!");
                        else{
                            Intent i = new Intent(mContext,CariActivity.class);
                            mContext.startActivity(i);
                        }
                    }
                    else if(position==1){
                        if(SplashActivity.preferences.getString("STOK_DURUM", "0").equals("0") && !SplashActivity.preferences.getString("host","").equals(""))
                            MainActivity.alert("Yetkiniz Yok!");
                        else{
                            Intent i = new Intent(mContext,StokActivity.class);
                            mContext.startActivity(i);
                        }
                    }
                    else if(position==2){
                        if(SplashActivity.preferences.getString("SIPARIS", "0").equals("0") && !SplashActivity.preferences.getString("host","").equals(""))
                            MainActivity.alert("Yetkiniz Yok!");
                        else{
                            Intent i = new Intent(mContext,SiparisActivity.class);
                            mContext.startActivity(i);
                        }
                    }
                    else if(position==3){
                        if(SplashActivity.preferences.getString("TAHSILAT", "0").equals("0") && !SplashActivity.preferences.getString("host","").equals(""))
                            MainActivity.alert("Yetkiniz Yok!");
                        else{
                            Intent i = new Intent(mContext,TahsilatActivity.class);
                            mContext.startActivity(i);
                        }
                    }
                    else if(position==4){
                        if(SplashActivity.preferences.getString("ETKINLIK", "0").equals("0") && !SplashActivity.preferences.getString("host","").equals(""))
                            MainActivity.alert("Yetkiniz Yok!");
                        else{
                            Intent i = new Intent(mContext,EtkinlikActivity.class);
                            mContext.startActivity(i);
                        }
                    }
                    else if(position==5){
                        // Position 5 only shows a message and checks no permission flag.
                        MainActivity.alert("Bildirim Sayfası Çok Yakında...");
                    }
                    else if(position==6){
                        if(SplashActivity.preferences.getString("RAPOR", "0").equals("0") && !SplashActivity.preferences.getString("host","").equals(""))
                            MainActivity.alert("Yetkiniz Yok!");
                        else{
                            Intent i = new Intent(mContext,RaporListActivity.class);
                            mContext.startActivity(i);
                        }
                    }
                    else if(position==7){
                        // No permission flag is checked before the server dialog opens.
                        MainActivity.serverDialog();
                    }
                    else if(position==8){
                        // commit writes synchronously, so the "0" login value is already stored
                        // when LoginActivity is started.
                        SplashActivity.editor.putString("login", "0");
                        SplashActivity.editor.commit();
                        Intent i = new Intent(mContext,LoginActivity.class);
                        mContext.startActivity(i);
                    }

                }
            });

        } else {
            grid = convertView;
        }

        return grid;
    }
}
