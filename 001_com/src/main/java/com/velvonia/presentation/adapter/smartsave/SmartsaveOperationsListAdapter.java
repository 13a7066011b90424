/*
 * Binds a list of Smartsave rates to RecyclerView rows. Each row shows a relative or formatted
 * date, a signed euro amount whose sign also picks the text colour and drop icon, and the number
 * and value of quotes. Row views are inflated and looked up once per holder in
 * OperationItemViewHolder, then filled by populateItem on every bind. Taps on a row go to the
 * listener set with setListener, and are ignored when there is none. The rate list is held by
 * reference, so changes to it appear only after the usual RecyclerView notify calls.
 */
package com.velvonia.presentation.adapter.smartsave;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.velvonia.R;
import com.velvonia.applogic.utils.CurrencyUtils;
import com.velvonia.applogic.utils.DateUtils;
import com.velvonia.applogic.utils.StringUtils;
import com.velvonia.model.networking.services.smartsave.getListaRateSmartsave.ResponseGetListaRateSmartsavePayload;

import java.math.BigDecimal;
import java.text.NumberFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * Adapter used to fill each item in the list of Smartsave Operations (rates)
 */

public class SmartsaveOperationsListAdapter extends RecyclerView.Adapter {

    private final Context context;
    private final List<ResponseGetListaRateSmartsavePayload.Rata> rates;
    private static NumberFormat numberFormat = NumberFormat.getNumberInstance(Locale.ITALIAN);
    /**
     * Both calendars are read when the adapter is built, so the "today" and "yesterday" labels are
     * relative to that moment, not to when a row is bound.
     */
    final Calendar today = Calendar.getInstance(Locale.ITALY);
    final Calendar yesterday = Calendar.getInstance(Locale.ITALY);
    private SmartsaveDetailAdapterListener listener;

    public interface SmartsaveDetailAdapterListener {
        void onRateSelected(ResponseGetListaRateSmartsavePayload.Rata rata);
    }

    /* Constructors */
    public SmartsaveOperationsListAdapter(final Context context, final List<ResponseGetListaRateSmartsavePayload.Rata> rates) {
        this.context = context;
        this.rates = rates;
        // Moves the second calendar back one day. Calendar carries over month and year boundaries,
        // so on the first of a month it lands on the last day of the previous month.
        yesterday.add(Calendar.DATE, -1);
    }

