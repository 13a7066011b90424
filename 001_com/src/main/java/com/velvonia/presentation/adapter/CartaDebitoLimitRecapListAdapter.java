/*
 * Renders a recap list of debit-card limit changes. Each row has a title plus a daily and a
 * monthly section, and a section appears only when its flag on the item is set. getView reuses the
 * row view and looks up every sub-view on each call. It fills the visible sections from the item's
 * amount, validity index and expiry time, and clears and hides the others. The nested item class
 * is a plain value holder that the caller builds and passes in as the backing list; the adapter
 * only reads it.
 */
package com.velvonia.presentation.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.velvonia.R;
import com.velvonia.applogic.utils.CurrencyUtils;
import com.velvonia.applogic.utils.DateUtils;
import com.velvonia.applogic.utils.StringUtils;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;
import java.util.List;

public class CartaDebitoLimitRecapListAdapter extends ArrayAdapter<CartaDebitoLimitRecapListAdapter.CartaDebitoLimitRecapItem> {

    /**
     * Created once from the constructor's context and reused for every row that needs inflating.
     */
    private final LayoutInflater inflater;

    public CartaDebitoLimitRecapListAdapter(Context context, List<CartaDebitoLimitRecapItem> limits) {
        super(context, R.layout.item_list_debit_card_limit, limits);
        inflater = LayoutInflater.from(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflation happens only when there is no view to recycle. A recycled convertView still
        // carries the previous row's texts and visibility, which is why both else branches below
        // reset them.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_list_debit_card_limit_recap, null);
        }

        CartaDebitoLimitRecapItem item = getItem(position);

        TextView limitTitle = (TextView) convertView.findViewById(R.id.limit_title);

        View containerDaily = convertView.findViewById(R.id.container_daily);
        TextView dailyLimitText = (TextView) convertView.findViewById(R.id.card_debit_daily_limit);
        TextView dailyPeriodText = (TextView) convertView.findViewById(R.id.card_debit_daily_validity_period);
        TextView dailyExpiringAtText = (TextView) convertView.findViewById(R.id.card_debit_daily_expiring_at);
        View verticalSpace = convertView.findViewById(R.id.vertical_space);

        View containerMonthly = convertView.findViewById(R.id.container_monthly);
        TextView monthlyLimitText = (TextView) convertView.findViewById(R.id.card_debit_monthly_limit);
        TextView monthlyPeriodText = (TextView) convertView.findViewById(R.id.card_debit_monthly_validity_period);
        TextView monthlyExpiringAtText = (TextView) convertView.findViewById(R.id.card_debit_monthly_expiring_at);

        limitTitle.setText(item.getTitle());

        // The daily section is shown and filled only for items whose daily flag is set; otherwise
        // it is emptied and collapsed with GONE, so it takes no space.
        if (item.isDailyModified()) {
            containerDaily.setVisibility(View.VISIBLE);
            // The BigDecimal is turned into its string form by concatenation and then formatted
            // with the EUR currency code, so a limit of 250.00 reaches formatCurrency as "250.00".
            dailyLimitText.setText(CurrencyUtils.formatCurrency(item.getDailyLimit() + "", "EUR"));
            // dailyValidityPosition is used directly as an index into the daily period string
            // array, so it must lie between 0 and the array length minus one or this lookup throws
            // ArrayIndexOutOfBoundsException.
            dailyPeriodText.setText(getContext().getResources().getStringArray(R.array.carte_debito_variazione_limiti_giornaliero_periodi)[item.getDailyValidityPosition()]);
            // dailyExpiringPeriod is read as epoch milliseconds and shown in the dot-separated
            // day, month, year format.
            dailyExpiringAtText.setText(DateUtils.formatDateObject(DateUtils.DateFormats.DDMMYYYYDotSeparator, new Date(item.getDailyExpiringPeriod())));
        } else {
            // Texts are cleared before hiding so that a recycled row cannot show another item's
            // daily values if its visibility changes later.
            dailyLimitText.setText("");
            dailyPeriodText.setText("");
            dailyExpiringAtText.setText("");
            containerDaily.setVisibility(View.GONE);
        }

        // The spacer separates the two sections, so it is visible only when both are. For example,
        // an item with only the monthly flag set gets a GONE spacer and a GONE daily container.
        if (item.isDailyModified() && item.isMonthlyModified()) {
            verticalSpace.setVisibility(View.VISIBLE);
        } else {
            verticalSpace.setVisibility(View.GONE);
        }
        if (item.isMonthlyModified()) {
            containerMonthly.setVisibility(View.VISIBLE);
            monthlyLimitText.setText(CurrencyUtils.formatCurrency(item.getMonthlyLimit() + "", "EUR"));
            // Unlike the daily row, the monthly period text is not looked up by the item's
            // validity position; it always comes from emptyIfBlank("-").
            monthlyPeriodText.setText(StringUtils.emptyIfBlank("-"));
            // Same epoch-millisecond conversion and date format as the daily expiry above.
            monthlyExpiringAtText.setText(DateUtils.formatDateObject(DateUtils.DateFormats.DDMMYYYYDotSeparator, new Date(item.getMonthlyExpiringPeriod())));
        } else {
            monthlyLimitText.setText("");
            monthlyPeriodText.setText("");
            monthlyExpiringAtText.setText("");
            containerMonthly.setVisibility(View.GONE);
        }

        return convertView;
    }

