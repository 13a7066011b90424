/*
 * Steps a euro amount in an EditText up or down by a fixed unit between a minimum and a maximum,
 * driven by a minus and a plus button. A tap changes the amount once. A long press sets the
 * increasing or decreasing flag and starts a chain of Updater runs every 50 ms, which ends when
 * the finger lifts or the amount reaches a bound. A text watcher re-reads the field after every
 * change, including changes made here, and enables or disables each button. Construct with the
 * views, then call startUpdater, which checks the bounds and attaches all listeners.
 */
package com.velvonia.applogic.utils.localerror.moneybox;

import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.velvonia.applogic.utils.CurrencyUtils;
import com.velvonia.applogic.utils.LogUtils;

public class MoneyBoxLongPressAmountUpdater {

    private EditText amountField;
    private View minusButton;
    private View plusButton;
    private boolean decreasing;
    private boolean increasing;
    private long minAmount;
    private long maxAmount;
    private int unit;
    /**
     * Bound to the Looper of the thread that creates this object, where each Updater run then
     * touches the views.
     */
    private Handler handler = new Handler();

    /**
     * Each run does one step and posts a fresh Updater 50 ms later only while its flag is still
     * set, so clearing the flag ends the chain; if both flags are set, increasing wins. Held for
     * one second, this gives roughly twenty steps.
     */
    class Updater implements Runnable {
        @Override
        public void run() {
            if (increasing) {
                increaseAmount();
                handler.postDelayed(new Updater(), 50);
            } else if (decreasing) {
                decreaseAmount();
                handler.postDelayed(new Updater(), 50);
            }
        }
    }

    //region listeners