    /* Life Cycle */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // There is a single row type, so every holder comes from the same layout.
        return createItemViewHolder(parent, viewType);
    }

    public OperationItemViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        // Inflating with attachToRoot false keeps the parent's layout params but leaves adding the
        // view to RecyclerView.
        return new OperationItemViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_list_smartsave_operations, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever returns OperationItemViewHolder
        // instances.
        bindOperationItem((OperationItemViewHolder) holder, position);
    }

    public void bindOperationItem(OperationItemViewHolder holder, int position) {
        populateItem(holder, position);
    }

    @Override
    public int getItemViewType(int position) {
        // Returns the base default, so all rows share one view type and any holder can be recycled
        // for any position.
        return super.getItemViewType(position);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the RecyclerView shows no rows instead of failing on
        // size().
        if (this.rates == null) {
            return 0;
        }
        return this.rates.size();
    }

    /* Private methods */
    private void populateItem(final OperationItemViewHolder holder, final int position) {
        // The listener field is read at click time, so a listener set after binding still gets
        // taps. The rate passed on is the one at the position captured during this bind.
        holder.clickableArea.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onRateSelected(rates.get(position));
                }
            }
        });

        holder.position = position;
        if (this.rates != null) {
            ResponseGetListaRateSmartsavePayload.Rata rate = this.rates.get(position);
            if (rate != null) {

                //Date
                if (rate.getData() != null) {
                    // Compares the rate's timestamp in epoch millis against the two reference
                    // calendars. A match with today is checked first, then yesterday, and any
                    // other day falls back to the short-month date format in the default time
                    // zone.
                    if (DateUtils.isSameDay(today.getTimeInMillis(), rate.getData().getTime().getTime())) {
                        holder.dateView.setText(R.string.smartsave_today);
                    } else if (DateUtils.isSameDay(yesterday.getTimeInMillis(), rate.getData().getTime().getTime())) {
                        holder.dateView.setText(R.string.smartsave_yesterday);
                    } else {
                        holder.dateView.setText(DateUtils.formatDateWithDefaultZone(
                                rate.getData().getTime().getTime(), DateUtils.DateFormats.DDMMMMYYYYSHORTMONTH));
                    }
                } else {
                    // The text is cleared rather than left alone because holders are recycled and
                    // would otherwise keep the previous row's date.
                    holder.dateView.setText("");
                }

                //Importo
                if (rate.getImporto() != null) {
                    BigDecimal amount = rate.getImporto();

                    // The sign picks the branch. For -12.50, the absolute value 12.50 is formatted
                    // with the euro symbol after the number and a leading minus is added. For
                    // 12.50, the other formatter is used and a leading plus is added. Zero gets no
                    // sign and neither style method is called.
                    if (amount != null && amount.compareTo(new BigDecimal(0)) < 0) {
                        SpannableString spannableString = CurrencyUtils.formatSpannableAmountSymbolAfter(amount.abs().toString(), CurrencyUtils.euroSymbol);
                        // toString on the SpannableString keeps only the characters, so the view
                        // receives plain text without spans.
                        holder.amountView.setText(StringUtils.join("", new String[]{"-", spannableString.toString()}));
                        applyNegativeStyle(holder);

                    } else if (amount.compareTo(new BigDecimal(0)) > 0) {
                        SpannableString spannableString = CurrencyUtils.formatSpannableAmount(amount.abs().toString(), CurrencyUtils.euroSymbol);
                        holder.amountView.setText(StringUtils.join("", new String[]{"+", spannableString.toString()}));
                        applyPositiveStyle(holder);

                    } else {
                        SpannableString spannableString = CurrencyUtils.formatSpannableAmount(amount.toString(), CurrencyUtils.euroSymbol);
                        holder.amountView.setText(spannableString.toString());
                    }
                } else {
                    // Cleared for the same recycling reason as the date.
                    holder.amountView.setText("");
                }

                //Numero quote
                if (rate.getNumeroquote() != null) {
                    // The label string and the value's toString are joined with one space between
                    // them.
                    holder.numeroQuoteView.setText(StringUtils.join(" ", new String[]{context.getString(R.string.numero_quote), rate.getNumeroquote().toString()}));
                } else {
                    holder.numeroQuoteView.setText("");
                }

                //Valore quote
                if (rate.getValorequote() != null) {
                    // Same label-plus-value pattern as the number of quotes, using the
                    // valore_quote label.
                    holder.valoreQuoteView.setText(StringUtils.join(" ", new String[]{context.getString(R.string.valore_quote), rate.getValorequote().toString()}));
                } else {
                    holder.valoreQuoteView.setText("");
                }
            }
        }
    }

    /**
     * Called only for negative amounts: black text and the orange drop icon.
     */
    private void applyNegativeStyle(OperationItemViewHolder holder) {
        holder.amountView.setTextColor(ContextCompat.getColor(context, R.color.black_000000));
        holder.icon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.icon_orange_drop));
    }

    /**
     * Called only for positive amounts: green text and the green drop icon.
     */
    private void applyPositiveStyle(OperationItemViewHolder holder) {
        holder.amountView.setTextColor(ContextCompat.getColor(context, R.color.green_main_258900));
        holder.icon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.icon_green_drop));
    }

    /**
     * Replaces any previous listener. Passing null makes taps do nothing.
     */
    public void setListener(SmartsaveDetailAdapterListener listener) {
        this.listener = listener;
    }

    /*  ViewHolder */
    public static class OperationItemViewHolder extends RecyclerView.ViewHolder {
        /**
         * All views are found once in the constructor, so binding never repeats findViewById.
         */
        private ViewGroup clickableArea;

        private ImageView icon;
        private TextView dateView;
        private TextView numeroQuoteView;
        private TextView valoreQuoteView;
        private TextView amountView;

        //Util fields
        public int position;

        public OperationItemViewHolder(View view) {
            super(view);

            this.clickableArea = (ViewGroup) view.findViewById(R.id.item_clickable_area);
            this.icon = (ImageView) view.findViewById(R.id.operation_icon);
            this.dateView = (TextView) view.findViewById(R.id.operation_item_date);
            this.numeroQuoteView = (TextView) view.findViewById(R.id.operation_item_numero_quote);
            this.valoreQuoteView = (TextView) view.findViewById(R.id.operation_item_valore_quote);
            this.amountView = (TextView) view.findViewById(R.id.operation_item_amount);
        }
    }
}
