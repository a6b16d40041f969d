// Stand-in for the CustomListView library (com.custom.vg.list): the adapter type CustomListView takes.
package com.custom.vg.list;

import android.widget.BaseAdapter;

/**
 * Subclasses supply getCount/getItem/getItemId/getView, as with BaseAdapter;
 * notifyDataSetChanged() makes the CustomListView lay its items out again.
 */
public abstract class CustomAdapter extends BaseAdapter {
}
