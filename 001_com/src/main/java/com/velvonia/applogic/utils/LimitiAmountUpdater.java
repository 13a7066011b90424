/*
 * Drives an amount field with minus and plus buttons. A tap moves the amount one step, and a long
 * press repeats the step every 50 ms until the finger lifts. A text watcher re-parses the field
 * after each change, enables or disables the buttons, and pulls an amount outside the limits back
 * to the nearest one. Limits and step take effect only after startUpdater, which validates them
 * and attaches the listeners. The listeners share state through fields, and the Handler runs them
 * on the thread that built the object.
 */
package com.velvonia.applogic.utils;

import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

/**
 * Updates an amount field through increment and decrement buttons within set limits.
 */
public class LimitiAmountUpdater {
    /**
     * Set by a long press and cleared on finger up or cancel, or when the amount reaches its
     * limit; Updater keeps repeating only while one of the two is true.
     */
    private boolean  isIncrementing = false;
    private boolean  isDecrementing = false;
    /**
     * Bound to the Looper of the constructing thread, so the object must be built on a thread with
     * a Looper, normally the UI thread, where Updater then runs.
     */
    private Handler  handler        = new Handler();
    private EditText amountEditText = null;
    private View     decrementButton = null;
    private View     incrementButton = null;
    private int      minAmount       = 0;
    private int      maxAmount       = 0;
    private int      stepAmount      = 0;
    /**
     * Used only by decrement, as the value written when a decrement still lands above maxAmount.
     */
    private int      initialAmount   = 0;

    View.OnClickListener decrementClickListener = new View.OnClickListener() {
        @Override
        public void onClick(final View v) {
            LogUtils.logInfo("LimitiAmountUpdater", "decrement button clicked");
            decrement();
        }
    };

