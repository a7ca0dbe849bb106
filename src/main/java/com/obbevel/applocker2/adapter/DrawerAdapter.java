/*
 * Binds each NavItem of the drawer list to a row that shows its icon and title, reusing rows the
 * list hands back.
 */
package com.obbevel.applocker2.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obbevel.applocker2.R;
import com.obbevel.applocker2.model.NavItem;

import java.util.ArrayList;

public class DrawerAdapter extends ArrayAdapter<NavItem> {

    public DrawerAdapter(Context context, ArrayList<NavItem> items) {
        // The id given to super does not shape these rows, because getView below inflates
        // item_drawer itself.
        super(context, R.layout.item_drawer, items);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        // A recycled convertView skips inflation, so the icon and title are set again on every
        // call to drop the old row's values. attachToRoot is false because the list attaches the
        // row itself.
        if (view == null)
            view = LayoutInflater.from(getContext()).inflate(R.layout.item_drawer, parent, false);

        NavItem item = getItem(position);
        ((ImageView) view.findViewById(R.id.drawer_icon)).setImageResource(item.getIconRes());
        ((TextView) view.findViewById(R.id.drawer_title)).setText(item.getTitle());
        return view;
    }
}
