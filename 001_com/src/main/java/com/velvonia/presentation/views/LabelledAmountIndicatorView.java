/*
 * Compound layout showing a label, an amount, an optional limit and a bar made of two weighted
 * segments. initViews inflates the layout into this view and caches its children. setAmounts must
 * come after that; it fills every part and hides the progress view. setNoAmount reuses setAmounts
 * with zeros and then shows the no-amount view instead of the amount.
 */
package com.velvonia.presentation.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velvonia.R;
import com.velvonia.applogic.utils.CurrencyUtils;

public class LabelledAmountIndicatorView extends RelativeLayout
{
    private View amountView;
    private TextView amountValueView;
    private View progressView;
    private TextView labelView;
    private float limit;
    private float amount;
    private float pendingAmount;
    private View noAmountView;
    private TextView limitValueView;
    private TextView limitLabelView;
    private View noLimitView;
    private LinearLayout graphicalAmountContainer;
    private View graphicalAmountCapacityView;
    private View graphicalAmountAffectView;

    public LabelledAmountIndicatorView(final Context context)
    {
        super(context);
        initViews(context, null);
    }

    public LabelledAmountIndicatorView(final Context context, final AttributeSet attrs)
    {
        super(context, attrs);
        initViews(context, attrs);
    }

    public LabelledAmountIndicatorView(final Context context, final AttributeSet attrs, final int defStyle)
    {
        super(context, attrs, defStyle);
        initViews(context, attrs);
    }

    protected void initViews(final Context context, final AttributeSet attrs)
    {
        inflate(getContext(), R.layout.labelled_amount_indicator_layout, this);
        labelView = (TextView) findViewById(R.id.label_text_view);
        // amountView and amountValueView refer to the same child; one is used for visibility, the
        // other for text.
        amountView = findViewById(R.id.textual_amount_value);
        amountValueView = (TextView) findViewById(R.id.textual_amount_value);
        noAmountView = findViewById(R.id.no_textual_amount_view);
        limitValueView = (TextView) findViewById(R.id.textual_limit_value);
        limitLabelView = (TextView) findViewById(R.id.label_limit_text_view);
        noLimitView = findViewById(R.id.no_textual_limit_view);

        graphicalAmountContainer = (LinearLayout) findViewById(R.id.graphical_amount_container);
        graphicalAmountCapacityView = findViewById(R.id.graphical_amount_capacity_view);
        graphicalAmountAffectView = findViewById(R.id.graphical_amount_affect_view);
        progressView = findViewById(R.id.progress);
    }

    public void setLabel(final String label)
    {
        labelView.setText(label);
    }

    public void setAmounts(final float limit, final float amount, final float pendingAmount)
    {
        this.limit = limit;
        this.amount = amount;
        this.pendingAmount = pendingAmount;
        // A limit of zero or less hides the limit value and its label and shows the no-limit view.
        if(limit > 0)
        {
            // Math.floor(limit) + "" gives a string such as "1234.0" for 1234.56, which
            // formatCurrency receives with the EUR code.
            this.limitValueView.setText(CurrencyUtils.formatCurrency(Math.floor(limit) + "", "EUR"));
            this.limitValueView.setVisibility(VISIBLE);
            this.limitLabelView.setVisibility(VISIBLE);
            this.noLimitView.setVisibility(GONE);
        }
        else
        {
            this.limitValueView.setVisibility(GONE);
            this.noLimitView.setVisibility(VISIBLE);
            this.limitLabelView.setVisibility(GONE);
        }

        // Weight of the affected segment is the part of amount not pending, as a percentage of the
        // limit: limit 1000, amount 600 and pending 200 give 40.
        float affectedPercentage = computePercentage(this.limit, this.amount - this.pendingAmount);
        // Zero width plus a weight lets the parent LinearLayout divide its width by weight.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, affectedPercentage);
        graphicalAmountAffectView.setLayoutParams(layoutParams);

        noAmountView.setVisibility(GONE);
        amountView.setVisibility(VISIBLE);
        this.amountValueView.setText(CurrencyUtils.formatCurrency(Math.floor(amount) + "", "EUR"));
        progressView.setVisibility(GONE);

        // The same example gives a capacity weight of 20; with no positive limit both weights are
        // 0.
        float capacityPercentage = computePercentage(this.limit, this.pendingAmount);
        LinearLayout.LayoutParams layoutParamsCapacity = new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, capacityPercentage);
        graphicalAmountCapacityView.setLayoutParams(layoutParamsCapacity);
    }

    private float computePercentage(final float max, final float value)
    {
        // A non-positive max returns 0 instead of dividing; a value above max yields a weight over
        // 100.
        return max > 0 ? 100 * value / max : 0;
    }

    public void setNoAmount()
    {
        // The zero limit leaves the limit part in its no-limit state.
        setAmounts(0, 0, 0);
        this.noAmountView.setVisibility(VISIBLE);
        // INVISIBLE rather than GONE keeps the amount view's space, so the layout does not shift.
        this.amountView.setVisibility(INVISIBLE);
        this.progressView.setVisibility(GONE);
    }
}
