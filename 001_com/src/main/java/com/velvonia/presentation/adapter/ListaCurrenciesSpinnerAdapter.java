/*
 * Spinner adapter over currencies: the closed spinner shows the currency symbol and the dropdown
 * shows each currency's full text, while "none" entries are hidden and cannot be selected in the
 * list. It keeps both layout ids so getView and getDropDownView can inflate rows themselves.
 */
package com.velvonia.presentation.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.velvonia.model.networking.services.getCurrencies.Currency;

import java.util.ArrayList;
import java.util.List;

public class ListaCurrenciesSpinnerAdapter extends ArrayAdapter<Currency> {

    /**
     * -1 means not set. dropDownLayoutRes stays -1 until setDropDownViewResource is called, and
     * until then getDropDownView falls back to the platform dropdown layout.
     */
    private int itemLayoutRes = -1;
    private int dropDownLayoutRes = -1;

    public ListaCurrenciesSpinnerAdapter(Context context, int resource, List<Currency> objects) {
        // Copies the list, so changes made through the adapter leave the caller's list untouched.
        super(context, resource, new ArrayList<>(objects));
        itemLayoutRes = resource;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null){
            convertView = LayoutInflater.from(parent.getContext()).inflate(itemLayoutRes, parent, false);
        }
        TextView tv = (TextView) convertView.findViewById(android.R.id.text1);
        Currency value = getItem(position);

        if (value.isNone()) {
            tv.setText(value.getCodice());
        }else{
            // java.util.Currency.getInstance requires a valid ISO 4217 code and throws
            // IllegalArgumentException for any other code.
            tv.setText(java.util.Currency.getInstance(value.getCodice()).getSymbol());
        }
        return convertView;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        if (convertView == null){
            convertView = LayoutInflater.from(parent.getContext()).inflate(dropDownLayoutRes > 0? dropDownLayoutRes : android.R.layout.simple_spinner_dropdown_item, parent, false);
        }
        // Visibility and enabled state are set on every call because convert views are reused
        // across positions.
        convertView.setVisibility(getItem(position).isNone()? View.INVISIBLE : View.VISIBLE);
        convertView.setEnabled(!getItem(position).isNone());
        TextView tv = (TextView) convertView.findViewById(android.R.id.text1);
        Currency value = getItem(position);
        if (value.isNone()) {
            tv.setText(value.getCodice());
        }else{
            tv.setText(value.toString());
        }
        return convertView;
    }

    @Override
    public boolean areAllItemsEnabled() {
        return false;
    }

    @Override
    public boolean isEnabled(int position) {
        return !getItem(position).isNone();
    }

    @Override
    public void setDropDownViewResource(int resource) {
        super.setDropDownViewResource(resource);
        dropDownLayoutRes = resource;
    }
}
