package com.velvonia.applogic.presenters;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;

import com.velvonia.applogic.OTPManager;
import com.velvonia.applogic.contracts.BollettePagamentiContracts;
import com.velvonia.applogic.utils.LogUtils;
import com.velvonia.applogic.utils.ricordami.RicordamiDiTypes;
import com.velvonia.library.mvp.BaseView;
import com.velvonia.model.Repository;
import com.velvonia.model.networking.services.ErrorNetwork;
import com.velvonia.model.networking.services.buoniinpsexecution.ErrorBuoniInpsExecution;
import com.velvonia.model.networking.services.buoniinpsexecution.WrapperRequestBuoniInpsExecution;
import com.velvonia.model.networking.services.buoniinpsexecution.WrapperResponseBuoniInpsExecution;
import com.velvonia.model.networking.services.buoniinpssimulation.ErrorBuoniInpsSimulation;
import com.velvonia.model.networking.services.buoniinpssimulation.RequestBuoniInpsSimulation;
import com.velvonia.model.networking.services.buoniinpssimulation.ResponseBuoniInpsSimulation;
import com.velvonia.model.networking.services.cbill.ServiceCBILLInfoRetriever;
import com.velvonia.model.networking.services.cbill.getlistabiller.Biller;
import com.velvonia.model.networking.services.cbill.getlistabiller.ErrorGetListaBiller;
import com.velvonia.model.networking.services.cbill.getlistabiller.RequestGetListaBiller;
import com.velvonia.model.networking.services.cbill.getlistabiller.ResponseGetListaBiller;
import com.velvonia.model.networking.services.cbill.transactionaddcbill.ErrorTransactionAddCBill;
import com.velvonia.model.networking.services.cbill.transactionaddcbill.RequestTransactionAddCBill;
import com.velvonia.model.networking.services.cbill.transactionaddcbill.ResponseTransactionAddCBill;
import com.velvonia.model.networking.services.cbill.transactionexecutioncbill.ErrorTransactionExecutionCBill;
import com.velvonia.model.networking.services.cbill.transactionexecutioncbill.RequestTransactionExecutionCBill;
import com.velvonia.model.networking.services.cbill.transactionexecutioncbill.ResponseTransactionExecutionCBill;
import com.velvonia.model.networking.services.cbill.transactionsimulationcbill.ErrorTransactionSimulationCBill;
import com.velvonia.model.networking.services.cbill.transactionsimulationcbill.RequestTransactionSimulationCBill;
import com.velvonia.model.networking.services.cbill.transactionsimulationcbill.ResponseTransactionSimulationCBill;
import com.velvonia.model.networking.services.common.WrapperErrorTransactionExecution;
import com.velvonia.model.networking.services.context.ContextPojo;
import com.velvonia.model.networking.services.context.ErrorGetContext;
import com.velvonia.model.networking.services.getAccountBalance.ErrorGetAccountBalance;
import com.velvonia.model.networking.services.getAccountBalance.ResponseGetAccountBalance;
import com.velvonia.model.networking.services.getSaldi.ErrorGetSaldi;
import com.velvonia.model.networking.services.getSaldi.ResponseGetSaldi;
import com.velvonia.model.networking.services.getcomuni.ErrorGetComuni;
import com.velvonia.model.networking.services.getcomuni.ResponseGetComuni;
import com.velvonia.model.networking.services.getdailymothlylimits.ErrorGetDailyMonthlyLimits;
import com.velvonia.model.networking.services.getdailymothlylimits.ResponseGetDailyMonthlyLimits;
import com.velvonia.model.networking.services.getlistaaziendepremarcato.ErrorGetListaAziendePremarcato;
import com.velvonia.model.networking.services.getlistaaziendepremarcato.RequestGetListaAziendePremarcato;
import com.velvonia.model.networking.services.getlistaaziendepremarcato.ResponseGetListaAziendePremarcato;
import com.velvonia.model.networking.services.getpaymentcalendar.ErrorGetPaymentCalendar;
import com.velvonia.model.networking.services.getpaymentcalendar.ResponseGetPaymentCalendar;
import com.velvonia.model.networking.services.getprovinces.ErrorGetProvinces;
import com.velvonia.model.networking.services.getprovinces.ResponseGetProvinces;
import com.velvonia.model.networking.services.mavrav.transactionmavexecution.ErrorMavTransactionExecution;
import com.velvonia.model.networking.services.mavrav.transactionmavexecution.RequestMavTransactionExecution;
import com.velvonia.model.networking.services.mavrav.transactionmavexecution.WrapperResponseMavTransactionExecution;
import com.velvonia.model.networking.services.mavrav.transactionmavsimulation.ErrorMavTransactionSimulation;
import com.velvonia.model.networking.services.mavrav.transactionmavsimulation.RequestMavTransactionSimulation;
import com.velvonia.model.networking.services.mavrav.transactionmavsimulation.ResponseMavTransactionSimulation;
import com.velvonia.model.networking.services.mavrav.transactionravexecution.RequestRavTransactionExecution;
import com.velvonia.model.networking.services.mavrav.transactionravexecution.WrapperResponseRavTransactionExecution;
import com.velvonia.model.networking.services.mavrav.transactionravsimulation.ErrorRavTransactionSimulation;
import com.velvonia.model.networking.services.mavrav.transactionravsimulation.RequestRavTransactionSimulation;
import com.velvonia.model.networking.services.mavrav.transactionravsimulation.ResponseRavTransactionSimulation;
import com.velvonia.model.networking.services.riba.getribainscadenza.ErrorGetRibaInScadenza;
import com.velvonia.model.networking.services.riba.getribainscadenza.RequestGetRibaInScadenza;
import com.velvonia.model.networking.services.riba.getribainscadenza.ResponseGetRibaInScadenza;
import com.velvonia.model.networking.services.riba.transactionexecution.ErrorRibaTransactionExecution;
import com.velvonia.model.networking.services.riba.transactionexecution.RequestRibaTransactionExecution;
import com.velvonia.model.networking.services.riba.transactionexecution.ResponseRibaTransactionExecution;
import com.velvonia.model.networking.services.riba.transactionsimulation.ErrorRibaTransactionSimulation;
import com.velvonia.model.networking.services.riba.transactionsimulation.RequestRibaTransactionSimulation;
import com.velvonia.model.networking.services.riba.transactionsimulation.ResponseRibaTransactionSimulation;
import com.velvonia.model.networking.services.saveOperation.ErrorSaveOperation;
import com.velvonia.model.networking.services.saveOperation.ResponseSaveOperation;
import com.velvonia.model.networking.services.saveOperation.ServiceSaveOperation;
import com.velvonia.model.networking.services.saveOperation.dettaglio.common.SaveOperationDettaglioBean;
import com.velvonia.model.networking.services.transactionexecutionisp.ErrorTransactionExecutionISP;
import com.velvonia.model.networking.services.transactionexecutionisp.RequestTransactionExecutionISP;
import com.velvonia.model.networking.services.transactionexecutionisp.WrapperResponseTransactionExecutionISP;
import com.velvonia.model.networking.services.transactionexecutionpt.ErrorTransactionExecutionPT;
import com.velvonia.model.networking.services.transactionexecutionpt.RequestTransactionExecutionPT;
import com.velvonia.model.networking.services.transactionexecutionpt.WrapperResponseTransactionExecutionPT;
import com.velvonia.model.networking.services.transactionsimulationisp.ErrorTransactionSimulationISP;
import com.velvonia.model.networking.services.transactionsimulationisp.RequestTransactionSimulationISP;
import com.velvonia.model.networking.services.transactionsimulationisp.ResponseTransactionSimulationISP;
import com.velvonia.model.networking.services.transactionsimulationpt.ErrorTransactionSimulationPT;
import com.velvonia.model.networking.services.transactionsimulationpt.RequestTransactionSimulationPT;
import com.velvonia.model.networking.services.transactionsimulationpt.ResponseTransactionSimulationPT;
import com.velvonia.model.session.SessionDataManager;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Presenter of the bill payments (BollettePagamentiActivity and its pages): postal slips (ISP and
 * PT circuits), CBILL, MAV/RAV, RiBa and INPS vouchers. Each payment is simulated, confirmed with
 * the O-Key (PIN or fingerprint) and executed; the landing page gets the customer's context,
 * balances, limits, calendar, provinces and towns through it.
 * <p>
 * The view's loading counter is raised with showLoading before a request and lowered with
 * clearErrors when it ends; the landing page lowers it itself for context, balance and balances.
 * Each request registers a one-off BusNetworkListener that takes the reply or the error of its own
 * service and unregisters. Replies that arrive while paused are shown on resume.
 */
