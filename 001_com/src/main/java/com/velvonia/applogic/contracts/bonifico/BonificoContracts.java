/*
 * Declares the contract for a transfer screen with SEPA, international and giro paths. The
 * presenter loads context, currencies, countries, limits, exchange rates and calendars, validates
 * amounts and accounts, and runs each transfer as simulate, confirm and execute steps. The view
 * receives each result through a dedicated callback. Around this flow the presenter saves
 * operations and reminders in several variants and holds flags such as urgent, instant and
 * save-enabled. Most view callbacks carry UiThread, so they are meant to be invoked on the main
 * thread.
 */
package com.velvonia.applogic.contracts.bonifico;

import android.content.Context;
import android.support.annotation.UiThread;

import com.velvonia.applogic.utils.ricordami.RicordamiDiTypes;
import com.velvonia.library.mvp.BaseView;
import com.velvonia.model.Contatto;
import com.velvonia.model.networking.services.ErrorNetwork;
import com.velvonia.model.networking.services.checkIban.ResponseCheckIban;
import com.velvonia.model.networking.services.checkIban.ResponseCheckIbanPayload;
import com.velvonia.model.networking.services.context.ContextPojo;
import com.velvonia.model.networking.services.context.Rapporto;
import com.velvonia.model.networking.services.currencyExchange.ResponseCurrencyExchange;
import com.velvonia.model.networking.services.doGiroTransfer.ResponseDoGiroTransfer;
import com.velvonia.model.networking.services.getAccountBalance.ResponseGetAccountBalance;
import com.velvonia.model.networking.services.getCurrencies.Currency;
import com.velvonia.model.networking.services.getcountries.Country;
import com.velvonia.model.networking.services.getdailymothlylimits.ResponseGetDailyMonthlyLimits;
import com.velvonia.model.networking.services.getforextransactioncodes.ResponseGetForexTransactionsCodes;
import com.velvonia.model.networking.services.getpaymentcalendar.ResponseGetPaymentCalendar;
import com.velvonia.model.networking.services.saveOperation.ServiceSaveOperation;
import com.velvonia.model.networking.services.saveOperation.dettaglio.common.SaveOperationDettaglioBean;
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

import java.math.BigDecimal;
import java.util.List;

public interface BonificoContracts {

    /**
     * Results reach the view through one callback per response type; the ten methods without
     * UiThread, such as closeScreen, provideContext and showWarning, carry no thread hint.
     */
    interface View extends BaseView {

        /**
         * UiThread from the support library is a lint hint for main-thread calls; it does not move
         * the call onto that thread.
         */
        @UiThread void showLoading();
        @UiThread void showError(ErrorNetwork error);

        @UiThread
        void showIbanCheck(ResponseCheckIbanPayload responseCheckIbanPayload);
        @UiThread
        void showCurrencies(List<Currency> currencies);
        @UiThread
        void showCountries(
                List<Country> countries);

        @UiThread
        void showLimits(ResponseGetDailyMonthlyLimits responseGetDailyMonthlyLimits);

        @UiThread
        void showExchange(ResponseCurrencyExchange exchange);

        @UiThread
        void showContext(ContextPojo contextPojo);

        @UiThread
        void showCalendar(ResponseGetPaymentCalendar paymentCalendar);

        @UiThread
        void showBalance(ResponseGetAccountBalance balance);

        @UiThread
        void showForexCodes(ResponseGetForexTransactionsCodes responseGetForexTransactionsCodes);

        /**
         * Simulation appears twice per path: this call gets the outgoing request with
         * rapportoCreazioneHuB, and showSepaSimulationResult gets the wrapped service result.
         */
        @UiThread
        void showSepaSimulation(RequestTransactionSepaSimulation requestTransactionSepaSimulation,
                                String rapportoCreazioneHuB);
        @UiThread
        void showSepaSimulationResult(WrappedTransactionSepaSimulation wrappedTransactionSepaSimulation);
        @UiThread
        void showIntSimulation(RequestTransactionIntSimulation requestTransactionIntSimulation,
                               String rapportoCreazioneHuB);
        @UiThread
        void showIntSimulationResult(WrappedTransactionIntSimulation wrappedTransactionIntSimulation);

        /**
         * showIntExecution and showIntConfirmation share this exact parameter list, as do
         * showSepaExecution and showSepaConfirmation. The amount travels as a String and
         * numeroBonifico as a long.
         */
        @UiThread
        void showIntExecution(
                String ibanBeneficiario,
                String intestazioneBeneficiario,
                String importoBonifico,
                String valuta,
                long numeroBonifico,
                String dataEsecuzione,
                RequestTransactionIntSimulation simulationRequest,
                ResponseTransactionIntExecution executionResponse,
                boolean cbiFlag
        );
        /**
         * Ends with instantFlag where the international variant ends with cbiFlag.
         */
        @UiThread
        void showSepaExecution(
                String ibanBeneficiario,
                String intestazioneBeneficiario,
                String importoBonifico,
                String valuta,
                long numeroBonifico,
                String dataEsecuzione,
                RequestTransactionSepaSimulation simulationRequest,
                ResponseTransactionSepaExecution executionResponse,
                boolean instantFlag);

