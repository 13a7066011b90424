/*
 * Fills the list of floating-button menu entries, each showing the icon and text resources of a
 * FAB_ITEM.
 */
package com.velvonia.presentation.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.velvonia.R;
import com.velvonia.presentation.fragment.fab.CarteFabDialogFragment;

import java.util.List;

public class CarteFabAdapter extends ArrayAdapter<CarteFabDialogFragment.FAB_ITEM> {

    public CarteFabAdapter(Context context, List<CarteFabDialogFragment.FAB_ITEM> fab_items) {
        super(context, 0, fab_items);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_fab_carte, parent, false);
        }
        TextView text_fab = (TextView) convertView.findViewById(R.id.text_fab);
        ImageView icon_fab = (ImageView) convertView.findViewById(R.id.icon_fab);
        CarteFabDialogFragment.FAB_ITEM fab_item = getItem(position);
        icon_fab.setImageResource(fab_item.iconResId);
        text_fab.setText(fab_item.labelResId);
        return convertView;
    }
}
