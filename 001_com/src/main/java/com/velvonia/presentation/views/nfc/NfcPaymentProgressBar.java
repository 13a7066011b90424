package com.velvonia.presentation.views.nfc;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.velvonia.R;
import com.velvonia.applogic.utils.LogUtils;

import java.util.ArrayList;

/**
 * Personalizzazione della progress bar utilizzata nella pagina di pagamento NFC
 */
public class NfcPaymentProgressBar extends LinearLayout {

    /**
     * Costanti di classe
     */
    private static final String TAG = NfcPaymentProgressBar.class.getSimpleName();

    /**
     * Variabili di istanza
     */
    private int currentStep;
    private ArrayList<View> stepViews;
    private Handler handler;
    private int paymentTimeout;
    private UpdateProgressBarTask updateTask;

    /**
     * Costruttori
     *
     * @param context Context
     */
    public NfcPaymentProgressBar(Context context) {
        super(context);
        // Starts at -1 so the first increaseProgress selects step 0.
        currentStep = -1;
        stepViews = new ArrayList<>();
        // Bound to the looper of the creating thread, so the update task runs on that thread.
        handler = new Handler();
        paymentTimeout = -1;
        updateTask = new NfcPaymentProgressBar.UpdateProgressBarTask();
        initViews();
    }

    /**
     * Costruttore
     *
     * @param context Context
     * @param attrs   AttributeSet
     */
    public NfcPaymentProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        currentStep = -1;
        stepViews = new ArrayList<>();
        handler = new Handler();
        paymentTimeout = -1;
        updateTask = new NfcPaymentProgressBar.UpdateProgressBarTask();
        initViews();
    }

    /**
     * Costruttore
     *
     * @param context      Context
     * @param attrs        AttributeSet
     * @param defStyleAttr Int
     */
    public NfcPaymentProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        currentStep = -1;
        stepViews = new ArrayList<>();
        handler = new Handler();
        paymentTimeout = -1;
        updateTask = new NfcPaymentProgressBar.UpdateProgressBarTask();
        initViews();
    }

    /**
     * Crea e carica le view della progress bar
     */
    private void initViews() {
        LogUtils.logInfo(TAG, "init");

        inflate(getContext(), R.layout.nfc_payment_progress_bar, this);
        // The order of adding is the step index used by increaseProgress; there are ten steps.
        stepViews.add(findViewById(R.id.step0));
        stepViews.add(findViewById(R.id.step1));
        stepViews.add(findViewById(R.id.step2));
        stepViews.add(findViewById(R.id.step3));
        stepViews.add(findViewById(R.id.step4));
        stepViews.add(findViewById(R.id.step5));
        stepViews.add(findViewById(R.id.step6));
        stepViews.add(findViewById(R.id.step7));
        stepViews.add(findViewById(R.id.step8));
        stepViews.add(findViewById(R.id.step9));
    }

    /**
     * Imposta il timeout del pagamento
     *
     * @param timeout Integer / Timeout
     */
    public void setPaymentTimeout(int timeout) {
        LogUtils.logInfo(TAG, "setPaymentTimeout - timeout=" + timeout);

        paymentTimeout = timeout;
        handler.removeCallbacks(updateTask);
        handler.post(updateTask);
    }

    /**
     * Gestisce lo step successivo della progress bar
     */
    private void increaseProgress() {
        LogUtils.logInfo(TAG, "increaseProgress");

        // Wraps from step 9 back to 0. Views are only ever selected here and never cleared, so
        // after a full round all stay selected.
        currentStep = (currentStep + 1) % stepViews.size();
        stepViews.get(currentStep).setSelected(true);
    }

    /**
     * Task di aggiornamento della progress bar
     */
    private class UpdateProgressBarTask implements Runnable {

        /**
         * Aggiorna la progress bar
         */
        @Override
        public void run() {
            NfcPaymentProgressBar.this.increaseProgress();
            // Reposts itself, so each run schedules the next. The delay is the timeout split over
            // the steps by integer division: 30000 ms gives 3000 ms per step, filling the bar once
            // per timeout. If the timeout is still -1, -1 / 10 is 0 and the task reposts at once.
            handler.postDelayed(updateTask, paymentTimeout / stepViews.size());
        }
    }
}
