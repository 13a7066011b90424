/*
 * Binds a list of TargetWithPercentage entries into RecyclerView rows, each showing a category
 * icon, a name, the operation amount and a two-part progress indicator. onCreateViewHolder
 * inflates one row layout and TargetViewHolder caches its views, then onBindViewHolder hands each
 * holder to bindTarget. bindTarget reads the entry at that position and picks the free-part branch
 * or the regular branch by comparing the name with "Parte Libera", ignoring case. The productType
 * given at construction only chooses which free-part label is shown.
 */
package com.velvonia.presentation.adapter.moneybox;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.velvonia.R;
import com.velvonia.presentation.activity.moneybox.MoneyBoxConstants;
import com.velvonia.presentation.adapter.moneybox.model.TargetWithPercentage;
import com.velvonia.presentation.views.moneybox.DoublePercentageIndicatorView;

import java.util.List;

public class TargetWithPercentageAdapater extends RecyclerView.Adapter<RecyclerView.ViewHolder>
{
    public Context context;
    public List<TargetWithPercentage> targets;
    /**
     * Compared against MoneyBoxConstants.TYPE_MONEYBOX; any other value selects the smartsave
     * free-part label.
     */
    public int productType;

    public TargetWithPercentageAdapater(Context context, List<TargetWithPercentage> targets, int productType)
    {
        this.context = context;
        this.targets = targets;
        this.productType = productType;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        return new TargetViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_target_with_percentage_indicator, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
    {
        bindTarget((TargetViewHolder) holder, position);
    }

    private void bindTarget(TargetViewHolder targetHolder, int position)
    {
        final TargetWithPercentage currentTarget = targets.get(position);
        if (currentTarget != null)
        {
            // A null category code skips this call, so the row keeps whatever icon the recycled
            // view already showed.
            if(currentTarget.getCategoryCode() != null) {
                targetHolder.image.setImageResource(getCategoryIconResId(currentTarget.getCategoryCode().intValue()));
            }
            if (currentTarget.getName().equalsIgnoreCase("Parte Libera"))
            {
                // INVISIBLE rather than GONE, so the icon still takes its space in the row.
                targetHolder.image.setVisibility(View.INVISIBLE);
                if (productType == MoneyBoxConstants.TYPE_MONEYBOX) {
                    targetHolder.name.setText(R.string.deposit_withdrawal_moneybox_free_part_outcome);
                }else{
                    targetHolder.name.setText(R.string.smartsave_deposit_withdrawal_moneybox_free_part_outcome);
                }
            } else
            {
                targetHolder.image.setVisibility(View.VISIBLE);
                targetHolder.name.setText(currentTarget.getName());
            }
            targetHolder.amount.setText(currentTarget.getOperationAmount().toString());
            // The cup is hidden first on every bind so a recycled row does not keep it; only the
            // regular branch below can show it again.
            targetHolder.cupImage.setVisibility(View.GONE);
            if (currentTarget.getName().equalsIgnoreCase("Parte Libera"))
            {
                targetHolder.percentageIndicator.setProgressLayoutFreePart(currentTarget.getCurrentAmount(), currentTarget.getOperationAmount(), currentTarget.getTargetAmount());
            }
            else
            {
                targetHolder.percentageIndicator.setProgressLayout(currentTarget.getCurrentAmount(), currentTarget.getOperationAmount(), currentTarget.getTargetAmount());
                // The cup appears only when current plus operation amount equals the target
                // exactly, compared as Double objects. For example, current 80 and operation 20
                // against a target of 100.0 show it, while 80 and 19.99 do not.
                if (currentTarget.getTargetAmount() != null && currentTarget.getCurrentAmount() != null && currentTarget.getOperationAmount() != null && currentTarget.getTargetAmount() != null
                        && Double.valueOf(currentTarget.getCurrentAmount().doubleValue() + currentTarget.getOperationAmount().doubleValue()).equals(currentTarget.getTargetAmount()))
                    targetHolder.cupImage.setVisibility(View.VISIBLE);
            }
            // Positive amounts get deposit colours and negative ones withdrawal colours. An amount
            // of exactly zero sets neither, so the row keeps the colours it was last bound with.
            if (currentTarget.getOperationAmount() > 0)
            {
                targetHolder.amount.setTextColor(context.getResources().getColor(R.color.green_main_258900));
                targetHolder.percentageIndicator.setColorDepositProgress();
            }
            if (currentTarget.getOperationAmount() < 0)
            {
                targetHolder.amount.setTextColor(context.getResources().getColor(R.color.target_amount_red));
                targetHolder.percentageIndicator.setColorWithdrawalProgress();
            }
        }
    }


    @Override
    public int getItemCount()
    {
        return targets.size();
    }

    /**
     * Holds the row's views, looked up once per inflated layout so binding does not repeat
     * findViewById.
     */
    public static class TargetViewHolder extends RecyclerView.ViewHolder
    {
        private ImageView image;
        private TextView name;
        private TextView amount;
        private DoublePercentageIndicatorView percentageIndicator;
        private ImageView cupImage;

        public TargetViewHolder(View v)
        {
            super(v);
            image = (ImageView) v.findViewById(R.id.targetImage);
            name = (TextView) v.findViewById(R.id.targetName);
            amount = (TextView) v.findViewById(R.id.depositAmount);
            percentageIndicator = (DoublePercentageIndicatorView) v.findViewById(R.id.doublePercentageIndicatorView);
            cupImage = (ImageView) v.findViewById(R.id.cupForTargetReached);
        }
    }

    /**
     * Resolves a drawable named category_small_ followed by the code, so code 123 looks up
     * category_small_123. getIdentifier returns 0 when no such drawable exists, and then the
     * category_small_814 icon is used.
     */
    public int getCategoryIconResId(int catCode)
    {
        int catCodeResId = context.getResources().getIdentifier("category_small_" + catCode, "drawable", context.getPackageName());
        // set default icon
        if (catCodeResId == 0)
        {
            catCodeResId = R.drawable.category_small_814;
        }
        return catCodeResId;
    }
}
