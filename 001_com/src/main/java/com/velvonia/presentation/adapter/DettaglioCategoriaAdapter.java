/*
 * Builds and shows the detail list for one spending category. buildMacroItem turns the subcategory
 * and monitored-limits responses into a MacroCategoryAdapterItem, and setItems flattens that into
 * ItemWrapper rows in a fixed order: the category itself, a section header, then its subcategories
 * sorted by size. createHolder picks a layout from the row's view type (2 large category, 0
 * header, 1 small subcategory), and bindHolder fills it, showing a progress bar against the limit
 * only when the limit is non-zero. All subcategory bars share one maximum, taken from the largest
 * subcategory, so their lengths compare on one scale. Amounts are formatted with the currency code
 * of Locale.ITALY.
 */
package com.velvonia.presentation.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.velvonia.R;
import com.velvonia.applogic.utils.CurrencyUtils;
import com.velvonia.applogic.utils.StringUtils;
import com.velvonia.model.networking.services.monitoredLimits.ResponseGetMonitoredLimits;
import com.velvonia.model.networking.services.subcategoryDetailMacroCategory.ResponseSubcategoryDetailMacroCategories;
import com.velvonia.presentation.utils.PFMUtils;
import com.velvonia.presentation.views.LimitedValueProgressView;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Currency;
import java.util.List;
import java.util.Locale;

/**
 * Adapter gestione schermata dettaglio categoria pfm
 */
public class DettaglioCategoriaAdapter extends RecyclerView.Adapter {