public class BollettePagamentiPresenter extends BasePresenter implements BollettePagamentiContracts.ActionsListener {

    private static final String TAG = BollettePagamentiPresenter.class.getSimpleName();

    /**
     * Calendar and limits keys of the CBILL payments.
     */
    private static final String CBILL = "CBILL";

    private BollettePagamentiContracts.View view;
    private OTPManager otpManager;

    /**
     * RiBa executions still waiting for their reply: a multiple RiBa sends one request per item,
     * all answered by the same listener.
     */
    private int pendingRibaExecutions;

    @Override
    public void attachView(BaseView view) {
        super.attachView(view);
        this.view = (BollettePagamentiContracts.View) view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (otpManager != null) {
            otpManager.close();
        }
    }

    /**
     * Created on first use from the view's context, so attachView must have run.
     */
    private OTPManager getOtpManager() {
        if (otpManager == null) {
            otpManager = new OTPManager(view.getViewContext());
        }
        return otpManager;
    }

    /**
     * Runs the view update now when resumed, on resume when paused, never once destroyed.
     */
    private void deliver(Runnable update) {
        if (isDestroyed()) {
            return;
        }
        if (isResumed()) {
            update.run();
        } else {
            runWhenResumed(update);
        }
    }

    /**
     * Ends one loading and shows the error on the current page.
     */
    private void showError(final ErrorNetwork error) {
        deliver(new Runnable() {
            @Override
            public void run() {
                view.clearErrors();
                view.showNetworkError(error);
            }
        });
    }

