/*
 * Lists the targets chosen for one migration action and shows each name. Only when the action is
 * the keep action does it also show the target's available balance in euros. The action string is
 * fixed at construction and read twice: when holders are created, to show or hide the amount view,
 * and when rows are bound, to fill or clear it.
 */
package com.velvonia.presentation.adapter.targetPFM;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velvonia.R;
import com.velvonia.applogic.utils.CurrencyUtils;
import com.velvonia.applogic.utils.StringUtils;
import com.velvonia.model.networking.services.targetsPFM.preLogin.GetTargets.ResponseListTargetsPayload;

import java.util.List;

/**
 * Adapter to manage the recyclerview summary list of targets chosen for a migration action;
 * the amount is shown only for the keep action
 */

public class VirtualTargetsMigrationSummaryListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{
    private final Context context;

    private List<ResponseListTargetsPayload.Target> targets;
    /**
     * Compared with VirtualTargetsMigrationListAdapter.keepAction ignoring case. Any other value
     * hides and clears the amounts.
     */
    private String action;

    /* Constructors */
    public VirtualTargetsMigrationSummaryListAdapter(Context context, List<ResponseListTargetsPayload.Target> targets, String action) {
        this.context = context;
        this.targets = targets;
        this.action = action;
    }

    /* Life Cycle */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new VirtualTargetsMigrationSummaryListAdapter.ItemViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_virtual_target_migration_list, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only creates this inner ItemViewHolder.
        bindSummaryItem((VirtualTargetsMigrationSummaryListAdapter.ItemViewHolder) holder, position);
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        if (this.targets == null) {
            return 0;
        }
        else {
            return this.targets.size();
        }
    }

    /* Private methods */
    private void bindSummaryItem(final ItemViewHolder holder, final int position) {
        // name
        if (targets != null && !targets.isEmpty() && targets.get(position) != null) {

            // Blank names clear the view, so a recycled row does not keep an older name.
            if (!StringUtils.isBlank(targets.get(position).getName())) {
                holder.nameView.setText(targets.get(position).getName());
            } else {
                holder.nameView.setText("");
            }

            // amount
            if(action.equalsIgnoreCase(VirtualTargetsMigrationListAdapter.keepAction) &&
                    targets.get(position).getAvailableBalance() != null
                    && !StringUtils.isBlank(targets.get(position).getAvailableBalance().toString())) {
                // Written only for the keep action with a non-blank balance, formatted in euros.
                // Every other case clears the text.
                holder.amountView.setText(CurrencyUtils.formatCurrency(targets.get(position).getAvailableBalance().toString(), "EUR"));
            } else {
                holder.amountView.setText("");
            }
        }
    }

    /*  ViewHolder */
    public class ItemViewHolder extends RecyclerView.ViewHolder {
        public TextView nameView;
        public TextView amountView;

        public ItemViewHolder(View view) {
            super(view);

            this.nameView = (TextView) view.findViewById(R.id.target_name);
            this.amountView = (TextView) view.findViewById(R.id.target_amount);

            // ItemViewHolder is a non-static inner class, which lets its constructor read the
            // adapter's action. Visibility is therefore set once per holder, and since the action
            // never changes, it stays valid across recycling.
            if(action.equalsIgnoreCase(VirtualTargetsMigrationListAdapter.keepAction)) {
                amountView.setVisibility(View.VISIBLE);
            }
            else {
                amountView.setVisibility(View.GONE);
            }
        }
    }
}