    View.OnClickListener minusClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            decreaseAmount();
        }
    };
    View.OnLongClickListener minusLongClickListener = new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View view) {
            // The flag is set before posting, since an Updater run with neither flag set does
            // nothing and posts no successor.
            decreasing = true;
            handler.post(new Updater());
            // Returning true consumes the long press, so no click adds a step on release.
            return true;
        }
    };

    /**
     * Returning false lets the button's click and long-click handling still see each event;
     * lifting or cancelling the touch clears decreasing, which stops the repeat chain at its next
     * run.
     */
    View.OnTouchListener minusTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if ((event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) && decreasing) {
                decreasing = false;
            }

            // Runs on every touch event; since this listener sits on the minus button, whose id
            // normally differs from the field's, the field loses focus when a button is touched.
            clearFocusIfNotAmount(v);
            return false;
        }
    };

    View.OnClickListener plusClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            increaseAmount();
        }
    };
    View.OnLongClickListener plusLongClickListener = new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View view) {
            increasing = true;
            handler.post(new Updater());
            return true;
        }
    };

    View.OnTouchListener plusTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Same release handling as the minus side, for the increasing flag.
            if ((event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) && increasing) {
                increasing = false;
            }

            clearFocusIfNotAmount(v);
            return false;
        }
    };

    /**
     * Compares view ids, not view references.
     */
    private void clearFocusIfNotAmount(View v) {
        if (v.getId() != amountField.getId()) {
            amountField.clearFocus();
        }
    }

    TextWatcher amountTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        }

        // Runs after every edit, including setText from a step, so the button states follow each
        // new value. A comma is turned into a dot so "12,5" parses as 12.5, while text that still
        // fails to parse is logged and leaves the buttons as they were.
        @Override
        public void afterTextChanged(Editable editable) {
            String amount = amountField.getText().toString();
            if (!TextUtils.isEmpty(amount)) {
                if (amount.contains(",")) {
                    amount = amount.replace(',', '.');
                }
                amount = CurrencyUtils.removeTextAndTrim(amount, CurrencyUtils.euroSymbol);

                if (!TextUtils.isEmpty(amount)) {
                    try {
                        double amountValue = Double.parseDouble(amount);
                        updateButtonStates(amountValue);
                    } catch (NumberFormatException e) {
                        LogUtils.logError("MoneyBoxLongPressAmountUpdater", "" + e.getLocalizedMessage());
                    }
                }
            }
        }
    };

    //endregion

    //region constructors

    public MoneyBoxLongPressAmountUpdater(EditText amountField, View minusButton, View plusButton) {
        LogUtils.logInfo("MoneyBoxLongPressAmountUpdater", "Created!");
        this.minusButton = minusButton;
        this.plusButton = plusButton;
        this.amountField = amountField;
    }

    //endregion

    //region lifecycle

    public void startUpdater(long minAmount, long maxAmount, int unit) throws IllegalArgumentException {
        LogUtils.logInfo("MoneyBoxLongPressAmountUpdater", "startUpdater called");
        if (minAmount < 0L) {
            throw new IllegalArgumentException("Min amount must be a positive value.");
        }

        if (maxAmount < 0L) {
            throw new IllegalArgumentException("Max amount must be a positive value.");
        }

        if (unit < 0) {
            throw new IllegalArgumentException("Unit must be a positive value.");
        }

        if (maxAmount < minAmount) {
            throw new IllegalArgumentException("Max amount cannot be lower than min amount.");
        }

        if (unit > maxAmount) {
            throw new IllegalArgumentException("The provided unit value cannot be bigger than max amount.");
        }

        if (unit > maxAmount - minAmount) {
            throw new IllegalArgumentException("The provided unit value cannot be bigger than the difference of max amount and min amount.");
        }

        // Clearing both flags here stops any repeat chain from an earlier call at its next run.
        decreasing = false;
        increasing = false;
        this.minAmount = minAmount;
        this.maxAmount = maxAmount;
        this.unit = unit;

        // The setOn*Listener calls replace earlier listeners, but addTextChangedListener adds
        // another watcher each time startUpdater is called.
        minusButton.setOnClickListener(minusClickListener);
        minusButton.setOnLongClickListener(minusLongClickListener);
        minusButton.setOnTouchListener(minusTouchListener);

        plusButton.setOnClickListener(plusClickListener);
        plusButton.setOnLongClickListener(plusLongClickListener);
        plusButton.setOnTouchListener(plusTouchListener);

        // Button states are first set when the field's text next changes, not here.
        amountField.addTextChangedListener(amountTextWatcher);
    }

    //endregion

    //region logic

    private void increaseAmount() {
        String amount = amountField.getText().toString();
        if (!TextUtils.isEmpty(amount)) {
            if (amount.contains(",")) {
                amount = amount.replace(',', '.');
            }
            amount = CurrencyUtils.removeTextAndTrim(amount, CurrencyUtils.euroSymbol);

            if (!TextUtils.isEmpty(amount)) {
                try {
                    double amountValue = Double.parseDouble(amount);
                    if (amountValue <= (maxAmount - unit)) {
                        amountValue += unit;
                    }
                    amountField.setText(CurrencyUtils.joinAmountAndSymbol(String.valueOf(amountValue), CurrencyUtils.euroSymbol));
                } catch (NumberFormatException e) {
                    LogUtils.logError("MoneyBoxLongPressAmountUpdater", "" + e.getLocalizedMessage());
                }
            }
        } else {
            amountField.setText(CurrencyUtils.formatLongEuro(minAmount));
        }
    }

    /**
     * Mirrors increaseAmount: with min 1 and unit 5, 6 becomes 1.0 and 4 stays 4.0; a value that
     * does not parse is logged and the field is left untouched.
     */
    private void decreaseAmount() {
        String amount = amountField.getText().toString();
        if (!TextUtils.isEmpty(amount)) {
            if (amount.contains(",")) {
                amount = amount.replace(',', '.');
            }
            amount = CurrencyUtils.removeTextAndTrim(amount, CurrencyUtils.euroSymbol);

            if (!TextUtils.isEmpty(amount)) {
                try {
                    double amountValue = Double.parseDouble(amount);

                    if (amountValue >= (minAmount + unit)) {
                        amountValue -= unit;
                    }

                    amountField.setText(CurrencyUtils.joinAmountAndSymbol(String.valueOf(amountValue), CurrencyUtils.euroSymbol));
                } catch (NumberFormatException e) {
                    LogUtils.logError("MoneyBoxLongPressAmountUpdater", "" + e.getLocalizedMessage());
                }
            }
        } else {
            amountField.setText(CurrencyUtils.formatLongEuro(minAmount));
        }
    }

    /**
     * Disables a button when one more step would cross its bound and clears its flag, so a long
     * press halts there. With min 1, max 100, unit 5 and price 98, plus turns off because 103 >
     * 100, while minus stays on since 93 ≥ 1.
     */
    private void updateButtonStates(double price) {
        if (price - unit < minAmount) {
            minusButton.setEnabled(false);
            decreasing = false;
        } else {
            minusButton.setEnabled(true);
        }

        if (price + unit > maxAmount) {
            plusButton.setEnabled(false);
            increasing = false;
        } else {
            plusButton.setEnabled(true);
        }
    }

    //endregion
}
