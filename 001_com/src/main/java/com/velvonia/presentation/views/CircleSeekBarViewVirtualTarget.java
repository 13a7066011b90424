/*
 * Shows a life goal as a colored progress arc with a category icon. setVirtualTargetView uses the
 * goal's status to pick the arc color and, when they are passed in, the drawables of a
 * caller-owned arrow and details layout. It then sets the icon and passes the percentage to
 * setProgress. The arc and icon views are found once in initViews, which each constructor calls,
 * so the layout must contain their ids.
 */
package com.velvonia.presentation.views;

import android.content.Context;
import android.content.res.Resources;
import android.support.annotation.LayoutRes;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.velvonia.R;
import com.velvonia.applogic.utils.LogUtils;
import com.velvonia.applogic.utils.StringUtils;
import com.velvonia.model.networking.services.targetsPFM.postLogin.virtualTargets.virtualTarget.ResponseListVirtualTargetsPayload;

public class CircleSeekBarViewVirtualTarget extends RelativeLayout
{
    private static final String logTag = CircleSeekBarViewVirtualTarget.class.getSimpleName();

    private SeekArc seekArc = null;

    public CircleSeekBarViewVirtualTarget(Context context)
    {
        super(context);
        initViews();
    }

    public CircleSeekBarViewVirtualTarget(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        initViews();
    }

    public CircleSeekBarViewVirtualTarget(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    @LayoutRes
    protected int getRootLayoutId()
    {
        LogUtils.logInfo(logTag,"getRootLayoutId");
        return R.layout.circle_seek_bar_view_pfm_target;
    }

    private ImageView targetImageView;

    protected void initViews()
    {
        LogUtils.logInfo(logTag,"init");

        inflate(getContext(), getRootLayoutId(), this);

        this.seekArc = (SeekArc)findViewById(R.id.seek_arc_bar);

        targetImageView = (ImageView) findViewById(R.id.pfmVirtualTargetImageView);
    }

    public void setProgress(int progress)
    {
        LogUtils.logInfo(logTag,"setProgress - progress="+progress);
        if (this.seekArc != null)
        {
            this.seekArc.invalidate();
        }
    }

    /**
     * A null goal changes nothing. Statuses are compared by their string values ignoring case, and
     * any status other than the three named ones gets the default colors and drawables.
     */
    public void setVirtualTargetView(ResponseListVirtualTargetsPayload.LifeGoal itemList, ImageView nextArrowImageView, LinearLayout detailsLayout) {
        if(itemList != null)
        {
            if(itemList.getLifeGoalStatus().value().equalsIgnoreCase(ResponseListVirtualTargetsPayload.LifeGoal.StatusEnum.Reached.value()))
            {
                int colorProgressBar = ContextCompat.getColor(getContext(), R.color.virtual_target_reached);
                seekArc.setProgressColor(colorProgressBar);
                if(nextArrowImageView != null){
                    nextArrowImageView.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.arrow_right_reached));
                }
            }
            else if(itemList.getLifeGoalStatus().value().equalsIgnoreCase(ResponseListVirtualTargetsPayload.LifeGoal.StatusEnum.Expired.value()))
            {
                int colorProgressBar = ContextCompat.getColor(getContext(), R.color.virtual_target_expired);
                seekArc.setProgressColor(colorProgressBar);
                if(nextArrowImageView != null){
                    nextArrowImageView.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.arrow_right_expired));
                }
                if(detailsLayout != null){
                    detailsLayout.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.frame_target_details_expired));
                }
            }
            else if(itemList.getLifeGoalStatus().value().equalsIgnoreCase(ResponseListVirtualTargetsPayload.LifeGoal.StatusEnum.OnSchedule.value()))
            {
                int colorProgressBar = ContextCompat.getColor(getContext(), R.color.virtual_target_inline);
                seekArc.setProgressColor(colorProgressBar);
                if(nextArrowImageView != null){
                    nextArrowImageView.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.arrow_right_inline));
                }
                if(detailsLayout != null){
                    detailsLayout.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.frame_target_details_inline));
                }
            }
            else
            {
                int colorProgressBar = ContextCompat.getColor(getContext(), R.color.virtual_target_default);
                seekArc.setProgressColor(colorProgressBar);
                if(nextArrowImageView != null){
                    nextArrowImageView.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.arrow_right_default));
                }
                if(detailsLayout != null){
                    detailsLayout.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.frame_target_details_default));
                }
            }

            // A blank icon name uses the fallback drawable directly; any other name goes through a
            // lookup by resource name.
            if(!StringUtils.isBlank(itemList.getIcon()))
            {
                int resId = getCategoryIconResId(getContext(), itemList.getIcon());
                targetImageView.setImageResource(resId);
            }
            else
            {
                targetImageView.setImageResource(R.drawable.category_pfm_112);
            }

            // A null percentage skips setProgress; otherwise it is converted with intValue.
            if(itemList.getPercentage() != null)
            {
                setProgress(itemList.getPercentage().intValue());
            }
        }
    }

    /**
     * Finds a drawable by name, e.g. icon "7" looks up category_pfm_7; getIdentifier returns 0
     * when no such drawable exists, and then the id of category_pfm_112 is returned instead.
     */
    private int getCategoryIconResId(Context context, String icon)
    {
        String category = "category_pfm_" + icon;
        Resources res = context.getResources();
        int categoryIconId = res.getIdentifier(category, "drawable", context.getPackageName());
        if(categoryIconId == 0)
        {
            categoryIconId = res.getIdentifier("category_pfm_112", "drawable", context.getPackageName());
        }
        return categoryIconId;
    }
}
