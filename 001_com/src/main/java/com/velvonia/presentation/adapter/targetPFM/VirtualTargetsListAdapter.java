/*
 * Binds a list of life goals to RecyclerView rows. Each row switches between a reached row and a
 * to-reach row according to the goal's status, shows the goal name plus target and current amounts
 * as plain toString text, and hands the goal to the circular seek bar view together with the arrow
 * and the to-reach layout. A null or empty list gives zero rows. When a value is missing, its view
 * is left unchanged and keeps whatever the layout or an earlier bind put there.
 */
package com.velvonia.presentation.adapter.targetPFM;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velvonia.R;
import com.velvonia.applogic.utils.StringUtils;
import com.velvonia.model.networking.services.targetsPFM.postLogin.virtualTargets.virtualTarget.ResponseListVirtualTargetsPayload;
import com.velvonia.presentation.views.CircleSeekBarViewVirtualTarget;

import java.text.NumberFormat;
import java.util.List;
import java.util.Locale;

public class VirtualTargetsListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

    private List<ResponseListVirtualTargetsPayload.LifeGoal> lifeGoals;
    private static NumberFormat numberFormat = NumberFormat.getNumberInstance(Locale.ITALIAN);

    public VirtualTargetsListAdapter(List<ResponseListVirtualTargetsPayload.LifeGoal> lifeGoals) {
        this.lifeGoals = lifeGoals;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ItemViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_la_mia_situazione_virtual_target, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only creates ItemViewHolder instances.
        bindVirtualTarget((ItemViewHolder)holder, position);
    }

    //Bind del singolo virtualTarget presente nella lista
    private void bindVirtualTarget(ItemViewHolder holder, final int position) {
        // Binding is skipped entirely when there is no data or the inflated layout has no title
        // view.
        if (lifeGoals != null && !lifeGoals.isEmpty() && holder.targetTitle != null) {
            //we need to bind each row with virtual target object
            if (lifeGoals.get(position) != null) {

                //Show the reached row if the virtualTarget has the status = Reached
                if(lifeGoals.get(position).getLifeGoalStatus().value().equalsIgnoreCase(ResponseListVirtualTargetsPayload.LifeGoal.StatusEnum.Reached.value())) {
                    // The status string is compared with the Reached value ignoring case. Every
                    // other status shows the to-reach row instead, and getLifeGoalStatus must
                    // return non-null for this check to run.
                    holder.reachedRow.setVisibility(View.VISIBLE);
                    holder.firstRowToReach.setVisibility(View.GONE);
                } else {
                    holder.reachedRow.setVisibility(View.GONE);
                    holder.firstRowToReach.setVisibility(View.VISIBLE);
                }

                //The virtualTarget name
                if (!StringUtils.isBlank(lifeGoals.get(position).getName())) {
                    ((TextView)holder.targetTitle).setText(lifeGoals.get(position).getName());
                }

                //The virtualTarget Target ammount
                if (lifeGoals.get(position).getTargetAmount() != null && !StringUtils.isBlank(lifeGoals.get(position).getTargetAmount().toString())) {
                    ((TextView)holder.reachedValueRowUp).setText(lifeGoals.get(position).getTargetAmount().toString());
                }

                //The virtualTarget current ammount
                if (lifeGoals.get(position).getCurrentAmount() != null && !StringUtils.isBlank(lifeGoals.get(position).getCurrentAmount().toString())) {
                    ((TextView)holder.reachedValueRowDown).setText(lifeGoals.get(position).getCurrentAmount().toString());
                }

                // The goal, the arrow and the to-reach layout are passed on. What is drawn from
                // them is decided inside CircleSeekBarViewVirtualTarget.
                holder.seekBar.setVirtualTargetView(lifeGoals.get(position), holder.arrowRight, holder.toReachLayout);
            }
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        if(this.lifeGoals == null) {
            return 0;
        }
        else {
            return this.lifeGoals.size();
        }
    }

    /* ViewHolder */
    public static class ItemViewHolder extends RecyclerView.ViewHolder {
        private ViewGroup clickableArea;

        //Components that needs to be binded with data
        public View targetTitle;
        public View reachedValueRowDown;
        public View reachedValueRowUp;
        /**
         * Public fields are read directly by bindVirtualTarget and passed to the seek bar.
         */
        public CircleSeekBarViewVirtualTarget seekBar;
        public ImageView arrowRight;
        public LinearLayout toReachLayout;
        private LinearLayout reachedRow;
        private LinearLayout firstRowToReach;

        public ItemViewHolder(View view) {
            super(view);

            this.clickableArea = (ViewGroup) view.findViewById(R.id.item_clickable_area);
            //Inflate the components
            this.reachedRow = (LinearLayout) view.findViewById(R.id.moneybox_target_item_first_row_reached);
            this.firstRowToReach = (LinearLayout) view.findViewById(R.id.moneybox_target_item_first_row_to_reach);
            this.targetTitle = view.findViewById(R.id.moneybox_target_item_target_title);
            this.reachedValueRowDown = view.findViewById(R.id.moneybox_target_item_reached_value_row_down);
            this.reachedValueRowUp = view.findViewById(R.id.moneybox_target_item_reached_value_row_up);
            // itemView is the same view handed to super, so this lookup searches the same
            // hierarchy as the others.
            this.seekBar = (CircleSeekBarViewVirtualTarget) itemView.findViewById(R.id.circleBar);
            this.arrowRight = (ImageView) view.findViewById(R.id.arrow_right_virtual_target_item);
            // Uses the same id as firstRowToReach, so both fields point to one layout and
            // visibility changes on one apply to the other.
            this.toReachLayout = (LinearLayout) view.findViewById(R.id.moneybox_target_item_first_row_to_reach);
        }
    }

    public interface VirtualTargetAdapterListener {}
}
