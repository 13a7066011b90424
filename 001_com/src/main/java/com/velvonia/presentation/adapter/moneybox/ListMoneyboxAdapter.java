/*
 * Spinner adapter for string items, where each row and each dropdown entry is a TextView showing
 * the item at that position. Add, remove and clear update both the private list and the
 * ArrayAdapter base. The dropdown layout is the last one passed to setDropDownViewResource, or a
 * platform default.
 */
package com.velvonia.presentation.adapter.moneybox;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.velvonia.R;

import java.util.Collection;
import java.util.LinkedList;
import java.util.List;

public class ListMoneyboxAdapter extends ArrayAdapter {
    /**
     * Stays -1 until setDropDownViewResource is called; any value not above zero falls back to the
     * platform dropdown layout.
     */
    private int dropDownViewResource = -1;
    // Copy of the adapter's items, kept in sync on add, remove and clear
    private List<String> items;

    @Override
    public void remove(Object object) {
        // A non-String object fails this cast with ClassCastException before either list is
        // changed.
        removeItem((String)object);
    }

    public ListMoneyboxAdapter(Context context, int resource, List objects) {
        super(context, resource, objects);
        items = new LinkedList<>(objects);
    }

    @Override
    public void clear() {
        items.clear();
        super.clear();
    }

    public void removeItem(String object) {
        items.remove(object);
        super.remove(object);
    }

    @Override
    public void addAll(Collection collection) {
        items.addAll(collection);
        super.addAll(collection);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final TextView text;
        // Inflates only when no recycled view is given; a recycled row is reused and only its text
        // and description are reset.
        if (null == convertView) {
            convertView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_setting_moneybox_spinner, parent, false);
        }
        text = (TextView) convertView.findViewById(android.R.id.text1);
        String item = (String) getItem(position);
        text.setText(item);
        // The description is the fixed prefix joined directly to the item text, with no space
        // between them.
        text.setContentDescription("Conto" + item);
        return convertView;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        final TextView text;
        if (null == convertView) {
            convertView = LayoutInflater.from(parent.getContext())
                    .inflate(dropDownViewResource > 0 ? dropDownViewResource
                            : android.R.layout.simple_spinner_dropdown_item, parent, false);
        }
        text = (TextView) convertView.findViewById(android.R.id.text1);
        String item = (String) getItem(position);
        text.setText(item);
        text.setContentDescription("Conto" + item);
        return convertView;
    }

    @Override
    public void setDropDownViewResource(int resource) {
        super.setDropDownViewResource(resource);
        // Stored because getDropDownView inflates its own views and needs to know which layout was
        // chosen.
        this.dropDownViewResource = resource;
    }

}
