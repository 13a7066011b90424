/*
 * Shows reminder rows: each row's identifier text and its spoken description use the biller's
 * description instead of the bill number. Rows are not checkable, so the base class leaves icon
 * and background unchanged by check state.
 */
package com.velvonia.presentation.fragment.bollettepagamenti.cbill;

import android.content.Context;
import android.view.View;

import com.velvonia.R;
import com.velvonia.model.networking.services.common.Bolletta;
import com.velvonia.presentation.views.accessibility.AccessibilityUtils;

import java.util.List;

public class CBillAdapterForRicordamiDi extends CBillAdapter {

    public CBillAdapterForRicordamiDi(Context context, int resource, List<CbillAdapterItem> objects, OnCBillSelectedItemListener listener) {
        super( context, resource, objects, listener );
    }

    @Override
    protected void bindViewHolder(int position, View convertView, ViewHolder holder) {
        super.bindViewHolder( position, convertView, holder );

        CbillAdapterItem item = getItem( position );
        Bolletta bolletta = item.getOriginal();
        holder.numeroView.setText( bolletta.getBiller().getDescrizione() );
        String cbillDescription = String.format( convertView.getContext().getString( R.string.cbill_identificativo_bolletta ),
                AccessibilityUtils.spellOutWithZeroWidth( bolletta.getBiller().getDescrizione() ) );
        holder.numeroView.setContentDescription( cbillDescription );
    }

    @Override
    protected boolean isCheckable() {
        return false;
    }
}