    /**
     * Immutable-after-construction row data for the adapter; it implements Serializable and its
     * fields are all Strings, BigDecimals or primitives.
     */
    public static class CartaDebitoLimitRecapItem implements Serializable {

        private String title;
        private boolean isDailyModified;
        private boolean isMonthlyModified;
        private BigDecimal dailyLimit;
        /**
         * Epoch milliseconds; getView wraps it in a Date when the daily flag is set.
         */
        private long dailyExpiringPeriod;
        /**
         * Index into the daily period string array read by getView.
         */
        private int dailyValidityPosition;
        private BigDecimal monthlyLimit;
        private long monthlyExpiringPeriod;
        private int monthlyValidityPosition;
        private String idMassimale;

        /**
         * Leaves both flags false and every reference null, so getView would hide both sections
         * and set a null title.
         */
        public CartaDebitoLimitRecapItem() { }

        public CartaDebitoLimitRecapItem(String title, boolean isDailyModified, boolean isMonthlyModified, BigDecimal dailyLimit, long dailyExpiringPeriod, int dailyValidityPosition, BigDecimal monthlyLimit, long monthlyExpiringPeriod, int monthlyValidityPosition, String idMassimale) {
            this.title = title;
            this.isDailyModified = isDailyModified;
            this.isMonthlyModified = isMonthlyModified;
            this.dailyLimit = dailyLimit;
            this.dailyExpiringPeriod = dailyExpiringPeriod;
            this.dailyValidityPosition = dailyValidityPosition;
            this.monthlyLimit = monthlyLimit;
            this.monthlyExpiringPeriod = monthlyExpiringPeriod;
            this.monthlyValidityPosition = monthlyValidityPosition;
            this.idMassimale = idMassimale;
        }

        public String getTitle() {
            return title;
        }

        public BigDecimal getDailyLimit() {
            return dailyLimit;
        }

        public long getDailyExpiringPeriod() {
            return dailyExpiringPeriod;
        }

        public int getDailyValidityPosition() {
            return dailyValidityPosition;
        }

        public BigDecimal getMonthlyLimit() {
            return monthlyLimit;
        }

        public long getMonthlyExpiringPeriod() {
            return monthlyExpiringPeriod;
        }

        public boolean isDailyModified() {
            return isDailyModified;
        }

        public boolean isMonthlyModified() {
            return isMonthlyModified;
        }

        public String getIdMassimale() {
            return idMassimale;
        }

        @Override
        public String toString() {
            return "CartaDebitoLimitRecapItem{" +
                    "title='" + title + '\'' +
                    ", isDailyModified=" + isDailyModified +
                    ", isMonthlyModified=" + isMonthlyModified +
                    ", dailyLimit=" + dailyLimit +
                    ", dailyExpiringPeriod=" + dailyExpiringPeriod +
                    ", dailyValidityPosition='" + dailyValidityPosition + '\'' +
                    ", monthlyLimit=" + monthlyLimit +
                    ", monthlyExpiringPeriod=" + monthlyExpiringPeriod +
                    ", monthlyValidityPosition=" + monthlyValidityPosition +
                    '}';
        }
    }

    public interface CartaDebitoLimitListListener {
    }
}
