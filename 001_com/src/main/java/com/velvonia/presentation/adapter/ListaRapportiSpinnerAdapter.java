/*
 * Binds a list of Rapporto items to a Spinner. Each item shows as its description and its number,
 * both in the closed spinner and in its dropdown. Besides the items ArrayAdapter holds, it keeps
 * its own LinkedList copy. clear, remove, removeRapporto and addAll update that copy together with
 * the superclass, so indexOfRapporto and the item count used to pick the closed layout stay in
 * step. Closed rows use a single-item layout when there is at most one rapporto and a multi-item
 * layout otherwise. Dropdown rows use the resource given to setDropDownViewResource, or the
 * platform default.
 */
package com.velvonia.presentation.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import com.velvonia.R;
import com.velvonia.model.networking.services.context.Rapporto;
import com.velvonia.presentation.views.accessibility.AccessibilityUtils;

import java.util.Collection;
import java.util.LinkedList;
import java.util.List;

public class ListaRapportiSpinnerAdapter extends ArrayAdapter {

    private int singleItemLayoutRes;
    private int multiItemLayoutRes;
    /**
     * Separate copy of the items. Every mutator below must update it and the superclass together,
     * or indexOfRapporto and the layout choice in getView drift from what is displayed.
     */
    private List<Rapporto> rapporti;

    /**
     * -1 means no dropdown layout has been set, and getDropDownView then falls back to the
     * platform dropdown item.
     */
    private int dropDownLayoutRes = -1;

    @Override
    public void remove(Object object) {
        // Routed through removeRapporto so the local copy is updated too; an argument that is not
        // a Rapporto fails the cast.
        removeRapporto((Rapporto) object);
    }

    public ListaRapportiSpinnerAdapter(Context context, int resource, List<Rapporto> objects,
            Spinner spinner, int singleElementLayoutResource, int multipleItemLayoutResource) {
        super(context, resource,objects);

        singleItemLayoutRes = singleElementLayoutResource;
        multiItemLayoutRes = multipleItemLayoutResource;
        // Copied into a new list, so later changes to the caller's list are not seen here.
        rapporti = new LinkedList<>(objects);
        if (spinner != null) {
            // Enabled state is decided once, here: with 0 or 1 items the spinner stays disabled,
            // and later addAll or remove calls do not change it.
            spinner.setEnabled(rapporti.size() > 1);
        }

    }

    public ListaRapportiSpinnerAdapter(Context context, int resource, List<Rapporto> objects, Spinner spinner) {
        // Uses the generic single-item and multi-item spinner layouts.
        this(context, resource, objects, spinner, R.layout.item_generic_spinner_single_item, R.layout.item_generic_spinner);
    }

    public ListaRapportiSpinnerAdapter(Context context, int resource, List objects) {
        // The raw List is passed through unchecked, and no spinner is enabled or disabled.
        this(context, resource, objects, null);
    }

    @Override
    public void clear() {
        rapporti.clear();
        super.clear();
    }

    public void removeRapporto(Rapporto rapporto) {
        rapporti.remove(rapporto);
        super.remove(rapporto);
    }

    @Override
    public void addAll(Collection collection) {
        rapporti.addAll(collection);
        super.addAll(collection);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflate the view for spinner
        int flattenedPosition = position;
        // The layout is chosen only when inflating, so a recycled convertView keeps the layout it
        // was first inflated with even if the count has changed since. For example, 3 items
        // inflate the multi-item layout, while 1 or 0 items inflate the single-item one.
        if (convertView == null) {
            if (rapporti.size() > 1) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(multiItemLayoutRes, parent, false);
            } else if (rapporti.size() == 1) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(singleItemLayoutRes, parent, false);
            } else {
                convertView = LayoutInflater.from(parent.getContext()).inflate(singleItemLayoutRes, parent, false);
            }
        }

        TextView textView = (TextView) convertView.findViewById(android.R.id.text1);
        Rapporto item = (Rapporto) getItem(flattenedPosition);
        // Shown text is the description, a dash and the number. The content description passes the
        // number through AccessibilityUtils.spellOut instead.
        textView.setText(item.getDescrizione() + " - " + item.getNumeroRapporto());
        textView.setContentDescription(item.getDescrizione() + " - " + AccessibilityUtils.spellOut(item.getNumeroRapporto()));
        return convertView;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        // Inflate the view for the spinner dropdown
        int flattenedPosition = position;
        if (convertView == null) {
            // Any positive resource wins. The -1 default, or 0, selects
            // android.R.layout.simple_spinner_dropdown_item.
            convertView = LayoutInflater.from(parent.getContext()).inflate(
                    dropDownLayoutRes > 0 ? dropDownLayoutRes : android.R.layout.simple_spinner_dropdown_item,
                    parent,
                    false
            );
        }
        TextView textView = (TextView)convertView.findViewById(android.R.id.text1);
        Rapporto item = (Rapporto)getItem(flattenedPosition);
        textView.setText(item.getDescrizione() + " - " + item.getNumeroRapporto());
        textView.setContentDescription(item.getDescrizione() + " - " + AccessibilityUtils.spellOut(item.getNumeroRapporto()));

        return convertView;
    }

    @Override
    public void setDropDownViewResource(int resource) {
        super.setDropDownViewResource(resource);
        // Recorded locally because getDropDownView inflates its own views instead of relying on
        // the superclass.
        dropDownLayoutRes = resource;
    }

    public int indexOfRapporto(Rapporto rapporto) {
        // Returns -1 when the rapporto is absent; the match follows Rapporto.equals.
        int index = -1;
        if (rapporti != null) {
            index = rapporti.indexOf(rapporto);
        }

        return index;
    }

    public int getPositionById(String id) {
        // Returns the first position whose id equals the given id, skipping null items and null
        // ids. When nothing matches, or the adapter is empty, it returns 0, which looks the same
        // as a match at the first position.
        if(getCount() > 0) {
            for (int i = 0; i < getCount(); i++) {
                if (getItem(i)!=null && ((Rapporto) getItem(i)).getId()!=null && ((Rapporto) getItem(i)).getId().equals(id)) return i;
            }
        }
        return 0;
    }
}
