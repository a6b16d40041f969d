// Stand-in for the CustomListView library (com.custom.vg.list): item tap listener of CustomListView.
package com.custom.vg.list;

import android.view.View;
import android.widget.AdapterView;

public interface OnItemClickListener {

    /** parent is the CustomListView, view the tapped item, id the adapter's getItemId(position). */
    void onItemClick(AdapterView<?> parent, View view, int position, long id);
}
