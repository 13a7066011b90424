/*
 * Header-style spinner adapter for Rapporto items. Both getItemLabel and getItemText label an item
 * as its description and its number, and indexOfRapporto answers position lookups.
 */
package com.velvonia.presentation.adapter;

import android.content.Context;
import android.support.annotation.IdRes;
import android.support.annotation.LayoutRes;

import com.velvonia.model.networking.services.context.Rapporto;

import java.util.List;

public class ListaRapportiSpinnerHeaderAdapter extends HeaderSpinnerAdapter<Rapporto> {

    private List<Rapporto> rapporti;

    public ListaRapportiSpinnerHeaderAdapter(Context context, @IdRes int texViewId, List<Rapporto> objects, @LayoutRes int disabledTextResource) {
        super(context, texViewId, objects, disabledTextResource);
        // Holds the same list object the caller passed, with no copy made here, so indexOfRapporto
        // reflects the caller's later changes to it.
        this.rapporti = objects;
    }

    public ListaRapportiSpinnerHeaderAdapter(Context context, @IdRes int texViewId, List<Rapporto> objects) {
        // Passes 0 in place of the disabled text resource.
        super(context, texViewId, objects, 0);
        this.rapporti = objects;
    }

    @Override
    public String getItemLabel(int i) {
        return getItem(i).getDescrizione() + " - " + getItem(i).getNumeroRapporto();
    }

    public int indexOfRapporto(Rapporto rapporto) {
        int index = -1;
        if (rapporti != null) {
            // -1 when the rapporto is absent or no list was given.
            index = rapporti.indexOf(rapporto);
        }

        return index;
    }

    @Override
    protected String getItemText(int position) {
        return getItem(position).getDescrizione() + " - " + getItem(position).getNumeroRapporto();
    }
}
