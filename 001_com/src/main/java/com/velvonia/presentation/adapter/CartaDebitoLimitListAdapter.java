package com.velvonia.presentation.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.velvonia.R;
import com.velvonia.applogic.utils.CurrencyUtils;
import com.velvonia.presentation.views.LinearListView;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.List;

/**
 * The debit card's limits (ATM withdrawal, payment, ATM transfer and giroconto) in the first step
 * of the limit change: one row each with its daily and monthly limit and what is left of them. A
 * tap on a row opens its editor through the listener.
 */
public class CartaDebitoLimitListAdapter extends ArrayAdapter<CartaDebitoLimitListAdapter.CartaDebitoLimitItem> {

    public interface CartaDebitoLimitListListener {
        void onLimitClick(int position, CartaDebitoLimitItem item);
    }

    private final LayoutInflater inflater;
    private CartaDebitoLimitListListener listener;

    public CartaDebitoLimitListAdapter(Context context, List<CartaDebitoLimitItem> limits) {
        super(context, R.layout.item_list_debit_card_limit, limits);
        inflater = LayoutInflater.from(context);
    }

    public void setListener(CartaDebitoLimitListListener listener) {
        this.listener = listener;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_list_debit_card_limit, parent, false);
        }
        final CartaDebitoLimitItem item = getItem(position);
        ((TextView) convertView.findViewById(android.R.id.text1)).setText(getContext().getString(R.string.carta_debito_limit_row,
                item.getTitle(), format(item.getDailyLimit()), format(item.getDailyRemaining()),
                format(item.getMonthlyLimit()), format(item.getMonthlyRemaining())));
        // the list of limits (a LinearListView) answers the taps on its rows, with their positions
        if (parent instanceof LinearListView) {
            ((LinearListView) parent).setOnItemClickListener(new LinearListView.OnItemClickListener() {
                @Override
                public void onItemClick(LinearListView list, View view, int row, long id) {
                    if (listener != null) {
                        listener.onLimitClick(row, getItem(row));
                    }
                }
            });
        }
        return convertView;
    }

    private static String format(BigDecimal amount) {
        return amount != null ? CurrencyUtils.formatCurrency(amount.toString(), "EUR") : "-";
    }

    /**
     * One limit as shown and edited: the amounts come from the card's detail, the changed flags and
     * the validity period (the position in the daily periods list) from the editor.
     */
    public static class CartaDebitoLimitItem implements Serializable {
        private String title;
        private BigDecimal dailyLimit;
        private BigDecimal dailyRemaining;
        private BigDecimal monthlyLimit;
        private BigDecimal monthlyRemaining;
        private boolean dailyEditable;
        private boolean monthlyEditable;
        private boolean dailyChanged;
        private boolean monthlyChanged;
        private int dailyValidityPeriod;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public BigDecimal getDailyLimit() {
            return dailyLimit;
        }

        public void setDailyLimit(BigDecimal dailyLimit) {
            this.dailyLimit = dailyLimit;
        }

        public BigDecimal getDailyRemaining() {
            return dailyRemaining;
        }

        public void setDailyRemaining(BigDecimal dailyRemaining) {
            this.dailyRemaining = dailyRemaining;
        }

        public BigDecimal getMonthlyLimit() {
            return monthlyLimit;
        }

        public void setMonthlyLimit(BigDecimal monthlyLimit) {
            this.monthlyLimit = monthlyLimit;
        }

        public BigDecimal getMonthlyRemaining() {
            return monthlyRemaining;
        }

        public void setMonthlyRemaining(BigDecimal monthlyRemaining) {
            this.monthlyRemaining = monthlyRemaining;
        }

        public boolean isDailyEditable() {
            return dailyEditable;
        }

        /**
         * A null flag from the server counts as not editable.
         */
        public void setDailyEditable(Boolean dailyEditable) {
            this.dailyEditable = Boolean.TRUE.equals(dailyEditable);
        }

        public boolean isMonthlyEditable() {
            return monthlyEditable;
        }

        public void setMonthlyEditable(Boolean monthlyEditable) {
            this.monthlyEditable = Boolean.TRUE.equals(monthlyEditable);
        }

        public boolean isDailyChanged() {
            return dailyChanged;
        }

        public void setDailyChanged(boolean dailyChanged) {
            this.dailyChanged = dailyChanged;
        }

        public boolean isMonthlyChanged() {
            return monthlyChanged;
        }

        public void setMonthlyChanged(boolean monthlyChanged) {
            this.monthlyChanged = monthlyChanged;
        }

        public int getDailyValidityPeriod() {
            return dailyValidityPeriod;
        }

        public void setDailyValidityPeriod(int dailyValidityPeriod) {
            this.dailyValidityPeriod = dailyValidityPeriod;
        }
    }
}
