/*
 * Shows life goals in a RecyclerView as virtual goal rows with a progress view or real goal rows
 * with a plant image. In Summary mode it adds one trailing footer row. getItemCount adds the
 * footer slot, getItemViewType recognises it as the position equal to the goal count,
 * onCreateViewHolder inflates the matching layout, and each holder's bind fills it. Goal rows show
 * the name, target and saved amounts, a color looked up from the category id, an achieved state
 * and a badge that compares the goal's target date with the next goal's. Clicks on goal rows call
 * openGoal, and clicks on the footer call loadGoalList on the shared actions listener.
 */
package com.velvonia.presentation.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.RotateDrawable;
import android.os.Build;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.velvonia.ApplicationInstance;
import com.velvonia.R;
import com.velvonia.applogic.contracts.pfm.PfmGoalsListContracts;
import com.velvonia.model.networking.services.pfm.LifeGoal;
import com.velvonia.model.networking.services.targetsPFM.preLogin.GetTargets.ResponseListTargetsPayload;
import com.velvonia.presentation.adapter.smartsave.Plant;
import com.velvonia.presentation.utils.FontDrawableIconSet;
import com.velvonia.presentation.views.PfmVirtualGoalProgressView;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * RecyclerView adapter for the goal list.
 */
public class PfmGoalsRecyclerViewAdapter extends RecyclerView.Adapter<PfmGoalsRecyclerViewAdapter.BaseViewHolder> {

    /**
     * Never null after construction: a null list passed in is replaced by an empty one.
     */
    private List<LifeGoal> goals;
    private PfmGoalsListContracts.ViewMode viewMode;
    private PfmGoalsListContracts.ActionsListener actionsListener;
    private final int spacingPx;
    /**
     * Shared by all rows and set in the constructor to always print two decimals with grouping;
     * for example, 1234.5 becomes 1,234.50 under an English default locale.
     */
    private DecimalFormat decimalFormat = new DecimalFormat();