    //region Landing page data

    @Override
    public void loadPaymentMethods(Context context) {
        view.showLoading();
        new BusNetworkListener(this, eventBus) {
            public void onEventMainThread(final ContextPojo contextPojo) {
                eventBus.unregister(this);
                // a cached context is posted within the request, before the landing page has bound
                // its views: it is shown on the main looper's next turn
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        deliver(new Runnable() {
                            @Override
                            public void run() {
                                view.showContext(contextPojo);
                            }
                        });
                    }
                });
            }

            public void onEventMainThread(ErrorGetContext error) {
                eventBus.unregister(this);
                showError(error);
            }
        };
        Repository.getInstance().requestContext(context);
    }

    @Override
    public void loadPaymentDetails(Context context, String idRapporto) {
        view.showLoading();
        registerBalanceListener();
        Repository.getInstance().getAccountBalance(context, idRapporto);
    }

    private void registerBalanceListener() {
        new BusNetworkListener(this, eventBus) {
            public void onEventMainThread(final ResponseGetAccountBalance balance) {
                eventBus.unregister(this);
                deliver(new Runnable() {
                    @Override
                    public void run() {
                        view.showAccountBalance(balance);
                    }
                });
            }

            public void onEventMainThread(ErrorGetAccountBalance error) {
                eventBus.unregister(this);
                showError(error);
            }
        };
    }

    /**
     * Loads the balance of the selected account and the balances (with credit lines) of all the
     * accounts the page offers.
     */
    @Override
    public void saveSelectedCodes(Context context, String idRapporto, List<String> idRapporti) {
        view.showLoading();
        view.showLoading();
        registerBalanceListener();
        new BusNetworkListener(this, eventBus) {
            public void onEventMainThread(final ResponseGetSaldi saldi) {
                eventBus.unregister(this);
                deliver(new Runnable() {
                    @Override
                    public void run() {
                        view.showBalances(saldi);
                    }
                });
            }

            public void onEventMainThread(ErrorGetSaldi error) {
                eventBus.unregister(this);
                showError(error);
            }
        };
        Repository.getInstance().loadAccountBalances(context, idRapporto, idRapporti);
    }

    /**
     * The payment calendar of the given operation code, e.g. "BPOSTA".
     */
    @Override
    public void updateOperationStatus(Context context, String codiceOperazione) {
        view.showLoading();
        new BusNetworkListener(this, eventBus) {
            public void onEventMainThread(final ResponseGetPaymentCalendar calendar) {
                eventBus.unregister(this);
                deliver(new Runnable() {
                    @Override
                    public void run() {
                        view.clearErrors();
                        view.showPaymentCalendar(calendar);
                    }
                });
            }

            public void onEventMainThread(final ErrorGetPaymentCalendar error) {
                eventBus.unregister(this);
                deliver(new Runnable() {
                    @Override
                    public void run() {
                        view.clearErrors();
                        view.showCalendarError(error);
                    }
                });
            }
        };
        Repository.getInstance().loadPaymentCalendar(context, codiceOperazione);
    }

    /**
     * The daily and monthly limits of the given operation, e.g. "RIBA".
     */
    @Override
    public void removeSavedOperation(Context context, String idApplicazione) {
        view.showLoading();
        new BusNetworkListener(this, eventBus) {
            public void onEventMainThread(final ResponseGetDailyMonthlyLimits limits) {
                eventBus.unregister(this);
                deliver(new Runnable() {
                    @Override
                    public void run() {
                        view.clearErrors();
                        view.showLimits(limits);
                    }
                });
            }

            public void onEventMainThread(ErrorGetDailyMonthlyLimits error) {
                eventBus.unregister(this);
                showError(error);
            }
        };
        Repository.getInstance().getDailyMonthlyLimits(context, idApplicazione);
    }

    /**
     * The provinces of the postal slip's payer address.
     */
    @Override
    public void loadSavedOperations(Context context) {
        view.showLoading();
        new BusNetworkListener(this, eventBus) {
            public void onEventMainThread(final ResponseGetProvinces provinces) {
                eventBus.unregister(this);
                deliver(new Runnable() {
                    @Override
                    public void run() {
                        view.clearErrors();
                        view.showProvinces(provinces);
                    }
                });
            }

            public void onEventMainThread(ErrorGetProvinces error) {
                eventBus.unregister(this);
                showError(error);
            }
        };
        Repository.getInstance().loadProvinces(context);
    }

    /**
     * The towns of the province picked on the postal slip.
     */
    @Override
    public void deletePayment(Context context, String codiceProvincia) {
        view.showLoading();
        new BusNetworkListener(this, eventBus) {
            public void onEventMainThread(final ResponseGetComuni comuni) {
                eventBus.unregister(this);
                deliver(new Runnable() {
                    @Override
                    public void run() {
                        view.clearErrors();
                        view.showComuni(comuni);
                    }
                });
            }

            public void onEventMainThread(ErrorGetComuni error) {
                eventBus.unregister(this);
                showError(error);
            }
        };
        Repository.getInstance().loadComuni(context, codiceProvincia);
    }

    /**
     * The partner companies whose pre-marked slips can be paid.
     */
    @Override
    public void refreshPayments(Context context) {
        view.showLoading();
        new BusNetworkListener(this, eventBus) {
            public void onEventMainThread(final ResponseGetListaAziendePremarcato aziende) {
                eventBus.unregister(this);
                deliver(new Runnable() {
                    @Override
                    public void run() {
                        view.clearErrors();
                        view.showPremarkedCompanies(aziende);
                    }
                });
            }

            public void onEventMainThread(ErrorGetListaAziendePremarcato error) {
                eventBus.unregister(this);
                showError(error);
            }
        };
        Repository.getInstance().requestListaAziendePremarcato(context, new RequestGetListaAziendePremarcato());
    }

    /**
     * Back to the landing page for a new payment.
     */
    @Override
    public void resetState() {
        view.refreshScreen();
    }

    //endregion

    //region Confirmation with the O-Key

    /**
     * A software O-Key on this device confirms in "SW" mode; otherwise the physical one ("PS").
     */
    @Override
    public boolean hasSavedOperations() {
        return getOtpManager().hasAccounts();
    }

    /**
     * Whether the fingerprint can confirm: a touch token is stored.
     */
    @Override
    public boolean hasPendingOperation() {
        return Repository.getInstance().getStoredToken2(view.getViewContext()) != null;
    }

    /**
     * Confirms with the fingerprint; the view passes its OTP to the summary page.
     */
    @Override
    public void cancelOperation() {
        view.clearPaymentForm();
    }

    /**
     * The PIN typed in the check dialog gives the O-Key's OTP, which the view passes to the
     * summary page.
     */
    @Override
    public void openPaymentDetail(Context context, String pin) {
        String otp = getOtpManager().generatePinOtp(pin);
        if (!TextUtils.isEmpty(otp)) {
            view.showWarning(otp);
        } else {
            LogUtils.logInfo(TAG, "No OTP for the PIN");
        }
    }

    //endregion

    //region Postal slips

    @Override
    public void simulateIsp(Context context, RequestTransactionSimulationISP request) {
        view.showLoading();
        new BusNetworkListener(this, eventBus) {
            public void onEventMainThread(final ResponseTransactionSimulationISP response) {
                eventBus.unregister(this);
                deliver(new Runnable() {
                    @Override
                    public void run() {
                        view.clearErrors();
                        view.showIspSimulation(response);
                    }
                });
            }

            public void onEventMainThread(ErrorTransactionSimulationISP error) {
                eventBus.unregister(this);
                showError(error);
            }
        };
        Repository.getInstance().simulateIspTransaction(context, request);
    }

    @Override
    public void simulatePt(Context context, RequestTransactionSimulationPT request) {
        view.showLoading();
        new BusNetworkListener(this, eventBus) {
            public void onEventMainThread(final ResponseTransactionSimulationPT response) {
                eventBus.unregister(this);
                deliver(new Runnable() {
                    @Override
                    public void run() {
                        view.clearErrors();
                        view.showPtSimulation(response);
                    }
                });
            }

            public void onEventMainThread(ErrorTransactionSimulationPT error) {
                eventBus.unregister(this);
                showError(error);
            }
        };
        Repository.getInstance().simulatePtTransaction(context, request);
    }

    /**
     * idOp and the OTP mode ("SW", "PS" or "TC") go to the result page with the account.
     */
    @Override
    public void executeIsp(Context context, final String idOp, RequestTransactionExecutionISP request,
                           final String rapportoId, final String modalitaOtp) {
        view.showLoading();
        new BusNetworkListener(this, eventBus) {
            public void onEventMainThread(final WrapperResponseTransactionExecutionISP response) {
                eventBus.unregister(this);
                deliver(new Runnable() {
                    @Override
                    public void run() {
                        view.clearErrors();
                        view.showIspResult(idOp, modalitaOtp, response, rapportoId);
                    }
                });
            }

            public void onEventMainThread(WrapperErrorTransactionExecution error) {
                eventBus.unregister(this);
                showExecutionError(error);
            }

            public void onEventMainThread(ErrorTransactionExecutionISP error) {
                eventBus.unregister(this);
                showError(error);
            }
        };
        Repository.getInstance().executeIspTransaction(context, request);
    }

    @Override
    public void executePt(Context context, final String idOp, RequestTransactionExecutionPT request,
                          final String rapportoId, final String modalitaOtp) {
        view.showLoading();
        new BusNetworkListener(this, eventBus) {
            public void onEventMainThread(final WrapperResponseTransactionExecutionPT response) {
                eventBus.unregister(this);
                deliver(new Runnable() {
                    @Override
                    public void run() {
                        view.clearErrors();
                        view.showPtResult(idOp, modalitaOtp, response, rapportoId);
                    }
                });
            }

            public void onEventMainThread(WrapperErrorTransactionExecution error) {
                eventBus.unregister(this);
                showExecutionError(error);
            }

            public void onEventMainThread(ErrorTransactionExecutionPT error) {
                eventBus.unregister(this);
                showError(error);
            }
        };
        Repository.getInstance().executePtTransaction(context, request);
    }

    private void showExecutionError(final WrapperErrorTransactionExecution error) {
        deliver(new Runnable() {
            @Override
            public void run() {
                view.clearErrors();
                view.showExecutionError(error);
            }
        });
    }

    //endregion

    //region MAV and RAV

    /**
     * The description typed by the customer goes to the summary page.
     */
    @Override
    public void simulateMav(Context context, RequestMavTransactionSimulation request, final String descrizione) {
        view.showLoading();
        new BusNetworkListener(this, eventBus) {
            public void onEventMainThread(final ResponseMavTransactionSimulation response) {
                eventBus.unregister(this);
                deliver(new Runnable() {
                    @Override
                    public void run() {
                        view.clearErrors();
                        view.showMavSimulation(response, descrizione);
                    }
                });
            }

            public void onEventMainThread(ErrorMavTransactionSimulation error) {
                eventBus.unregister(this);
                showError(error);
            }
        };
        Repository.getInstance().simulateMavTransaction(context, request);
    }

    @Override
    public void simulateRav(Context context, RequestRavTransactionSimulation request, final String descrizione) {
        view.showLoading();
        new BusNetworkListener(this, eventBus) {
            public void onEventMainThread(final ResponseRavTransactionSimulation response) {
                eventBus.unregister(this);
                deliver(new Runnable() {
                    @Override
                    public void run() {
                        view.clearErrors();
                        view.showRavSimulation(response, descrizione);
                    }
                });
            }

            public void onEventMainThread(ErrorRavTransactionSimulation error) {
                eventBus.unregister(this);
                showError(error);
            }
        };
        Repository.getInstance().simulateRavTransaction(context, request);
    }

    @Override
    public void executeMav(Context context, final String idOp, RequestMavTransactionExecution request,
                           final String ordinante, final String rapportoId, final String modalitaOtp) {
        view.showLoading();
        new BusNetworkListener(this, eventBus) {
            public void onEventMainThread(final WrapperResponseMavTransactionExecution response) {
                eventBus.unregister(this);
                deliver(new Runnable() {
                    @Override
                    public void run() {
                        view.clearErrors();
                        view.showMavResult(idOp, modalitaOtp, response, ordinante, rapportoId);
                    }
                });
            }

            public void onEventMainThread(WrapperErrorTransactionExecution error) {
                eventBus.unregister(this);
                showExecutionError(error);
            }

            public void onEventMainThread(ErrorMavTransactionExecution error) {
                eventBus.unregister(this);
                showError(error);
            }
        };
        Repository.getInstance().executeMavTransaction(context, request);
    }

    @Override
    public void executeRav(Context context, final String idOp, RequestRavTransactionExecution request,
                           final String ordinante, final String rapportoId, final String modalitaOtp) {
        view.showLoading();
        new BusNetworkListener(this, eventBus) {
            public void onEventMainThread(final WrapperResponseRavTransactionExecution response) {
                eventBus.unregister(this);
                deliver(new Runnable() {
                    @Override
                    public void run() {
                        view.clearErrors();
                        view.showRavResult(idOp, modalitaOtp, response, ordinante, rapportoId);
                    }
                });
            }

            public void onEventMainThread(WrapperErrorTransactionExecution error) {
                eventBus.unregister(this);
                showExecutionError(error);
            }

            /**
             * The RAV service posts a plain ErrorNetwork when no answer came; its subclasses are
             * other services' errors.
             */
            public void onEventMainThread(ErrorNetwork error) {
                if (error.getClass() == ErrorNetwork.class) {
                    eventBus.unregister(this);
                    showError(error);
                }
            }
        };
        Repository.getInstance().executeRavTransaction(context, request);
    }

    //endregion

    //region INPS vouchers

    /**
     * The key of the cached detail bean goes to the summary page.
     */
    @Override
    public void simulateBuoniInps(Context context, RequestBuoniInpsSimulation request, final String chiaveDettaglio) {
        view.showLoading();
        new BusNetworkListener(this, eventBus) {
            public void onEventMainThread(final ResponseBuoniInpsSimulation response) {
                eventBus.unregister(this);
                deliver(new Runnable() {
                    @Override
                    public void run() {
                        view.clearErrors();
                        view.showBuoniInpsSimulation(response, chiaveDettaglio);
                    }
                });
            }

            public void onEventMainThread(ErrorBuoniInpsSimulation error) {
                eventBus.unregister(this);
                showError(error);
            }
        };
        Repository.getInstance().simulateBuoniInps(context, request);
    }

    @Override
    public void executeBuoniInps(Context context, final String idOp, WrapperRequestBuoniInpsExecution request,
                                 final String ordinante, final BigDecimal importo,
                                 final String rapportoId, final String modalitaOtp) {
        view.showLoading();
        new BusNetworkListener(this, eventBus) {
            public void onEventMainThread(final WrapperResponseBuoniInpsExecution response) {
                eventBus.unregister(this);
                deliver(new Runnable() {
                    @Override
                    public void run() {
                        view.clearErrors();
                        view.showBuoniInpsResult(idOp, modalitaOtp, response, ordinante, importo, rapportoId);
                    }
                });
            }

            public void onEventMainThread(WrapperErrorTransactionExecution error) {
                eventBus.unregister(this);
                showExecutionError(error);
            }

            public void onEventMainThread(ErrorBuoniInpsExecution error) {
                eventBus.unregister(this);
                showError(error);
            }
        };
        Repository.getInstance().executeBuoniInps(context, request);
    }

    //endregion

    //region RiBa

    @Override
    public void loadRibaDue(Context context, RequestGetRibaInScadenza request) {
        view.showLoading();
        new BusNetworkListener(this, eventBus) {
            public void onEventMainThread(final ResponseGetRibaInScadenza response) {
                eventBus.unregister(this);
                deliver(new Runnable() {
                    @Override
                    public void run() {
                        view.clearErrors();
                        view.showBalances(response);
                    }
                });
            }

            public void onEventMainThread(ErrorGetRibaInScadenza error) {
                eventBus.unregister(this);
                showError(error);
            }
        };
        Repository.getInstance().loadRibaDue(context, request);
    }

    /**
     * Serves both the payment simulation and the adding of a RiBa to the list.
     */
    @Override
    public void simulateRiba(Context context, RequestRibaTransactionSimulation request) {
        view.showLoading();
        new BusNetworkListener(this, eventBus) {
            public void onEventMainThread(final ResponseRibaTransactionSimulation response) {
                eventBus.unregister(this);
                deliver(new Runnable() {
                    @Override
                    public void run() {
                        view.clearErrors();
                        view.showRibaSimulation(response);
                    }
                });
            }

            public void onEventMainThread(ErrorRibaTransactionSimulation error) {
                eventBus.unregister(this);
                showError(error);
            }
        };
        Repository.getInstance().simulateRibaTransaction(context, request);
    }

    /**
     * fromCoda is false when several RiBa are paid together: their result page is the multiple
     * one. Each request gets its reply through the same listener.
     */
    @Override
    public void executeRiba(Context context, final String idOp, RequestRibaTransactionExecution request,
                            final boolean fromCoda, final String ordinante, final String rapportoId,
                            final String modalitaOtp) {
        view.showLoading();
        if (pendingRibaExecutions++ == 0) {
            new BusNetworkListener(this, eventBus) {
                public void onEventMainThread(final ResponseRibaTransactionExecution response) {
                    done();
                    deliver(new Runnable() {
                        @Override
                        public void run() {
                            view.clearErrors();
                            view.showRibaResult(idOp, modalitaOtp, response, !fromCoda, ordinante, rapportoId);
                        }
                    });
                }

                public void onEventMainThread(ErrorRibaTransactionExecution error) {
                    done();
                    showError(error);
                }

                private void done() {
                    if (--pendingRibaExecutions == 0) {
                        eventBus.unregister(this);
                    }
                }
            };
        }
        Repository.getInstance().executeRibaTransaction(context, request, fromCoda, null);
    }

    //endregion

    //region CBILL

    /**
     * Bills due, limits and calendar of the CBILL payments, gathered in one Info.
     */
    @Override
    public void loadHistory(Context context) {
        view.showLoading();
        new BusNetworkListener(this, eventBus) {
            public void onEventMainThread(final ServiceCBILLInfoRetriever.Info info) {
                eventBus.unregister(this);
                deliver(new Runnable() {
                    @Override
                    public void run() {
                        view.clearErrors();
                        view.showCBillInfo(info);
                        if (info.EXIT_CODE != 0 && info.mErrorNetwork != null) {
                            view.showNetworkError(info.mErrorNetwork);
                        }
                    }
                });
            }
        };
        Repository.getInstance().requestBillsDue(context, CBILL, CBILL);
    }

    /**
     * The billers are kept in the session, sorted by name, for the add page and its picker.
     */
    @Override
    public void loadBillerList(Context context, RequestGetListaBiller request) {
        view.showLoading();
        new BusNetworkListener(this, eventBus) {
            public void onEventMainThread(ResponseGetListaBiller response) {
                eventBus.unregister(this);
                if (response.getPayload() != null && response.getPayload().getListaBiller() != null) {
                    List<Biller> billers = new ArrayList<>(response.getPayload().getListaBiller());
                    Collections.sort(billers, new Comparator<Biller>() {
                        @Override
                        public int compare(Biller a, Biller b) {
                            return String.valueOf(a.getDescrizione()).compareToIgnoreCase(String.valueOf(b.getDescrizione()));
                        }
                    });
                    response.getPayload().setListaBiller(billers);
                }
                SessionDataManager.getInstance().putCached(SessionDataManager.Keys.RESPONSE_GET_ORDERED_LISTA_BILLER, response);
                deliver(new Runnable() {
                    @Override
                    public void run() {
                        view.clearErrors();
                    }
                });
            }

            public void onEventMainThread(ErrorGetListaBiller error) {
                eventBus.unregister(this);
                showError(error);
            }
        };
        Repository.getInstance().loadBillerList(context, request);
    }

    @Override
    public void addCBillTransaction(Context context, RequestTransactionAddCBill request) {
        view.showLoading();
        new BusNetworkListener(this, eventBus) {
            public void onEventMainThread(final ResponseTransactionAddCBill response) {
                eventBus.unregister(this);
                deliver(new Runnable() {
                    @Override
                    public void run() {
                        view.clearErrors();
                        view.showCBillAdded(response);
                    }
                });
            }

            public void onEventMainThread(ErrorTransactionAddCBill error) {
                eventBus.unregister(this);
                showError(error);
            }
        };
        Repository.getInstance().addCBillTransaction(context, request);
    }

    /**
     * aScadenza is true when the bills are paid on their due date.
     */
    @Override
    public void simulateCBill(Context context, RequestTransactionSimulationCBill request, final boolean aScadenza) {
        view.showLoading();
        new BusNetworkListener(this, eventBus) {
            public void onEventMainThread(final ResponseTransactionSimulationCBill response) {
                eventBus.unregister(this);
                deliver(new Runnable() {
                    @Override
                    public void run() {
                        view.clearErrors();
                        view.showCBillSimulation(response, aScadenza);
                    }
                });
            }

            public void onEventMainThread(ErrorTransactionSimulationCBill error) {
                eventBus.unregister(this);
                showError(error);
            }
        };
        Repository.getInstance().simulateCBillTransaction(context, request);
    }

    /**
     * The result page is the multiple one when the reply holds more than one outcome.
     */
    @Override
    public void executeCBill(Context context, final String idOp, RequestTransactionExecutionCBill request,
                             final String ordinante, final String rapportoId, final String modalitaOtp) {
        view.showLoading();
        new BusNetworkListener(this, eventBus) {
            public void onEventMainThread(final ResponseTransactionExecutionCBill response) {
                eventBus.unregister(this);
                deliver(new Runnable() {
                    @Override
                    public void run() {
                        view.clearErrors();
                        view.showCBillResult(idOp, modalitaOtp, response,
                                ResponseTransactionExecutionCBill.isMultiCBill(response), ordinante, rapportoId);
                    }
                });
            }

            public void onEventMainThread(ErrorTransactionExecutionCBill error) {
                eventBus.unregister(this);
                showError(error);
            }

            /**
             * The CBILL execution service posts this type when no answer came.
             */
            public void onEventMainThread(ErrorRibaTransactionExecution error) {
                eventBus.unregister(this);
                showError(error);
            }
        };
        Repository.getInstance().executeCBillTransaction(context, request);
    }

    //endregion

    //region Reminders and frequent operations

    /**
     * A new reminder ("ricordami di") of the payment; type names the payment kind, e.g. "riba".
     */
    @Override
    public void saveReminder(Context context, boolean override, RicordamiDiTypes ricordamiDiType,
                             String type, SaveOperationDettaglioBean detail) {
        view.showLoading();
        registerSaveListener();
        Repository.getInstance().saveToDoList(context, override, ricordamiDiType, type, detail);
    }

    /**
     * Updates the reminder the payment was opened from.
     */
    @Override
    public void saveReminderWithDetail(Context context, boolean override, String itemId, RicordamiDiTypes ricordamiDiType,
                                       String type, SaveOperationDettaglioBean detail) {
        view.showLoading();
        registerSaveListener();
        Repository.getInstance().updateToDoList(context, override, itemId, ricordamiDiType, type, detail);
    }

    /**
     * The saved reminder's id goes to the page; a failure offers to try again.
     */
    private void registerSaveListener() {
        new BusNetworkListener(this, eventBus) {
            public void onEventMainThread(final ResponseSaveOperation response) {
                eventBus.unregister(this);
                deliver(new Runnable() {
                    @Override
                    public void run() {
                        view.clearErrors();
                        view.showInfoMessage(response.getIdOperazione());
                    }
                });
            }

            public void onEventMainThread(ErrorSaveOperation error) {
                eventBus.unregister(this);
                deliver(new Runnable() {
                    @Override
                    public void run() {
                        view.clearErrors();
                        view.finishScreen();
                    }
                });
            }
        };
    }

    /**
     * Saves the executed payment among the frequent operations: its transaction code, the payment
     * kind as title, the type ("payments") and the debited account.
     */
    @Override
    public void createSaveOperation(FragmentActivity activity, ServiceSaveOperation.CRNewParams params,
                                    String rapportoId, String tipologia, String codiceOperazione, String tipoPagamento) {
        Repository.getInstance().saveFrequentOperation(activity, params, codiceOperazione, tipoPagamento, tipologia,
                rapportoId, null, null);
    }

    //endregion

    @Override
    public void stopLoading(boolean loaded) {
        if (!isDestroyed()) {
            view.setLoading(false);
        }
    }

    @Override
    public void onReload() {
        if (!isDestroyed()) {
            view.showRetry();
        }
    }
}