    /**
     * Parent width read in createHolder and refreshed each time a holder is created;
     * getMeasuredWidth gives zero if the parent has not been measured yet.
     */
    private int width;
    /**
     * Rows in display order, one per list position; setItems replaces the whole list rather than
     * editing it, and the list stays empty until the constructor calls setItems.
     */
    private List<ItemWrapper> items = new ArrayList<>();

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because createHolder only returns Holder subclasses.
        bindHolder((Holder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    /**
     * Data for one subcategory row; the BigDecimal fields default to zero so rows with missing
     * data still compare and bind, while title and icon stay null unless buildMacroItem sets them.
     */
    public static class MicroCategoryAdapterItem {

        private BigDecimal value = BigDecimal.ZERO;
        private BigDecimal budget = BigDecimal.ZERO;
        private BigDecimal percent = BigDecimal.ZERO;
        private String title, icon;
        private boolean alert;

        public BigDecimal getValue() {
            return value;
        }

        public BigDecimal getBudget() {
            return budget;
        }

        public BigDecimal getPercent() {
            return percent;
        }

        public String getTitle() {
            return title;
        }

        public String getIcon() {
            return icon;
        }

        public boolean getAlert() {
            return alert;
        }

    }

    /**
     * Data for the category as a whole; items stays null when the response has no rows, which is
     * why setItems tests hasItems before getItems.
     */
    public static class MacroCategoryAdapterItem {

        private BigDecimal budget = BigDecimal.ZERO;
        private BigDecimal total = BigDecimal.ZERO;
        private String title, key;
        private List<MicroCategoryAdapterItem> items;

        public boolean hasItems() {
            return items != null && items.size() > 0;
        }

        public List<MicroCategoryAdapterItem> getItems() {
            return items;
        }

        public BigDecimal getBudget() {
            return budget;
        }

        public BigDecimal getTotal() {
            return total;
        }

        public String getTitle() {
            return title;
        }

        public String getKey() {
            return key;
        }
    }

    /**
     * One list row whose useful fields depend on viewType: a header (0) binds none of them, a
     * category row (2) leaves max unset and bindHolder computes its own, and a subcategory row (1)
     * carries the max shared by all subcategory bars.
     */
    private class ItemWrapper {
        private int viewType;
        private BigDecimal percent, amount, limit;
        private String title;
        private boolean highlighted;
        private String iconName;
        private BigDecimal max;

        public void setMax(BigDecimal max) {
            this.max = max;
        }

        private String getTitle() {
            return title;
        }

        private void setTitle(String title) {
            this.title = title;
        }

        private int getViewType() {
            return viewType;
        }

        private void setViewType(int viewType) {
            this.viewType = viewType;
        }

        private BigDecimal getPercent() {
            return percent;
        }

        private void setPercent(BigDecimal percent) {
            this.percent = percent;
        }

        public void setHighlighted(boolean highlighted) {
            this.highlighted = highlighted;
        }

        private BigDecimal getAmount() {
            return amount;
        }

        private void setAmount(BigDecimal amount) {
            this.amount = amount;
        }

        private BigDecimal getLimit() {
            return limit;
        }

        private void setLimit(BigDecimal limit) {
            this.limit = limit;
        }

        private String getIconName() {
            return iconName;
        }

        private void setIconName(String iconName) {
            this.iconName = iconName;
        }
    }

    /**
     * Builds the category item from the two responses. Budgets come from the monitored limits only
     * when safeAccess says the response can be read and the bucket reports a limit; otherwise they
     * stay zero, which later hides the progress bar. Rows whose column list is null or does not
     * have exactly two entries are skipped; column 0 gives the title, column 1 the amount, icon
     * and alert flag.
     */
    public static MacroCategoryAdapterItem buildMacroItem(ResponseSubcategoryDetailMacroCategories subcategoriesResponse, ResponseGetMonitoredLimits monitoredLimitsResponse, String macroCategoryKey) {
        boolean safeAccess = ResponseGetMonitoredLimits.safeAccess(monitoredLimitsResponse);
        MacroCategoryAdapterItem result = new MacroCategoryAdapterItem();
        result.title = subcategoriesResponse.getPayload().getCategoryName();
        result.key = macroCategoryKey;
        result.total = subcategoriesResponse.getPayload().getTotalExpenses();
        if (safeAccess) {
            ResponseGetMonitoredLimits.BudgetBucketData budgetBucketData = monitoredLimitsResponse.getLimitForCategory(macroCategoryKey);
            if (budgetBucketData.hasALimit()) {
                result.budget = budgetBucketData.getTargetAmount();
            }
        }
        List<ResponseSubcategoryDetailMacroCategories.Row> microcategories = subcategoriesResponse.getPayload().getRows();
        if (microcategories != null && microcategories.size() > 0) {
            result.items = new ArrayList<>();
            for (ResponseSubcategoryDetailMacroCategories.Row category : microcategories) {
                MicroCategoryAdapterItem microCategoryAdapterItem = new MicroCategoryAdapterItem();
                if (category.getColumns() != null && category.getColumns().size() == 2) {
                    microCategoryAdapterItem.title = category.getColumns().get(0).getValue();
                    microCategoryAdapterItem.icon = category.getColumns().get(1).getValueDetails().getIcon();
                    microCategoryAdapterItem.alert = category.getColumns().get(1).getValueDetails().getAlert();
                    // A blank amount counts as zero; a non-blank one must parse as a BigDecimal or
                    // the constructor throws NumberFormatException.
                    microCategoryAdapterItem.value = StringUtils.isBlank(category.getColumns().get(1).getValue()) ? BigDecimal.ZERO : new BigDecimal(category.getColumns().get(1).getValue());
                    result.items.add(microCategoryAdapterItem);
                    if (result.total.compareTo(BigDecimal.ZERO) != 0) {
                        // Multiplies by 100 before dividing and rounds to two decimals, so percent
                        // keeps two decimal places. Example: value 25 over total 200 gives 2500,
                        // then 12.50. This is skipped when total is zero, which avoids
                        // an ArithmeticException from divide and leaves percent at zero.
                        microCategoryAdapterItem.percent = microCategoryAdapterItem.value.multiply(new BigDecimal(100)).divide(result.total, 2, RoundingMode.HALF_UP);
                    }
                    if (safeAccess) {
                        // Subcategory limits are looked up by the icon value from column 1, while
                        // the category limit uses macroCategoryKey.
                        ResponseGetMonitoredLimits.BudgetBucketData budgetBucketData = monitoredLimitsResponse.getLimitForCategory(microCategoryAdapterItem.icon);
                        if (budgetBucketData.hasALimit()) {
                            microCategoryAdapterItem.budget = budgetBucketData.getTargetAmount();
                        }
                    }
                }
            }
        }
        return result;
    }

    /**
     * Rows are built at once, so the argument must not be null.
     */
    public DettaglioCategoriaAdapter(MacroCategoryAdapterItem initialItems) {
        setItems(initialItems);
    }

    /**
     * Tipologia holder
     */
    abstract class Holder extends RecyclerView.ViewHolder {
        public Holder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Tipologia holder categoria
     */
    class CategoryHolder extends Holder {
        private LimitedValueProgressView progressView;
        private ImageView iconView;
        private TextView titleLabel, subtitleLabel, rightLabel;
        private TextView valueText;

        /**
         * isBig selects the large indicator layout and drawable used by the category row; the
         * small ones serve subcategory rows. valueText is found inside the indicator view handed
         * to progressView, not in itemView, so the limit written in bindHolder appears on the
         * indicator.
         */
        public CategoryHolder(View itemView, boolean isBig) {
            super(itemView);
            iconView = (ImageView) itemView.findViewById(R.id.left_icon);
            titleLabel = (TextView) itemView.findViewById(R.id.title_label_text);
            subtitleLabel = (TextView) itemView.findViewById(R.id.subtitle_label_text);
            rightLabel = (TextView) itemView.findViewById(R.id.right_label_text);
            progressView = (LimitedValueProgressView) itemView.findViewById(R.id.limited_progress);
            View indicatorView = createIndicatorView(itemView.getContext(), (ViewGroup) itemView, isBig);
            progressView.setIndicatorDescriptionView(indicatorView);
            progressView.setIndicatorDrawable(!isBig
                    ? itemView.getContext().getResources().getDrawable(R.drawable.shape_progress_indicator)
                    : itemView.getContext().getResources().getDrawable(R.drawable.shape_progress_indicator_big));
            valueText = (TextView) indicatorView.findViewById(R.id.value_text);
        }

        /**
         * Inflated with attachToRoot false so the progress view can place it; the label text is
         * set once here, and setTextSize takes scaled pixels, giving 12 for the label and 14 for
         * the value.
         */
        private View createIndicatorView(Context context, ViewGroup parent, boolean isBig) {
            View indicatorView;

            if (!isBig) {
                indicatorView = LayoutInflater.from(context).inflate(R.layout.item_pfm_indicator_view, parent, false);
            } else {
                indicatorView = LayoutInflater.from(context).inflate(R.layout.item_pfm_indicator_macro_view, parent, false);
            }
            TextView textView = (TextView) indicatorView.findViewById(R.id.label_text);
            textView.setText(R.string.expenses_limit);
            TextView textView2 = (TextView) indicatorView.findViewById(R.id.value_text);
            textView.setTextSize(12);
            textView2.setTextSize(14);
            return indicatorView;
        }

    }

    /**
     * Tipologia holder intestazione
     */
    class HeaderHolder extends Holder {
        private TextView titleLabel;

        public HeaderHolder(View itemView) {
            super(itemView);
            titleLabel = (TextView) itemView.findViewById(R.id.label_text);
            // The header layout has a right button that this list hides.
            itemView.findViewById(R.id.right_button).setVisibility(View.GONE);
        }

    }

    /**
     * Creazione holder
     * @param parent
     * @param viewType tipologia di view
     * @return holder
     */
    public Holder createHolder(ViewGroup parent, int viewType) {
        width = parent.getMeasuredWidth();
        // Types must match those set by createMicroWrapper (1), createMacroWrapper (2) and
        // createLabelWrapper (0); any other value throws.
        switch (viewType) {
            case 1: {
                View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_pfm_micro_category, parent, false);
                return new CategoryHolder(itemView, false);
            }
            case 2: {
                View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_pfm_macro_category, parent, false);
                return new CategoryHolder(itemView, true);
            }
            case 0: {
                View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_pfm_section_header, parent, false);
                return new HeaderHolder(itemView);
            }
        }
        throw new IllegalArgumentException("No valid ViewHolder type");
    }

