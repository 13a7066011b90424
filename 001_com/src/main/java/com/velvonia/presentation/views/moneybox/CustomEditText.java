package com.velvonia.presentation.views.moneybox;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.EditText;

/**
 * Personalizzazione di EditText per la rilevazione del pulsante "indietro"
 */
public class CustomEditText extends EditText {

    /**
     * Comunicazione interfacce e listener
     */
    public interface BackPressedListener {
        void onBackPressed(CustomEditText v);
    }

    /**
     * Variabili di istanza
     */
    private BackPressedListener backPressedListener;

    /**
     * Costruttore
     *
     * @param context Context
     * @param attrs   AttributeSet
     */
    public CustomEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Gestore dell'utilizzo del pulsante "indietro"
     *
     * @param keyCode Codice
     * @param event   KeyEvent
     * @return Boolean
     */
    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event) {
        // Runs before the soft keyboard handles the key, so back is seen even while the keyboard
        // is open. Only key-up fires the listener, giving one call per press; with no listener set
        // nothing is called.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP &&
                backPressedListener != null) {
            backPressedListener.onBackPressed(this);
        }
        // The event still goes on to the keyboard and normal dispatch, so back keeps its usual effect.
        return super.onKeyPreIme(keyCode, event);
    }

    /**
     * Imposta il BackPressedListener
     *
     * @param listener BackPressedListener
     */
    public void setBackPressedListener(BackPressedListener listener) {
        this.backPressedListener = listener;
    }
}
