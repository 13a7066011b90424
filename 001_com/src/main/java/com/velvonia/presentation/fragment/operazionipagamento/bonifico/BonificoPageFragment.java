/*
 * Base class for a single-page transfer screen shown in the activity's bonifico_page_container.
 * setupToolbar wires the cancel and close buttons to pop the back stack or finish the activity. It
 * wires the confirm button to submitOperation of whichever page currently fills the container,
 * passing the activity's actions listener. The account id is kept in rapportoId, saved across
 * recreation under the key save, and filled lazily from the activity's selected to-do item. Server
 * callbacks default to no-ops so subclasses override only the ones they need, while
 * submitOperation and bindActions must be provided.
 */
package com.velvonia.presentation.fragment.operazionipagamento.bonifico;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.velvonia.R;
import com.velvonia.applogic.contracts.bonifico.BonificoContracts;
import com.velvonia.applogic.utils.DialogUtils;
import com.velvonia.applogic.utils.StringUtils;
import com.velvonia.model.networking.services.ErrorNetwork;
import com.velvonia.model.networking.services.checkIban.ResponseCheckIbanPayload;
import com.velvonia.model.networking.services.context.ContextPojo;
import com.velvonia.model.networking.services.currencyExchange.ResponseCurrencyExchange;
import com.velvonia.model.networking.services.getAccountBalance.ResponseGetAccountBalance;
import com.velvonia.model.networking.services.getdailymothlylimits.ResponseGetDailyMonthlyLimits;
import com.velvonia.model.networking.services.getpaymentcalendar.ResponseGetPaymentCalendar;
import com.velvonia.model.networking.services.listaToDo.ListaToDo;
import com.velvonia.presentation.activity.BonificoActivity;
import com.velvonia.presentation.fragment.dialogs.GenericDialogFragment;

/** Classe (astratta) base del fragment di pagina unica dell'operazione di pagamento scelta.*/
public abstract class BonificoPageFragment extends Fragment {

    /** id rapporto sul quale si vuole operare; per leggerlo usare {@link #getRapportoId()}. */
    protected String rapportoId;

    /** Configura la toolbar: titolo, colore e azioni dei pulsanti (annulla, chiudi, conferma).*/
    public void setupToolbar(Resources resources, Toolbar toolbar){
        toolbar.setNavigationContentDescription(resources.getString(R.string.annulla));
        ((TextView)(toolbar.findViewById(R.id.toolbar_title))).setText(resources.getString(R.string.bonifici_trasferimenti));
        toolbar.setBackground(ContextCompat.getDrawable(this.getActivity(), R.color.green_main_258900));
        ((AppCompatActivity)(this.getActivity())).setSupportActionBar(toolbar);
        ((AppCompatActivity)(this.getActivity())).getSupportActionBar().setDisplayShowTitleEnabled(false);

        // Cancel leaves the screen: with an empty back stack the activity finishes with its
        // transition, otherwise the previous entry is restored through onBackPressed.
        toolbar.findViewById(R.id.toolbar_cancel_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The activity is kept in a local before navigating, so the keyboard can still be
                // hidden after this fragment may have been detached by the back navigation.
                FragmentActivity activity = getActivity();
                if(getActivity().getSupportFragmentManager().getBackStackEntryCount() == 0)
                    getActivity().supportFinishAfterTransition();
                else
                    getActivity().onBackPressed();

                View view = activity.getCurrentFocus();
                if (view != null) {
                    InputMethodManager imm = (InputMethodManager)activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow((view != null) ? view.getWindowToken() : null, 0);
                }
            }
        });
        // Close navigates the same way as cancel but leaves the keyboard as it is.
        toolbar.findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(getActivity().getSupportFragmentManager().getBackStackEntryCount() == 0)
                    getActivity().supportFinishAfterTransition();
                else
                    getActivity().onBackPressed();
            }
        });
        toolbar.findViewById(R.id.toolbar_confirm_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The page is looked up in the container instead of using this, so the button acts
                // on whichever page is showing. The activity must be a BonificoActivity to supply
                // the listener.
                BonificoPageFragment currentPage = (BonificoPageFragment)getActivity().getSupportFragmentManager().findFragmentById(R.id.bonifico_page_container);
                if(currentPage != null) {
                    currentPage.submitOperation(((BonificoActivity)getActivity()).getActionsListener());
                }
            }
        });
    }
    /** Imposta l'id rapporto.*/
    public void setRapportoId(String rapportoId){
        // A value set before onCreate is overwritten there, since onCreate assigns either the
        // saved value or null.
        this.rapportoId = rapportoId;
    }

    /** Restituisce l'id rapporto; se assente lo recupera dall'elemento selezionato della lista.*/
    protected String getRapportoId(){
        // The activity cast happens first, so the activity must be a BonificoActivity even when an
        // id is already set.
        ListaToDo.SimpleListaToDo listaToDo = BonificoActivity.class.cast(getActivity()).getDettaglioListaToDo();
        // A non-empty explicit id wins. Otherwise the selected item's itemId is copied into the
        // field and returned, so later calls reuse it. With no id and no item, the result stays as
        // it was, null or empty.
        if( !StringUtils.isEmpty(this.rapportoId)){
            return this.rapportoId;
        } else if (listaToDo != null) {
            this.rapportoId = listaToDo.itemId;
        }
        return this.rapportoId;
    }

    protected boolean hasRapportoId(){
       // Calling this may fill rapportoId as a side effect of the lazy lookup in getRapportoId.
       return !StringUtils.isEmpty(getRapportoId());
    }



    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restores the id saved under key save; on a first creation the field is reset to null.
        rapportoId = (savedInstanceState != null) ?
                savedInstanceState.getString("save"):null;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only the raw field is saved, so an id never resolved through getRapportoId is saved as
        // it is, possibly null.
        outState.putString("save", rapportoId);
    }

    public String getOperationName(){
        return getString(R.string.salvataggio_pagamento_operation_bonifico);
    }

    public void onContextLoaded(ContextPojo contextPojo){

    }

    /**
     * The data callbacks are empty here, so each page overrides only the results it uses.
     */
    public void onAccountBalanceLoaded(ResponseGetAccountBalance pojo){}

    public void onDailyMonthlyLimitsLoaded(ResponseGetDailyMonthlyLimits pojo){}

    public void onCurrencyExchanged(ResponseCurrencyExchange pojo){}

    public void onPaymentCalendarLoaded(ResponseGetPaymentCalendar pojo){}

    public void onIbanChecked(ResponseCheckIbanPayload pojo){}

    public void onReset(){}

    public void onConfirmed(){}

    public void onCancelled3(){}

    public void onNetworkError(ErrorNetwork error){}

    /**
     * Called by the toolbar's confirm button with the activity's actions listener.
     */
    public abstract void submitOperation(BonificoContracts.ActionsListener actionsListener);

    public abstract void bindActions(BonificoContracts.ActionsListener actionsListener);

    public void onSaveConfirmed(){}

    protected void showSaveDialog(){
        // Shows a cancel/OK dialog with no title text whose message includes getOperationName.
        // Cancel has no listener, and OK calls onSaveConfirmed, which does nothing unless a
        // subclass overrides it.
        DialogUtils.showTwoButtonDialog(this.getActivity().getSupportFragmentManager(),
               "",
                getString(R.string.salvataggio_pagamento_message,this.getOperationName()),
                getString(R.string.annulla),
                getString(R.string.ok),
                null,
                new GenericDialogFragment.OnDialogActionClickListener() {
                    @Override
                    public void onActionClick(View sender) {
                        BonificoPageFragment.this.onSaveConfirmed();
                    }
                }

        );
    }


}