    public PfmGoalsRecyclerViewAdapter(
            PfmGoalsListContracts.ViewMode viewMode,
            List<LifeGoal> goals,
            PfmGoalsListContracts.ActionsListener actionsListener
    ) {
        decimalFormat.setMaximumFractionDigits(2);
        decimalFormat.setMinimumFractionDigits(2);
        decimalFormat.setGroupingUsed(true);

        this.viewMode = viewMode;
        if (goals != null) {
            this.goals = goals;
        } else {
            this.goals = new ArrayList<>();
        }
        this.actionsListener = actionsListener;
        // Two density-independent pixels are converted with the application's display metrics,
        // giving 6 px at density 3.0; the cast truncates any fraction.
        this.spacingPx = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                2,
                ApplicationInstance.getInstance().getResources().getDisplayMetrics()
        );
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        BaseViewHolder viewHolder;
        // 184: footer, 283: PFM goal, otherwise real goal
        if (viewType == 184) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_list_operazioni_footer, parent, false);
            viewHolder = new FooterViewHolder(view);
        } else if (viewType == 283) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.pfm_virtual_goal_item, parent, false);
            // Virtual goals (type 283) pass realGoal false, so the holder looks up the progress
            // view instead of the plant image.
            viewHolder = new ViewHolder(view, false);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.pfm_real_goal_item, parent, false);
            // Any other type, including 153 for non-PFM goals, gets the real goal layout with its
            // plant image.
            viewHolder = new ViewHolder(view, true);
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        holder.bind(position);
    }

    @Override
    public int getItemCount() {
        // Summary mode always adds one footer row: no goals gives 1, and three goals give 4 with
        // the footer at position 3. Any other mode shows just the goals.
        return goals == null ? 0 : (goals.size() == 0 && viewMode == PfmGoalsListContracts.ViewMode.Summary ? 1 : (goals.size() > 0 && viewMode == PfmGoalsListContracts.ViewMode.Summary ? goals.size() + 1 : goals.size()));
    }

    @Override
    public int getItemViewType(int position) {
        // The footer is checked first so the goals list is never indexed at goals.size(); with an
        // empty Summary list, position 0 is the footer. Non-PFM goals map to 153, which
        // onCreateViewHolder handles as its default case.
        return (position == goals.size()) ? 184 : (goals.get(position).getTipologia() == LifeGoal.Tipologia.PFM ? 283 : 153);
    }

    /**
     * Common parent, so onBindViewHolder can call bind on footer and goal holders alike without
     * checking the type.
     */
    abstract class BaseViewHolder extends RecyclerView.ViewHolder {
        abstract void bind(int position);

        public BaseViewHolder(View itemView) {
            super(itemView);
        }
    }

    public class FooterViewHolder extends BaseViewHolder {
        public FooterViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        void bind(int position) {
            // The footer ignores its position and only wires the click to reload the goal list.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    actionsListener.loadGoalList();
                }
            });
        }
    }

    public class ViewHolder extends BaseViewHolder {

        LifeGoal goal;
        boolean realGoal;
        View rootView;
        TextView nameView;
        TextView amountView;
        TextView savedAmountView;
        TextView monthBadgeView;
        PfmVirtualGoalProgressView progressView;
        View triangleView;
        View quantityBorder;
        View monthBadgeLayout;
        View balloonFiller;
        View achievedLayout;
        ImageView plantView;
        View accessibilityItem;

        /**
         * realGoal decides which optional view exists: real goals get plantView, virtual goals get
         * progressView, and the other stays null. Every later use is therefore guarded by
         * realGoal.
         */
        public ViewHolder(View rootView, boolean realGoal) {
            super(rootView);
            this.realGoal = realGoal;
            this.rootView = rootView;
            nameView = (TextView) rootView.findViewById(R.id.pfm_goal_name);
            amountView = (TextView) rootView.findViewById(R.id.pfm_amount);
            savedAmountView = (TextView) rootView.findViewById(R.id.pfm_saved_amount);
            monthBadgeView = (TextView) rootView.findViewById(R.id.pfm_month_badge);
            triangleView = rootView.findViewById(R.id.pfm_view_triangle);
            quantityBorder = rootView.findViewById(R.id.layout_quantity_border);
            monthBadgeLayout = rootView.findViewById(R.id.layout_month_badge);
            balloonFiller = rootView.findViewById(R.id.view_baloon_filler);
            achievedLayout = rootView.findViewById(R.id.layout_achieved);
            accessibilityItem = rootView.findViewById(R.id.accessibility_item);

            if (realGoal) {
                plantView = (ImageView) rootView.findViewById(R.id.pfm_plantView);
            } else {
                progressView = (PfmVirtualGoalProgressView) rootView.findViewById(R.id.pfm_virtual_goal_progress_view);
                // With a maximum of 100, the goal's integer percentage can be passed to
                // setProgress unchanged.
                progressView.setMaxProgressValue(100);
            }

        }

        public void applyArrowColor(int color) {
            // The arrow is a layered drawable whose rotate layer wraps a gradient. mutate gives
            // that gradient its own state, so recoloring it does not change other drawables loaded
            // from the same resource.
            LayerDrawable arrowDrawable = (LayerDrawable) itemView.getResources().getDrawable(R.drawable.shape_arrow_right);
            RotateDrawable rotateDrawable = (RotateDrawable) arrowDrawable.findDrawableByLayerId(R.id.layer_rotate);
            GradientDrawable arrowGradient = (GradientDrawable) rotateDrawable.getDrawable();
            arrowGradient.mutate();
            arrowGradient.setColor(color);
            triangleView.setBackground(arrowDrawable);
        }

        public void applyBorderTint(int color) {
            // From Lollipop on, the mutated backgrounds are tinted in place. Earlier versions wrap
            // them with DrawableCompat and set the wrapper back as the background, since the
            // wrapper is a different drawable. The balloon filler is always tinted white.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                quantityBorder.getBackground().mutate().setTint(color);
                balloonFiller.getBackground().mutate().setTint(itemView.getResources().getColor(R.color.white_main_FFFFFF));
            } else {
                Drawable wrapDrawable = DrawableCompat.wrap(quantityBorder.getBackground()).mutate();
                DrawableCompat.setTint(wrapDrawable, color);
                quantityBorder.setBackground(wrapDrawable);
                wrapDrawable = DrawableCompat.wrap(balloonFiller.getBackground()).mutate();
                DrawableCompat.setTint(wrapDrawable, itemView.getResources().getColor(R.color.white_main_FFFFFF));
                balloonFiller.setBackground(wrapDrawable);
            }
        }

        @Override
        public void bind(int position) {
            // The goal field is replaced on each bind and read by the click listener when tapped,
            // so a recycled row opens the goal it currently shows.
            goal = goals.get(position);
            rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    actionsListener.openGoal(goal);
                }
            });

            // Name
            nameView.setText(goal.getName());

            // Amount
            amountView.setText(decimalFormat.format(goal.getTargetAmount()));

            // Saved Amount
            savedAmountView.setText(decimalFormat.format(goal.getCurrentAmount()));

            if (!realGoal) {
                progressView.setProgress(goal.getIntPercentage());
            }

            Context context = rootView.getContext();

            if (realGoal) {
                // Plant
                ResponseListTargetsPayload.Target target = LifeGoal.convertToNttTarget(goal);
                Plant plant = new Plant(target, context);
                plantView.setImageDrawable(context.getResources().getDrawable(plant.resolveDrawable(target, context)));
            }

            // Progress View Color

            int colorIdentifier = context.getResources().getIdentifier("pfm_color_" + goal.getCategoryId(), "color", context.getPackageName());

            try {
                int color = context.getResources().getColor(colorIdentifier);
                if (!realGoal) {
                    progressView.setProgressColor(color);
                }
                applyArrowColor(color);
                applyBorderTint(color);
            } catch (Resources.NotFoundException e) {
                if (!realGoal) {
                    progressView.setProgressColor(context.getResources().getColor(R.color.gray_main_CCCCCC));
                }
                applyArrowColor(context.getResources().getColor(R.color.gray_main_CCCCCC));
                applyBorderTint(context.getResources().getColor(R.color.gray_main_CCCCCC));
            }

            // Category Icon
            if (!realGoal) {
                // Only the virtual progress view shows the category icon.
                progressView.setCategoryIcon(FontDrawableIconSet.fromCategoryId(goal.getCategoryId()));
            }

            // Achieved View

            if (goal.getLifeGoalStatus() == LifeGoal.LifeGoalStatuses.Achieved) {
                achievedLayout.setVisibility(View.VISIBLE);
                quantityBorder.setVisibility(View.GONE);
            } else {
                achievedLayout.setVisibility(View.GONE);
                quantityBorder.setVisibility(View.VISIBLE);
            }

            // Today / month / year badge
            if (goal.isToday() && goal.getLifeGoalStatus() != LifeGoal.LifeGoalStatuses.Expired) {
                monthBadgeLayout.setVisibility(View.VISIBLE);
                monthBadgeView.setText(context.getString(R.string.oggi));
            } else if (position >= 0 && position + 1 < goals.size()) {
                Calendar firstGoalCalendar = Calendar.getInstance();
                firstGoalCalendar.setTimeInMillis(goal.getTargetDate());
                Calendar secondGoalCalendar = Calendar.getInstance();
                secondGoalCalendar.setTimeInMillis(goals.get(position + 1).getTargetDate());
                int firstGoalYear = firstGoalCalendar.get(Calendar.YEAR);
                int secondGoalYear = secondGoalCalendar.get(Calendar.YEAR);
                int firstGoalMonth = firstGoalCalendar.get(Calendar.MONTH);
                int secondGoalMonth = secondGoalCalendar.get(Calendar.MONTH);

                if (firstGoalYear == secondGoalYear) {
                    if (firstGoalMonth == secondGoalMonth) {
                        monthBadgeLayout.setVisibility(View.GONE);
                    } else {
                        monthBadgeLayout.setVisibility(View.VISIBLE);
                        // Full month name in the default locale; for example, a next goal in May
                        // shows May after a goal in March.
                        SimpleDateFormat monthDateFormat = new SimpleDateFormat("MMMM");
                        monthBadgeView.setText(monthDateFormat.format(secondGoalCalendar.getTime()));
                    }
                } else if (firstGoalYear < secondGoalYear) {
                    monthBadgeLayout.setVisibility(View.VISIBLE);
                    monthBadgeView.setText(Integer.toString(secondGoalYear));
                } else {
                    monthBadgeLayout.setVisibility(View.GONE);
                }
            } else {
                monthBadgeLayout.setVisibility(View.GONE);
            }

            // The tap hint is set only above API 22; on API 22 and below the description is left
            // unchanged.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
                accessibilityItem.setContentDescription(itemView.getContext().getString(R.string.pfm_accessibility_list_item_tap));
            }
        }
    }
}