        /**
         * Unlike the SEPA and international callbacks, this takes importoBonifico as BigDecimal
         * and adds causale, tipoBonifico, ibanOrdinante and intestazioneOrdinante. It omits the
         * beneficiary name and the simulation request.
         */
        @UiThread
        void showGiroTransfer(
                String ibanBeneficiario,
                long numeroBonifico,
                String dataEsecuzione,
                BigDecimal importoBonifico,
                String valuta,
                String causale,
                String tipoBonifico,
                String ibanOrdinante,
                String intestazioneOrdinante,
                ResponseDoGiroTransfer responseTransactionGiroExecution
        );
        @UiThread
        void showIntConfirmation(
                String ibanBeneficiario,
                String intestazioneBeneficiario,
                String importoBonifico,
                String valuta,
                long numeroBonifico,
                String dataEsecuzione,
                RequestTransactionIntSimulation simulationRequest,
                ResponseTransactionIntExecution executionResponse,
                boolean cbiFlag);

        @UiThread
        void showSepaConfirmation(
                String ibanBeneficiario,
                String intestazioneBeneficiario,
                String importoBonifico,
                String valuta,
                long numeroBonifico,
                String dataEsecuzione,
                RequestTransactionSepaSimulation simulationRequest,
                ResponseTransactionSepaExecution executionResponse,
                boolean instantFlag);

        /**
         * Both execution error callbacks take two flags, the service error and the execution
         * request that failed, so the view has the request at hand when handling the error.
         */
        @UiThread
        void showIntExecutionError(boolean noRicordami, boolean controlloIntestatario,
                                   ErrorTransactionIntExecution error, RequestTransactionIntExecution executionRequest);

        @UiThread
        void showSepaExecutionError(boolean noRicordami, boolean controlloIntestatario,
                                    ErrorTransactionSepaExecution error, RequestTransactionSepaExecution executionRequest);

        /**
         * Takes nine values: the amount as BigDecimal, with tan_taeg and both dates as strings,
         * followed by two trailing booleans.
         */
        @UiThread void showTransferSummary(String ibanBeneficiario, BigDecimal importo, String valuta, String tan_taeg, String dataInt, String dataEsecuzione, String beneficiario, boolean nonComunitario, boolean kpmg);

        @UiThread void showMessage(String message);
        @UiThread void hideLoading();

        @UiThread void setSaveVisible(boolean b);

        /**
         * Four adjacent booleans, ending with tipoUrgente, follow two strings; Java accepts them
         * in any order, so swapped arguments compile silently.
         */
        @UiThread void showFlags(String causale, String tipoOperazione, boolean instantFlag, boolean CBIFlag, boolean KPMGFlag, boolean tipoUrgente);

        void closeScreen();

        @UiThread void showSuccess();

        /**
         * Has the same parameter types as the presenter's checkTransferAccounts, though there the
         * second string is iban_beneficiario rather than tipoBonifico and the last is whiteField
         * rather than sub_tag.
         */
        @UiThread void showAccountsCheck(BigDecimal importoBonifico, String tipoBonifico, Rapporto rapportoOrdinante, Rapporto rapportoBeneficiario, String tag, String sub_tag);

        @UiThread
        void showFailure();

        @UiThread
        void showConfirmDialog();

        void showWarning(String warning);

        void showInfo(String info);

        @UiThread void reloadPage();

        /**
         * Named provideContext here, while the ATM and notice contracts use getContext.
         */
        Context provideContext();

        @UiThread
        void showRetry();

        void showPicker();
        void showSummaryPageAction();

        void showHelp();
        void showAccountList();
        void submitOperation();
        void showSaveError();

        @UiThread void showDatePicker();
        @UiThread void showSummaryPage();
    }

    /**
     * Unlike the ATM and notice presenters, this one does not extend InterfaceBusPresenter.
     */
    interface ActionsListener {

        /**
         * saveReminder, saveReminderFull, saveReminderSimple and saveReminderDetail all take a
         * Context, the boolean tr and a RicordamiDiTypes. They differ in whether a
         * SaveOperationDettaglioBean, a key or a canale string comes along.
         */
        void saveReminder(Context context,
                          boolean tr,
                          RicordamiDiTypes ricordamiDiOperationType,
                          String causale,
                          SaveOperationDettaglioBean saveOperationDettaglioBean);