    /**
     * Binding holder
     * @param holder holder
     * @param position posizione in lista
     */
    public void bindHolder(Holder holder, int position) {
        // getItemViewType reads this same wrapper, so the holder created for this position matches
        // the branch taken below.
        ItemWrapper itemWrapper = items.get(position);
        if (getItemViewType(position) == 1) {
            CategoryHolder categoryHolder = (CategoryHolder) holder;
            boolean red = false;
            // A zero limit means no budget: bar and limit text are hidden and the amount stays
            // gray. The other branch sets them visible again because holders are recycled between
            // rows.
            if (itemWrapper.getLimit().compareTo(BigDecimal.ZERO) == 0) {
                categoryHolder.progressView.setVisibility(View.GONE);
                categoryHolder.valueText.setVisibility(View.GONE);
            } else {
                // Red when the spent amount exceeds the limit in magnitude, e.g. amount 120
                // against limit 100.
                red = itemWrapper.getAmount().abs().compareTo(itemWrapper.getLimit().abs()) > 0;
                categoryHolder.valueText.setVisibility(View.VISIBLE);
                categoryHolder.progressView.setVisibility(View.VISIBLE);
                categoryHolder.valueText.setText(CurrencyUtils.formatCurrency(itemWrapper.getLimit().toPlainString(), Currency.getInstance(Locale.ITALY).getCurrencyCode()));
                // The bar works in whole units: the value is rounded to two decimals and intValue
                // then drops the fraction, so 99.996 becomes 100.00 and then 100, while 45.75
                // becomes 45.
                categoryHolder.progressView.setValue(itemWrapper.getAmount().abs().setScale(2, RoundingMode.HALF_UP).intValue());
                categoryHolder.progressView.setLimit(itemWrapper.getLimit().abs().setScale(2, RoundingMode.HALF_UP).intValue());
                // max is the shared subcategory maximum from setItems, so bar lengths compare
                // across rows.
                categoryHolder.progressView.setMax(itemWrapper.max.setScale(2, RoundingMode.HALF_UP).intValue());
                categoryHolder.progressView.setBarHeight(dpToPx(categoryHolder.itemView.getContext(), 8));
                categoryHolder.progressView.setTag(itemWrapper.getTitle());
            }
            categoryHolder.rightLabel.setText(CurrencyUtils.formatCurrency(itemWrapper.getAmount().abs().toPlainString(), Currency.getInstance(Locale.ITALY).getCurrencyCode()));
            categoryHolder.rightLabel.setTextColor(getValueColor(categoryHolder.rightLabel.getContext(), red));
            // Shows the share of the category total, e.g. a percent of 12.5 prints as "12.50 %";
            // the doubled percent sign in the format yields a literal %.
            categoryHolder.titleLabel.setText(String.format("%s %%", itemWrapper.getPercent().setScale(2, RoundingMode.HALF_UP)));
            categoryHolder.subtitleLabel.setText(itemWrapper.getTitle());
            categoryHolder.iconView.setImageResource(PFMUtils.getSmallCategoryIcon(categoryHolder.itemView.getContext(), itemWrapper.getIconName()));
        } else if (getItemViewType(position) == 2) {
            // The flag is true when the limit equals zero, and that case hides the bar just as for
            // subcategory rows.
            boolean limitLessThanZero = (itemWrapper.getLimit().compareTo(BigDecimal.ZERO) == 0);
            CategoryHolder categoryHolder = (CategoryHolder) holder;
            boolean red = false;
            if (limitLessThanZero) {
                categoryHolder.valueText.setVisibility(View.GONE);
                categoryHolder.progressView.setVisibility(View.GONE);
            } else {
                red = (itemWrapper.getAmount().abs().compareTo(itemWrapper.getLimit().abs()) > 0);
                categoryHolder.progressView.setVisibility(View.VISIBLE);
                categoryHolder.valueText.setVisibility(View.VISIBLE);
                categoryHolder.valueText.setText(CurrencyUtils.formatCurrency(itemWrapper.getLimit().toPlainString(), Currency.getInstance(Locale.ITALY).getCurrencyCode()));
                categoryHolder.progressView.setValue(itemWrapper.getAmount().abs().setScale(2, RoundingMode.HALF_UP).intValue());
                categoryHolder.progressView.setLimit(itemWrapper.getLimit().abs().setScale(2, RoundingMode.HALF_UP).intValue());
                // The category bar's max is the larger of amount and limit in magnitude, so amount
                // 150 with limit 100 gives max 150 and a full bar.
                categoryHolder.progressView.setMax(pickLarger(itemWrapper.getAmount(), itemWrapper.getLimit()).abs().setScale(2, RoundingMode.HALF_UP).intValue());
                // The category bar is 20dp high against 8dp for subcategory rows.
                categoryHolder.progressView.setBarHeight(dpToPx(categoryHolder.itemView.getContext(), 20));
            }
            categoryHolder.rightLabel.setTextColor(getValueColor(categoryHolder.rightLabel.getContext(), red));
            categoryHolder.rightLabel.setText(CurrencyUtils.formatCurrency(itemWrapper.getAmount().abs().toPlainString(), Currency.getInstance(Locale.ITALY).getCurrencyCode()));
            categoryHolder.titleLabel.setText(itemWrapper.getTitle());
            categoryHolder.iconView.setImageResource(PFMUtils.getSmallCategoryIcon(categoryHolder.itemView.getContext(), itemWrapper.getIconName()));
        } else if (getItemViewType(position) == 0) {
            HeaderHolder headerHolder = (HeaderHolder) holder;
            // Header text comes from a string resource; the wrapper's title is not read.
            headerHolder.titleLabel.setText(headerHolder.itemView.getContext().getString(R.string.expenses_detail));
        }
    }

