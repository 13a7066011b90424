package com.velvonia.presentation.views;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.velvonia.R;

/**
 * A toolbar with its own title and back, cancel, close and confirm buttons, inflated from
 * layout_toolbar. All buttons start hidden.
 */
public class Toolbar extends android.support.v7.widget.Toolbar{

    private android.support.v7.widget.Toolbar innerToolbar;

    private TextView titleView;

    private ImageButton backArrowButton;
    private Button cancelButton;

    private ImageButton closeButton;
    private Button confirmButton;

    private String cancelText;
    private String confirmText;

    private OnClickListener cancelListener;
    private OnClickListener confirmListener;

    //salva lo stato dei bottoni del toolbar prima della modalità edit
    private int cancelVisibility;
    private int closeVisibility;
    private int backArrowVisibility;
    private int confirmVisibility;

    /**
     * Kept so the back button can call onBackPressed. This works only when the context is an
     * Activity.
     */
    private Context context;

    // ****************************** COSTRUTTORI *******************************

    public Toolbar(Context context) {
        super(context);
        init(context);
    }

    public Toolbar(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public Toolbar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    // ****************************** METODI PRIVATI *******************************

    /**
     * Inizializza il toolbar facendo inflate del layout xml
     */
    private void init(Context context){
        this.context=context;

        // When the root is not null, inflate returns the root, so innerToolbar is this view and
        // the lookups below search the inflated children.
        innerToolbar = (android.support.v7.widget.Toolbar)inflate(context, R.layout.layout_toolbar, this);

        // Zero insets and padding remove the default start gap, so the custom layout reaches both
        // edges.
        innerToolbar.setContentInsetsAbsolute(0, 0);
        innerToolbar.setContentInsetsRelative(0, 0);
        innerToolbar.setPadding(0, 0, 0, 0);

        //recupera il titolo
        titleView = (TextView) innerToolbar.findViewById(R.id.toolbar_title);
        backArrowButton = (ImageButton) innerToolbar.findViewById(R.id.toolbar_back_arrow);
        cancelButton = (Button) innerToolbar.findViewById(R.id.toolbar_cancel_button);
        closeButton = (ImageButton) innerToolbar.findViewById(R.id.close);
        confirmButton = (Button) innerToolbar.findViewById(R.id.toolbar_confirm_button);

        // Every button starts hidden, and callers show the ones they need.
        backArrowButton.setVisibility(GONE);
        cancelButton.setVisibility(GONE);
        closeButton.setVisibility(GONE);
        confirmButton.setVisibility(GONE);

        backArrowButton.setContentDescription(getResources().getString(R.string.torna_indietro));
    }

    // ****************************** METODI PUBBLICI *******************************

    /**
     * Permette di impostare il testo da visualizzare come titolo nel toolbar
     * @param title Testo da visualizzare.
     */
    public void setTitle(String title) {
        this.titleView.setText(title);
    }

    /**
     * Permette di impostare la visualizzazione o meno del pulsante per tornare indietro
     * ESEMPIO: visualizzato in una schermata in cui è previsto di poter navigare verso una schermata precedente
     * @param show true per visualizzare l'icona, false per nasconderla.
     */
    public void showBackButton(boolean show) {
        setBackButton(show, null);
    }

    /**
     * Permette di impostare la visualizzazione o meno del pulsante per tornare indietro
     * ESEMPIO: visualizzato in una schermata in cui è previsto di poter navigare verso una schermata precedente
     * la navigazione all'indietro viene gestita qui nella View
     * @param show true per visualizzare l'icona, false per nasconderla.
     */
    public void showBackButtonWithNavigation(boolean show, boolean showActivity) {

        // Without showActivity the back button is shown with no listener, so tapping it does
        // nothing.
        if (showActivity) {
            setBackButton(show, new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // When the context is not an Activity, for example a wrapped context, the tap
                    // does nothing.
                    if(Toolbar.this.context instanceof Activity) {
                        Activity activity = (Activity) Toolbar.this.context;
                        activity.onBackPressed();
                    }
                }
            });
        } else {
            setBackButton(show, null);
        }
    }

    /**
     * Permette di impostare la visualizzazione o meno e la gestione del pulsante per tornare indietro
     * ESEMPIO: visualizzato in una schermata in cui è previsto di poter navigare verso una schermata precedente
     * @param show true per visualizzare l'icona, false per nasconderla.
     * @param listener il listener per fare la navigazione all'indietro
     */
    public void setBackButton(boolean show, OnClickListener listener) {
        // Back and cancel share the left side: showing back hides cancel, but hiding back does not
        // bring cancel back.
        if (show) {
            backArrowButton.setVisibility(VISIBLE);
            backArrowButton.setOnClickListener(listener);

            cancelButton.setVisibility(GONE);
        } else {
            backArrowButton.setVisibility(GONE);
            backArrowButton.setOnClickListener(null);
        }
    }

    /**
     * Gestisce la visibilita del bottone situato a destra che ha una X come icona
     * @param show booleano indicante 'visibilità' o 'non visibilità' del bottone
     * @param listener da richiamare al tocco del bottone
     */
    public void setCloseButton(boolean show, OnClickListener listener) {
        // Close and confirm share the right side: showing close hides confirm.
        if (show) {
            closeButton.setVisibility(VISIBLE);
            closeButton.setOnClickListener(listener);

            confirmButton.setVisibility(GONE);
        } else {
            closeButton.setVisibility(GONE);
            closeButton.setOnClickListener(null);
        }
    }

    /**
     * Gestisce la visibilità del bottone di conferma situato a destra che ha una stringa come testo
     * @param show booleano indicante 'visibilità' o 'non visibilità' del bottone
     */
    public void showConfirmButton(boolean show) {
        // Reuses the text and listener from the last setConfirmButton call. Both are null before
        // any such call.
        setConfirmButton(show, confirmText, confirmListener);
    }

    /**
     * Gestisce la visibilità e il comportamento del bottone di conferma situato a destra che ha una stringa come testo
     * @param show booleano indicante 'visibilità' o 'non visibilità' del bottone mentre text è il titolo e listener il comportamento alla pressione
     */
    public void setConfirmButton(boolean show, String text, OnClickListener listener) {
        // Text and listener are stored even when hiding, so showConfirmButton and exitEditingMode
        // can restore them.
        confirmText = text;
        confirmListener = listener;

        if (show) {
            closeButton.setVisibility(GONE);

            confirmButton.setVisibility(VISIBLE);
            confirmButton.setOnClickListener(confirmListener);

            confirmButton.setText(confirmText);
        } else {
            confirmButton.setVisibility(GONE);
            confirmButton.setOnClickListener(null);
        }
    }

    /**
     * Setta il toolbar in modalità edit, con un bottone annulla alla sua sinistra, e un bottone salva a destra.
     * @param leftButtonListener è il listener associato alla selezione del bottone annulla
     * @param rightButtonListener è il listener associato alla selezione del bottone salva
     */
    public void setEditingMode(OnClickListener leftButtonListener, OnClickListener rightButtonListener){
        // Uses the cancel and salva strings as the default labels.
        setEditingMode(getContext().getString(R.string.cancel), getContext().getString(R.string.salva), leftButtonListener, rightButtonListener);
    }

    /**
     * Setta il toolbar in modalità edit, in cui visualizza un label su un bottone alla sua sinistra, e un label su un bottone alla sua destra.
     * Se un label è null il bottone corrispondente viene nascosto.
     * @param leftButtonLabel è il label del bottone di sinistra
     * @param rightButtonLabel è il label del bottone di destra
     * @param leftButtonListener è il listener associato alla selezione del bottone di sinistra
     * @param rightButtonListener è il listener associato alla selezione del bottone di destra
     */
    public void setEditingMode(String leftButtonLabel,String rightButtonLabel, OnClickListener leftButtonListener, OnClickListener rightButtonListener){
        // Must run before any visibility changes. Calling this twice without exitEditingMode
        // overwrites the saved state with the edit-mode state.
        saveButtonState();
        backArrowButton.setVisibility(GONE);
        // A null label hides that button, and its listener is left unchanged.
        if(leftButtonLabel != null){
            cancelButton.setText(leftButtonLabel);
            cancelButton.setVisibility(VISIBLE);
            cancelButton.setOnClickListener(leftButtonListener);
        }
        else
            cancelButton.setVisibility(GONE);
        closeButton.setVisibility(GONE);
        if(rightButtonLabel != null){
            confirmButton.setText(rightButtonLabel);
            confirmButton.setVisibility(VISIBLE);
            confirmButton.setOnClickListener(rightButtonListener);
        }
        else
            confirmButton.setVisibility(GONE);
    }

    /**
     * Riporta il toolbar nella modalità non di edit, ripristinando così il comportamento preesistente per l'utilizzo normale.
     */
    public void exitEditingMode(){
        restoreButtonState();
    }

    /**
     * Salva lo stato dei bottoni, prima di passare in modalità edit
     */
    private void saveButtonState(){
        // Only visibility is saved. Texts and listeners set in edit mode are overwritten on
        // restore.
        cancelVisibility = cancelButton.getVisibility();
        backArrowVisibility = backArrowButton.getVisibility();
        confirmVisibility = confirmButton.getVisibility();
        closeVisibility = closeButton.getVisibility();
    }

    /**
     * Ripristina lo stato dei bottoni al ritorno dalla modalità di edit
     */
    private void restoreButtonState(){
        cancelButton.setVisibility(cancelVisibility);
        backArrowButton.setVisibility(backArrowVisibility);
        confirmButton.setVisibility(confirmVisibility);
        closeButton.setVisibility(closeVisibility);
        // cancelText and cancelListener are not assigned anywhere in this class, so here the
        // cancel button gets null text and no click listener.
        cancelButton.setText(cancelText);
        // Confirm goes back to the text and listener of the last setConfirmButton call, not to the
        // edit-mode ones.
        confirmButton.setText(confirmText);
        cancelButton.setOnClickListener(cancelListener);
        confirmButton.setOnClickListener(confirmListener);
    }
}
