/*
 * Turns a savings-chart response into one row per macro category plus a final income row, and
 * shows those rows in a RecyclerView. buildItems walks the response rows that have exactly two
 * columns. It takes the name from the first column and the amount and icon id from the second,
 * then computes each amount's share of total expenses. The caller passes the resulting list to the
 * constructor or to setItems. onCreateViewHolder inflates a row and stores the parent's Context,
 * which bindItemView later uses to match the income and other-expenses names. Row clicks travel
 * from each ViewHolder to the listener set with setOnItemClickListener.
 */
package com.velvonia.presentation.adapter;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velvonia.R;
import com.velvonia.applogic.utils.CurrencyUtils;
import com.velvonia.applogic.utils.LogUtils;
import com.velvonia.applogic.utils.StringUtils;
import com.velvonia.model.networking.services.chartSavingMacroCategories.ResponseChartSavingMacroCategories;
import com.velvonia.presentation.utils.FontDrawableIconSet;
import com.velvonia.presentation.views.IspFontIcon;

import java.math.BigDecimal;
import java.math.MathContext;
import java.util.ArrayList;
import java.util.Currency;
import java.util.List;
import java.util.Locale;

public class PfmLeMieSpeseCategoriesAdapter extends RecyclerView.Adapter {

    /**
     * Tag for the LogUtils messages written by both bindItemView and buildItems.
     */
    private final static String logTag = PfmLeMieSpeseCategoriesAdapter.class.getSimpleName();
    /**
     * Held per adapter instance. The last setOnItemClickListener call on this adapter wins.
     */
    private OnItemClickListener itemClickListener;
    /**
     * Stores the caller's list reference, not a copy. It may be null, in which case getItemCount
     * reports 0 rows.
     */
    private ArrayList<PfmMacroCategoryItem> items;
    /**
     * Null until the first row is inflated, because only inflateViewHolder sets it. bindItemView
     * reads it for every string lookup, so binding depends on at least one prior
     * onCreateViewHolder call.
     */
    private Context context;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever returns this adapter's ViewHolder.
        bindItemView((ViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }

    //LISTENER for CLICK
    public interface OnItemClickListener {
        void onItemClick(View view , int position);
    }
    public void setOnItemClickListener(OnItemClickListener listener)
    {
        this.itemClickListener = listener;
    }


    /**
     * Parcelable row model. The Parcel constructor must read fields in the same order
     * writeToParcel writes them: icon, percentage, name, amount. The two BigDecimals travel as
     * Serializable objects.
     */
    public static class PfmMacroCategoryItem implements Parcelable {


        protected PfmMacroCategoryItem(Parcel in) {
            icon = in.readString();
            percentage = (BigDecimal) in.readSerializable();
            name = in.readString();
            amount = (BigDecimal) in.readSerializable();
        }

        //costruttore di default
        public PfmMacroCategoryItem() {
        }

        private String icon;

        private BigDecimal percentage;

        private String name;

        private BigDecimal amount;

        public String getIcon() {
            return icon;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public BigDecimal getPercentage() {
            return percentage;
        }

        public void setPercentage(BigDecimal percentage) {
            this.percentage = percentage;
        }


        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public BigDecimal getAmount() {
            return amount;
        }

        public void setAmount(BigDecimal amount) {
            this.amount = amount;
        }


        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(icon);
            dest.writeSerializable(percentage);
            dest.writeString(name);
            dest.writeSerializable(amount);
        }

        /**
         * Required by Parcelable. createFromParcel delegates to the protected Parcel constructor,
         * so both must stay in step with writeToParcel.
         */
        public static final Creator<PfmMacroCategoryItem> CREATOR = new Creator<PfmMacroCategoryItem>() {
            @Override
            public PfmMacroCategoryItem createFromParcel(Parcel in) {
                return new PfmMacroCategoryItem(in);
            }

            @Override
            public PfmMacroCategoryItem[] newArray(int size) {
                return new PfmMacroCategoryItem[size];
            }
        };
    }

    public PfmLeMieSpeseCategoriesAdapter(ArrayList<PfmMacroCategoryItem> pfmMacroCategoriesItems) {
        this.items = pfmMacroCategoriesItems;
    }

    /**
     * Swaps the whole list reference and redraws every row. No per-item change notifications are
     * sent.
     */
    public void setItems(ArrayList<PfmMacroCategoryItem> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    public ViewHolder inflateViewHolder(final ViewGroup parent, int viewType) {
        // Each inflate overwrites the field with the context of the parent being inflated into.
        context = parent.getContext();
        View view = LayoutInflater.from(context).inflate(R.layout.item_pfm_le_mie_spese_categories, parent, false);
        return new ViewHolder(view);
    }

    public void bindItemView(ViewHolder holder, int position) {

        // RecyclerView only passes positions below getItemCount, so this index stays within the
        // current list.
        PfmMacroCategoryItem pfmCategoriesItem = items.get(position);

        holder.nameText.setText(pfmCategoriesItem.getName());

        //importo
        holder.amountText.setText(CurrencyUtils.formatCurrency(pfmCategoriesItem.getAmount().toPlainString(), Currency.getInstance(Locale.ITALY).getCurrencyCode()));

        // icona
        try {
            // The icon string must parse as an integer category id. A null or non-numeric value
            // throws here, and the catch logs and hides the icon view for this row.
            holder.icon.setIcon(FontDrawableIconSet.fromCategoryId(Integer.parseInt(pfmCategoriesItem.getIcon())));
            holder.icon.setVisibility(View.VISIBLE);

            //colore
            if(pfmCategoriesItem.getName().equals(context.getString(R.string.altre_uscite))) {
                 // Other-expenses row: a gray glyph on the light orange circle, which sets it
                 // apart from regular categories that use a dark orange glyph.
                 holder.icon.setIconColor(R.color.gray_main_6F6F6F);

                holder.icon.setIconCircle(true, R.color.orange_main_FCCC7B, R.color.white_main_FFFFFF, 1);
            }
            else {
                 // The income row is matched by its localized name, the same resource string
                 // buildItems gives it. It gets a green glyph on a green circle.
                 if (pfmCategoriesItem.getName().equals(context.getString(R.string.entrate)))
                 {
                     holder.icon.setIconColor(R.color.green_main_258900);
                     holder.icon.setIconCircle(true, R.color.green_main_89BC72, R.color.white_main_FFFFFF, 1);
                 }
                 else
                 {
                     // Any other category gets a dark orange glyph on the light orange circle.
                     holder.icon.setIconColor(R.color.orange_main_FA9600);
                     holder.icon.setIconCircle(true, R.color.orange_main_FCCC7B, R.color.white_main_FFFFFF, 1);
                }

            }
        }
        catch (Exception e) {
            // Also reached when getName() is null, since equals is called on it inside the try.
            // INVISIBLE hides the icon but keeps its space in the row, so columns stay aligned.
            LogUtils.logError(logTag, "Error: FontIcon not found");
            holder.icon.setVisibility(View.INVISIBLE);
        }

        //percentuale
        {
            // The income row shows an empty percentage, so its fixed 100 from buildItems is never
            // displayed.
            if (!pfmCategoriesItem.getName().equals(context.getString(R.string.entrate))) {
                // Tronca a intero la percentuale
                String percentage = String.valueOf(pfmCategoriesItem.getPercentage().intValue()).concat("%");

                // Renderizza in maniera diversa % e carattere percentuale
                SpannableString percentageWithMinorFont = new SpannableString(percentage);
                // Only the last character, the percent sign, is shrunk. Example: a percentage of
                // 25.00 gives intValue 25, so the text is "25%" and the span covers index 2 to 3.
                // A percentage of 33.9 truncates to "33%".
                percentageWithMinorFont.setSpan(new RelativeSizeSpan(0.55f), percentageWithMinorFont.length() - 1, percentageWithMinorFont.length(), 33);

                holder.percentageText.setText(percentageWithMinorFont);
            } else {
                holder.percentageText.setText("");
            }
        }

    }

    @Override
    public int getItemCount() {
        // A null list counts as empty rather than throwing.
        return (items != null) ? items.size() : 0;
    }

    // Holder dell'item
    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private IspFontIcon icon;
        private TextView percentageText;
        private TextView nameText;
        private TextView amountText;

        public ViewHolder(View itemView){
            super(itemView);
            // The whole row is the click target. onClick forwards getAdapterPosition(), which can
            // be RecyclerView.NO_POSITION while a layout change is pending.
            itemView.setOnClickListener(this);
            icon = itemView.findViewById(R.id.pfm_item_icon_category_ispfonticon);
            percentageText =itemView.findViewById(R.id.pfm_item_percentage_text_view);
            nameText = itemView.findViewById(R.id.pfm_item_name_category_text_view);
            amountText = itemView.findViewById(R.id.pfm_item_amount_category_text_view);
        }

        //click item
        @Override
        public void onClick(View view) {
            itemClickListener.onItemClick(view, getAdapterPosition());
        }
    }

    /**
     * Returns an empty list when chart or its payload is null. Otherwise the income row is always
     * appended last, even when there are no category rows. Rows whose column count is not exactly
     * 2 are skipped without logging.
     */
    public static ArrayList<PfmMacroCategoryItem> buildItems(Context context, ResponseChartSavingMacroCategories chart) {

        ArrayList<PfmMacroCategoryItem> items = new ArrayList<>();

        if( chart != null && chart.getPayload() != null) {

            // Total expenses is the divisor for every category percentage below.
            BigDecimal tot = chart.getPayload().getTotalExpenses();
            BigDecimal amount;

            if (chart.getPayload().getRows() != null && chart.getPayload().getRows().size() > 0) {

                for (ResponseChartSavingMacroCategories.Row row : chart.getPayload().getRows()) {

                    List<ResponseChartSavingMacroCategories.Column> columns = row.getColumns();

                    if (columns.size() == 2) {

                        PfmMacroCategoryItem item = new PfmMacroCategoryItem();

                        //nome macro-categoria
                        item.setName(columns.get(0).getValue());

                        //importo
                        if (StringUtils.isBlank(columns.get(1).getValue())) {
                            // A blank amount becomes zero, which yields a percentage of 0 whenever
                            // the total is non-zero.
                            amount = BigDecimal.ZERO;
                        } else {
                            // Non-blank text that is not a valid decimal throws
                            // NumberFormatException out of buildItems.
                            amount = new BigDecimal(columns.get(1).getValue());
                        }
                        item.setAmount(amount);

                        // The icon id comes from the amount column's details. Without details it
                        // stays null, and bindItemView then logs and hides the icon.
                        if(columns.get(1).getValueDetails() != null)
                        {
                            //icona
                            item.setIcon(columns.get(1).getValueDetails().getDetails());
                        }

                        //percentuale sul totale delle uscite
                        BigDecimal partialPercentage = BigDecimal.ZERO;

                        try {
                            // The division uses DECIMAL64 precision, independent of amount's
                            // scale. 45.50 / 182.00 gives 0.25, times 100 is 25.00. 50 / 200
                            // gives 0.25, times 100 is 25. A zero or null total throws, and the
                            // percentage stays 0.
                            partialPercentage = amount.divide(tot, MathContext.DECIMAL64).multiply(new BigDecimal(100));
                        } catch (Exception e) {
                            LogUtils.logInfo(logTag, "Operation to cpmpute percentage has failed");
                        }

                        item.setPercentage(partialPercentage);

                        items.add(item);
                    }
                }
            }

            //definisce item entrate

            BigDecimal totEntrate = chart.getPayload().getTotalIncomes();
            // The income row reuses the resource string that bindItemView compares against. Its
            // percentage is fixed at 100. Its icon is the first category's id written as text, so
            // bindItemView can parse it back with Integer.parseInt.
            PfmMacroCategoryItem item = new PfmMacroCategoryItem();

            //nome macrocategoria
            item.setName(context.getString(R.string.entrate));

            //percentuale
            item.setPercentage(new BigDecimal(100));

            //importo
            item.setAmount(totEntrate);

            // icona
            String iconName = String.valueOf(FontDrawableIconSet.pfm_cat_001.getCategoryId());
            item.setIcon(iconName);

            items.add(item);
        }

        return items;
    }
}
