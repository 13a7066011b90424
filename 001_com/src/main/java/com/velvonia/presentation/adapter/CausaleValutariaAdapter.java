/*
 * Lists forex transaction codes as "codice descrizione" rows and reports which row was tapped. On
 * a tap, a row shows a green highlight and a check mark, and the listener is called on the next
 * view message. The adapter creates no selection state of its own. When a row is rebound, its
 * background and check are reset to the values captured when the holder was created.
 */
package com.velvonia.presentation.adapter;

import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velvonia.R;
import com.velvonia.model.networking.services.getforextransactioncodes.ForexTransactionsCode;

import java.util.ArrayList;

public class CausaleValutariaAdapter extends RecyclerView.Adapter {

    /**
     * Each adapter instance holds its own listener; setting it replaces it only for this adapter.
     */
    private OnItemClickListener itemClickListener = null;
    /**
     * The initial empty list is replaced by the constructor argument, which is kept by reference.
     */
    private ArrayList<ForexTransactionsCode> codes = new ArrayList<>();

    public CausaleValutariaAdapter(ArrayList<ForexTransactionsCode> codes) {

        this.codes = codes;
    }

    /**
     * An inner, non-static class, so every holder reads the adapter's current listener at tap
     * time.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView causaleText;
        private final Drawable defaultBackground;
        private final int defaultCheckVisibility;

        public ViewHolder(final View itemView) {
            super(itemView);
            causaleText = (TextView) itemView.findViewById(R.id.item_causale_valutaria);
            // The inflated background and check visibility are captured here, so bindItem can undo
            // a highlight left on a recycled row.
            defaultBackground = itemView.getBackground();
            defaultCheckVisibility = itemView.findViewById(R.id.check_causale).getVisibility();

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With no listener set, taps neither highlight the row nor do anything else.
                    if (itemClickListener != null) {
                        itemView.setBackgroundResource(R.color.green_main_C4DBBC);
                        itemView.findViewById(R.id.check_causale).setVisibility(View.VISIBLE);
                        // Let the selection highlight render before notifying the listener
                        itemView.post(new Runnable() {
                            @Override
                            public void run() {
                                // Uses the layout position at the moment the posted task runs.
                                itemClickListener.onItemClick(itemView, ViewHolder.this.getLayoutPosition());
                            }
                        });
                    }
                }
            });
        }

    }

    public ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_list_causale_valutaria, parent, false);
        return new ViewHolder(v);

    }

    public void bindItem(CausaleValutariaAdapter.ViewHolder holder, int position) {
        ForexTransactionsCode causale = codes.get(position);
        holder.causaleText.setText(causale.getCodice() + " " + causale.getDescrizione());
        // Restores the captured defaults, so a recycled row never shows an old selection.
        holder.itemView.setBackgroundDrawable(holder.defaultBackground);
        holder.itemView.findViewById(R.id.check_causale).setVisibility(holder.defaultCheckVisibility);

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((CausaleValutariaAdapter.ViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    @Override
    public int getItemCount() {
        return codes.size();
    }

    public void setOnItemClickListener(final OnItemClickListener listener) {

        this.itemClickListener = listener;
    }

    public interface OnItemClickListener {

        void onItemClick(View view, int position);
    }
}
