/*
 * Renders the user's money box targets as cards with name, amounts, deadline and a plant image
 * whose size follows the target's growth. Each bind picks one of two faces: a target with status
 * TODAY shows only the today view, and any other shows the clickable card. On that card, status
 * RAGGIUNTO chooses the reached row and other statuses the to-reach row. Text pieces collected
 * while binding are joined into the card's spoken description, and taps go to the listener set
 * through setListener, if any.
 */
package com.velvonia.presentation.adapter.moneybox;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velvonia.R;
import com.velvonia.applogic.utils.DateUtils;
import com.velvonia.applogic.utils.StringUtils;
import com.velvonia.model.networking.services.targetsPFM.preLogin.GetTargets.ResponseListTargetsPayload;

import java.math.BigDecimal;
import java.text.NumberFormat;
import java.util.List;
import java.util.Locale;

public class MoneyBoxMyTargestListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Italian-locale number format, created once and shared by all instances.
     */
    private static NumberFormat numberFormat;
    /**
     * May be null, in which case getItemCount reports zero rows. The caller's list is kept and
     * read on every bind.
     */
    private final List<ResponseListTargetsPayload.Target> targets;
    private final Context context ;
    private MoneyBoxMyTargetAdapterListener listener;

    static {
        numberFormat = NumberFormat.getNumberInstance(Locale.ITALIAN);
    }

    public MoneyBoxMyTargestListAdapter(final Context context, final List<ResponseListTargetsPayload.Target> targets) {
        this.context = context;
        this.targets = targets;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_moneybox_target, parent, false);
        return new MoneyBoxMyTargestListAdapter.ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        bindItem((MoneyBoxMyTargestListAdapter.ItemViewHolder) holder, position);
    }

    private void bindItem(final MoneyBoxMyTargestListAdapter.ItemViewHolder holder, final int position) {
        // These four values feed the content description built at the end; each stays null when
        // its source field is missing.
        String targetName = null;
        String reachAmount = null;
        String remainingAmount = null;
        String plantType = null;
        if(targets != null && !targets.isEmpty()){
            // Both faces are hidden first so a reused holder never keeps the face of its previous
            // target.
            holder.clickableArea.setVisibility(View.GONE);
            holder.todayView.setVisibility(View.GONE);
            // A TODAY target returns early: no texts, click listener or description are set on it,
            // and its clickable area stays hidden.
            if(targets.get(position) != null && targets.get(position).getTargetStatus().value().equalsIgnoreCase(ResponseListTargetsPayload.Target.TargetStatusEnum.TODAY.value())){
                holder.clickableArea.setVisibility(View.GONE);
                holder.todayView.setVisibility(View.VISIBLE);
                return;
            }else if(holder.targetTitle != null && targets.get(position) != null){
                holder.clickableArea.setVisibility(View.VISIBLE);
                holder.todayView.setVisibility(View.GONE);
                // Statuses are compared as strings ignoring case. RAGGIUNTO selects the reached
                // row, and every other status shows the to-reach row.
                if(targets.get(position).getTargetStatus().value().equalsIgnoreCase(ResponseListTargetsPayload.Target.TargetStatusEnum.RAGGIUNTO.value())){
                    holder.reachedRow.setVisibility(View.VISIBLE);
                    holder.toReachRow.setVisibility(View.GONE);
                } else {
                    holder.reachedRow.setVisibility(View.GONE);
                    holder.toReachRow.setVisibility(View.VISIBLE);
                }
                if(!StringUtils.isBlank(targets.get(position).getName())){
                    ((TextView) holder.targetTitle).setText(targets.get(position).getName());
                    targetName = targets.get(position).getName();
                } else {
                    ((TextView) holder.targetTitle).setText("");
                }
                // The target amount is shown through BigDecimal.toString, not numberFormat. When
                // it is null, this text view is not touched.
                if(targets.get(position).getTargetAmount() != null && !StringUtils.isBlank(targets.get(position).getTargetAmount().toString())){
                    ((TextView) holder.reachedValueUp).setText(targets.get(position).getTargetAmount().toString());
                    reachAmount = targets.get(position).getTargetAmount().toString();
                }
                if(targets.get(position).getAvailableBalance() != null && !StringUtils.isBlank(targets.get(position).getAvailableBalance().toString())){
                    ((TextView) holder.reachedValueDown).setText(targets.get(position).getAvailableBalance().toString());
                    // compareTo ignores scale, so a balance of 0.00 also counts as zero here and
                    // gets the "%" sign. A non-zero balance gets the sign the layout started with.
                    if(targets.get(position).getAvailableBalance().compareTo(new BigDecimal(0)) == 0){
                        holder.reachedSignDown.setText("%");
                    } else {
                        holder.reachedSignDown.setText(holder.defaultSignDown);
                    }
                    remainingAmount = targets.get(position).getAvailableBalance().toString();
                }
                // The plant is built only when both plant code and reached percentage are present.
                // Otherwise the image is cleared so a reused holder shows no plant.
                if(targets.get(position).getPlantCode() != null && !StringUtils.isBlank(targets.get(position).getPlantCode().toString()) &&
                        targets.get(position).getReachedPercentage() != null && !StringUtils.isBlank(targets.get(position).getReachedPercentage().toString())){
                    // The plant object supplies the drawable shown here, the growth used for
                    // sizing and the code that goes into the description.
                    final Plant p = new Plant(targets.get(position), context);
                    holder.plantState.setImageDrawable(ContextCompat.getDrawable(context, p.drawableRes));
                    applyPlantLayout(p, holder);
                    plantType = p.getPlantCode();
                } else {
                    holder.plantState.setImageDrawable(null);
                }
            }
            // The deadline is set for any non-TODAY target, even when the title view is absent,
            // formatted with DDMMYYYYDotSeparator; it is cleared when missing.
            if(targets.get(position).getEndDate() != null && !StringUtils.isBlank(targets.get(position).getEndDate().toString())){
                holder.deadlineText.setText(DateUtils.formatDateObject(DateUtils.DateFormats.DDMMYYYYDotSeparator, targets.get(position).getEndDate()));
            } else {
                holder.deadlineText.setText("");
            }
        }
        // The listener field is read at tap time, so setListener may be called after binding. The
        // position captured here is the one used for this bind.
        holder.clickableArea.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                if(listener != null){
                    listener.onTargetSelected(targets.get(position));
                }
            }
        });
        holder.clickableArea.setContentDescription(targetName + context.getString(R.string.item_moneybox_target_description) + reachAmount
        + context.getString(R.string.item_moneybox_target_description1)  + remainingAmount
        + context.getString(R.string.item_moneybox_target_description2) + plantType
        + context.getString(R.string.item_moneybox_target_description3));
    }

    /**
     * Splits the plant column by weight: the container gets 0.8 times the growth, and the upper
     * and lower spacer views share the rest equally. For growth 0.5, upValue is 0.4, downValue 0.6
     * and each spacer 0.3, so the weights add up to 1.
     */
    private void applyPlantLayout(final Plant p, final MoneyBoxMyTargestListAdapter.ItemViewHolder holder) {
        if(p != null){
            final float upValue = 0.8F * p.getGrowth();
            final float downValue = 1F - upValue;
            // Width 1 and height 0 with a weight, so the weight decides the height. The same
            // params object is given to both spacers.
            final LinearLayout.LayoutParams paramsCentralUp = new LinearLayout.LayoutParams(1, 0, downValue / 2F);
            paramsCentralUp.gravity = Gravity.CENTER;
            holder.plantStateUpper.setLayoutParams(paramsCentralUp);
            holder.plantStateLower.setLayoutParams(paramsCentralUp);

            // Width -1 is MATCH_PARENT. The margins are in pixels: 10 above and 30 below the
            // plant.
            final LinearLayout.LayoutParams paramsCentralDown = new LinearLayout.LayoutParams(-1, 0, upValue);
            paramsCentralDown.setMargins(0, 10, 0, 30);
            holder.plantStateContainer.setLayoutParams(paramsCentralDown);
        }
    }

    @Override
    public int getItemCount() {
        return targets == null ? 0 : targets.size();
    }

    public void setListener(final MoneyBoxMyTargetAdapterListener listener) {
        this.listener = listener;
    }

    /**
     * Caches the card views, looked up once per inflated row.
     */
    public static class ItemViewHolder extends RecyclerView.ViewHolder {
        private ViewGroup clickableArea;
        private LinearLayout reachedRow;
        private LinearLayout toReachRow;
        public TextView deadlineText;
        public View targetTitle;
        public View reachedValueDown;
        public View reachedValueUp;
        public ImageView plantState;
        public View plantStateUpper;
        public View plantStateLower;
        public LinearLayout plantStateContainer;
        private ViewGroup todayView;
        public TextView reachedSignDown;
        private final CharSequence defaultSignDown;

        public ItemViewHolder(final View parentView) {
            super(parentView);
            clickableArea   = (ViewGroup) parentView.findViewById(R.id.item_clickable_area);
            reachedRow      = (LinearLayout) parentView.findViewById(R.id.moneybox_target_item_first_row_reached);
            toReachRow      = (LinearLayout) parentView.findViewById(R.id.moneybox_target_item_first_row_to_reach);
            deadlineText    = (TextView) parentView.findViewById(R.id.deadline_target);
            targetTitle     = parentView.findViewById(R.id.moneybox_target_item_target_title);
            reachedValueDown= parentView.findViewById(R.id.moneybox_target_item_reached_value_row_down);
            reachedValueUp  = parentView.findViewById(R.id.moneybox_target_item_reached_value_row_up);
            plantState = (ImageView) itemView.findViewById(R.id.moneybox_target_item_plant_type_state);
            plantStateUpper = itemView.findViewById(R.id.moneybox_target_item_plant_type_state_upper_view);
            plantStateLower = itemView.findViewById(R.id.moneybox_target_item_plant_type_state_lower_view);
            plantStateContainer = (LinearLayout) itemView.findViewById(R.id.layout_moneybox_target_item_plant_type_state);
            todayView = (ViewGroup) parentView.findViewById(R.id.item_today);
            reachedSignDown = (TextView) parentView.findViewById(R.id.moneybox_target_item_reached_sign_row_down);
            // Sign text as first inflated, kept so bindItem can restore it after a zero balance
            // has switched it to %.
            defaultSignDown = reachedSignDown.getText();

        }
    }

    /**
     * Callback for a tap on a non-TODAY card; it receives the target at the bound position.
     */
    public interface MoneyBoxMyTargetAdapterListener{
        void onTargetSelected(final ResponseListTargetsPayload.Target selectedTarget);
    }
}