    /**
     * true gives the red color for an over-limit amount, false the default gray.
     */
    private int getValueColor(Context context, boolean amount) {
        return amount ? context.getResources().getColor(R.color.red_secondary_F55854) : context.getResources().getColor(R.color.gray_main_323232);
    }

    /**
     * Converts dp to pixels with the screen density and truncates, e.g. 8dp at density 2.75 gives
     * 22px.
     */
    private int dpToPx(Context context, int value) {
        Resources resources = context.getResources();
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, resources.getDisplayMetrics());
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * gestione tipo di view
     * @param position posizione
     * @return tipo di view
     */
    @Override
    public int getItemViewType(int position) {
        // With no rows this returns 0, the header type, without looking up a position.
        return items.isEmpty() ? 0 : items.get(position).getViewType();
    }

    /**
     * Gestione set di items da inserire nella lista
     * @param macroCategoryItem item
     */
    public void setItems(MacroCategoryAdapterItem macroCategoryItem) {
        // Order is fixed: category row at position 0, header at 1, subcategories from 2 on.
        List<ItemWrapper> adapterItems = new ArrayList<>();
        adapterItems.add(createMacroWrapper(macroCategoryItem));
        adapterItems.add(createLabelWrapper());
        if (macroCategoryItem.hasItems()) {
            // Sorts the item's own list in place, so the caller's MacroCategoryAdapterItem is
            // reordered too.
            sortMicroItems(macroCategoryItem.getItems());
            // After the descending sort the first item has the largest magnitude, so its larger of
            // value and budget is the maximum for every subcategory bar. Example: items (value 50,
            // budget 80) and (value 120, budget 0) sort to the second first, so all bars use max
            // 120.
            BigDecimal maxValue = pickLarger(macroCategoryItem.getItems().get(0).getValue(), macroCategoryItem.getItems().get(0).getBudget()).abs();
            for (MicroCategoryAdapterItem item : macroCategoryItem.getItems()) {
                adapterItems.add(createMicroWrapper(item, maxValue));
            }
        }
        items = adapterItems;
        // Whole-list refresh, since any position may change.
        notifyDataSetChanged();
    }