    View.OnLongClickListener decrementLongClickListener = new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(final View v) {
            LogUtils.logInfo("LimitiAmountUpdater", "decrement button long clicked");
            isDecrementing = true;
            // Updater runs as soon as the Looper reaches it and then re-posts itself, so the first
            // repeated step comes without the 50 ms delay.
            handler.post(new Updater());
            // Returning true consumes the long press, so no click adds a step on release.
            return true;
        }
    };
    View.OnTouchListener decrementTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            LogUtils.logInfo("LimitiAmountUpdater", "decrement button touched");
            // Only the end of the gesture matters here: lifting the finger or a cancelled touch
            // stops the repeat started by the long press.
            if((event.getAction()==MotionEvent.ACTION_UP || event.getAction()==MotionEvent.ACTION_CANCEL) && isDecrementing){
                isDecrementing = false;
            }
            // Returning false lets the button keep handling the event, so its click and long-click
            // detection still work.
            return false;
        }
    };

    View.OnClickListener incrementClickListener = new View.OnClickListener() {
        @Override
        public void onClick(final View v) {
            LogUtils.logInfo("LimitiAmountUpdater", "increment button clicked");
            increment();
        }
    };

    View.OnLongClickListener incrementLongClickListener = new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(final View v) {
            LogUtils.logInfo("LimitiAmountUpdater", "increment button long clicked");
            isIncrementing = true;
            handler.post(new Updater());
            return true;
        }
    };
    View.OnTouchListener incrementTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            LogUtils.logInfo("LimitiAmountUpdater", "increment button touched");
            // Same stop rule as the decrement button, for the repeat on the plus button.
            if((event.getAction()==MotionEvent.ACTION_UP || event.getAction()==MotionEvent.ACTION_CANCEL) && isIncrementing){
                isIncrementing = false;
            }
            return false;
        }
    };

    class Updater implements Runnable {
        @Override
        public void run() {
            // Each run does one step and posts a fresh Updater 50 ms later, so holding for one
            // second gives roughly 20 steps; once both flags are false the chain ends without
            // posting, and incrementing wins if both are set.
            if (isIncrementing) {
                increment();
                handler.postDelayed(new Updater(), 50);
            } else if (isDecrementing) {
                decrement();
                handler.postDelayed(new Updater(), 50);
            }
        }
    }

    TextWatcher amountTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(final CharSequence s,
                                      final int start,
                                      final int count,
                                      final int after) {
        }

        @Override
        public void onTextChanged(final CharSequence s,
                                  final int start,
                                  final int before,
                                  final int count) {
        }

        @Override
        public void afterTextChanged(final Editable s) {
            // Runs after every edit, including the setText calls from increment, decrement and
            // setAmountToLimit, so each step is checked against the limits.
            final String amountStr = amountEditText.getText().toString();

            if (!TextUtils.isEmpty(amountStr)) {
                // The euro suffix is stripped and commas are removed before parsing, so "1,500"
                // parses as 1500; text that is still not an integer is only logged and leaves the
                // buttons as they were.
                String stripedAmountStr = CurrencyUtils.stripEuroSuffix(amountStr).replace(",", "").trim();
                if (!TextUtils.isEmpty(stripedAmountStr)) {
                    try {
                        final int amount = Integer.parseInt(stripedAmountStr);
                        // E.g. with min 10, max 100 and step 25, a step up from 90 shows 115; this
                        // call disables plus, stops the repeat and writes 100, which fires the
                        // watcher again with the amount equal to max, and the chain ends there.
                        updateButtonStates(amount);
                    } catch (final NumberFormatException nfe) {
                        LogUtils.logError("LimitiAmountUpdater", "" + nfe.getLocalizedMessage());
                    }
                }
            }
        }
    };

    /**
     * Only stores the values and views; nothing reacts to the buttons or the field until
     * startUpdater is called.
     */
    public LimitiAmountUpdater(final int initialAmount,
                               final EditText amountEditText,
                               final View decrementButton,
                               final View incrementButton) {
        LogUtils.logInfo("LimitiAmountUpdater", "Created!");
        this.initialAmount = initialAmount;
        this.amountEditText = amountEditText;
        this.decrementButton = decrementButton;
        this.incrementButton = incrementButton;
    }

    /**
     * Configure the Amount Updater by setting the minimum, maximum amounts and units to add or remove.
     *
     * @param minAmount The lowest amount available for this widget.
     * @param maxAmount The biggest amount available for this widget.
     * @param unit      The unit step by which the amount should be increased or decreased.
     *                  It must not be negative nor bigger than maxAmount - minAmount.
     */
    public void startUpdater(final int minAmount, final int maxAmount, final int unit) throws RuntimeException {
        LogUtils.logInfo("LimitiAmountUpdater", "startUpdater called");

        // Zero is allowed for both limits and the step; every check runs before any field changes,
        // so a rejected call leaves the earlier setup in place.
        if (minAmount < 0) {
            throw new RuntimeException("Min amount must be a positive value.");
        }
        if (maxAmount < 0) {
            throw new RuntimeException("Max amount must be a positive value.");
        }
        if (unit < 0) {
            throw new RuntimeException("Unit must be a positive value.");
        }
        if (maxAmount < minAmount) {
            throw new RuntimeException("Max amount cannot be lower than min amount.");
        }
        if (unit > maxAmount) {
            throw new RuntimeException("The provided unit value cannot be bigger than max amount.");
        }
        // E.g. min 10, max 50 and unit 45 pass the check against max but fail this one, since 45
        // is more than 40.
        if (unit > maxAmount - minAmount) {
            throw new RuntimeException("The provided unit value cannot be bigger than the difference of max amount and min amount.");
        }

        // Clearing both flags ends any Updater chain left from an earlier setup at its next run.
        isDecrementing = false;
        isIncrementing = false;
        this.minAmount = minAmount;
        this.maxAmount = maxAmount;
        stepAmount = unit;


        decrementButton.setOnClickListener(decrementClickListener);
        decrementButton.setOnLongClickListener(decrementLongClickListener);
        decrementButton.setOnTouchListener(decrementTouchListener);

        incrementButton.setOnClickListener(incrementClickListener);
        incrementButton.setOnLongClickListener(incrementLongClickListener);
        incrementButton.setOnTouchListener(incrementTouchListener);

        amountEditText.addTextChangedListener(amountTextWatcher);
    }


    /**
     * Adds the step with no limit check of its own; the watcher fired by setText clamps the
     * result.
     */
    private void increment() {
        LogUtils.logInfo("LimitiAmountUpdater", "increment called");
        final String amountStr = amountEditText.getText().toString();
        if (!TextUtils.isEmpty(amountStr)) {
            final String stripedAmountStr = CurrencyUtils.stripEuroSuffix(amountStr).replace(",", "").trim();
            if (!TextUtils.isEmpty(stripedAmountStr)) {
                try {
                    final int val = Integer.parseInt(stripedAmountStr) + stepAmount;
                    amountEditText.setText(CurrencyUtils.formatIntegerEuro(val));
                } catch (final NumberFormatException nfe) {
                    LogUtils.logError("LimitiAmountUpdater", "" + nfe.getLocalizedMessage());
                }
            }
        }
    }

    private void decrement() {
        LogUtils.logInfo("LimitiAmountUpdater", "decrement called");
        final String amountStr = amountEditText.getText().toString();
        if (!TextUtils.isEmpty(amountStr)) {
            String stripedAmountStr = CurrencyUtils.stripEuroSuffix(amountStr);
            if(stripedAmountStr.contains(",")){
                stripedAmountStr = stripedAmountStr.replace(",", "").trim();
            }
            if (!TextUtils.isEmpty(stripedAmountStr)) {
                try {
                    int val = Integer.parseInt(stripedAmountStr) - stepAmount;
                    // A result still above maxAmount is replaced by initialAmount, e.g. max 100,
                    // step 10 and a field showing 200 give 190, which becomes initialAmount; a
                    // result below minAmount is left for the watcher to raise.
                    if(val > maxAmount){
                        val = initialAmount;
                    }
                    amountEditText.setText(CurrencyUtils.formatIntegerEuro(val));
                } catch (final NumberFormatException nfe) {
                    LogUtils.logError("LimitiAmountUpdater", "" + nfe.getLocalizedMessage());
                }
            }
        }
    }

    /**
     * Update the enabling/disabling state of the increment and decrement buttons.
     * If the passed amount value is bigger than the maxAmount value, then the {@see maxAmount}
     * value is set.
     * If the passed amount value is lower than the minAmount value, then the {@see minAmount}
     * value is set.
     *
     * @param amount the amount of the managed transaction.
     */
    private void updateButtonStates(final int amount) {
        // Clearing the flag at a limit stops a held press at Updater's next run.
        if (amount < minAmount) {
            // If the amount becomes lower than minAmount,
            // disable the decrement button.
            decrementButton.setEnabled(false);
            isDecrementing = false;
            // Writing the limit re-enters this method through the watcher with an amount equal to
            // that limit, which takes the equal branch and writes nothing more.
            setAmountToLimit(true);
        } else if (amount == minAmount) {
            // If amount is equal to minAmount then
            // disable the decrement button.
            decrementButton.setEnabled(false);
            isDecrementing = false;
        } else {
            // If amount is bigger than minAmount
            // then enable the decrement button.
            decrementButton.setEnabled(true);
        }

        if (amount > maxAmount) {
            // If the amount becomes bigger than maxAmount,
            // disable the increment button
            incrementButton.setEnabled(false);
            isIncrementing = false;
            setAmountToLimit(false);
        } else if (amount == maxAmount) {
            // If amount is equal to maxAmount then
            // disable the increment button.
            incrementButton.setEnabled(false);
            isIncrementing = false;
        } else {
            // If amount is lower than maxAmount
            // then enable the increment button.
            incrementButton.setEnabled(true);
        }
    }

    /**
     * True writes minAmount and false writes maxAmount, both formatted by
     * CurrencyUtils.formatIntegerEuro.
     */
    private void setAmountToLimit(final boolean minOrMax){
        LogUtils.logInfo("LimitiAmountUpdater", "decrement called");
        try {
            if(minOrMax) {
                amountEditText.setText(CurrencyUtils.formatIntegerEuro(minAmount));
            }
            else{
                amountEditText.setText(CurrencyUtils.formatIntegerEuro(maxAmount));
            }
        } catch (final NumberFormatException nfe) {
            LogUtils.logError("LimitiAmountUpdater", "" + nfe.getLocalizedMessage());
        }
    }
}
