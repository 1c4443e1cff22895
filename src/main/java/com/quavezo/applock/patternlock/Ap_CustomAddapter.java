/*
 * Lists any objects in a ListView as plain text, with one first_lv1 row per item showing the
 * item's toString. Row views are reused through the ViewHolder stored in each row's tag, so
 * findViewById runs only when a row is first inflated.
 */
package com.quavezo.applock.patternlock;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quavezo.applock.R;

import java.util.List;

public class Ap_CustomAddapter extends BaseAdapter {
    Activity activity;
    /**
     * A raw List, so the items may be of any type; only their toString reaches the screen.
     */
    List applicat;

    public Ap_CustomAddapter(Activity activity, List applicat) {
        this.activity = activity;
        this.applicat = applicat;
    }

    @Override
    public int getCount() {
        return applicat.size();
    }

    @Override
    public Object getItem(int i) {
        return applicat.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id, so an item's id changes if the list is reordered.
        return i;
    }

    protected class ViewHolder {
        TextView apptext;

        public ViewHolder(View view) {
            apptext = (TextView) view.findViewById(R.id.tvset);
        }
    }


    @Override
    public View getView(int i, View convertView, ViewGroup parent) {


        View rowView = convertView;
        ViewHolder viewHolder = null;

        if (rowView == null) {

            LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            rowView = inflater.inflate(R.layout.first_lv1, parent, false);

            viewHolder = new ViewHolder(rowView);
            rowView.setTag(viewHolder);

        } else {
            viewHolder = (ViewHolder) rowView.getTag();
        }

        viewHolder.apptext.setText(applicat.get(i).toString());
        return rowView;
    }


}
