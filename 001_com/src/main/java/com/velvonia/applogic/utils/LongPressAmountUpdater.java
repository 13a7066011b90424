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
public class LongPressAmountUpdater {

    private final String ERROR_MIN_AMOUNT_NEGATIVE = "Min amount must be a positive value.";
    private final String ERROR_MAX_AMOUNT_NEGATIVE = "Max amount must be a positive value.";
    private final String ERROR_UNIT_NEGATIVE = "Unit must be a positive value.";
    private final String ERROR_MAX_AMOUNT_BIGGER_THAN_MIN_AMOUNT = "Max amount cannot be lower than min amount.";
    private final String ERROR_UNIT_BIGGER_THAN_MAX_AMOUNT = "The provided unit value cannot be bigger than max amount.";
    private final String ERROR_UNIT_BIGGER_THAN_MIN_MAX_SPREAD = "The provided unit value cannot be bigger than the difference of max amount and min amount.";

    private final String TAG = "LongPressAmountUpdater";


    private View decrementButton;
    private View incrementButton;
    private EditText amountField;
    private long minAmount;
    private long maxAmount;
    private int unit;

    private boolean incrementing;
    private boolean decrementing;
    /**
     * Bound to the constructing thread's Looper; Updater runs there.
     */
    private Handler handler = new Handler();

    View.OnClickListener decrementClickListener = new View.OnClickListener() {
        public void onClick(View view) {
            decrement();
        }
    };

   View.OnLongClickListener decrementLongClickListener = new View.OnLongClickListener() {
        public boolean onLongClick(View view) {
            decrementing = true;
            handler.post(new Updater());
            return true;
        }
    };

    View.OnTouchListener decrementTouchListener = new View.OnTouchListener() {
        public boolean onTouch(View view, MotionEvent motionEvent) {

            // rilascio del tocco acceso o off, il decremento viene tolto
            if (motionEvent.getAction()== MotionEvent.ACTION_UP || motionEvent.getAction()== MotionEvent.ACTION_CANCEL) {
                if (decrementing) {
                    decrementing = false;
                }
            }
            // Runs on every touch event, not only on release, so touching a button takes focus
            // away from the amount field.
            clearFocusOnOtherView(view);
            return false;
        }
    };


    View.OnClickListener incrementClickListener = new View.OnClickListener() {
        public void onClick(View view) {
            increment();
        }
    };

    View.OnLongClickListener incrementLongClickListener = new View.OnLongClickListener() {
        public boolean onLongClick(View view) {
            incrementing = true;
            handler.post(new Updater());
            return true;
        }
    };

    View.OnTouchListener incrementTouchListener = new View.OnTouchListener() {
        public boolean onTouch(View view, MotionEvent motionEvent) {

            // rilascio del tocco acceso o off, l'incremento viene tolto
            if (motionEvent.getAction()== MotionEvent.ACTION_UP || motionEvent.getAction()== MotionEvent.ACTION_CANCEL) {
                if (incrementing) {
                    incrementing = false;
                }
            }
            clearFocusOnOtherView(view);
            return false;
        }
    };

