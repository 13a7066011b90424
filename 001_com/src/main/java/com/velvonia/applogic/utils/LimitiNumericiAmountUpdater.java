/*
 * Ties an integer EditText to a decrement and an increment button, stepping the value by a fixed
 * unit and enabling or disabling each button as the value meets a min/max range. The constructor
 * only stores the views and a default value. startUpdater validates the range and only then
 * attaches the listeners, so nothing reacts before it succeeds. A tap steps once, while a long
 * press sets a flag and starts an Updater loop that repeats every 50 ms until the touch ends or a
 * bound clears the flag. Every text change, whether from a step or from typing, reaches
 * afterTextChanged, which re-checks the buttons and rewrites out-of-range values to the nearest
 * bound.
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
 * Classe per la gestione dei limiti numerici per campi editabili a cui possono agire due pulsanti di INCREMENT e DECREMENT.
 * Assicura un checking dei limiti, spegnimento e accensione dei pulsanti in relazione al valore attuale,
 * nonché borderline checking su inserimenti manuali di valori ai margini.
 */
public class LimitiNumericiAmountUpdater {

    /**
     * Messages for the exceptions thrown by startUpdater, one for each rule it checks.
     */
    private final String ERROR_MIN_AMOUNT_NEGATIVE = "Min amount must be a positive value.";
    private final String ERROR_MAX_AMOUNT_NEGATIVE = "Max amount must be a positive value.";
    private final String ERROR_UNIT_NEGATIVE = "Unit must be a positive value.";
    private final String ERROR_MAX_AMOUNT_BIGGER_THAN_MIN_AMOUNT = "Max amount cannot be lower than min amount.";
    private final String ERROR_UNIT_BIGGER_THAN_MAX_AMOUNT = "The provided unit value cannot be bigger than max amount.";
    private final String ERROR_UNIT_BIGGER_THAN_MIN_MAX_SPREAD = "The provided unit value cannot be bigger than the difference of max amount and min amount.";

    private final String TAG = "LimitiNumericiAmountUpdater";

    /**
     * Used only by decrement, when the stepped result is still above maxAmount. For example, with
     * max 10 and unit 1, a field holding "15" steps to 14, which is above 10, so the field gets
     * this value instead.
     */
    private int defaultAmount = 0;


    private View decrementButton;
    private View incrementButton;
    private EditText amountField;
    /**
     * After startUpdater these hold 0 <= minAmount <= maxAmount and 0 <= unit <= maxAmount -
     * minAmount. Before that call all three are 0.
     */
    private int minAmount;
    private int maxAmount;
    private int unit;

    /**
     * These flags are the only stop signal for the repeat loop. A long click sets them; touch up
     * or cancel, or reaching a bound in updateButtonStates, clears them.
     */
    private boolean incrementing;
    private boolean decrementing;
    /**
     * A Handler built with no arguments binds to the Looper of the constructing thread, so the
     * object must be created on a thread that has one. Updater runs, its steps and its view
     * changes all happen on that thread.
     */
    private Handler handler = new Handler();

    /**
     * A tap makes one step; the text watcher enforces the range afterwards.
     */
    View.OnClickListener decrementClickListener = new View.OnClickListener() {
        public void onClick(View view) {
            LogUtils.logInfo(TAG, "decrement button clicked");
            decrement();
        }
    };

   /**
    * Starts the repeat loop, which steps once right away and then keeps stepping while
    * decrementing stays true.
    */
   View.OnLongClickListener decrementLongClickListener = new View.OnLongClickListener() {
        public boolean onLongClick(View view) {
            LogUtils.logInfo(TAG, "decrement button long clicked");
            decrementing = true;
            handler.post(new Updater());
            // Returning true consumes the long click, so no click adds a step on release.
            return true;
        }
    };

    /**
     * Only stops a running loop; the touch itself never changes the value.
     */
    View.OnTouchListener decrementTouchListener = new View.OnTouchListener() {
        public boolean onTouch(View view, MotionEvent motionEvent) {
            LogUtils.logInfo(TAG, "decrement button touched");

            if (motionEvent.getAction()== MotionEvent.ACTION_UP || motionEvent.getAction()== MotionEvent.ACTION_CANCEL) {
                if (decrementing) {
                    decrementing = false;
                }
            }
            // Returning false leaves the event to the view's own handling, which is what lets the
            // click and long-click listeners fire.
            return false;
        }
    };


