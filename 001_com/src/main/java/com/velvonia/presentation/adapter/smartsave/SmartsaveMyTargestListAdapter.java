/*
 * Shows a list of savings targets, one row per target. Each row shows either a special layout for
 * targets whose status is TODAY or a card with the name, the target amount, the available balance,
 * the deadline and a plant image. The plant image is scaled by the target's fill ratio through
 * layout weights. Taps on the card go to an optional listener. Each card also gets a spoken
 * description built from the same values.
 */
package com.velvonia.presentation.adapter.smartsave;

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
import com.velvonia.model.networking.services.targetsPFM.preLogin.GetTargets.ResponseListTargetsPayload;

import java.text.NumberFormat;
import java.util.List;
import java.util.Locale;

public class SmartsaveMyTargestListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
{
    private final Context context;
    private final List<ResponseListTargetsPayload.Target> targets;
    /**
     * Optional. It is read only at tap time, so it can be set after the list is bound.
     */
    private SmartsaveMyTargetAdapterListener listener;

    private static NumberFormat numberFormat = NumberFormat.getNumberInstance(Locale.ITALIAN);

    public SmartsaveMyTargestListAdapter(final Context context,
                                         final List<ResponseListTargetsPayload.Target> targets)
    {
        this.context = context;
        this.targets = targets;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType)
    {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_smartsave_target, parent, false);

        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder,
                                 final int position)
    {
        bindTarget((ItemViewHolder) holder, position);
    }

    private void bindTarget(final ItemViewHolder holder,
                            final int position)
    {

        // These locals feed the content description at the end. Any value that stays unset is
        // written into it as the word null by string concatenation, and targetDescription starts
        // as that same literal text.
        String title = null;
        String targetImporto = null;
        String totalSaved = null;
        String targetDescription = "null";


        // getItemCount returns 0 for a null or empty list, so binding normally reaches this method
        // only when this test passes.
        if (targets != null && !targets.isEmpty())
        {
            // Both parts are hidden first so a recycled holder does not keep the layout of the
            // target it showed before.
            holder.clickableArea.setVisibility(View.GONE);
            holder.todayLayout.setVisibility(View.GONE);
            // A TODAY target shows only its special layout and skips everything else in this
            // method.
            if (targets.get(position) != null &&
                    targets.get(position).getTargetStatus().value().equalsIgnoreCase(ResponseListTargetsPayload.Target.TargetStatusEnum.TODAY.value()))
            {
                holder.clickableArea.setVisibility(View.GONE);
                holder.todayLayout.setVisibility(View.VISIBLE);
                // Returning early skips the click listener and description. A recycled holder may
                // keep an older listener, but its hidden (GONE) clickable area cannot receive
                // taps.
                return;
            }
            else
            {
                if (holder.titleView != null && targets.get(position) != null)
                {
                    holder.clickableArea.setVisibility(View.VISIBLE);
                    holder.todayLayout.setVisibility(View.GONE);

                    // RAGGIUNTO status shows the reached row; every other status shows the
                    // to-reach row.
                    if (targets.get(position).getTargetStatus().value().equalsIgnoreCase(ResponseListTargetsPayload.Target.TargetStatusEnum.RAGGIUNTO.value()))
                    {
                        holder.reachedRow.setVisibility(View.VISIBLE);
                        holder.toReachRow.setVisibility(View.GONE);
                    }
                    else
                    {
                        holder.reachedRow.setVisibility(View.GONE);
                        holder.toReachRow.setVisibility(View.VISIBLE);
                    }

                    // With a blank name the title is cleared and title stays unset for the
                    // description.
                    if (!StringUtils.isBlank(targets.get(position).getName()))
                    {
                        TextView targetTitleView = ((TextView) holder.titleView);
                        String targetName = targets.get(position).getName();
                        targetTitleView.setText(targetName);
                        title = targetName;
                    }
                    else
                    {
                        ((TextView) holder.titleView).setText("");
                    }
                    // The target amount goes into reachedUpRow and is also kept for the content
                    // description.
                    if (targets.get(position).getTargetAmount() != null && !StringUtils.isBlank(targets.get(position).getTargetAmount().toString()))
                    {
                        TextView textReachedValueDown = ((TextView) holder.reachedUpRow);
                        String targetAmount = targets.get(position).getTargetAmount().toString();
                        textReachedValueDown.setText(targetAmount);
                        targetImporto = targetAmount;

                    }
                    // The available balance goes into reachedDownRow and is also kept for the
                    // content description.
                    if (targets.get(position).getAvailableBalance() != null && !StringUtils.isBlank(targets.get(position).getAvailableBalance().toString()))
                    {
                        TextView textReachedValueUp = ((TextView) holder.reachedDownRow);
                        String totalSavedLk=  targets.get(position).getAvailableBalance().toString();

                        textReachedValueUp.setText(totalSavedLk);
                        totalSaved=totalSavedLk;

                        
                    }

                    // The plant is built only when both a plant code and a reached percentage are
                    // present. Otherwise the image is cleared so a reused holder shows no plant.
                    if (targets.get(position).getPlantCode() != null && !StringUtils.isBlank(targets.get(position).getPlantCode().toString()) && targets.get(position).getReachedPercentage() != null && !StringUtils.isBlank(targets.get(position).getReachedPercentage().toString()))
                    {
                        // The plant is built from the whole target; its drawableId picks the image
                        // and its fill ratio sets the size below.
                        final Plant plant = new Plant(targets.get(position), context);
                        holder.plantImage.setImageDrawable(ContextCompat.getDrawable(context,
                                                                                     plant.drawableId));

                        // set fillRatio
                        applyPlantLayout(plant, holder);

                        // The plant code replaces the placeholder in the spoken description.
                        targetDescription = plant.getPlantCode();
                    }
                    else
                    {
                        // Clearing the image stops a recycled holder from showing another target's
                        // plant.
                        holder.plantImage.setImageDrawable(null);
                    }
                }

                // The deadline is set or cleared for every non-TODAY row, even when the title view
                // is missing, so recycled rows never show a stale date.
                if (targets.get(position) != null && targets.get(position).getEndDate() != null && !StringUtils.isBlank(targets.get(position).getEndDate().toString()))
                {
                    TextView dealineView = holder.deadlineView;
                    String message = DateUtils.formatDateObject(DateUtils.DateFormats.DDMMYYYYDotSeparator, targets.get(position).getEndDate());
                    dealineView.setText(message);
                }
                else
                {
                    holder.deadlineView.setText("");
                }
            }
        }

        // position is captured when the row is bound, and the target is looked up again only when
        // it is tapped.
        holder.clickableArea.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(final View view)
            {
                if (listener != null)
                {
                    listener.onTargetClick(targets.get(position));
                }
            }
        });

        // For example, with name Casa, amount 5000, balance 1200 and plant code P1 the text is
        // "Casa, importo dell obiettivo 5000, Totale risparmiato1200 , immagine associata all
        // obiettivo: P1".
        holder.clickableArea.setContentDescription(title+", importo dell obiettivo "+targetImporto+", Totale " +
                "risparmiato"+totalSaved+" , immagine associata all obiettivo: "+targetDescription);

    }

    private void applyPlantLayout(final Plant plant, final ItemViewHolder holder)
    {
        // A null plant leaves the current layout params untouched.
        if (plant != null)
        {
            // The plant takes at most 0.8 of the height, and two equal spacers share the rest, so
            // the weights always sum to 1.0. For example, a fill ratio of 0.5 gives a plant weight
            // of 0.4 and 0.3 for each spacer; a ratio of 1 gives 0.8 and 0.1.
            float plantHeight = 0.8f * plant.getFillRatio();
            float emptyWeight = (1.0f - plantHeight) / 2.0f;

            holder.plantUpperView.setLayoutParams(new LinearLayout.LayoutParams(0, 0, emptyWeight));
            holder.plantLowerView.setLayoutParams(new LinearLayout.LayoutParams(0, 0, emptyWeight));
            // A size of 0 along the weighted axis lets the weights alone decide how the space is
            // split.
            holder.plantLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, plantHeight));
        }
    }

    @Override
    public int getItemCount()
    {
        // A null list counts as empty, so no row is ever bound against it.
        return (targets == null) ? 0 : targets.size();
    }

    public void setListener(final SmartsaveMyTargetAdapterListener listener)
    {
        this.listener = listener;
    }

    /**
     * Receives the target of a tapped non-TODAY card.
     */
    public interface SmartsaveMyTargetAdapterListener
    {
        void onTargetClick(ResponseListTargetsPayload.Target target);
    }

    /**
     * Looks each child view up once when the holder is created. Some fields are kept as plain View
     * and cast to TextView when bound.
     */
    public static class ItemViewHolder extends RecyclerView.ViewHolder
    {
        private ViewGroup clickableArea;

        private LinearLayout reachedRow;
        private LinearLayout toReachRow;

        public TextView deadlineView;
        public View titleView;
        public View reachedDownRow;
        public View reachedUpRow;

        public ImageView plantImage;
        public View plantUpperView;
        public View plantLowerView;
        public LinearLayout plantLayout;

        private ViewGroup todayLayout;

        public TextView reachedSignDown;

        public ItemViewHolder(View itemView)
        {
            super(itemView);
            clickableArea = (ViewGroup) itemView.findViewById(R.id.item_clickable_area);
            reachedRow = (LinearLayout) itemView.findViewById(R.id.smartsave_target_item_first_row_reached);
            toReachRow = (LinearLayout) itemView.findViewById(R.id.smartsave_target_item_first_row_to_reach);
            deadlineView = (TextView) itemView.findViewById(R.id.deadline_target);
            titleView = itemView.findViewById(R.id.smartsave_target_item_target_title);
            reachedDownRow =
                    itemView.findViewById(R.id.smartsave_target_item_reached_value_row_down);
            reachedUpRow =
                    itemView.findViewById(R.id.smartsave_target_item_reached_value_row_up);
            plantImage =
                    (ImageView) itemView.findViewById(R.id.smartsave_target_item_plant_type_state);
            plantUpperView =
                    itemView.findViewById(R.id.smartsave_target_item_plant_type_state_upper_view);
            plantLowerView =
                    itemView.findViewById(R.id.smartsave_target_item_plant_type_state_lower_view);
            plantLayout =
                    (LinearLayout) itemView.findViewById(R.id.layout_smartsave_target_item_plant_type_state);
            todayLayout = (ViewGroup) itemView.findViewById(R.id.item_today);
            reachedSignDown= (TextView) itemView.findViewById(R.id.smartsave_target_item_reached_sign_row_down);
        }


    }
}
