/*
 * Hosts the screens of a transfer flow in one fragment container and relays each presenter
 * callback to whichever page currently fills it. The BonificoPresenter named by the annotation is
 * fetched as actionsListener in onCreate, and its results arrive through the view methods. Most of
 * these methods cast the container's fragment and forward data to it, push a new page, or open a
 * dialog. Execution outcomes are kept in fields by the execution and error setters, so that
 * handleExecutionError, retryExecution and isInstantPaymentAborted can act on them later. A result
 * carried in the resultFromPush extra, at creation or through onNewIntent, shows a completed or
 * failed page and removes the matching session label. The network receiver and shake listener
 * follow onResume and onPause, while onStart and onStop register the current operation key as an
 * ignorable push notification when the summary is animating.
 */
package com.velvonia.presentation.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.transition.Transition;
import android.transition.TransitionInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.velvonia.ApplicationInstance;
import com.velvonia.R;
import com.velvonia.applogic.contracts.bonifico.BonificoContracts;
import com.velvonia.applogic.presenters.bonifico.BonificoPresenter;
import com.velvonia.applogic.utils.DialogUtils;
import com.velvonia.applogic.utils.LogUtils;
import com.velvonia.applogic.utils.Utils;
import com.velvonia.library.mvp.PresenterHelperActivity;
import com.velvonia.library.mvp.annotation.WithPresenter;
import com.velvonia.model.Contatto;
import com.velvonia.model.networking.services.ErrorNetwork;
import com.velvonia.model.networking.services.checkIban.ResponseCheckIban;
import com.velvonia.model.networking.services.checkIban.ResponseCheckIbanPayload;
import com.velvonia.model.networking.services.checkregistry.Persona;
import com.velvonia.model.networking.services.context.ContextPojo;
import com.velvonia.model.networking.services.context.Rapporto;
import com.velvonia.model.networking.services.currencyExchange.ResponseCurrencyExchange;
import com.velvonia.model.networking.services.doGiroTransfer.ResponseDoGiroTransfer;
import com.velvonia.model.networking.services.getAccountBalance.ResponseGetAccountBalance;
import com.velvonia.model.networking.services.getCurrencies.Currency;
import com.velvonia.model.networking.services.getcountries.Country;
import com.velvonia.model.networking.services.getdailymothlylimits.ResponseGetDailyMonthlyLimits;
import com.velvonia.model.networking.services.getforextransactioncodes.ForexTransactionsCode;
import com.velvonia.model.networking.services.getforextransactioncodes.ResponseGetForexTransactionsCodes;
import com.velvonia.model.networking.services.getpaymentcalendar.ResponseGetPaymentCalendar;
import com.velvonia.model.networking.services.listaToDo.ListaToDo;
import com.velvonia.model.networking.services.transactionintexecution.ErrorTransactionIntExecution;
import com.velvonia.model.networking.services.transactionintexecution.RequestTransactionIntExecution;
import com.velvonia.model.networking.services.transactionintexecution.ResponseTransactionIntExecution;
import com.velvonia.model.networking.services.transactionintsimulation.RequestTransactionIntSimulation;
import com.velvonia.model.networking.services.transactionintsimulation.WrappedTransactionIntSimulation;
import com.velvonia.model.networking.services.transactionsepaexecution.ErrorTransactionSepaExecution;
import com.velvonia.model.networking.services.transactionsepaexecution.RequestTransactionSepaExecution;
import com.velvonia.model.networking.services.transactionsepaexecution.ResponseTransactionSepaExecution;
import com.velvonia.model.networking.services.transactionsepasimulation.RequestTransactionSepaSimulation;
import com.velvonia.model.networking.services.transactionsepasimulation.WrappedTransactionSepaSimulation;
import com.velvonia.model.push.instantPayment.BonificoImmediatoNoticeData;
import com.velvonia.model.session.SessionDataManager;
import com.velvonia.presentation.fragment.CheckFragment;
import com.velvonia.presentation.fragment.FragmentTransitionHelper;
import com.velvonia.presentation.fragment.dialogs.GenericDialogFragment;
import com.velvonia.presentation.fragment.dialogs.RicercaSwiftBicDialogFragment;
import com.velvonia.presentation.fragment.operazionipagamento.bonifico.BonificoAddOrdinanteEffettivoFragment;
import com.velvonia.presentation.fragment.operazionipagamento.bonifico.BonificoCompletedFragment;
import com.velvonia.presentation.fragment.operazionipagamento.bonifico.BonificoContoTerziFragment;
import com.velvonia.presentation.fragment.operazionipagamento.bonifico.BonificoFailedFragment;
import com.velvonia.presentation.fragment.operazionipagamento.bonifico.BonificoLandingPageFragment;
import com.velvonia.presentation.fragment.operazionipagamento.bonifico.BonificoPageFragment;
import com.velvonia.presentation.fragment.operazionipagamento.bonifico.BonificoRiepilogoFragment;
import com.velvonia.presentation.fragment.operazionipagamento.bonifico.BonificoStandardCallback;
import com.velvonia.presentation.fragment.operazionipagamento.bonifico.BonificoUnknownResultFragment;
import com.velvonia.presentation.fragment.operazionipagamento.bonifico.GirocontoRiepilogoFragment;
import com.velvonia.presentation.receiver.NetworkChangeReceiver;
import com.velvonia.presentation.utils.ShakeEventListener;
import com.velvonia.presentation.views.accessibility.AccessibilityUtils;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang3.StringUtils;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * The annotation names the presenter class; onCreate obtains its instance through getPresenter and
 * keeps it as actionsListener.
 */