    View.OnClickListener incrementClickListener = new View.OnClickListener() {
        public void onClick(View view) {
            LogUtils.logInfo(TAG, "increment button clicked");
            increment();
        }
    };

    View.OnLongClickListener incrementLongClickListener = new View.OnLongClickListener() {
        public boolean onLongClick(View view) {
            LogUtils.logInfo(TAG, "increment button long clicked");
            incrementing = true;
            handler.post(new Updater());
            return true;
        }
    };

    View.OnTouchListener incrementTouchListener = new View.OnTouchListener() {
        public boolean onTouch(View view, MotionEvent motionEvent) {
            LogUtils.logInfo(TAG, "increment button touched");

            if (motionEvent.getAction()== MotionEvent.ACTION_UP || motionEvent.getAction()== MotionEvent.ACTION_CANCEL) {
                if (incrementing) {
                    incrementing = false;
                }
            }
            return false;
        }
    };

    /**
     * Runs on every text change, both typed and set by code.
     */
    TextWatcher amountWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable editable) {

            // Empty text is skipped, so the buttons keep their last state. Text that is not an
            // int, such as "1.5" or a number beyond the int range, is only logged.
            String amountStr = amountField.getText().toString();
            if (!TextUtils.isEmpty(amountStr)) {
                // si verifica se il campo contiene un valore intero
                if (!TextUtils.isEmpty(amountStr)) {
                    try {
                        int amount = Integer.parseInt(amountStr);
                        // updateButtonStates may call setText, which re-enters this watcher. The
                        // second pass sees the bound exactly and only toggles the buttons, so the
                        // recursion stops there.
                        updateButtonStates(amount);
                    } catch (NumberFormatException exception) {
                        LogUtils.logError(TAG, "" + exception.getLocalizedMessage());
                    }
                }
            }
        }
    };

   /**
    * Costruttore di LimitiNumericiAmountUpdater.
    *
    * @param defaultAmountInput Il valore impostato dal decremento quando il risultato supera il valore massimo
    * @param amountFieldInput Il campo editabile da gestire
    * @param decrementButtonInput Il view del pulsante di decremento. Viene gestito il touch e il click
    * @param incrementButtonInput Il view del pulsante di incremento. Viene gestito il touch e il click
    */
    public LimitiNumericiAmountUpdater(int defaultAmountInput, EditText amountFieldInput, View decrementButtonInput, View incrementButtonInput) {

        LogUtils.logInfo(TAG, "Created!");

        defaultAmount = defaultAmountInput;
        amountField = amountFieldInput;
        decrementButton = decrementButtonInput;
        incrementButton = incrementButtonInput;

    }

    /**
     * All checks run before any field changes, so a failed call leaves the earlier range and
     * listeners as they were. For example, min 5, max 8 and unit 4 pass the unit-above-max check
     * (4 <= 8) but fail the spread check (4 > 3). A unit of 0 is accepted.
     */
    public void startUpdater(int minAmountInput, int maxAmountInput, int unitInput)
    throws RuntimeException {

        LogUtils.logInfo(TAG, "startUpdater called");

        if (minAmountInput < 0) {
            throw new RuntimeException(ERROR_MIN_AMOUNT_NEGATIVE);
        }
        else if (maxAmountInput < 0) {
            throw new RuntimeException(ERROR_MAX_AMOUNT_NEGATIVE);
        }
        else if (unitInput < 0) {
            throw new RuntimeException(ERROR_UNIT_NEGATIVE);
        }
        else if (maxAmountInput < minAmountInput) {
            throw new RuntimeException(ERROR_MAX_AMOUNT_BIGGER_THAN_MIN_AMOUNT);
        }
        else if (unitInput > maxAmountInput) {
            throw new RuntimeException(ERROR_UNIT_BIGGER_THAN_MAX_AMOUNT);
        }
        else if (unitInput > maxAmountInput-minAmountInput) {
            throw new RuntimeException(ERROR_UNIT_BIGGER_THAN_MIN_MAX_SPREAD);
        } else {

            // Clearing the flags makes any loop still posted end at its next run.
            incrementing = false;
            decrementing = false;

            minAmount = minAmountInput;
            maxAmount = maxAmountInput;
            unit = unitInput;

            // Listeners are attached only once the range is valid.
            decrementButton.setOnClickListener(decrementClickListener);
            decrementButton.setOnLongClickListener(decrementLongClickListener);
            decrementButton.setOnTouchListener(decrementTouchListener);
            incrementButton.setOnClickListener(incrementClickListener);
            incrementButton.setOnLongClickListener(incrementLongClickListener);
            incrementButton.setOnTouchListener(incrementTouchListener);
            amountField.addTextChangedListener(amountWatcher);
        }
    }

    /**
     * Each run makes one step and posts a fresh Updater 50 ms later. Once both flags are false,
     * run returns without reposting, which ends the loop. If both flags are set, incrementing
     * wins.
     */
    class Updater implements Runnable {
        public void run() {
            if (incrementing) {
                increment();
                handler.postDelayed(new Updater(), 50);
            }
            else if (decrementing) {
                decrement();
                handler.postDelayed(new Updater(), 50);
            }
        }
    }

    /**
     * Adds unit without a range check; the watcher reacts to the new text. For example, with max
     * 10 and unit 3, a value of 9 becomes 12, and the watcher then disables the increment button,
     * clears the flag and writes 10. Empty text is left unchanged.
     */
    private void increment() {

        LogUtils.logInfo(TAG, "increment called");

        String amountStr = amountField.getText().toString();
        if (!TextUtils.isEmpty(amountStr)) {
            try {
                int num = Integer.parseInt(amountStr) + unit;
                amountField.setText("" + num);
            } catch (NumberFormatException exception) {
                LogUtils.logError(TAG, "" + exception.getLocalizedMessage());
            }
        }
    }

    /**
     * The lower bound is applied by the watcher. For example, with min 2 and unit 3, a value of 4
     * becomes 1, and the watcher rewrites it to 2.
     */
    private void decrement() {

        LogUtils.logInfo(TAG, "decrement called");

        String amountStr = amountField.getText().toString();
        if (!TextUtils.isEmpty(amountStr)) {
            try {
                int num = Integer.parseInt(amountStr) - unit;
                // A result still above maxAmount, reachable only when the field held a typed value
                // well over the limit, is replaced by defaultAmount rather than by maxAmount.
                if (num > maxAmount)
                    num = defaultAmount;
                amountField.setText("" + num);
            } catch (NumberFormatException exception) {
                LogUtils.logError(TAG, "" + exception.getLocalizedMessage());
            }
        }
    }

    /**
     * Aggiorna lo stato dei pulsanti non appena il testo del campo cambia, il limite è ovviamente verificato.
     *
     * @param amount il valore attuale
     */
    private void updateButtonStates(int amount) {

        // Below min, the button is disabled, the loop is stopped and min is written back. At
        // exactly min, the button is only disabled. The increment block below still runs with the
        // original amount even after min has been written.
        if (amount < minAmount) {
            decrementButton.setEnabled(false);
            decrementing = false;
            setLimitValue(true);
        }
        else if (amount == minAmount) {
            decrementButton.setEnabled(false);
            decrementing = false;
        }
        else {
            decrementButton.setEnabled(true);
        }

        if (amount > maxAmount) {
            incrementButton.setEnabled(false);
            incrementing = false;
            setLimitValue(false);
        }

        else if (amount == maxAmount) {
            incrementButton.setEnabled(false);
            incrementing = false;
        }
        else {
            incrementButton.setEnabled(true);
        }
    }

    /**
     * Forza un valore limite quando l'utente inserisce un valore che supera il limite.
     * Solo se chiamato dall'esterno (evento afterTextChanged del campo gestito).
     *
     * @param minNotMax fa il set o del valore minimo o del valore massimo
     */
    private void setLimitValue(boolean minNotMax) {

        // Writing the bound fires afterTextChanged again with a value equal to that bound.
        LogUtils.logInfo(TAG, "decrement called");

        try {
            if (minNotMax) {
                amountField.setText("" + minAmount);
            } else {
                amountField.setText("" + maxAmount);
            }
        } catch (NumberFormatException exception) {
            LogUtils.logError(TAG, "" + exception.getLocalizedMessage());
        }
    }

}
