/*
 * Feeds a RecyclerView with the rows of an account detail: an account header, a header for pending
 * card operations, and one row per card. Each row's class picks a numeric view type. That type
 * chooses the layout and holder in onCreateViewHolder and the cast in onBindViewHolder, so the
 * three switches must stay in step. The adapter passes itself to header holders as their click
 * listener and forwards clicks to whichever listener is set at tap time, so the listener can be
 * replaced after holders exist.
 */
package com.velvonia.presentation.adapter.dettaglioConto;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.velvonia.R;
import com.velvonia.presentation.adapter.dettaglioConto.row_item.CardDetail;
import com.velvonia.presentation.adapter.dettaglioConto.row_item.DettaglioContoArray;
import com.velvonia.presentation.adapter.dettaglioConto.row_item.HeaderCard;
import com.velvonia.presentation.adapter.dettaglioConto.row_item.HeaderDetailConto;
import com.velvonia.presentation.adapter.dettaglioConto.row_item.RowDetail;

public class DettaglioContoRecycleAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements DettaglioContoOnItemClickListener {

    private DettaglioContoArray items;
    private DettaglioContoOnItemClickListener itemClickListener;

    public void setOnItemClickListener(DettaglioContoOnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    /**
     * Maps row classes to 0, 1 or 2. A null list or any other row class falls back to 0, the
     * account header type, whose holder then ignores a row that is not a HeaderDetailConto.
     */
    @Override
    public int getItemViewType(int position) {
        if (items != null) {
            RowDetail item = items.get(position);

            if (item instanceof HeaderDetailConto) {
                return 0;
            }
            else if (item instanceof HeaderCard) {
                return 1;
            }
            else if (item instanceof CardDetail) {
                return 2;
            }
        }

        return 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        // Stays null only for a view type outside 0 to 2, which getItemViewType never returns.
        RecyclerView.ViewHolder vh = null;

        View v = null;

        switch (viewType) {
            case 0:
                v = LayoutInflater.from(parent.getContext())
                                  .inflate(R.layout.item_dettaglio_conto_header, parent, false);

                // The adapter itself is the header's listener, so a share tap reaches
                // onHeaderClicked below.
                vh = new HeaderDettaglioContoViewHolder(v, this);
                break;
            case 1:
                v = LayoutInflater.from(parent.getContext())
                                  .inflate(R.layout.item_carte_non_contabilizzate_header, parent, false);

                vh = new HeaderCarteNonContabilizzateViewHolder(v);
                break;
            case 2:
                v = LayoutInflater.from(parent.getContext())
                                  .inflate(R.layout.item_carte_non_contabilizzate, parent, false);

                vh = new CarteNonContabilizzataViewHolder(v);
                break;
        }

        return vh;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        // No null check is needed here: with no items getItemCount is 0, so no row is ever bound.
        final RowDetail item = items.get(position);

        // Switches on the holder's own view type, which was produced by getItemViewType for a row
        // of the same class.
        switch (holder.getItemViewType()) {
            case 0:
                HeaderDettaglioContoViewHolder viewHolderHeader = (HeaderDettaglioContoViewHolder) holder;

                viewHolderHeader.bind(item);
                break;
            case 1:
                HeaderCarteNonContabilizzateViewHolder viewHolderHeaderCard = (HeaderCarteNonContabilizzateViewHolder) holder;

                viewHolderHeaderCard.bind(item);
                break;
            case 2:
                CarteNonContabilizzataViewHolder viewHolderCard = (CarteNonContabilizzataViewHolder) holder;
                viewHolderCard.bind(item);
                break;
        }
    }

    @Override
    public int getItemCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    public void onHeaderClicked(final HeaderDetailConto headerDetailConto) {
        // Clicks that arrive before a listener is set are dropped.
        if (itemClickListener != null) {
            itemClickListener.onHeaderClicked(headerDetailConto);
        }
    }

    /**
     * Stores the given list reference and redraws every row. Later changes made to that same list
     * show only after another notify.
     */
    public void setItems(final DettaglioContoArray items) {
        this.items = items;
        notifyDataSetChanged();
    }

}
