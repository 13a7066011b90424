/*
 * Base class for the transfer-type pages hosted inside a BonificoLandingPageFragment, with an enum
 * that maps each transfer type to a factory for its page. Subclasses receive server data through
 * the abstract on...Loaded callbacks and return their form through getSaveOperationBean. The base
 * supplies shared date and amount formatters, keyboard and error-view handling for
 * submitOperation, and helpers that read the account id from the fragment arguments. The parent
 * fragment must be a BonificoLandingPageFragment and the activity a BonificoActivity, because
 * getErrorView, openLandingPage and getListaToDo cast them directly.
 */
package com.velvonia.presentation.fragment.operazionipagamento.bonifico;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.velvonia.R;
import com.velvonia.applogic.contracts.bonifico.BonificoContracts;
import com.velvonia.model.networking.services.checkIban.ResponseCheckIbanPayload;
import com.velvonia.model.networking.services.context.ContextPojo;
import com.velvonia.model.networking.services.currencyExchange.ResponseCurrencyExchange;
import com.velvonia.model.networking.services.getAccountBalance.ResponseGetAccountBalance;
import com.velvonia.model.networking.services.getCurrencies.Currency;
import com.velvonia.model.networking.services.getcountries.Country;
import com.velvonia.model.networking.services.getdailymothlylimits.ResponseGetDailyMonthlyLimits;
import com.velvonia.model.networking.services.getpaymentcalendar.ResponseGetPaymentCalendar;
import com.velvonia.model.networking.services.listaToDo.ListaToDo;
import com.velvonia.model.networking.services.saveOperation.dettaglio.common.SaveOperationDettaglioBean;
import com.velvonia.presentation.activity.BonificoActivity;
import com.velvonia.presentation.views.ErrorView;

import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;
import java.util.TimeZone;

/** Classe (astratta) base di ogni fragment contenuto (o contenibile) nel {@link BonificoLandingPageFragment}.*/
public abstract class BonificoOperationTypeFragment extends Fragment{

    /**
     * Each constant builds a new page of its own type through createFragment. Its tag is the
     * enum's simple name plus the id, so GIROCONTO gets BonificoOperationTypes_3.
     */
    enum BonificoOperationTypes
    {
        BONIFICO_STANDARD(0)
        {
            @Override
            public BonificoOperationTypeFragment createFragment()
            {
                return BonificoItaFragment.newInstance();
            }
        },
        BONIFICO_ESTERO(1)
        {
            @Override
            public BonificoOperationTypeFragment createFragment()
            {
                return BonificoEsteroFragment.newInstance();
            }
        },
        BONIFICO_AGEVOLAZIONI(2)
        {
            @Override
            public BonificoOperationTypeFragment createFragment()
            {
                return BonificoAgevolazioniFragment.newInstance();
            }
        },
        GIROCONTO(3)
        {
            @Override
            public BonificoOperationTypeFragment createFragment()
            {
                return GirocontoFragment.newInstance();
            }
        };
        /**
         * The id given to each constant equals its position in the declaration, from 0 to 3.
         */
        BonificoOperationTypes(int ordinal)
        {
            this.id = ordinal;
            this.tag=String.valueOf(BonificoOperationTypes.class.getSimpleName()+"_"+ordinal);
        }

        int id;
        String tag;

        public abstract BonificoOperationTypeFragment createFragment();
        public String getTag()
        {
            return this.tag;
        }
    }

    /**
     * Formats dates as day.month.year. The GMT zone is applied only in onCreate, so any formatting
     * done before onCreate uses the device zone instead.
     */
    private DateFormat dateFormat = new SimpleDateFormat("dd.MM.yyyy", Locale.getDefault());
    /**
     * Amount with grouping and exactly two decimals, using the default locale's separators: 1234.5
     * becomes 1.234,50 under an Italian locale and 1,234.50 under an English one.
     */
    private NumberFormat amountFormat = new DecimalFormat("###,##0.00");
    /**
     * Same two decimals without grouping, so 1234.5 becomes 1234,50 or 1234.50 depending on the
     * locale.
     */
    private NumberFormat shortAmountFormat = new DecimalFormat("#0.00");
    /** id rapporto a preselezionare, letto dagli argomenti del fragment.*/
    protected String rapportoId;


