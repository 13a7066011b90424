/*
 * RecyclerView adapter that shows one breakdown row per instalment part. Each row shows the
 * interest share, capital share, optional late fee, extra charges and the amount paid. Every row
 * uses RataParzialeViewHolder, and the shared rata supplies the paid amount whenever its amount
 * due is set.
 */
package com.velvonia.presentation.fragment.finanziamenti;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.velvonia.R;
import com.velvonia.applogic.utils.CurrencyUtils;
import com.velvonia.model.finanziamenti.DettaglioRataInterface;
import com.velvonia.model.finanziamenti.RataInterface;

import java.util.List;

public class DettaglioRataAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<DettaglioRataInterface> rows;
    private RataInterface rata;

    public DettaglioRataAdapter(List<DettaglioRataInterface> rows, RataInterface rata){
        this.rows  = rows;
        this.rata=rata;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.dettaglio_rata_parziale, parent, false);
        RataParzialeViewHolder viewHolder = new RataParzialeViewHolder(v);
    return viewHolder;
    }

    /**
     * Interest, capital, late fee and per-row payment pass through floatValue before formatting,
     * so they are shown with float precision. The amount due from rata uses doubleValue instead.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        DettaglioRataInterface row = rows.get(position);
        RataParzialeViewHolder view = (RataParzialeViewHolder) holder;
        view.interestView.setText(CurrencyUtils.formatDoubleEuro(row.getQuotaInter().floatValue()));
        view.capitalView.setText(CurrencyUtils.formatDoubleEuro(row.getQuotaCap().floatValue()));
        // Both branches set the visibility, because a recycled holder may still carry the state of
        // an earlier row.
        if(row.getMoraIfExists() !=null) {
            view.lateFeeView.setText(CurrencyUtils.formatDoubleEuro(row.getMoraIfExists().floatValue()));
            view.lateFeeLayout.setVisibility(View.VISIBLE);
        } else
            view.lateFeeLayout.setVisibility(View.GONE);

        // Set to an empty string when there are no extra charges, so a recycled holder does not
        // keep an earlier row's value.
        if(row.getSpeseAgg() != null)
            view.extraChargesView.setText(CurrencyUtils.formatDoubleEuro(row.getSpeseAgg().floatValue()));
        else
            view.extraChargesView.setText("");

        // When rata has an amount due, every row shows that same figure; only when it is null does
        // each row show its own instalment payment.
        if(rata.getImportoDaPagare()!=null)
            view.paidAmountView.setText(CurrencyUtils.formatDoubleEuro(rata.getImportoDaPagare().doubleValue()));
        else
            view.paidAmountView.setText(CurrencyUtils.formatDoubleEuro(row.getPagamentoRata().floatValue()));
    }

    @Override
    public int getItemCount() {
        return rows.size();
    }

    public class RataParzialeViewHolder extends RecyclerView.ViewHolder {

        private TextView capitalView, interestView, extraChargesView, lateFeeView, paidAmountView;
        private View lateFeeLayout;
        private ImageView lateFeeIcon;

        /**
         * Looks up the row's views once here so that binding a row only sets values and needs no
         * further findViewById calls.
         */
        public RataParzialeViewHolder(View itemView) {
            super(itemView);

            capitalView = (TextView) itemView.findViewById(R.id.tv_quota_capitale_value);
            interestView = (TextView) itemView.findViewById(R.id.tv_quota_interessi_value);
            extraChargesView = (TextView) itemView.findViewById(R.id.tv_quota_spese_aggiuntive_value);
            lateFeeView = (TextView) itemView.findViewById(R.id.tv_mora_value);
            lateFeeLayout = itemView.findViewById(R.id.mora_layout);
            paidAmountView = (TextView) itemView.findViewById(R.id.tv_pagamento_parziale_value);
            lateFeeIcon = (ImageView) itemView.findViewById(R.id.iv_mora);
        }
    }

    public class RataTotaleViewHolder extends RecyclerView.ViewHolder {
        protected RataTotaleViewHolder() {
            super(null);
        }
    }
}