@WithPresenter(presenterClass = BonificoPresenter.class)
public class BonificoActivity extends PresenterHelperActivity implements
    View.OnClickListener, BonificoContracts.View, CheckFragment.CheckFragmentCallback,
    BonificoAddOrdinanteEffettivoFragment.OnSaveOrdinanteEffettivoListener,
    BonificoStandardCallback
{
    /**
     * Mode values are stored in bonificoMode, passed to BonificoLandingPageFragment.newInstance,
     * and saved across recreation under the key bonificoMode.
     */
    public final static class Constants
    {
        public final static class MODE
        {
            /**
             * ITALIA is also the fallback: getIntExtra defaults to it, and onCreate uses it when
             * there is neither a contact nor a mode extra.
             */
            public final static int ITALIA = 0;
            public final static int ESTERO = 1;
        }
    }

    /**
     * onBackPressed hands this presenter back to a page through bindActions before the default
     * back handling.
     */
    public BonificoContracts.ActionsListener getActionsListener()
    {
        return actionsListener;
    }

    /**
     * Set once in onCreate from getPresenter; the callbacks that read operation names, pending
     * state or options all go through it, so they rely on onCreate having run.
     */
    protected BonificoContracts.ActionsListener actionsListener;

    /**
     * Passes the exchange result to the landing page. The container must hold a
     * BonificoLandingPageFragment, since Class.cast throws ClassCastException for any other page;
     * an empty container makes this a no-op.
     */
    @Override
    public void showExchange(ResponseCurrencyExchange currencyExchange)
    {
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.bonifico_page_container);
        if (fragment != null)
        {
            BonificoLandingPageFragment.class.cast(fragment).onCurrencyExchanged(currencyExchange);
        }
    }

    /**
     * Wraps the base context with Calligraphy before the activity uses it, so views inflated later
     * get the library's font handling.
     */
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(base));
    }

    /**
     * Calls the landing page's onConfirmed, under the same cast rule as showExchange.
     */
    @Override
    public void showPicker()
    {
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.bonifico_page_container);
        if (fragment != null)
        {
            BonificoLandingPageFragment.class.cast(fragment).onConfirmed();
        }
    }

    /**
     * Calls the landing page's onCancelled3; the container must hold a BonificoLandingPageFragment
     * or be empty.
     */
    @Override
    public void showDatePicker()
    {
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.bonifico_page_container);
        if (fragment != null)
        {
            BonificoLandingPageFragment.class.cast(fragment).onCancelled3();
        }
    }

    /**
     * Reads the parcelable under dettaglioListaToDo from the launching intent; returns null when
     * the intent carries none.
     */
    public ListaToDo.SimpleListaToDo getDettaglioListaToDo()
    {
        return getIntent().getParcelableExtra("dettaglioListaToDo");
    }

    /**
     * Holds a Constants.MODE value, set from the intent or the contact in onCreate, restored from
     * the saved bundle on recreation, and written back in onSaveInstanceState.
     */
    private int bonificoMode;

    /**
     * Created in onCreate, registered in onResume and unregistered in onPause, so its registration
     * follows the resumed state.
     */
    private ShakeEventListener shakeListener;

    public void setBonificoMode(int bonificoMode) {
        this.bonificoMode = bonificoMode;
    }

    public int getBonificoMode() {
        return bonificoMode;
    }

    /**
     * True only when onCreate saw the bonificoFromRubrica_ACTION action, in which case contatto
     * came from the Contact extra.
     */
    public boolean isFromRubrica() {
        return fromRubrica;
    }

    private boolean fromRubrica = false;

    /**
     * Clears the landing page's fields through clearFields; the container must hold a
     * BonificoLandingPageFragment or be empty.
     */
    @Override
    public void showLoading()
    {
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.bonifico_page_container);
        if (fragment != null)
        {
            BonificoLandingPageFragment.class.cast(fragment).clearFields();
        }
    }

    /**
     * Runs the landing page's validateFields, under the same cast rule as showLoading.
     */
    @Override
    public void hideLoading()
    {
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.bonifico_page_container);
        if (fragment != null)
        {
            BonificoLandingPageFragment.class.cast(fragment).validateFields();
        }
    }



    /**
     * Pushes the third-party page for an international transfer with the forex codes stored by
     * showForexCodes; if showForexCodes has not run yet, forexCodes is still null when it is
     * handed over.
     */
    @Override
    public void showIntSimulation(RequestTransactionIntSimulation intSimulationRequest, String simulationId) {
        BonificoContoTerziFragment fragment = BonificoContoTerziFragment.newIntInstance(forexCodes, intSimulationRequest, simulationId);
        FragmentTransitionHelper.pushFragment(getSupportFragmentManager(), fragment, R.id.bonifico_page_container);
    }

    /**
     * SEPA counterpart of showIntSimulation, with the same reliance on forexCodes.
     */
    @Override
    public void showSepaSimulation(RequestTransactionSepaSimulation sepaSimulationRequest, String simulationId) {
        BonificoContoTerziFragment fragment = BonificoContoTerziFragment.newSepaInstance(forexCodes, sepaSimulationRequest,simulationId);
        FragmentTransitionHelper.pushFragment(getSupportFragmentManager(), fragment, R.id.bonifico_page_container);
    }

    /**
     * Unlike the plain forwarders, this checks the type first, so it does nothing when another
     * page is on top.
     */
    @Override
    public void showSummaryPage() {
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.bonifico_page_container);
        if (fragment != null && fragment instanceof BonificoLandingPageFragment) {
            BonificoLandingPageFragment.class.cast(fragment).refreshOperationType();
        }
    }

    /**
     * Reuses the summary page when one is already registered under BonificoRiepilogoFragment.TAG
     * and refreshes it in place. Otherwise it builds one with the presenter's pending-operation
     * flag and pushes it under that tag, which the tag lookups in showHelp, showAccountList and
     * showWarning depend on.
     */
    @Override
    public void showSepaSimulationResult(WrappedTransactionSepaSimulation wrappedTransactionSepaSimulation) {
        BonificoRiepilogoFragment prevRiepilogo = (BonificoRiepilogoFragment) getSupportFragmentManager().findFragmentByTag(BonificoRiepilogoFragment.TAG);
        BonificoRiepilogoFragment riepilogo = prevRiepilogo;
        if (riepilogo == null) {
            riepilogo = BonificoRiepilogoFragment.newInstance(wrappedTransactionSepaSimulation, actionsListener.hasPendingOperation());
            FragmentTransitionHelper.pushFragmentWithTag(getSupportFragmentManager(), riepilogo,
                R.id.bonifico_page_container, BonificoRiepilogoFragment.TAG);
        } else {
            riepilogo.updateFromSepaSimulation(wrappedTransactionSepaSimulation);
        }
    }

    private View progressView;
    /**
     * Filled by showForexCodes as a copy of the response payload and passed to each third-party
     * page built in showIntSimulation and showSepaSimulation.
     */
    private ArrayList<ForexTransactionsCode> forexCodes;
    /**
     * Contact taken from the Contact extra when the activity is launched with the rubrica action;
     * setContatto can replace it, and onCreate uses its first IBAN to choose the mode.
     */
    private Contatto contatto;

    /**
     * Returns the presenter's getBeneficiaryName, the same value that onNewIntent compares with
     * the push operation key and that onRiepilogoStart registers.
     */
    public String getOperationKey() {
        return actionsListener.getBeneficiaryName();
    }

    /**
     * Delegates to the presenter's getIbanCheck on every call.
     */
    public ResponseCheckIban getCheckIbanResponse() {
        return actionsListener.getIbanCheck();
    }

    /**
     * Routes a failed execution either to the unknown-result page or to showError. The
     * errorAcknowledged flag stored by the last error setter selects the international pair
     * (intExecutionError, intExecutionRequest) when true and the SEPA pair when false, so the
     * matching setter must have run first. A TIMEOUT_EXCEPTION error, a dubious-outcome key and an
     * immediate-timeout key all lead to showUnknownResult with the request's idOp; any other error
     * goes to showError.
     */
    public void handleExecutionError() {
        if (isErrorAcknowledged()) {
            // The constant comes first in equals, so a null getError fails this test and moves on
            // to the message-key checks.
            if ("TIMEOUT_EXCEPTION".equals(intExecutionError.getError())) {
                showUnknownResult(intExecutionRequest.getPayload().getIdOp());
            } else if (isDubiousOutcome(intExecutionError)) {
                showUnknownResult(intExecutionRequest.getPayload().getIdOp());
            } else if (isImmediateTimeout(intExecutionError)) {
                showUnknownResult(intExecutionRequest.getPayload().getIdOp());
            } else {
                showError(intExecutionError);
            }
        } else {
            // Same three outcomes as the branch above, read from the SEPA error and request.
            if ("TIMEOUT_EXCEPTION".equals(sepaExecutionError.getError())) {
                showUnknownResult(sepaExecutionRequest.getPayload().getIdOp());
            } else if (isDubiousOutcome(sepaExecutionError)) {
                showUnknownResult(sepaExecutionRequest.getPayload().getIdOp());
            } else if (isImmediateTimeout(sepaExecutionError)) {
                showUnknownResult(sepaExecutionRequest.getPayload().getIdOp());
            } else {
                showError(sepaExecutionError);
            }
        }
    }

    /**
     * True only when the error carries a FUNC_ERROR array whose first entry has the
     * dubious-outcome message key. Each earlier null or empty check short-circuits to false, and
     * entries after the first are never examined.
     */
    private boolean isDubiousOutcome(ErrorNetwork error) {
        return error != null && error.getReturnMessages() != null && error.getReturnMessages().getFUNC_ERROR() != null && error.getReturnMessages().getFUNC_ERROR().length > 0 && error.getReturnMessages().getFUNC_ERROR()[0].getMessageKey().equals("bonifico.message.error.bonifico.bonifico.disposizionebonificobl.wsesitodubbio");
    }

    /**
     * Same shape as isDubiousOutcome, matching the immediate-timeout message key in the first
     * FUNC_ERROR entry.
     */
    private boolean isImmediateTimeout(ErrorNetwork error) {
        return error != null && error.getReturnMessages() != null && error.getReturnMessages().getFUNC_ERROR() != null && error.getReturnMessages().getFUNC_ERROR().length > 0 && error.getReturnMessages().getFUNC_ERROR()[0].getMessageKey().equals("bonifico.message.error.bonifico.bonifico.disposizionebonificobl.wsimmediatotimeout");
    }

    /**
     * Shows a network error where the user is looking: inside the check dialog when it is found by
     * tag and visible, otherwise on the page in the container, which must then be a
     * BonificoPageFragment.
     */
    @Override
    public void showError(ErrorNetwork response) {
        CheckFragment checkFragment = (CheckFragment) getSupportFragmentManager().findFragmentByTag(CheckFragment.TAG);
        // Runs before the routing, so any instant-payment progress on a summary in the container
        // is hidden whichever branch reports the error.
        refreshRiepilogo();
        if (checkFragment != null && checkFragment.isVisible()) {
            checkFragment.showError(response);
        } else {
            Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.bonifico_page_container);
            if (fragment != null) {
                ((BonificoPageFragment) fragment).onNetworkError(response);
            }
        }
    }

    /**
     * Written by both execution-error setters; handleExecutionError and isInstantPaymentAborted
     * read true as the international case and false as the SEPA case.
     */
    boolean errorAcknowledged;

    public boolean isErrorAcknowledged() {
        return errorAcknowledged;
    }

    /**
     * The summary asks this when its rocket animation leaves: the instant payment is aborted when
     * the execution answered with an error, stored by showIntExecutionError or
     * showSepaExecutionError (errorAcknowledged tells which, as in handleExecutionError).
     */
    public boolean isInstantPaymentAborted() {
        return isErrorAcknowledged() ? intExecutionError != null : sepaExecutionError != null;
    }

    /**
     * Details of the last execution, written by showIntExecution or showSepaExecution and replayed
     * by retryExecution; showGiroTransfer also reads toIban from here.
     */
    String fromRapporto;
    String toIban;
    String beneficiary;
    String causale;
    long simulationTime;
    String operationCode;


    /**
     * Set by the error setters and exposed through isCheckRequired; no method in this class
     * branches on it.
     */
    boolean checkRequired;

    public boolean isCheckRequired() {
        return checkRequired;
    }

    /**
     * Request, response and error objects of the last execution or failure. Each setter overwrites
     * only its own international or SEPA fields, so values from an earlier attempt of the other
     * kind stay in place.
     */
    RequestTransactionIntSimulation intSimulationRequest;
    ResponseTransactionIntExecution intExecutionResponse;
    ErrorTransactionIntExecution intExecutionError;
    RequestTransactionIntExecution intExecutionRequest;
    RequestTransactionSepaSimulation sepaSimulationRequest;
    ResponseTransactionSepaExecution sepaExecutionResponse;
    ErrorTransactionSepaExecution sepaExecutionError;
    /**
     * Immediate flag of the last execution, passed on by retryExecution.
     */
    boolean immediate;
    RequestTransactionSepaExecution sepaExecutionRequest;
    /**
     * True after showIntExecution, and false after showSepaExecution and by default, so
     * retryExecution takes the SEPA path when neither has run.
     */
    boolean isIntTransaction;


    /**
     * Shows nothing: it only records the execution details so that retryExecution can rebuild the
     * confirmation page later, and it marks the transaction as international.
     */
    @Override
    public void showIntExecution(String fromAccount,
                                 String toIban,
                                 String beneficiary,
                                 String causale,
                                 long simulationTime,
                                 String operationCode,
                                 RequestTransactionIntSimulation simulationRequest,
                                 ResponseTransactionIntExecution executionResponse,
                                 boolean isImmediate) {
        this.fromRapporto = fromAccount;
        this.toIban = toIban;
        this.beneficiary = beneficiary;
        this.causale = causale;
        this.simulationTime = simulationTime;
        this.operationCode = operationCode;
        this.intSimulationRequest = simulationRequest;
        this.intExecutionResponse = executionResponse;
        this.immediate = isImmediate;
        this.isIntTransaction = true;
    }

    /**
     * Records the failed international execution for a later handleExecutionError or
     * isInstantPaymentAborted call; the SEPA error fields are left as they were.
     */
    @Override
    public void showIntExecutionError(boolean checkRequired, boolean errorAcknowledged, ErrorTransactionIntExecution response, RequestTransactionIntExecution transactionIntExecution) {
        this.checkRequired = checkRequired;
        this.errorAcknowledged = errorAcknowledged;
        this.intExecutionError = response;
        this.intExecutionRequest = transactionIntExecution;
    }

    /**
     * SEPA counterpart of showIntExecutionError; it also overwrites the shared checkRequired and
     * errorAcknowledged flags.
     */
    @Override
    public void showSepaExecutionError(boolean checkRequired, boolean errorAcknowledged, ErrorTransactionSepaExecution response, RequestTransactionSepaExecution requestTransactionSepaExecution) {
        this.checkRequired = checkRequired;
        this.errorAcknowledged = errorAcknowledged;
        this.sepaExecutionError = response;
        this.sepaExecutionRequest = requestTransactionSepaExecution;
    }

    /**
     * Same as showIntExecution for SEPA, leaving isIntTransaction false.
     */
    @Override
    public void showSepaExecution(String fromAccount,
                                  String toIban,
                                  String beneficiary,
                                  String causale,
                                  long simulationTime,
                                  String operationCode,
                                  RequestTransactionSepaSimulation simulationRequest,
                                  ResponseTransactionSepaExecution executionResponse,
                                  boolean isImmediate) {
        this.fromRapporto = fromAccount;
        this.toIban = toIban;
        this.beneficiary = beneficiary;
        this.causale = causale;
        this.simulationTime = simulationTime;
        this.operationCode = operationCode;
        this.sepaSimulationRequest = simulationRequest;
        this.sepaExecutionResponse = executionResponse;
        this.immediate = isImmediate;
        this.isIntTransaction = false;
    }

    /**
     * Closes a visible check dialog, then builds the completed page for an international transfer
     * and places it in the container.
     */
    @Override
    public void showIntConfirmation(String fromAccount,
                                    String toIban,
                                    String beneficiary,
                                    String causale,
                                    long simulationTime,
                                    String operationCode,
                                    RequestTransactionIntSimulation simulationRequest,
                                    ResponseTransactionIntExecution executionResponse,
                                    boolean isImmediate) {
        CheckFragment checkFragment = (CheckFragment) getSupportFragmentManager().findFragmentByTag(CheckFragment.TAG);
        if (checkFragment != null && checkFragment.isVisible()) {
            checkFragment.dismiss();
        }
        BonificoCompletedFragment completedFragment = BonificoCompletedFragment.newInternationalInstance(fromAccount,
            toIban,
            beneficiary,
            causale,
            simulationTime,
            operationCode,
            simulationRequest,
            executionResponse,
            isImmediate);
        // showFragment makes the same pushFragmentHidingCurrent call as the other branch, so an
        // immediate and a deferred transfer end with the same transition.
        if (isImmediate) {
            showFragment(completedFragment);
        } else {
            FragmentTransitionHelper.pushFragmentHidingCurrent(getSupportFragmentManager().findFragmentById(R.id.bonifico_page_container), getSupportFragmentManager(),
                completedFragment,
                R.id.bonifico_page_container);
        }
        // Looks at whichever fragment the container reports after the push and hides the
        // instant-payment progress if that fragment is the summary.
        refreshRiepilogo();
    }

    /**
     * SEPA twin of showIntConfirmation, using newSepaInstance with the same arguments.
     */
    @Override
    public void showSepaConfirmation(String fromAccount,
                                     String toIban,
                                     String beneficiary,
                                     String causale,
                                     long simulationTime,
                                     String operationCode,
                                     RequestTransactionSepaSimulation simulationRequest,
                                     ResponseTransactionSepaExecution executionResponse,
                                     boolean isImmediate) {
        CheckFragment checkFragment = (CheckFragment) getSupportFragmentManager().findFragmentByTag(CheckFragment.TAG);
        if (checkFragment != null && checkFragment.isVisible()) {
            checkFragment.dismiss();
        }
        BonificoCompletedFragment completedFragment = BonificoCompletedFragment.newSepaInstance(fromAccount,
            toIban,
            beneficiary,
            causale,
            simulationTime,
            operationCode,
            simulationRequest,
            executionResponse,
            isImmediate);
        if (isImmediate) {
            showFragment(completedFragment);
        } else {
            FragmentTransitionHelper.pushFragmentHidingCurrent(getSupportFragmentManager().findFragmentById(R.id.bonifico_page_container), getSupportFragmentManager(),
                completedFragment,
                R.id.bonifico_page_container);
        }
        refreshRiepilogo();
    }

    /**
     * Shows the completed page for an internal transfer after closing a visible check dialog.
     */
    @Override
    public void showGiroTransfer(String idTransfer, long safetyNumber, String operationName, BigDecimal amount, String currency,
                                 String description, String noticeText, String beneficiariesEmail, String beneficiariesSms, ResponseDoGiroTransfer response) {
        CheckFragment checkFragment = (CheckFragment) getSupportFragmentManager().findFragmentByTag(CheckFragment.TAG);
        if (checkFragment != null && checkFragment.isVisible()) {
            checkFragment.dismiss();
        }
        // toIban is not a parameter here but the field from the last showIntExecution or
        // showSepaExecution call, and it is null if neither has run.
        BonificoCompletedFragment completedFragment = BonificoCompletedFragment.newGirocontoInstance(toIban,
            idTransfer,
            safetyNumber,
            operationName,
            amount,
            currency,
            description,
            noticeText,
            beneficiariesEmail,
            beneficiariesSms,
            response);
        FragmentTransitionHelper.pushFragmentHidingCurrent(getSupportFragmentManager().findFragmentById(R.id.bonifico_page_container), getSupportFragmentManager(),
            completedFragment,
            R.id.bonifico_page_container);
        refreshRiepilogo();
    }

    /**
     * Hides the instant-payment progress only when the fragment in the container is the summary;
     * other pages are left alone.
     */
    private void refreshRiepilogo() {
        Fragment visibleFragment = getSupportFragmentManager().findFragmentById(R.id.bonifico_page_container);
        if (visibleFragment != null && visibleFragment instanceof BonificoRiepilogoFragment) {
            ((BonificoRiepilogoFragment) visibleFragment).hideInstantPaymentProgress();
        }
    }

    /**
     * Shows the failed page after closing a visible check dialog.
     */
    @Override
    public void showFlags(String operationCode, String beneficiary, boolean showBillScanner, boolean isGirocontoMicroambito, boolean isAgeoCivil, boolean isSepa) {
        CheckFragment checkFragment = (CheckFragment) getSupportFragmentManager().findFragmentByTag(CheckFragment.TAG);
        if (checkFragment != null && checkFragment.isVisible()) {
            checkFragment.dismiss();
        }
        // The two calls differ only in the sixth argument, which equals isSepa. The seventh
        // argument is false in both, and the last is the fromPelogin extra, which is false when
        // absent.
        BonificoFailedFragment failedFragment = isSepa ?
            BonificoFailedFragment.newSepaInstance(operationCode, beneficiary, showBillScanner, isGirocontoMicroambito, isAgeoCivil, true, false, getIntent().getBooleanExtra("fromPelogin", false)) :
            BonificoFailedFragment.newSepaInstance(operationCode, beneficiary, showBillScanner, isGirocontoMicroambito, isAgeoCivil, false, false, getIntent().getBooleanExtra("fromPelogin", false));
        FragmentTransitionHelper.pushFragment(getSupportFragmentManager(), failedFragment, R.id.bonifico_page_container);
    }

    /**
     * Shows the failed page in its internal-transfer form after closing a visible check dialog.
     */
    @Override
    public void showTransferSummary(String operationCode, BigDecimal amount, String currency, String fromAccount,
                                    String beneficiary, String customer, String beneficiariesEmail, boolean immediate, boolean inLavorazione) {
        CheckFragment checkFragment = (CheckFragment) getSupportFragmentManager().findFragmentByTag(CheckFragment.TAG);
        if (checkFragment != null && checkFragment.isVisible()) {
            checkFragment.dismiss();
        }
        // Both calls pass the same arguments except the last, which equals inLavorazione.
        BonificoFailedFragment failedFragment = inLavorazione ? BonificoFailedFragment.newGiroContoInstance(operationCode, amount, currency, fromAccount, beneficiary, customer, beneficiariesEmail, immediate, true) :
            BonificoFailedFragment.newGiroContoInstance(operationCode, amount, currency, fromAccount, beneficiary, customer, beneficiariesEmail, immediate, false);
        FragmentTransitionHelper.pushFragment(getSupportFragmentManager(), failedFragment, R.id.bonifico_page_container);
    }

    /**
     * Pushes the unknown-result page for the given operation code, then hides any instant-payment
     * progress on a summary that the container still reports.
     */
    public void showUnknownResult(String operationCode) {
        FragmentTransitionHelper.pushFragment(getSupportFragmentManager(), BonificoUnknownResultFragment.newInstance(operationCode), R.id.bonifico_page_container);
        refreshRiepilogo();
    }


    /**
     * Acts only when the container holds a BonificoPageFragment. It hands that page the
     * rapportoId, then shows a dialog built from the page's operation name whose action finishes
     * the activity. The id goes to the page; this activity's own rapportoId field is not changed.
     */
    @Override
    public void showInfo(String rapportoId) {

        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.bonifico_page_container);
        if (fragment instanceof BonificoPageFragment) {
            BonificoPageFragment bonificoPageFragment = (BonificoPageFragment) fragment;
            bonificoPageFragment.setRapportoId(rapportoId);
            DialogUtils.showInfoDialog(getSupportFragmentManager(), this, "", getString(R.string.salvataggio_pagamento_message_successo, ((BonificoPageFragment) fragment).getOperationName()),
                new GenericDialogFragment.OnDialogActionClickListener() {
                    @Override
                    public void onActionClick(View view) {
                        finish();
                    }
                });
        }
    }

    /**
     * Offers two choices after a failed save. The negative action has an empty listener, while the
     * positive one asks the page in the container, if it is a BonificoPageFragment, to run
     * onSaveConfirmed.
     */
    @Override
    public void showSaveError() {
        GenericDialogFragment.OnDialogActionClickListener onNegativeActionClickListener = new GenericDialogFragment.OnDialogActionClickListener() {
            @Override
            public void onActionClick(View view) {

            }
        };
        GenericDialogFragment.OnDialogActionClickListener onPositiveActionClickListener = new GenericDialogFragment.OnDialogActionClickListener() {
            @Override
            public void onActionClick(View view) {
                Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.bonifico_page_container);
                if (fragment instanceof BonificoPageFragment) {
                    ((BonificoPageFragment) fragment).onSaveConfirmed();
                }
            }
        };
        // The fixed phrase il bonifico fills the placeholder of the shared failure message through
        // String.format.
        String msg = String.format(getString(R.string.ricordami_di_fail_message), "il bonifico");

        String onNegativeText = getString(R.string.ricordami_di_RIPRENDI);
        String onPositiveText = getString(R.string.ricordami_di_RIPROVA);
        DialogUtils.showTwoButtonDialog(getSupportFragmentManager(), "", msg,
            onNegativeText,
            onPositiveText,
            onNegativeActionClickListener, onPositiveActionClickListener);
    }

    /**
     * Returns the rapportoId read in onCreate from the RAPPORTO_SELECTED_FROM_FAB extra, or null
     * when that extra was absent.
     */
    public String getRapportoId() {
        return rapportoId;
    }

    /**
     * Asks the summary to show its fingerprint dialog. The summary is looked up by tag rather than
     * by container, so it is found while the fragment manager still holds it under that tag, even
     * when it is not the page on top.
     */
    @Override
    public void showHelp() {
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(BonificoRiepilogoFragment.TAG);
        if (fragment != null && fragment instanceof BonificoRiepilogoFragment) {
            ((BonificoRiepilogoFragment) fragment).showFingerprintDialog();
        }
    }

    /**
     * Tells the summary, found by tag as in showHelp, that fingerprint authentication failed,
     * through onFingerprintFailed.
     */
    @Override
    public void showAccountList() {
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(BonificoRiepilogoFragment.TAG);
        if (fragment != null && fragment instanceof BonificoRiepilogoFragment) {
            ((BonificoRiepilogoFragment) fragment).onFingerprintFailed();
        }
    }

    /**
     * Passes otpWarning to the summary's onOtpComplete, with the summary found by tag as in
     * showHelp.
     */
    @Override
    public void showWarning(String otpWarning) {
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(BonificoRiepilogoFragment.TAG);
        if (fragment != null && fragment instanceof BonificoRiepilogoFragment) {
            ((BonificoRiepilogoFragment) fragment).onOtpComplete(otpWarning);
        }
    }

    /**
     * Returns the flow to the page under all back-stack entries and scrolls it to the top if it is
     * the landing page.
     */
    @Override
    public void closeScreen() {
        FragmentManager fm = getSupportFragmentManager();
        // The count is read once before popping, and each popBackStackImmediate removes one entry
        // synchronously, so the findFragmentById below already sees the page left after the pops.
        int backStackCount = fm.getBackStackEntryCount();
        for (int i = 0; i < backStackCount; i++) {
            fm.popBackStackImmediate();
        }
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.bonifico_page_container);
        if (fragment != null && fragment instanceof BonificoLandingPageFragment) {
            ((BonificoLandingPageFragment) fragment).scrollToTop();
        }
    }

    /**
     * Returns the activity itself; the progress announcements pass it to the accessibility helper.
     */
    @Override
    public Context provideContext() {
        return this;
    }

    /**
     * International twin of showSepaSimulationResult: an existing summary found by tag is updated
     * in place, otherwise a new one is pushed under the tag.
     */
    @Override
    public void showIntSimulationResult(WrappedTransactionIntSimulation intResponse) {
        BonificoRiepilogoFragment prevRiepilogo = (BonificoRiepilogoFragment) getSupportFragmentManager().findFragmentByTag(BonificoRiepilogoFragment.TAG);
        BonificoRiepilogoFragment riepilogo = prevRiepilogo;
        if (riepilogo == null) {
            riepilogo = BonificoRiepilogoFragment.newInstance(intResponse, actionsListener.hasPendingOperation());
            FragmentTransitionHelper.pushFragmentWithTag(getSupportFragmentManager(), riepilogo,
                R.id.bonifico_page_container, BonificoRiepilogoFragment.TAG);
        } else {
            riepilogo.updateFromIntSimulation(intResponse);
        }
    }

    /**
     * Anonymous receiver that supplies the support fragment manager to NetworkChangeReceiver. It
     * is registered in onResume and unregistered in onPause, and the two must stay paired, because
     * unregisterReceiver throws IllegalArgumentException for a receiver that is not registered.
     */
    private NetworkChangeReceiver networkReceiver = new NetworkChangeReceiver() {
        @Override
        protected FragmentManager getFragmentManager() {
            return getSupportFragmentManager();
        }
    };

    /**
     * Read from the intent in onCreate and cleared by onResume after the PIN check has been shown.
     */
    private boolean forcePinOnStartup = false;

    /**
     * If the summary is still animating when the activity stops, the operation key is removed
     * through removeIgnorablePushNotification; onStart adds it back if the same animation is still
     * running.
     */
    @Override
    protected void onStop() {
        super.onStop();
        Fragment visibleFragment = getSupportFragmentManager().findFragmentById(R.id.bonifico_page_container);
        if (visibleFragment instanceof BonificoRiepilogoFragment) {
            BonificoRiepilogoFragment riepilogo = (BonificoRiepilogoFragment) visibleFragment;
            if (riepilogo.isAnimating()) {
                onRiepilogoStop();
            }
        }
    }

    /**
     * Mirror of onStop: re-registers the operation key through onRiepilogoStart when the summary
     * in the container is still animating.
     */
    @Override
    protected void onStart() {
        super.onStart();
        Fragment visibleFragment = getSupportFragmentManager().findFragmentById(R.id.bonifico_page_container);
        if (visibleFragment instanceof BonificoRiepilogoFragment) {
            BonificoRiepilogoFragment riepilogo = (BonificoRiepilogoFragment) visibleFragment;
            if (riepilogo.isAnimating()) {
                onRiepilogoStart();
            }
        }
    }

    /**
     * Handles a push result delivered to the running activity. It drops the matching session
     * label, builds a completed or failed page from the notice, and either replaces the current
     * flow or stacks the result above it.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        LogUtils.logInfo("Bonifico Activity", "onNewIntent");
        if (intent.hasExtra("resultFromPush")) {

            BonificoImmediatoNoticeData data = intent.getParcelableExtra("resultFromPush");

            // The presenter's beneficiary name serves as the key of the operation this screen is
            // running; the push key is compared with it below.
            String operationName = actionsListener.getBeneficiaryName();

            String pushOperationName = data.getChiaveOperazione();
            HashMap<Integer, String> items = SessionDataManager.getInstance().getItemLabels();
            if (items != null) {
                //cleanup hashmap
                int toRemov = -1;
                // Finds the label whose value equals the push key. Each match overwrites toRemov,
                // so only the last match in iteration order is removed: with {3: A, 7: B} and key
                // B, toRemov becomes 7 and the map written back is {3: A}. The -1 sentinel means
                // no match, and then nothing is written.
                Set<Map.Entry<Integer, String>> entries = items.entrySet();
                for (Map.Entry<Integer, String> item : entries) {
                    toRemov = item.getValue().equals(pushOperationName) ? item.getKey() : toRemov;
                }
                if (toRemov != -1) {
                    items.remove(toRemov);
                    SessionDataManager.getInstance().setItemLabels(items);
                }
            }


            // fromPelogin defaults to false when the intent has no such extra.
            boolean fromPelogin = intent.getBooleanExtra("fromPelogin", false);


            Fragment fragment;
            // An executed notice gives the completed page; any other notice gives the failed page
            // with an empty operation code and the notice key.
            if (data.isEseguito()) {
                BigDecimal amount;
                try {
                    // The amount text is parsed as a BigDecimal: 12.50 parses to 12.50, while text
                    // the parser rejects, such as 12,50 with a comma, raises NumberFormatException
                    // and leaves a zero amount.
                    amount = new BigDecimal(data.getImporto());
                } catch (NumberFormatException e) {
                    amount = new BigDecimal(0);
                }
                fragment = BonificoCompletedFragment.newPreloginInstance(fromPelogin,
                    data.getChiaveOperazione(),
                    amount,
                    data.getNomeBeneficiario());
            } else {
                fragment = BonificoFailedFragment.newSepaInstance("",
                    data.getChiaveOperazione(),
                    true,
                    false,
                    false,
                    true, true, fromPelogin);
            }

            // When the push key matches this operation ignoring case (a null push key never
            // matches), the result replaces the container's content and every back-stack entry is
            // popped. Otherwise the result is added above the current page with its own back-stack
            // entry.
            if (pushOperationName != null && pushOperationName.equalsIgnoreCase(operationName)) {
                getSupportFragmentManager().beginTransaction().replace(R.id.bonifico_page_container, fragment).commit();
                getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
            } else {
                getSupportFragmentManager().beginTransaction().add(R.id.bonifico_page_container, fragment).
                    addToBackStack(null).
                    commit();
            }
        }
    }

    private String rapportoId;

    /**
     * Sets up the presenter link, the window transition and the intent-driven state, then adds the
     * initial page on first creation. After recreation the fragment manager restores the pages,
     * and only bonificoMode is read back here.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before anything that reads actionsListener; the cast requires the annotated
        // presenter to implement BonificoContracts.ActionsListener.
        actionsListener = (BonificoContracts.ActionsListener) getPresenter();
        setContentView(R.layout.activity_bonifico);

        // Window transitions exist only from Lollipop; older versions get no enter slide, and
        // finish applies a slide-out animation for them instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Transition slide = TransitionInflater.from(this).inflateTransition(R.transition.slide_from_bottom);
            getWindow().setEnterTransition(slide);
        }

        Intent currentIntent = getIntent();

        String action = currentIntent.getAction();
        // Only the rubrica action sets contatto and fromRubrica; any other action, or none, leaves
        // contatto null until setContatto is called.
        if (action != null && action.equals("bonificoFromRubrica_ACTION")) {
            contatto = currentIntent.getParcelableExtra("Contact");
            fromRubrica = true;
        }

        forcePinOnStartup = currentIntent.getBooleanExtra("forcePinOnStartup", false);

        progressView = findViewById(R.id.bonifico_indeterminate_progress);

        // rapportoId stays null unless the FAB extra is present.
        if (currentIntent.getStringExtra("RAPPORTO_SELECTED_FROM_FAB") != null) {
            rapportoId = currentIntent.getStringExtra("RAPPORTO_SELECTED_FROM_FAB");
        }

        // A null bundle means a first creation, the only time an initial page is added here; on
        // recreation the fragment manager restores the pages it already held.
        if (savedInstanceState == null) {
            // Same push handling as onNewIntent, except that no operation comparison is made and
            // the result is added as the first page, without a back-stack entry.
            if (getIntent().hasExtra("resultFromPush")) {
                BonificoImmediatoNoticeData data = getIntent().getParcelableExtra("resultFromPush");


                String pushOperationName = data.getChiaveOperazione();
                HashMap<Integer, String> items = SessionDataManager.getInstance().getItemLabels();
                if (items != null) {
                    //cleanup hashmap
                    int toRemov = -1;
                    // Same last-match cleanup of the session labels as in onNewIntent.
                    Set<HashMap.Entry<Integer, String>> entries = items.entrySet();
                    for (HashMap.Entry<Integer, String> item : entries) {
                        toRemov = item.getValue().equals(pushOperationName) ? item.getKey() : toRemov;
                    }
                    if (toRemov != -1) {
                        items.remove(toRemov);
                        SessionDataManager.getInstance().setItemLabels(items);
                    }
                }

                boolean fromPelogin = getIntent().getBooleanExtra("fromPelogin", false);

                Fragment fragment;
                if (data.isEseguito()) {
                    BigDecimal amount;
                    try {
                        amount = new BigDecimal(data.getImporto());
                    } catch (NumberFormatException e) {
                        amount = new BigDecimal(0);
                    }
                    fragment = BonificoCompletedFragment.newPreloginInstance(fromPelogin,
                        data.getChiaveOperazione(),
                        amount,
                        data.getNomeBeneficiario());
                } else {
                    fragment = BonificoFailedFragment.newSepaInstance("",
                        data.getChiaveOperazione(),
                        true,
                        false,
                        false,
                        true, true, fromPelogin);
                }
                getSupportFragmentManager().
                    beginTransaction().add(R.id.bonifico_page_container, fragment).commit();
            } else {
                String currentRapportoId = getIntent().getStringExtra("initialRapportoId");

                // An explicit bonificoMode extra takes precedence; otherwise the contact decides,
                // and with neither the mode is ITALIA.
                if (getIntent().hasExtra("bonificoMode")) {
                    bonificoMode = getIntent().getIntExtra("bonificoMode", Constants.MODE.ITALIA);
                } else {
                    if (contatto != null) {
                        // A contact without IBANs leaves bonificoMode at its field default 0,
                        // which is ITALIA; only the first IBAN's country code is examined.
                        if (contatto.getIban() != null && contatto.getIban().size() > 0) {
                            String countryCode = contatto.getIban().get(0).codicePaese;
                            // The mode is ITALIA when StringUtils.isEmpty holds for the code or the code
                            // is "IT" in any case. Every other country gives ESTERO.
                            if (StringUtils.isEmpty((CharSequence) countryCode) || countryCode.equalsIgnoreCase("IT")) {
                                bonificoMode = Constants.MODE.ITALIA;
                            } else {
                                bonificoMode = Constants.MODE.ESTERO;
                            }
                        }
                    } else {
                        bonificoMode = Constants.MODE.ITALIA;
                    }
                }

                // The landing page receives the mode and the initialRapportoId extra, which is
                // null when absent.
                BonificoLandingPageFragment landingPageFragment = BonificoLandingPageFragment.newInstance(bonificoMode, currentRapportoId);
                getSupportFragmentManager().
                    beginTransaction().add(R.id.bonifico_page_container, landingPageFragment).commit();
            }
        }
        else
        {
            // Only the mode is restored from the bundle; contatto and rapportoId have already been
            // read again from the intent above.
            this.bonificoMode = savedInstanceState.getInt("bonificoMode");
        }

        // Shakes are ignored while AccessibilityUtils.isAccessibilityEnabled reports true.
        // Otherwise each shake is logged, and only a force above 2 opens the contextual help, so a
        // force of 3 opens it while a force of 2 is only logged.
        shakeListener = new ShakeEventListener(this, new ShakeEventListener.ShakeListener() {
            @Override
            public void onShake(int force) {
                if (!AccessibilityUtils.isAccessibilityEnabled(BonificoActivity.this))
                {
                    LogUtils.logWarning("Shake rilevato", "Apertura menù assitenza contestuale " + BonificoActivity.this.getClass().getSimpleName());
                    if (force>2) openContextualHelp();
                }

            }
        });
    }

    /**
     * Saves the mode under the key that onCreate reads on recreation.
     */
    @Override
    public void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
        outState.putInt("bonificoMode", this.bonificoMode);
    }

    /**
     * Resumes summary animations and registers the network receiver and the shake listener;
     * onPause undoes each of these.
     */
    @Override
    public void onResume() {
        super.onResume();
        resumeRiepilogoView();
        registerReceiver(
            networkReceiver, NetworkChangeReceiver.connectivityFilter);
        shakeListener.register();

        // forcePinOnStartup is read once in onCreate and cleared once the PIN dialog is shown, so
        // the dialog appears on the first resume only. Cancelling the dialog finishes the activity.
        if (forcePinOnStartup) {
            forcePinOnStartup = false;
            CheckFragment checkFragment = CheckFragment.newInstance(null, actionsListener.isSepaAvailable());
            checkFragment.setCancelListener(new CheckFragment.OnOpCancelListener() {
                @Override
                public void onCancelled() {
                    finish();
                }
            });
            checkFragment.show(getSupportFragmentManager(), CheckFragment.TAG);
        }
    }

    /**
     * Pauses summary animations and releases the receiver and the listener taken in onResume.
     */
    @Override
    public void onPause() {
        super.onPause();
        pauseRiepilogo();
        unregisterReceiver(networkReceiver);
        shakeListener.unregister();
    }

    /**
     * Only the home button is handled; every other view falls through to the empty default.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.home_button:
                // Summary animations are cancelled before HomeActivity is started.
                leaveRiepilogo();
                Intent home = new Intent(this, HomeActivity.class);
                // CLEAR_TOP brings an existing HomeActivity to the front and finishes the
                // activities above it in its task; NEW_TASK lets it start in its own task when
                // needed.
                home.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(home);
                break;
            default:
                break;
        }
    }

    /**
     * Opens the assistance menu with two fixed code extras for the receiving activity.
     */
    private void openContextualHelp() {
        Intent assistenzaIntent = new Intent(this, MenuAssistenzaActivity.class);
        assistenzaIntent.putExtra("MOTIVO_CHIAMATA_CODE","App3.4.a");
        assistenzaIntent.putExtra("INSTRADAMENTO_CODE","CTY_CC_APP_AFP_INFO_TEC");
        startActivity(assistenzaIntent);
    }

    /**
     * Passes the loaded context to the page in the container, which must be a BonificoPageFragment
     * when one is present.
     */
    @Override
    public void showContext(ContextPojo context) {
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.bonifico_page_container);
        if (fragment != null) {
            ((BonificoPageFragment)fragment).onContextLoaded(context);
        }
    }

    /**
     * Copies the payload into a fresh list sized to it, replacing any list from an earlier call.
     */
    @Override
    public void showForexCodes(ResponseGetForexTransactionsCodes forexCodes) {
        this.forexCodes = new ArrayList<>(forexCodes.getPayload().size());
        this.forexCodes.addAll(forexCodes.getPayload());
    }

    public Contatto getContatto() {
        return contatto;
    }

    public void setContatto(Contatto contatto) {
        this.contatto = contatto;
    }

    /**
     * Shows progress in the visible check dialog when there is one, otherwise on the activity's
     * overlay, and hides the soft keyboard in either case.
     */
    @Override
    public void showConfirmDialog() {
        CheckFragment checkFragment = (CheckFragment) getSupportFragmentManager().findFragmentByTag(CheckFragment.TAG);
        if (checkFragment != null && checkFragment.isVisible()) {
            checkFragment.showProgress();
        } else {
            // The overlay change is posted to progressView, so it runs on a later pass of the UI
            // thread's message queue, and is then announced for accessibility users.
            progressView.post(new Runnable() {
                @Override
                public void run() {
                    progressView.setVisibility(View.VISIBLE);
                    AccessibilityUtils.announceOnView(provideContext(), BonificoActivity.this.getString(R.string.attendere_prego), progressView);
                }
            });
        }

        // The keyboard is closed through the focused view's window token; with no focused view,
        // nothing is closed.
        View currentFocus = getCurrentFocus();
        InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (currentFocus != null && inputManager != null) {
            inputManager.hideSoftInputFromWindow(currentFocus.getWindowToken(), 0);
        }
    }

    /**
     * Closes a visible check dialog and, if the container holds the summary, shows its
     * instant-payment progress. That progress then blocks back presses in onBackPressed and is
     * checked by showSuccess.
     */
    @Override
    public void showSummaryPageAction() {
        CheckFragment checkFragment = (CheckFragment) getSupportFragmentManager().findFragmentByTag(CheckFragment.TAG);
        if (checkFragment != null && checkFragment.isVisible()) {
            checkFragment.dismiss();
        }

        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.bonifico_page_container);
        if (fragment != null && fragment instanceof BonificoRiepilogoFragment) {
            ((BonificoRiepilogoFragment) fragment).showInstantPaymentProgress();
        }
    }

    /**
     * Adds the operation key to the ignorable push notifications; onStart calls this while the
     * summary animates.
     */
    public void onRiepilogoStart() {
        registerOperation(actionsListener.getBeneficiaryName());
    }

    /**
     * Removes the operation key; unregisterOperation skips a null key.
     */
    public void onRiepilogoStop() {
        unregisterOperation(actionsListener.getBeneficiaryName());
    }

    /**
     * Pauses the summary's animations when it is the page in the container; onPause calls this,
     * and resumeRiepilogoView undoes it in onResume.
     */
    private void pauseRiepilogo() {
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.bonifico_page_container);
        if (fragment != null && fragment instanceof BonificoRiepilogoFragment) {
            ((BonificoRiepilogoFragment) fragment).pauseAnimations();
        }
    }
    private void resumeRiepilogoView() {
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.bonifico_page_container);
        if (fragment != null && fragment instanceof BonificoRiepilogoFragment) {
            ((BonificoRiepilogoFragment) fragment).resumeAnimations();
        }
    }

    /**
     * Cancels the summary's animations; onClick calls this before going home.
     */
    private void leaveRiepilogo() {
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.bonifico_page_container);
        if (fragment != null && fragment instanceof BonificoRiepilogoFragment) {
            ((BonificoRiepilogoFragment) fragment).cancelAnimations();
        }
    }


    /**
     * Hides progress, then marks the summary as having received its response only if its
     * instant-payment progress is still visible.
     */
    @Override
    public void showSuccess() {
        hideProgress();
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.bonifico_page_container);
        if (fragment != null && fragment instanceof BonificoRiepilogoFragment) {
            BonificoRiepilogoFragment riepilogo = (BonificoRiepilogoFragment) fragment;
            if (riepilogo.getInstantPaymentProgressVisibility() == View.VISIBLE) {
                riepilogo.setResponseReceived(true);
            }
        }
    }

    /**
     * Rebuilds the completed page from the details stored by the last execution setter, so
     * showIntExecution or showSepaExecution should have run first. isIntTransaction picks the
     * international or the SEPA form.
     */
    public void retryExecution() {
        hideProgress();
        if (isIntTransaction) {
            showIntConfirmation(fromRapporto,
                toIban,
                beneficiary,
                causale,
                simulationTime,
                operationCode,
                intSimulationRequest,
                intExecutionResponse,
                immediate);
        } else {
            showSepaConfirmation(fromRapporto,
                toIban,
                beneficiary,
                causale,
                simulationTime,
                operationCode,
                sepaSimulationRequest,
                sepaExecutionResponse,
                immediate);
        }
    }

    /**
     * Reverses showConfirmDialog. It hides the progress in the check dialog when that dialog is
     * visible; otherwise it hides the overlay in a posted runnable and announces that loading is
     * complete.
     */
    public void hideProgress() {
        CheckFragment checkFragment = (CheckFragment) getSupportFragmentManager().findFragmentByTag(CheckFragment.TAG);
        if (checkFragment != null && checkFragment.isVisible()) {
            checkFragment.hideProgress();
        } else {
            progressView.post(new Runnable() {
                @Override
                public void run() {
                    progressView.setVisibility(View.GONE);
                    AccessibilityUtils.announceOnView(provideContext(), BonificoActivity.this.getString(R.string.caricamento_completato), progressView);
                }
            });
        }
    }

    /**
     * Passes the countries to the landing page, under the same cast rule as showExchange.
     */
    @Override
    public void showCountries(List<Country> result) {
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.bonifico_page_container);
        if (fragment != null) {
            BonificoLandingPageFragment.class.cast(fragment).setCountries(result);
        }
    }

    /**
     * Currencies counterpart of showCountries.
     */
    @Override
    public void showCurrencies(List<Currency> result) {
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.bonifico_page_container);
        if (fragment != null) {
            BonificoLandingPageFragment.class.cast(fragment).setCurrencies(result);
        }
    }

    /**
     * Forwards the balance to the page in the container, which must be a BonificoPageFragment when
     * present; showLimits and showCalendar follow the same pattern.
     */
    @Override
    public void showBalance(ResponseGetAccountBalance response) {
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.bonifico_page_container);
        if (fragment != null) {
            ((BonificoPageFragment)fragment).onAccountBalanceLoaded(response);
        }
    }

    @Override
    public void showLimits(ResponseGetDailyMonthlyLimits response) {
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.bonifico_page_container);
        if (fragment != null) {
            ((BonificoPageFragment)fragment).onDailyMonthlyLimitsLoaded(response);
        }
    }

    @Override
    public void showCalendar(ResponseGetPaymentCalendar response) {
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.bonifico_page_container);
        if (fragment != null) {
            ((BonificoPageFragment)fragment).onPaymentCalendarLoaded(response);
        }
    }

    @Override
    public void showFailure() {
        DialogUtils.showFatalErrorDialog(getSupportFragmentManager(), this);
    }

    /**
     * Hands the presenter to the page in the container through its submitOperation.
     */
    @Override
    public void submitOperation() {
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.bonifico_page_container);
        if (fragment != null) {
            ((BonificoPageFragment)fragment).submitOperation(actionsListener);
        }
    }

    /**
     * Asks the page in the container to reset through onReset.
     */
    @Override
    public void reloadPage() {
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.bonifico_page_container);
        if (fragment != null) {
            ((BonificoPageFragment)fragment).onReset();
        }
    }

    /**
     * Passes the new operation id to the presenter's applyOption, with this activity as the first
     * argument and false as the last flag.
     */
    @Override
    public void onRapportoChanged(String operationId) {
        actionsListener.applyOption(this, operationId, false);
    }

    /**
     * showRetry, showContent, hideProgress43 and showMessage each open a different DialogUtils
     * dialog (session deleted, block app, lockscreen alert, restart with the message) without
     * touching the page.
     */
    @Override
    public void showRetry(){
        DialogUtils.showSessionDeletedDialog(getSupportFragmentManager(), this);
    }

    @Override
    public void showContent() {
        DialogUtils.showBlockAppDialog(getSupportFragmentManager(), this);
    }

    @Override
    public void hideProgress43(){
        DialogUtils.showLockscreenAlert(getSupportFragmentManager(), this);
    }

    @Override
    public void showMessage(String message){
        DialogUtils.showRestartDialog(getSupportFragmentManager(), this, message);
    }

    @Override
    public void setLoading(boolean loading) {
        // Nothing to do
    }

    // ----- External fragments command
    @Override
    public void onPinComplete(String pin) {
        // Do nothing here...
    }

    @Override
    public void onOtpComplete(String otpCode) {
        // Do nothing here...
    }

    /**
     * Same transition as the deferred branch of the confirmation methods: it hides the current
     * container page and pushes the new one.
     */
    private void showFragment(Fragment fragment) {
        FragmentTransitionHelper.pushFragmentHidingCurrent(getSupportFragmentManager().findFragmentById(R.id.bonifico_page_container), getSupportFragmentManager(),
            fragment,
            R.id.bonifico_page_container);
    }

    /**
     * Pushes the internal-transfer summary built from the two accounts, the amount and the
     * rapportoId.
     */
    @Override
    public void showAccountsCheck(BigDecimal amount, String currency, Rapporto fromAccount, Rapporto toAccount, String causale, String rapportoId) {
        GirocontoRiepilogoFragment fragment = GirocontoRiepilogoFragment.newInstance(
            amount,
            currency,
            fromAccount,
            toAccount,
            causale,
            rapportoId);
        FragmentTransitionHelper.pushFragment(getSupportFragmentManager(), fragment, R.id.bonifico_page_container);
    }

    /**
     * Pushes the page for adding an actual ordering party, passing visible to it; onPersonaSaved
     * pops this page later.
     */
    @Override
    public void setSaveVisible(boolean visible) {
        BonificoAddOrdinanteEffettivoFragment fragment = BonificoAddOrdinanteEffettivoFragment.newInstance(visible);
        FragmentTransitionHelper.pushFragment(getSupportFragmentManager(), fragment, R.id.bonifico_page_container);
    }

    @Override
    public void showIbanCheck(ResponseCheckIbanPayload payload) {
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.bonifico_page_container);
        if (fragment != null) {
            ((BonificoPageFragment)fragment).onIbanChecked(payload);
        }
    }

    /**
     * Opens the SWIFT/BIC search dialog, passing the calling fragment along with the countries.
     */
    @Override
    public void onCountriesLoaded(ArrayList<Country> countries, Fragment caller) {
        RicercaSwiftBicDialogFragment dialog = RicercaSwiftBicDialogFragment.newInstance(caller, countries);
        dialog.show(getSupportFragmentManager(), RicercaSwiftBicDialogFragment.TAG);
    }

    /**
     * Below Lollipop, the slide-out exit animation is applied here; overridePendingTransition has
     * to follow finish directly to take effect.
     */
    @Override
    public void finish() {
        super.finish();
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            overridePendingTransition(0, R.anim.slide_out_to_bottom);
        }
    }

    /**
     * Pops the add page synchronously, so the container already shows the page below it. That page
     * is then cast to BonificoContoTerziFragment and given the saved person, so it must be the
     * page beneath.
     */
    @Override
    public void onPersonaSaved(Persona savedPersona) {
        getSupportFragmentManager().popBackStackImmediate();
        BonificoPageFragment customer = (BonificoPageFragment) getSupportFragmentManager().findFragmentById(R.id.bonifico_page_container);
        if (customer != null) {
            ((BonificoContoTerziFragment)customer).addOrdinante(savedPersona);
        }
    }

    /**
     * Back is ignored while the summary shows its instant-payment progress. Result pages are
     * removed directly rather than popped from the back stack. Every other page has the presenter
     * rebound before the default back behaviour runs.
     */
    @Override
    public void onBackPressed() {
        Fragment visibleFragment = getSupportFragmentManager().findFragmentById(R.id.bonifico_page_container);
        if (visibleFragment instanceof BonificoRiepilogoFragment && (((BonificoRiepilogoFragment) visibleFragment).getInstantPaymentProgressVisibility() == View.VISIBLE)) {
            return;
        }

        if (visibleFragment != null &&
            (visibleFragment instanceof BonificoCompletedFragment ||
             visibleFragment instanceof BonificoFailedFragment ||
             visibleFragment instanceof BonificoUnknownResultFragment))
        {
            // A single remaining fragment means the result is the only page, so
            // Utils.finishOrGoBack decides what happens, using the fromPelogin extra.
            if (getSupportFragmentManager().getFragments().size() > 1) {
                getSupportFragmentManager().beginTransaction().remove(visibleFragment).commit();
            } else {
                Utils.finishOrGoBack(getIntent().getBooleanExtra("fromPelogin", false), (Activity)this);
            }
            return;
        }
        else {
            // The page being left receives the presenter through bindActions before the default
            // back handling pops the stack or finishes the activity.
            if (visibleFragment instanceof BonificoPageFragment) {
                ((BonificoPageFragment) visibleFragment).bindActions(getActionsListener());
            }
            super.onBackPressed();
        }
    }

    /**
     * Passes the key to ApplicationInstance's addIgnorablePushNotification; the caller must supply
     * a non-null key.
     */
    public void registerOperation(@NonNull String operationName) {
        ApplicationInstance.getInstance().addIgnorablePushNotification(operationName);
    }

    /**
     * A null key is skipped, so nothing is passed to removeIgnorablePushNotification.
     */
    public void unregisterOperation(String operationName) {
        if (operationName != null) {
            ApplicationInstance.getInstance().removeIgnorablePushNotification(operationName);
        }
    }
}