    TextWatcher amountWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable editable) {

            // scrittura a mano dell'importo
            String amountStr = amountField.getText().toString();
            if (!TextUtils.isEmpty(amountStr)) {
                // Every '.' becomes ',' before stripEuroSuffix. Long.parseLong accepts only an
                // optional sign and digits, so any other character left in the string throws; the
                // error is logged and the buttons are left as they were.
                String formattedAmount = CurrencyUtils.stripEuroSuffix(amountStr.replace('.', ','));

                // si verifica se il campo contiene un valore intero
                if (!TextUtils.isEmpty(formattedAmount)) {
                    try {
                        long amount = Long.parseLong(formattedAmount);
                        // Only the button states change here; the text is never rewritten, so a
                        // typed value outside the range stays in the field.
                        updateButtonStates(amount);
                    } catch (NumberFormatException exception) {
                        LogUtils.logError(TAG, "" + exception.getLocalizedMessage());
                    }
                }
            }
        }
    };

   /**
    * Costruttore di LongPressAmountUpdater.
    *
    * @param amountFieldInput Il campo editabile da gestire
    * @param decrementButtonInput Il view del pulsante di decremento. Viene gestito il touch e il click
    * @param incrementButtonInput Il view del pulsante di incremento. Viene gestito il touch e il click
    */
    public LongPressAmountUpdater(EditText amountFieldInput, View decrementButtonInput, View incrementButtonInput) {

        LogUtils.logInfo(TAG, "Created!");

        amountField = amountFieldInput;
        decrementButton = decrementButtonInput;
        incrementButton = incrementButtonInput;

    }

    /**
     * Checks run in order and the first failure throws before anything is stored. Together they
     * guarantee that maxAmount - unit >= minAmount >= 0 and minAmount + unit <= maxAmount, so the
     * step checks in increment and decrement cannot overflow.
     */
    public void startUpdater(long minAmountInput, long maxAmountInput, int unitInput)
    throws IllegalArgumentException {

        LogUtils.logInfo(TAG, "startUpdater called");

        if (minAmountInput < 0) {
            throw new IllegalArgumentException(ERROR_MIN_AMOUNT_NEGATIVE);
        }
        else if (maxAmountInput < 0) {
            throw new IllegalArgumentException(ERROR_MAX_AMOUNT_NEGATIVE);
        }
        else if (unitInput < 0) {
            throw new IllegalArgumentException(ERROR_UNIT_NEGATIVE);
        }
        else if (maxAmountInput < minAmountInput) {
            throw new IllegalArgumentException(ERROR_MAX_AMOUNT_BIGGER_THAN_MIN_AMOUNT);
        }
        else if (unitInput > maxAmountInput) {
            throw new IllegalArgumentException(ERROR_UNIT_BIGGER_THAN_MAX_AMOUNT);
        }
        else if (unitInput > maxAmountInput-minAmountInput) {
            throw new IllegalArgumentException(ERROR_UNIT_BIGGER_THAN_MIN_MAX_SPREAD);
        } else {

            incrementing = false;
            decrementing = false;

            minAmount = minAmountInput;
            maxAmount = maxAmountInput;
            unit = unitInput;

            decrementButton.setOnClickListener(decrementClickListener);
            decrementButton.setOnLongClickListener(decrementLongClickListener);
            decrementButton.setOnTouchListener(decrementTouchListener);
            incrementButton.setOnClickListener(incrementClickListener);
            incrementButton.setOnLongClickListener(incrementLongClickListener);
            incrementButton.setOnTouchListener(incrementTouchListener);
            // Listeners are replaced on a repeated call, but the watcher is added again.
            amountField.addTextChangedListener(amountWatcher);
        }
    }

    /**
     * Quando un view NON uguale al un amountField viene toccato allora questo lo perde il focus
     * @param currentView il view toccato
     */
    private void clearFocusOnOtherView(View currentView) {
        // Compares ids only: a touched view sharing the field's id, including when both lack one,
        // leaves focus where it is.
        if (currentView.getId() != amountField.getId()) {
            amountField.clearFocus();
        }
    }

    /**
     * Finché è attivo l'incremento (o il decremento) lo applica e si ripianifica
     * dopo 50 ms.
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

    private void increment() {

        String amountStr = amountField.getText().toString();
        // On an empty field both increment and decrement write minAmount.
        if (!TextUtils.isEmpty(amountStr)) {
            String formattedAmount = CurrencyUtils.stripEuroSuffix(amountStr.replace('.', ','));
            if (!TextUtils.isEmpty(formattedAmount)) {
                try {
                    // Stepping only while num <= maxAmount - unit keeps the result within
                    // maxAmount; near the top the value is rewritten unchanged. For example, with
                    // max 1000 and unit 50, 950 becomes 1000 and 980 stays 980.
                    long num = Long.parseLong(formattedAmount);
                    // max amount fungendo da maxint esige un check sulla posizione raggiunta
                    if (num <= maxAmount - unit)
                        num += unit;
                    amountField.setText(CurrencyUtils.formatLongEuro(num));
                } catch (NumberFormatException exception) {
                    LogUtils.logError(TAG, "" + exception.getLocalizedMessage());
                }
            }
        }
        else {
            amountField.setText(CurrencyUtils.formatLongEuro(minAmount));
        }
    }

    private void decrement() {

        String amountStr = amountField.getText().toString();
        if (!TextUtils.isEmpty(amountStr)) {
            String formattedAmount = CurrencyUtils.stripEuroSuffix(amountStr.replace('.', ','));
            if (!TextUtils.isEmpty(formattedAmount)) {
                try {
                    long num = Long.parseLong(formattedAmount);
                    // For example, with min 100 and unit 50, 150 becomes 100 and 120 stays 120. A
                    // value already below minAmount is kept as it is.
                    if (num >= minAmount + unit)
                        num = num - unit;
                    amountField.setText(CurrencyUtils.formatLongEuro(num));
                } catch (NumberFormatException exception) {
                    LogUtils.logError(TAG, "" + exception.getLocalizedMessage());
                }
            }
        }
        else {
            amountField.setText(CurrencyUtils.formatLongEuro(minAmount));
        }
    }

    /**
     * Aggiorna lo stato dei pulsanti non appena il testo del campo cambia, il limite è ovviamente verificato.
     *
     * @param amount il valore attuale
     */
    private void updateButtonStates(long amount) {

        // A button goes off one step early, when its next step would leave the range. For example,
        // with min 100, unit 50 and amount 140, 90 < 100, so decrement is disabled although 140 >
        // 100. With unit 0, a button is disabled only outside the range.
        if (amount-unit < minAmount) {
            decrementButton.setEnabled(false);
            decrementing = false;
        }
        else {
            decrementButton.setEnabled(true);
        }

        if ((amount+unit) > maxAmount) {
            incrementButton.setEnabled(false);
            incrementing = false;
        }
        else {
            incrementButton.setEnabled(true);
        }
    }


}
