package com.velvonia.presentation.views.moneybox;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.velvonia.R;

/**
 * Personalizzazione della progress bar utilizzata nella schermata di riepilogo salvadanaio
 */
public class DoublePercentageIndicatorView extends LinearLayout {

    /**
     * Variabili di istanza
     */
    private View rootView;
    private View previousAmountView;
    private View depositAmountView;
    private View totalMissingView;

    /**
     * Costruttori
     *
     * @param context Context
     */
    public DoublePercentageIndicatorView(Context context) {
        super(context);
        initViews(context);
    }

    /**
     * Costruttore
     *
     * @param context Context
     * @param attrs   AttributeSet
     */
    public DoublePercentageIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    /**
     * Costruttore
     *
     * @param context      Context
     * @param attrs        AttributeSet
     * @param defStyleAttr Int
     */
    public DoublePercentageIndicatorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    /**
     * Crea il layout da mostrare
     *
     * @param context Context
     */
    private void initViews(Context context) {
        // With this view as root, the layout is attached here and inflate returns this view, so
        // the children are looked up below it.
        rootView = LayoutInflater.from(context).inflate(R.layout.double_percentage_indicator_view, this);
        previousAmountView = rootView.findViewById(R.id.previousAmountView);
        depositAmountView = rootView.findViewById(R.id.depositAmountView);
        totalMissingView = rootView.findViewById(R.id.totalMissingView);
    }

    /**
     * Imposta il layout della progress bar per i depositi
     *
     * @param previousDeposits Double / Importo depositato
     * @param deposit          Double / Importo del deposito
     * @param target           Double / Obiettivo
     */
    public void setProgressLayout(double previousDeposits, double deposit, double target) {
        // A negative deposit gets the same width as a positive one; only the colour set elsewhere
        // tells them apart.
        double deposited = Math.abs(deposit);
        double previous =  100 * previousDeposits / target;
        // Width 0 with a weight makes the three views share the row by weight. Weights are
        // percentages of target cut to int: previous 339 with target 1000 gives 33.
        previousAmountView.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, (int) previous));
        double actual = 100 * deposited / target;
        depositAmountView.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, (int) actual));
        // Computed from the uncut values, so the int weights can sum to less than 100. For
        // example, 33.9 + 33.9 leaves 32.2, giving 33 + 33 + 32 = 98.
        double total = 100 - (actual + previous);
        totalMissingView.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, (int) total));
    }

    /**
     * Imposta il layout della progress bar per la parte libera
     *
     * @param moneyBoxBudget   Double / Budget del salvadanaio
     * @param deposit          Double / Importo del deposito
     * @param previousDeposits Double / Importo depositato
     */
    public void setProgressLayoutFreePart(double moneyBoxBudget, double deposit, double previousDeposits) {
        // Both shares are halved so that deposits fill at most half the bar, and the missing part
        // always keeps weight 0.5. Budget 1000, previous 400 and deposit 100 give 0.2 and 0.05.
        float previous = (float) ((previousDeposits / moneyBoxBudget) / 2);
        float actualDeposit = (float) ((Math.abs(deposit) / moneyBoxBudget) / 2);
        // Above 90% of budget the previous part is capped so the deposit keeps a visible 0.05.
        // This only happens when there is a deposit.
        if (previous > 0.45 && actualDeposit > 0.00) {
            previous = (float) 0.45;
            actualDeposit = (float) 0.05;
        }
        previousAmountView.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, previous));
        depositAmountView.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, actualDeposit));
        totalMissingView.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, (float) (0.5)));
    }

    /**
     * Imposta il colore di barra di progresso per i depositi
     */
    public void setColorDepositProgress() {
        depositAmountView.setBackgroundColor(getContext().getResources().getColor(R.color.green_main_258900));
    }

    /**
     * Imposta il colore di barra di progresso per i prelievi
     */
    public void setColorWithdrawalProgress() {
        depositAmountView.setBackgroundColor(getContext().getResources().getColor(R.color.red_secondary_F55854));
    }
}
