/*
 * Shows targets to be migrated, each with its name, target amount, available balance, expiry month
 * and a keep/delete toggle. Binding reads two lists from the hosting
 * VirtualTargetMigrationActivity and matches entries by PFM target code to highlight a choice
 * already made. A tap updates the highlight at once and reports the action string and the target
 * to the listener. The adapter therefore works only with that activity as its context.
 * updateTargets replaces the list contents and redraws every row.
 */
package com.velvonia.presentation.adapter.targetPFM;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velvonia.R;
import com.velvonia.applogic.utils.CurrencyUtils;
import com.velvonia.applogic.utils.DateUtils;
import com.velvonia.applogic.utils.StringUtils;
import com.velvonia.model.networking.services.targetsPFM.preLogin.GetTargets.ResponseListTargetsPayload;
import com.velvonia.presentation.activity.targetPFM.VirtualTargetMigrationActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter to manage the recyclerview list of virtual target migration app
 */

public class VirtualTargetsMigrationListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private VirtualTargetMigrationAdapterListener listener;
    /**
     * These action strings are sent to the listener and compared in highlightChoice ignoring case.
     * Any value other than keepAction is styled as delete.
     */
    public static String keepAction = "KEEP";
    public static String deleteAction = "DELETE";

    /**
     * Also cast to VirtualTargetMigrationActivity during binding, so it must be that activity.
     */
    private final Context context;

    private List<ResponseListTargetsPayload.Target> targets;

    /* Constructors */
    public VirtualTargetsMigrationListAdapter(Context context, List<ResponseListTargetsPayload.Target> targets) {
        this.context = context;
        this.targets = targets;
    }

    /**
     * Keeps the held list instance and replaces its contents with the new targets. A null held
     * list is first replaced by an empty one. notifyDataSetChanged then rebinds all rows.
     */
    public void updateTargets(List<ResponseListTargetsPayload.Target> targets) {
        if (this.targets == null) {
            this.targets = new ArrayList<>();
        }
        this.targets.clear();
        this.targets.addAll(targets);
        notifyDataSetChanged();
    }

    /* Life Cycle */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ItemViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_virtual_target_migration, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only creates ItemViewHolder instances.
        bindTargetItem((ItemViewHolder) holder, position);
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        if (this.targets == null) {
            return 0;
        } else {
            return this.targets.size();
        }
    }

    /* Private methods */
    private void bindTargetItem(final ItemViewHolder holder, final int position) {
        // name
        if (targets != null && !targets.isEmpty() && targets.get(position) != null) {

            // Blank names clear the view instead of skipping it, so a recycled row does not show
            // an older name.
            if (!StringUtils.isBlank(targets.get(position).getName())) {
                holder.nameView.setText(targets.get(position).getName());
            } else {
                holder.nameView.setText("");
            }

            // amount
            if (targets.get(position).getTargetAmount() != null
                    && !StringUtils.isBlank(targets.get(position).getTargetAmount().toString())) {
                // The target amount is written only when present, formatted in euros. Otherwise
                // the view keeps its previous text.
                holder.amountView.setText(CurrencyUtils.formatCurrency(targets.get(position).getTargetAmount().toString(), "EUR"));
            }

            // current amount
            if (targets.get(position).getAvailableBalance() != null
                    && !StringUtils.isBlank(targets.get(position).getAvailableBalance().toString())) {
                // The layout's original text acts as a template. String.replace swaps every "%" in
                // it for the balance formatted in euros, and a missing balance clears the view.
                String s = holder.currentAmountTemplate.replace("%",
                        CurrencyUtils.formatCurrency(targets.get(position).getAvailableBalance().toString(), "EUR"));
                holder.currentAmountView.setText(s);
            } else {
                holder.currentAmountView.setText("");
            }

            // expiration date
            if (targets.get(position).getEndDate() != null) {
                // The end date is formatted as month and year separated by a dot, then rewritten
                // by formatExpirationDate as an Italian month name and year before it replaces "%"
                // in the template. With no end date, the view keeps its previous text.
                String s = holder.expirationDateTemplate.replace("%", formatExpirationDate(DateUtils.formatDateObject(DateUtils.DateFormats.MMYYYYDotSeparator, targets.get(position).getEndDate())));
                holder.expirationDateView.setText(s);
            }

            // keep selected target
            if (((VirtualTargetMigrationActivity) context).getTargets() != null && !((VirtualTargetMigrationActivity) context).getTargets().isEmpty()) {
                // A target whose code appears in the activity's getTargets list is shown as kept.
                // The loop stops at the first match.
                for (ResponseListTargetsPayload.Target t : ((VirtualTargetMigrationActivity) context).getTargets()) {
                    if (t.getPFMTargetCode().equals(targets.get(position).getPFMTargetCode())) {
                        highlightChoice(keepAction, holder.keepLayout, holder.deleteLayout, holder.keepText, holder.deleteText);
                        break;
                    }
                }
            }

            // delete selected target
            if (((VirtualTargetMigrationActivity) context).getSelectedTargets() != null && !((VirtualTargetMigrationActivity) context).getSelectedTargets().isEmpty()) {
                // This check runs after the keep check, so a target found in both activity lists
                // ends up styled as delete.
                for (ResponseListTargetsPayload.Target t : ((VirtualTargetMigrationActivity) context).getSelectedTargets()) {
                    if (t.getPFMTargetCode().equals(targets.get(position).getPFMTargetCode())) {
                        highlightChoice(deleteAction, holder.keepLayout, holder.deleteLayout, holder.keepText, holder.deleteText);
                        break;
                    }
                }
            }
        }

        // on item clicked keep selected
        holder.keepLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The highlight changes before the callback, so the row reflects the tap even
                // without a listener. The target is read at the position captured when this row
                // was bound.
                highlightChoice(keepAction, holder.keepLayout, holder.deleteLayout, holder.keepText, holder.deleteText);

                if (listener != null) {
                    listener.onTargetAction(keepAction, targets.get(position));
                }
            }
        });

        // on item clicked delete selected
        holder.deleteLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Mirrors the keep handler, using deleteAction for both the highlight and the
                // callback.
                highlightChoice(deleteAction, holder.keepLayout, holder.deleteLayout, holder.keepText, holder.deleteText);

                if (listener != null) {
                    listener.onTargetAction(deleteAction, targets.get(position));
                }
            }
        });
    }

    private String formatExpirationDate(String expirationDate) {

        String finalString = "";

        // split takes a regular expression, so the dot is escaped to split on a literal dot. The
        // first part is treated as the month and the second as the year.
        String[] month = expirationDate.split("\\.");
        if (month.length != 0) {
            String m = month[0];
            String y = month[1];

            // Maps "01" to "12" to Italian month names, and any other first part is kept as it is.
            // For example, a month part "03" becomes "marzo", and the year part follows after one
            // space.
            switch (m) {
                case "01":
                    m = "gennaio";
                    break;
                case "02":
                    m = "febbraio";
                    break;
                case "03":
                    m = "marzo";
                    break;
                case "04":
                    m = "aprile";
                    break;
                case "05":
                    m = "maggio";
                    break;
                case "06":
                    m = "giugno";
                    break;
                case "07":
                    m = "luglio";
                    break;
                case "08":
                    m = "agosto";
                    break;
                case "09":
                    m = "settembre";
                    break;
                case "10":
                    m = "ottobre";
                    break;
                case "11":
                    m = "novembre";
                    break;
                case "12":
                    m = "dicembre";
                    break;
            }

            finalString = StringUtils.join(" ", new String[]{m, y});
        }
        return finalString;
    }

    private void highlightChoice(String action, LinearLayout keepLayout, LinearLayout deleteLayout, TextView keepText, TextView deleteText) {
        // The action is compared ignoring case. Keep gets one styling, and every other action gets
        // the mirrored delete styling.
        if (action.equalsIgnoreCase(keepAction)) {
            // The chosen side gets a green background with white text, and the other side a white
            // background with grey text.
            keepLayout.setBackgroundColor(context.getResources().getColor(R.color.green_main_258900));
            deleteLayout.setBackgroundColor(context.getResources().getColor(R.color.white_main_FFFFFF));

            keepText.setTextColor(context.getResources().getColor(R.color.white_main_FFFFFF));
            deleteText.setTextColor(context.getResources().getColor(R.color.grey_extra_6F6F6F));

            // Content descriptions are swapped together with the colours, so accessibility
            // services announce which option is selected.
            keepLayout.setContentDescription(context.getString(R.string.virtual_target_migration_item_listview_keep_target_accessibility_selected));
            deleteLayout.setContentDescription(context.getString(R.string.virtual_target_migration_item_listview_delete_target_noSelected));
        } else {
            keepLayout.setBackgroundColor(context.getResources().getColor(R.color.white_main_FFFFFF));
            deleteLayout.setBackgroundColor(context.getResources().getColor(R.color.green_main_258900));

            keepText.setTextColor(context.getResources().getColor(R.color.grey_extra_6F6F6F));
            deleteText.setTextColor(context.getResources().getColor(R.color.white_main_FFFFFF));

            keepLayout.setContentDescription(context.getString(R.string.virtual_target_migration_item_listview_keep_target_accessibility_noSelected));
            deleteLayout.setContentDescription(context.getString(R.string.virtual_target_migration_item_listview_delete_target_selected));
        }
    }

    /**
     * Replaces any previous listener. With null, taps only change the highlight.
     */
    public void setListener(VirtualTargetMigrationAdapterListener listener) {
        this.listener = listener;
    }

    /* ViewHolder */
    public static class ItemViewHolder extends RecyclerView.ViewHolder {
        public TextView nameView;
        public TextView amountView;
        public TextView currentAmountView;
        public TextView expirationDateView;
        public LinearLayout keepLayout;
        public TextView keepText;
        public LinearLayout deleteLayout;
        public TextView deleteText;
        public String currentAmountTemplate;
        public String expirationDateTemplate;

        public ItemViewHolder(View view) {
            super(view);

            this.nameView = (TextView) view.findViewById(R.id.target_name);
            this.amountView = (TextView) view.findViewById(R.id.target_amount);
            this.currentAmountView = (TextView) view.findViewById(R.id.target_current_amount);
            this.expirationDateView = (TextView) view.findViewById(R.id.target_expiration_date);
            this.keepLayout = (LinearLayout) view.findViewById(R.id.target_keep_layout);
            this.keepText = (TextView) view.findViewById(R.id.target_keep_text);
            this.deleteLayout = (LinearLayout) view.findViewById(R.id.target_delete_layout);
            this.deleteText = (TextView) view.findViewById(R.id.target_delete_text);
            // The templates are captured from the layout's initial text before any bind overwrites
            // these views, so every later bind still starts from the original text containing "%".
            this.currentAmountTemplate = this.currentAmountView.getText().toString();
            this.expirationDateTemplate = this.expirationDateView.getText().toString();
        }
    }

    public interface VirtualTargetMigrationAdapterListener {
        void onTargetAction(final String action, final ResponseListTargetsPayload.Target target);
    }
}