    /**
     * Largest first, comparing each item by the larger magnitude of its value and budget.
     */
    private void sortMicroItems(List<MicroCategoryAdapterItem> items) {
        Collections.sort(items, new Comparator<MicroCategoryAdapterItem>() {
            public int compare(MicroCategoryAdapterItem o1, MicroCategoryAdapterItem o2) {
                MicroCategoryAdapterItem microCategoryAdapterItem1 = o1;
                MicroCategoryAdapterItem microCategoryAdapterItem2 = o2;
                BigDecimal b1 = pickLarger(microCategoryAdapterItem1.getValue(), microCategoryAdapterItem1.getBudget());
                BigDecimal b2 = pickLarger(microCategoryAdapterItem2.getValue(), microCategoryAdapterItem2.getBudget());
                return b2.abs().compareTo(b1.abs());
            };
        });
    }

    /**
     * Returns whichever argument has the larger absolute value, keeping its sign; ties return the
     * first. Example: pickLarger(-30, 20) returns -30.
     */
    private BigDecimal pickLarger(BigDecimal one, BigDecimal two) {
        return one.abs().compareTo(two.abs()) < 0 ? two : one;
    }

    private ItemWrapper createMicroWrapper(MicroCategoryAdapterItem data, BigDecimal max) {
        ItemWrapper wrapper = new ItemWrapper();
        wrapper.setViewType(1);
        // Limit and amount are stored as absolute values here, while the category wrapper keeps
        // the raw signs; bindHolder takes abs again either way.
        wrapper.setLimit(data.getBudget().abs());
        wrapper.setAmount(data.getValue().abs());
        wrapper.setTitle(data.getTitle());
        wrapper.setIconName(data.getIcon());
        wrapper.setMax(max);
        wrapper.setHighlighted(data.getAlert());
        wrapper.setPercent(data.getPercent());
        return wrapper;
    }

    private ItemWrapper createMacroWrapper(MacroCategoryAdapterItem macroCategoryItem) {
        ItemWrapper wrapper = new ItemWrapper();
        wrapper.setViewType(2);
        wrapper.setLimit(macroCategoryItem.getBudget());
        wrapper.setAmount(macroCategoryItem.getTotal());
        wrapper.setTitle(macroCategoryItem.getTitle());
        // The category key is passed to PFMUtils.getSmallCategoryIcon as the icon name during
        // binding.
        wrapper.setIconName(macroCategoryItem.getKey());
        return wrapper;
    }

    private ItemWrapper createLabelWrapper() {
        ItemWrapper wrapper = new ItemWrapper();
        wrapper.setViewType(0);
        // This title is not shown; bindHolder uses a string resource for the header.
        wrapper.setTitle("Label");
        return wrapper;
    }
}