        /**
         * Takes a CRNewParams plus seven strings in a fixed order, so swapped string arguments
         * compile without error.
         */
        void saveOperation(Context context, ServiceSaveOperation.CRNewParams crNewParams, String ticker, String tipoBonifico, String operation, String pfm_ope, String pfm_op, String codiceCreazione);
        void saveReminderFull(Context context,boolean tr, String nuovoBeneficiarioCodiceCausale, RicordamiDiTypes ricordamiDiType, String description, String description1, String canale);
        void loadCountries(Context context);
        void saveReminderSimple(Context context, boolean tr, RicordamiDiTypes ricordamiDiType, String key, String description, String canale);
        void initialize(Context context);
        void loadExchange(Context context, String codiceValuta);
        void loadLimits(Context context);
        /**
         * Overloaded: this form takes only the account id, while the next also takes a currency
         * code.
         */
        void setCurrency(Context context, String idRapporto);
        void setCurrency(Context context, String idRapporto, String codiceValuta);

        void loadCalendar(Context context);

        /**
         * The amount comes as BigDecimal, while the other transfer details, including canale, are
         * strings.
         */
        void submitTransfer(Context context, BigDecimal importo, String ibanBeneficiario, String valuta, String causale, String beneficiario, String canale);

        /**
         * The SEPA and international paths each have simulate, confirm and execute steps. Simulate
         * and confirm share a signature, and execute takes both the execution request and the
         * original simulation request.
         */
        void simulateSepaTransfer(
                Context context,
                RequestTransactionSepaSimulation requestTransactionSepaSimulation,
                String codiceCausale);

        void confirmSepaTransfer(
                Context context,
                RequestTransactionSepaSimulation requestTransactionSepaSimulation,
                String codiceCausale);

        /**
         * Needs the simulation request alongside the execution request, so the caller must keep
         * the simulation request from the earlier step.
         */
        void executeSepaTransfer(
                Context context,
                RequestTransactionSepaExecution requestTransactionSepaExecution,
                RequestTransactionSepaSimulation requestTransactionSepaSimulation,
                String codiceCausale
        );

        void simulateIntTransfer(
                Context context,
                RequestTransactionIntSimulation requestTransactionIntSimulation,
                String codiceCausale
        );

        void confirmIntTransfer(
                Context context,
                RequestTransactionIntSimulation requestTransactionIntSimulation,
                String codiceCausale
        );

        void executeIntTransfer(
                Context context,
                RequestTransactionIntExecution requestTransactionIntExecution,
                RequestTransactionIntSimulation requestTransactionIntSimulation,
                String codiceCausale
        );

        void saveReminderDetail(
                Context context,
                boolean tr,
                String causale,
                RicordamiDiTypes ricordamiDiOperationType,
                String canale,
                SaveOperationDettaglioBean bean);

        /**
         * Paired with isUrgent, as setInstant pairs with isInstant, so implementations hold these
         * flags between calls.
         */
        void setUrgent(boolean urgentFlag);

        boolean isSepaAvailable();
        boolean isInstant();
        boolean isValidForm();

        /**
         * Two separate boolean queries for fingerprint support, alongside
         * startFingerprintAuthentication further down.
         */
        boolean isTouchIdEnabled();
        boolean isFingerprintEnrolled();

        void setInstant(boolean b);

        String getBankAddress();

        /**
         * Sets a presenter-side flag; the view has its own setSaveVisible.
         */
        void setSaveEnabled(boolean isOk);

        void reset();

        void selectAccount(Context context, String idx);

        void selectContact(Contatto contact, String canale);

        /**
         * isSimulationDone and hasPendingOperation expose presenter state that callers can query
         * before acting.
         */
        boolean isSimulationDone();

        String getBranchName();

        boolean isAccountEnabled(Rapporto rapporto);

        void clearFields();

        void checkTransferAccounts(BigDecimal importo_bonifico, String iban_beneficiario, Rapporto rapportoOrdinante, Rapporto rapportoBeneficiario, String tag, String whiteField);

        /**
         * Returns the outer ResponseCheckIban, while the view's showIbanCheck takes
         * ResponseCheckIbanPayload.
         */
        ResponseCheckIban getIbanCheck();

        boolean hasPendingOperation();

        boolean isUrgent();

        /**
         * Takes the amount both as text and as BigDecimal, together with an account index and a
         * foreign flag. checkAmount below has the same shape, but without the flag and with a
         * rapporto string in place of idx.
         */
        void validateAmount(Context context,
                                       String amount,
                                       String idx,
                                       BigDecimal importo,
                                       boolean bonificoToForeign);

        void checkAmount(Context context, String amount, String rapporto, BigDecimal amt);

        void startFingerprintAuthentication();
        String getBeneficiaryName();
        /**
         * Applies a boolean option selected by tag.
         */
        void applyOption(Context context, String tag, boolean flag);
    }
}