    @Override
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        dateFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
        // Arguments are optional. The account id comes from key RAPPORTO_SELECTED_FROM_FAB, which
        // is separate from the initialRapportoId key written by setInitialRapportoId.
        Bundle args = this.getArguments();
        if(args != null){
            rapportoId = args.getString("RAPPORTO_SELECTED_FROM_FAB");
        }
    }

    /**
     * Base step of a submission: it hides the soft keyboard from whichever view has focus and
     * clears any previous error. The listener is not used at this level.
     */
    public void submitOperation(BonificoContracts.ActionsListener actionsListener){
        View view = getActivity().getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow((view != null) ? view.getWindowToken() : null, 0);
        }
        getErrorView().hide();

    }

    protected DateFormat getDateFormat(){
        return dateFormat;
    }

    public NumberFormat getAmountFormat(){
        return amountFormat;
    }

    public NumberFormat getShortAmountFormat(){
        return shortAmountFormat;
    }

    /** Indica se il codice paese è quello italiano.*/
    protected boolean isItalian(String country){
        // Case-insensitive and null-tolerant: "it" matches, and null returns false.
        return "IT".equalsIgnoreCase(country);
    }

    public String getOperationName(){
        return getString(R.string.salvataggio_pagamento_operation_bonifico);
    }

    /**
     * Reads the selected to-do item from the hosting activity, which must be a BonificoActivity
     * for the cast to succeed.
     */
    public ListaToDo.SimpleListaToDo getListaToDo(){
        return BonificoActivity.class.cast(getActivity()).getDettaglioListaToDo();
    }

    /**
     * Keeps any arguments already set and only adds or replaces the initialRapportoId entry.
     */
    public void setInitialRapportoId(String rapportoId){
        Bundle b  = this.getArguments();
        if(b == null){
            b = new Bundle();
        }
        b.putString("initialRapportoId", rapportoId);
        this.setArguments(b);
    }

    /**
     * Returns null when no arguments were ever set or when the key is absent.
     */
    protected String getInitialRapportoId(){
        Bundle b = this.getArguments();
        return (b != null)? b.getString("initialRapportoId"): null;
    }

    @Override
    public void onViewCreated(View view,
                                      Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Each time a page's view is built, the parent's shared error view is cleared, so a
        // message left by a previous page does not stay visible.
        getErrorView().hide();
    }

    /**
     * With a non-null bundle nothing happens. With null, the parent landing page is told through
     * onPageCreated.
     */
    protected void openLandingPage(Bundle b){
        if(b == null){
            ((BonificoLandingPageFragment)getParentFragment()).onPageCreated();
        }
    }




    /**
     * The error view belongs to the parent landing page, so all pages share one. Calling this
     * while the fragment is not nested in a BonificoLandingPageFragment fails on the cast.
     */
    protected ErrorView getErrorView(){
        return ((BonificoLandingPageFragment)getParentFragment()).getErrorView();
    }

    public abstract void resetFields();

    public abstract void resetScreen();

    public abstract void showProgress();

    public abstract void refreshData();

    /**
     * This is the only data callback with an empty default; every other callback below must be
     * implemented by each concrete page.
     */
    public void onContextLoaded(ContextPojo pojo){}

    public abstract void onAccountBalanceLoaded(ResponseGetAccountBalance pojo);

    public abstract void onDailyMonthlyLimitsLoaded(ResponseGetDailyMonthlyLimits pojo);

    public abstract void onCurrenciesLoaded(ArrayList<Currency> freq);

    public abstract void onCurrencyExchanged(ResponseCurrencyExchange pojo);

    public abstract void onPaymentCalendarLoaded(ResponseGetPaymentCalendar pojo);

    public abstract void onCountriesLoaded(ArrayList<Country> c);

    public abstract void onIbanChecked(ResponseCheckIbanPayload pojo);

    public abstract SaveOperationDettaglioBean getSaveOperationBean();

    public abstract void showResult();






}
