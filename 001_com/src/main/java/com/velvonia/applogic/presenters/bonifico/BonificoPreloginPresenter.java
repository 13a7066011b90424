/*
 * Routes every data call of the transfer flow to the repository's prelogin variants and keeps the
 * rest of the flow in BonificoPresenter. Most overrides drop the Context, and several also drop
 * the eventReply tag or other arguments that the parent passes in. Some repository signatures
 * order their arguments differently from the hooks, so each call maps them explicitly.
 */
package com.velvonia.applogic.presenters.bonifico;

import android.content.Context;

import com.velvonia.applogic.utils.ricordami.RicordamiDiTypes;
import com.velvonia.model.Repository;
import com.velvonia.model.networking.services.currencyExchange.RequestCurrencyExchange;
import com.velvonia.model.networking.services.saveOperation.ServiceSaveOperation;
import com.velvonia.model.networking.services.saveOperation.dettaglio.common.SaveOperationDettaglioBean;
import com.velvonia.model.networking.services.transactionintexecution.RequestTransactionIntExecution;
import com.velvonia.model.networking.services.transactionintsimulation.RequestTransactionIntSimulation;
import com.velvonia.model.networking.services.transactionsepaexecution.RequestTransactionSepaExecution;
import com.velvonia.model.networking.services.transactionsepasimulation.RequestTransactionSepaSimulation;

import java.math.BigDecimal;

public class BonificoPreloginPresenter extends BonificoPresenter {
    @Override
    protected void fetchBaseData(Context context) {
        Repository.getInstance().prefetchBonificoDataPrelogin();
    }

    @Override
    protected void requestAccountInfo(Context context, String numeroConto, String cabAbi) {
        Repository.getInstance().loadAccountInfoPrelogin(numeroConto, cabAbi);
    }

    @Override
    protected void requestSepaSimulation(Context context, RequestTransactionSepaSimulation requestTransactionSepaSimulation, String eventReply) {
        // SEPA simulation has no separate prelogin method here, and it uses the shared call with
        // true as its first argument, still passing context and eventReply.
        Repository.getInstance().simulateTransactionSepa(true, context, requestTransactionSepaSimulation, eventReply);
    }

    @Override
    protected void requestSepaExecution(Context context, RequestTransactionSepaExecution requestTransactionSepaExecution, String eventReply) {
        // Unlike the simulation, execution passes no eventReply, so the reply tag given by the
        // caller is not forwarded.
        Repository.getInstance().executeTransactionSepa(true, context, requestTransactionSepaExecution);
    }

    @Override
    protected void dispatchSavedTransfer(Context context, boolean salvataggioFrequenti, RicordamiDiTypes ricordamiDiTypes, String opzionalData, SaveOperationDettaglioBean dettaglioBean) {
        // Only the Context is dropped here, and every other argument is passed on in the same
        // order.
        Repository.getInstance().saveToDoListPrelogin(salvataggioFrequenti, ricordamiDiTypes, opzionalData, dettaglioBean);
    }

    @Override
    protected void dispatchTransfer(Context context, boolean enableFrequentOperation, RicordamiDiTypes frequentOperationType, String prestitoPersonale, String opzionalData, String ibanAbi) {
        Repository.getInstance().saveToDoListSimplePrelogin(enableFrequentOperation, frequentOperationType, prestitoPersonale, opzionalData, ibanAbi);
    }

    @Override
    public void saveOperation(Context context, ServiceSaveOperation.CRNewParams crNewParams, String cabPaese, String iban, String bicSwift, String numeroCarta, String accountTransactionID, String luatbID) {
        // The frequent-operation save only happens when cabPaese is set, and crNewParams,
        // accountTransactionID and luatbID are never used in this path.
        if(cabPaese != null) {
            Repository.getInstance().saveFrequentOperationPrelogin(cabPaese, iban, bicSwift, numeroCarta);
        }
    }

    @Override
    protected void requestIntSimulation(Context context, RequestTransactionIntSimulation requestTransactionIntSimulation, String eventReply) {
        Repository.getInstance().simulateTransactionIntPrelogin(requestTransactionIntSimulation, eventReply);
    }

    @Override
    protected void requestIntExecution(Context context, RequestTransactionIntExecution requestTransactionIntExecution, String eventReply) {
        // Both context and eventReply are dropped for international execution, which matches the
        // SEPA execution path.
        Repository.getInstance().executeTransactionIntPrelogin(requestTransactionIntExecution);
    }

    @Override
    protected void requestIbanCheck(Context context, String ibanAbi) {
        Repository.getInstance().checkIbanPrelogin(ibanAbi);
    }

    @Override
    protected void requestGiroTransfer(Context context, BigDecimal importoBigDecimal, String divisa1, String divisa2, String accountTransactionID) {
        // The repository takes the amount, then the second currency, then the transaction ID and
        // finally the first currency, so the order here differs from the hook.
        Repository.getInstance().doGiroTransferPrelogin(importoBigDecimal, divisa2, accountTransactionID, divisa1);
    }

    @Override
    protected void requestCurrencyExchangeFor(Context context, String divisa, String conto, RequestCurrencyExchange requestCurrencyExchange) {
        // The account goes before the currency, which is the reverse of the order in the hook's
        // arguments.
        Repository.getInstance().loadTransferLimitsAndExchangePrelogin(conto, divisa, requestCurrencyExchange);
    }

    @Override
    protected void requestLimits(Context context, String accountID, String currencyCode) {
        Repository.getInstance().loadTransferLimitsPrelogin(accountID, currencyCode);
    }

    @Override
    protected void requestAccountBalance(Context context, String accountID) {
        Repository.getInstance().getAccountBalancePrelogin(accountID);
    }

    @Override
    protected void requestPaymentCalendar(Context context) {
        // The payment calendar is always requested for the fixed "BONIFICO" operation type.
        Repository.getInstance().loadPaymentCalendarPrelogin("BONIFICO");
    }

    @Override
    protected void requestCurrencyExchange(Context context, RequestCurrencyExchange requestCurrencyExchange) {
        Repository.getInstance().requestCurrencyExchangePrelogin(requestCurrencyExchange);
    }
}
