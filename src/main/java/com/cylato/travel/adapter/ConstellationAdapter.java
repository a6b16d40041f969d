/*
 * Shows an icon and a caption per row from two parallel arrays and can highlight one selected row.
 * setSelect stores the index and triggers a redraw. getView then gives that row the title
 * background with white text, and every other row a transparent background with black text.
 * Passing -1 as constellation_lv switches highlighting off.
 */
package com.cylato.travel.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cylato.travel.R;

public class ConstellationAdapter extends BaseAdapter {
    private Context context;
    private String constellation[];
    private int constellationImg[];
    /**
     * The selected index starts at 0, so the first row is highlighted until setSelect is called.
     */
    private int defItem;
    /**
     * Only compared with -1: that value skips all highlight coloring.
     */
    private int constellation_lv;


    public ConstellationAdapter(Context context, String constellation[],int constellationImg[], int constellation_lv) {
        super();
        this.context = context;
        this.constellation = constellation;
        this.constellationImg = constellationImg;
        this.constellation_lv = constellation_lv;
    }

    public void setSelect(int i) {
        defItem = i;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // The count comes from the image array, so constellation needs at least as many entries or
        // getView throws ArrayIndexOutOfBoundsException.
        return constellationImg.length;
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.constellation_item, null);
            viewHolder = new ViewHolder();
            viewHolder.constellation_img = (ImageView) convertView.findViewById(R.id.constellation_img);
            viewHolder.constellation_text = (TextView) convertView.findViewById(R.id.constellation_text);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Both branches set background and text color, so a recycled row never keeps a stale
        // highlight. With -1, the layout's own colors stay.
        if (constellation_lv != -1) {
            if (position == defItem) {
                convertView.setBackgroundColor(context.getResources().getColor(R.color.title_color));
                viewHolder.constellation_text.setTextColor(context.getResources().getColor(R.color.WHITE));
    
            } else {
                convertView.setBackgroundColor(context.getResources().getColor(R.color.Transparent));
                viewHolder.constellation_text.setTextColor(context.getResources().getColor(R.color.BLACK));
    
            }
        }
        
        // constellationImg holds drawable resource ids, looked up by position in parallel with the
        // captions.
        viewHolder.constellation_img.setImageDrawable(context.getResources().getDrawable(constellationImg[position]));
        viewHolder.constellation_text.setText(constellation[position]);
        
        return convertView;
    }

    class ViewHolder {
        ImageView constellation_img;
        TextView constellation_text;
    }
}
