/*
 * Lists money box operations, each with a relative or formatted date, its descriptions, a type
 * label, and an unsigned amount whose icon shows the sign. today and yesterday are computed once
 * when the adapter is built, and each bind compares the operation date against them. Binding first
 * clears the text views, then fills each one whose source field is present. A tap on a row passes
 * its operation to the listener set with setListener.
 */
package com.velvonia.presentation.adapter.moneybox;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velvonia.R;
import com.velvonia.applogic.utils.DateUtils;
import com.velvonia.applogic.utils.StringUtils;
import com.velvonia.model.networking.services.moneybox.getListOperation.ResponseGetListMoneyboxOperationPayload;

import java.math.BigDecimal;
import java.text.NumberFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class MoneyBoxOperationsListAdapter extends RecyclerView.Adapter {
    private static NumberFormat numberFormat;
    /**
     * May be null, in which case getItemCount returns 0.
     */
    private final List<ResponseGetListMoneyboxOperationPayload.MoneyboxOperation> operations;
    private final Context context;
    /**
     * Both calendars use Locale.ITALY and are fixed at construction, so a list kept open past
     * midnight still labels days relative to the day the adapter was built.
     */
    final Calendar today = Calendar.getInstance(Locale.ITALY);
    final Calendar yesterday  = Calendar.getInstance(Locale.ITALY);
    private MoneyBoxDetailAdapterListener listener;

    static {
        numberFormat = NumberFormat.getNumberInstance(Locale.ITALIAN);
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindViewHolder((OperationItemViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createOperationHolder(parent, viewType);
    }

    public MoneyBoxOperationsListAdapter(final Context context, final List<ResponseGetListMoneyboxOperationPayload.MoneyboxOperation> operations) {
        this.context = context;
        this.operations = operations;

        // Moves yesterday back one day, crossing month and year boundaries as Calendar handles
        // them.
        yesterday.add(Calendar.DAY_OF_MONTH, -1);
    }

    public OperationItemViewHolder createOperationHolder(final ViewGroup parent, final int viewType) {
        final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_list_money_box_operations, parent, false);
        return new OperationItemViewHolder(view);
    }

    public void bindViewHolder(final OperationItemViewHolder holder, final int position) {
        bindOperation(holder, position);
    }

    /**
     * Delegates to the base class, which returns 0, so every row uses the single operation layout.
     */
    @Override
    public int getItemViewType(final int position) {
        return super.getItemViewType(position);
    }

    private void bindOperation(final OperationItemViewHolder holder, final int position) {
        // Set before the null checks so every row gets a listener. The tapped operation is fetched
        // by the captured position when the tap happens.
        holder.clickableArea.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                if(listener != null){
                    listener.onOperationSelected(operations.get(position));
                }
            }
        });
        holder.position = position;
        if(operations != null) {
            final ResponseGetListMoneyboxOperationPayload.MoneyboxOperation operation = operations.get(position);
            if(operation != null){
                // Cleared first so a reused holder never shows the date, description or amount of
                // a previous operation when the new one lacks them.
                holder.dateText.setText(null);
                holder.descriptionText.setText(null);
                holder.amountText.setText(null);
                if (operation.getDate() != null) {
                    // Today is checked before yesterday. Any other date is formatted with
                    // DDMMMMYYYYSHORTMONTH in the default time zone.
                    if (DateUtils.isSameDay(today.getTimeInMillis(), operation.getDate())) {
                        holder.dateText.setText(R.string.moneyBox_today);
                    } else if (DateUtils.isSameDay(yesterday.getTimeInMillis(), operation.getDate())) {
                        holder.dateText.setText(R.string.moneyBox_yesterday);
                    } else {
                        holder.dateText.setText(DateUtils.formatDateWithDefaultZone(operation.getDate(), DateUtils.DateFormats.DDMMMMYYYYSHORTMONTH));
                    }
                }
                if (!StringUtils.isBlank(operation.getDescriptionCasual())) {
                    holder.descriptionText.setText(operation.getDescriptionCasual());
                }
                if(!StringUtils.isBlank(operation.getDescription())){
                    holder.typeText.setVisibility(View.VISIBLE);
                    // Only the first and last space-separated words matter. A first word
                    // ACCANTONAMENTO gives the deposit label and anything else the withdrawal
                    // label, each followed by the last word. A one-word description ACCANTONAMENTO
                    // yields the deposit label followed by ACCANTONAMENTO.
                    final String toSplit = operation.getDescription();
                    final String[] array = toSplit.split(" ");
                    if(array[0].equals("ACCANTONAMENTO")){
                        final String type = context.getString(R.string.moneybox_operation_description_typeDeposit) + " " + array[array.length - 1];
                        holder.typeText.setText(type);
                    } else {
                        final String type = context.getString(R.string.moneybox_operation_description_typeWithdrawal) + " " + array[array.length - 1];
                        holder.typeText.setText(type);
                    }
                }else{
                    // INVISIBLE, unlike GONE, keeps the type line's space in the layout.
                    holder.typeText.setVisibility(View.INVISIBLE);
                }
                // The amount is shown only when a currency is also present; the currency itself is
                // not displayed. The sign is dropped from the text and carried by the icon: -12.50
                // displays 12.50 with the orange drop, and 12.50 displays it with the green drop.
                if (operation.getAmount() != null && operation.getCurrency() != null) {
                    if(operation.getAmount().compareTo(new BigDecimal(0)) < 0){
                        holder.amountText.setText(operation.getAmount().abs().toString());
                        styleWithdrawal(holder);
                    } else if(operation.getAmount().compareTo(new BigDecimal(0)) > 0){
                        holder.amountText.setText(operation.getAmount().abs().toString());
                        styleDeposit(holder);
                    } else {
                        // A zero amount is shown without restyling, so the icon and text color
                        // stay as the holder last had them.
                        holder.amountText.setText(operation.getAmount().abs().toString());
                    }
                }
            }
        }
    }

    /**
     * Both styles set the same black amount color and differ only in the drop icon.
     */
    private void styleWithdrawal(final OperationItemViewHolder holder) {
        holder.amountText.setTextColor(ContextCompat.getColor(context, R.color.black_000000));
        holder.icon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.icon_orange_drop));
    }

    private void styleDeposit(final OperationItemViewHolder holder) {

        holder.amountText.setTextColor(ContextCompat.getColor(context, R.color.black_000000));
        holder.icon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.icon_green_drop));
    }

    @Override
    public int getItemCount() {
        return operations == null ? 0 : operations.size();
    }

    /**
     * Caches the row views once per inflated layout; position is public and updated on every bind.
     */
    public static class OperationItemViewHolder extends RecyclerView.ViewHolder {
        public int position;
        private ViewGroup clickableArea;
        private LinearLayout background;
        private ImageView icon;
        private TextView dateText;
        private TextView descriptionText;
        private TextView typeText;
        private TextView amountText;
        private LinearLayout offersContainer;

        public OperationItemViewHolder(final View parentView) {
            super(parentView);
            clickableArea = (ViewGroup) parentView.findViewById(R.id.item_clickable_area);
            background = (LinearLayout) parentView.findViewById(R.id.element_background);
            icon = (ImageView) parentView.findViewById(R.id.moneybox_operation_icon);
            dateText = (TextView) parentView.findViewById(R.id.moneybox_operation_item_date);
            descriptionText = (TextView) parentView.findViewById(R.id.moneybox_operation_item_description);
            typeText = (TextView) parentView.findViewById(R.id.moneybox_operation_item_type);
            amountText = (TextView) parentView.findViewById(R.id.moneybox_operation_item_amount);
            offersContainer = (LinearLayout) parentView.findViewById(R.id.offers_container);
        }
    }

    public void setListener(final MoneyBoxDetailAdapterListener listener) {
        this.listener = listener;
    }

    /**
     * Callback that receives the operation of the tapped row.
     */
    public interface MoneyBoxDetailAdapterListener{
        void onOperationSelected(final ResponseGetListMoneyboxOperationPayload.MoneyboxOperation selectedOperation);
    }
}
