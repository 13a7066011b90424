package com.velvonia.applogic.presenters.bonifico;

import android.content.Context;
import android.text.TextUtils;

import com.velvonia.applogic.OTPManager;
import com.velvonia.applogic.contracts.bonifico.BonificoContracts;
import com.velvonia.applogic.presenters.BasePresenter;
import com.velvonia.applogic.presenters.BusNetworkListener;
import com.velvonia.applogic.utils.ricordami.RicordamiDiTypes;
import com.velvonia.library.mvp.BaseView;
import com.velvonia.model.Contatto;
import com.velvonia.model.Repository;
import com.velvonia.model.networking.services.ErrorNetwork;
import com.velvonia.model.networking.services.bonifico.WrapperAccountInfo;
import com.velvonia.model.networking.services.bonifico.WrapperBonificoBaseData;
import com.velvonia.model.networking.services.bonifico.WrapperBonificoLimits;
import com.velvonia.model.networking.services.bonifico.WrapperBonificoLimitsAndCurrencyExchange;
import com.velvonia.model.networking.services.checkIban.ErrorCheckIban;
import com.velvonia.model.networking.services.checkIban.ResponseCheckIban;
import com.velvonia.model.networking.services.context.Rapporto;
import com.velvonia.model.networking.services.currencyExchange.ErrorCurrencyExchange;
import com.velvonia.model.networking.services.currencyExchange.RequestCurrencyExchange;
import com.velvonia.model.networking.services.currencyExchange.ResponseCurrencyExchange;
import com.velvonia.model.networking.services.doGiroTransfer.ErrorDoGiroTransfer;
import com.velvonia.model.networking.services.doGiroTransfer.ResponseDoGiroTransfer;
import com.velvonia.model.networking.services.getAccountBalance.ErrorGetAccountBalance;
import com.velvonia.model.networking.services.getAccountBalance.ResponseGetAccountBalance;
import com.velvonia.model.networking.services.getcountries.ErrorGetCountries;
import com.velvonia.model.networking.services.getcountries.ResponseGetCountries;
import com.velvonia.model.networking.services.getpaymentcalendar.ErrorGetPaymentCalendar;
import com.velvonia.model.networking.services.getpaymentcalendar.ResponseGetPaymentCalendar;
import com.velvonia.model.networking.services.saveOperation.ErrorSaveOperation;
import com.velvonia.model.networking.services.saveOperation.ResponseSaveOperation;
import com.velvonia.model.networking.services.saveOperation.ServiceSaveOperation;
import com.velvonia.model.networking.services.saveOperation.dettaglio.common.SaveOperationDettaglioBean;
import com.velvonia.model.networking.services.transactionintexecution.ErrorTransactionIntExecution;
import com.velvonia.model.networking.services.transactionintexecution.RequestTransactionIntExecution;
import com.velvonia.model.networking.services.transactionintexecution.ResponseTransactionIntExecution;
import com.velvonia.model.networking.services.transactionintsimulation.ErrorTransactionIntSimulation;
import com.velvonia.model.networking.services.transactionintsimulation.RequestTransactionIntSimulation;
import com.velvonia.model.networking.services.transactionintsimulation.WrappedTransactionIntSimulation;
import com.velvonia.model.networking.services.transactionsepaexecution.ErrorTransactionSepaExecution;
import com.velvonia.model.networking.services.transactionsepaexecution.RequestTransactionSepaExecution;
import com.velvonia.model.networking.services.transactionsepaexecution.ResponseTransactionSepaExecution;
import com.velvonia.model.networking.services.transactionsepasimulation.ErrorTransactionSepaSimulation;
import com.velvonia.model.networking.services.transactionsepasimulation.RequestTransactionSepaSimulation;
import com.velvonia.model.networking.services.transactionsepasimulation.WrappedTransactionSepaSimulation;

import java.math.BigDecimal;

/**
 * Presenter of BonificoActivity: SEPA and international transfers (simulated, confirmed with the
 * O-Key and executed), transfers between own accounts (giroconto), the base data of the form
 * (context, countries, currencies, causali), balances, limits, calendar, exchange rates and the
 * IBAN check, and the reminders and frequent operations saved from the pages.
 * <p>
 * The repository calls sit in protected hooks, so that BonificoPreloginPresenter can route them
 * to the prelogin services. The view shows its progress with showConfirmDialog and hides it with
 * showSuccess. Each request registers a one-off BusNetworkListener for its reply; replies that
 * arrive while paused are shown on resume.
 */
public class BonificoPresenter extends BasePresenter implements BonificoContracts.ActionsListener {

    /**
     * Service code of the transfers' payment calendar and limits.
     */
    private static final String BONIFICO = "BONIFICO";
    private static final String EUR = "EUR";

    private BonificoContracts.View view;
    private OTPManager otpManager;

    /**
     * The debit account chosen on the form.
     */
    private String idRapporto;
    private ResponseCheckIban ibanCheck;
    /**
     * The beneficiary's bank takes instant payments, and the instant circuit is available.
     */
    private boolean urgent;
    private boolean instant;
    /**
     * The customer chose an instant payment.
     */
    private boolean instantSelected;
    private boolean simulationDone;
    /**
     * idOp of the transfer being executed: the key its instant-payment push comes back with.
     */
    private String operationKey;

    @Override
    public void attachView(BaseView v) {
        super.attachView(v);
        view = (BonificoContracts.View) v;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (otpManager != null) {
            otpManager.close();
        }
    }

    private OTPManager getOtpManager() {
        if (otpManager == null) {
            otpManager = new OTPManager(view.provideContext());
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

    private void showError(final ErrorNetwork error) {
        deliver(new Runnable() {
            @Override
            public void run() {
                view.showSuccess();
                view.showError(error);
            }
        });
    }

    private static String errorMessage(ErrorNetwork error) {
        if (error.getReturnMessages() != null && error.getReturnMessages().getERROR() != null
                && error.getReturnMessages().getERROR().length > 0 && error.getReturnMessages().getERROR()[0] != null) {
            return error.getReturnMessages().getERROR()[0].getMessage();
        }
        return error.getMessage();
    }

    /**
     * A wrong or blocked PIN/OTP is shown in the check dialog, which stays open.
     */
    private static boolean isCredentialError(ErrorNetwork error) {
        String key = ErrorNetwork.findErrorKey(error);
        return "LOGIN_ERROR_1".equals(key) || "LOGIN_ERROR_SW_1".equals(key) || "BLOCKED_OTP".equals(key);
    }

    //region Hooks to the repository (the prelogin presenter overrides them)

    protected void fetchBaseData(Context context) {
        Repository.getInstance().prefetchBonificoData(context);
    }

    protected void requestAccountInfo(Context context, String idLimiti, String idSaldo) {
        Repository.getInstance().loadAccountInfo(context, idLimiti, idSaldo);
    }

    protected void requestSepaSimulation(Context context, RequestTransactionSepaSimulation request, String descrizioneRapporto) {
        Repository.getInstance().simulateTransactionSepa(false, context, request, descrizioneRapporto);
    }

    protected void requestSepaExecution(Context context, RequestTransactionSepaExecution request, String modalitaOtp) {
        Repository.getInstance().executeTransactionSepa(false, context, request);
    }

    protected void dispatchSavedTransfer(Context context, boolean salvataggio, RicordamiDiTypes type, String tipo, SaveOperationDettaglioBean bean) {
        Repository.getInstance().saveToDoList(context, salvataggio, type, tipo, bean);
    }

    protected void dispatchTransfer(Context context, boolean salvataggio, RicordamiDiTypes type, String tipo, String dettaglio, String dettaglioLite) {
        Repository.getInstance().saveToDoListSimple(context, salvataggio, type, tipo, dettaglio, dettaglioLite);
    }

    protected void requestIntSimulation(Context context, RequestTransactionIntSimulation request, String descrizioneRapporto) {
        Repository.getInstance().simulateTransactionInt(context, request, descrizioneRapporto);
    }

    protected void requestIntExecution(Context context, RequestTransactionIntExecution request, String modalitaOtp) {
        Repository.getInstance().executeTransactionInt(context, request);
    }

    protected void requestIbanCheck(Context context, String iban) {
        Repository.getInstance().checkIban(context, iban);
    }

    protected void requestGiroTransfer(Context context, BigDecimal importo, String contoAccredito, String causale, String contoAddebito) {
        Repository.getInstance().doGiroTransfer(context, importo, causale, contoAddebito, contoAccredito);
    }

    protected void requestCurrencyExchangeFor(Context context, String divisa, String conto, RequestCurrencyExchange request) {
        Repository.getInstance().loadTransferLimitsAndExchange(context, conto, divisa, request);
    }

    protected void requestLimits(Context context, String conto, String codiceServizio) {
        Repository.getInstance().loadTransferLimits(context, conto, codiceServizio);
    }

    protected void requestAccountBalance(Context context, String conto) {
        Repository.getInstance().getAccountBalance(context, conto);
    }

    protected void requestPaymentCalendar(Context context) {
        Repository.getInstance().loadPaymentCalendar(context, BONIFICO);
    }

    protected void requestCurrencyExchange(Context context, RequestCurrencyExchange request) {
        Repository.getInstance().requestCurrencyExchange(context, request);
    }

    //endregion

    //region Base data, account, limits

    /**
     * Context, countries, currencies and currency-transfer reasons, gathered in one reply.
     */
    @Override
    public void initialize(Context context) {
        view.showConfirmDialog();
        new BusNetworkListener(this, eventBus) {
            public void onEventMainThread(final WrapperBonificoBaseData data) {
                eventBus.unregister(this);
                deliver(new Runnable() {
                    @Override
                    public void run() {
                        view.showSuccess();
                        if (data.getContextPojo() == null) {
                            view.showFailure();
                            return;
                        }
                        if (data.getForexTransactionCodes() != null) {
                            view.showForexCodes(data.getForexTransactionCodes());
                        }
                        if (data.getCountries() != null) {
                            view.showCountries(data.getCountries().getPayload());
                        }
                        if (data.getCurrencies() != null) {
                            view.showCurrencies(data.getCurrencies().getPayload());
                        }
                        view.showContext(data.getContextPojo());
                    }
                });
            }
        };
        fetchBaseData(context);
    }

    @Override
    public void loadCountries(Context context) {
        view.showConfirmDialog();
        new BusNetworkListener(this, eventBus) {
            public void onEventMainThread(final ResponseGetCountries countries) {
                eventBus.unregister(this);
                deliver(new Runnable() {
                    @Override
                    public void run() {
                        view.showSuccess();
                        view.showCountries(countries.getPayload());
                    }
                });
            }

            public void onEventMainThread(ErrorGetCountries error) {
                eventBus.unregister(this);
                showError(error);
            }
        };
        Repository.getInstance().loadCountries(context);
    }

    /**
     * The balance and the limits of the chosen debit account.
     */
    @Override
    public void selectAccount(Context context, String idRapporto) {
        this.idRapporto = idRapporto;
        view.showConfirmDialog();
        new BusNetworkListener(this, eventBus) {
            public void onEventMainThread(final WrapperAccountInfo info) {
                eventBus.unregister(this);
                deliver(new Runnable() {
                    @Override
                    public void run() {
                        view.showSuccess();
                        if (info.getAccountBalance() != null) {
                            view.showBalance(info.getAccountBalance());
                        }
                        if (info.getGetDailyMonthly() != null) {
                            view.showLimits(info.getGetDailyMonthly());
                        }
                    }
                });
            }
        };
        requestAccountInfo(context, idRapporto, idRapporto);
    }

    /**
     * The balance of the debit account, read again when it changes, and its limits in the euro the
     * form starts in (the amount's validators compare with them).
     */
    @Override
    public void setCurrency(Context context, String idRapporto) {
        this.idRapporto = idRapporto;
        view.showConfirmDialog();
        new BusNetworkListener(this, eventBus) {
            public void onEventMainThread(final ResponseGetAccountBalance balance) {
                eventBus.unregister(this);
                deliver(new Runnable() {
                    @Override
                    public void run() {
                        view.showSuccess();
                        view.showBalance(balance);
                    }
                });
            }

            public void onEventMainThread(ErrorGetAccountBalance error) {
                eventBus.unregister(this);
                showError(error);
            }
        };
        requestAccountBalance(context, idRapporto);
        loadLimits(context);
    }

    /**
     * A new currency: the limits and the calendar, with the exchange rate when it isn't the euro.
     */
    @Override
    public void setCurrency(Context context, String idRapporto, String codiceValuta) {
        this.idRapporto = idRapporto;
        if (codiceValuta == null || EUR.equals(codiceValuta)) {
            loadLimits(context);
        } else {
            loadLimitsAndExchange(context, codiceValuta, null);
        }
    }

    @Override
    public void loadLimits(Context context) {
        view.showConfirmDialog();
        new BusNetworkListener(this, eventBus) {
            public void onEventMainThread(final WrapperBonificoLimits limits) {
                eventBus.unregister(this);
                deliver(new Runnable() {
                    @Override
                    public void run() {
                        view.showSuccess();
                        showLimits(limits);
                    }
                });
            }
        };
        requestLimits(context, idRapporto, BONIFICO);
    }

    private void showLimits(WrapperBonificoLimits limits) {
        if (limits == null) {
            return;
        }
        if (limits.getGetDailyMonthly() != null) {
            view.showLimits(limits.getGetDailyMonthly());
        }
        if (limits.getPaymentCalendar() != null) {
            view.showCalendar(limits.getPaymentCalendar());
        }
    }

    private void loadLimitsAndExchange(Context context, String codiceValuta, BigDecimal importo) {
        view.showConfirmDialog();
        new BusNetworkListener(this, eventBus) {
            public void onEventMainThread(final WrapperBonificoLimitsAndCurrencyExchange result) {
                eventBus.unregister(this);
                deliver(new Runnable() {
                    @Override
                    public void run() {
                        view.showSuccess();
                        showLimits(result.getWrapperBonificoLimits());
                        if (result.getCurrencyExchange() != null) {
                            view.showExchange(result.getCurrencyExchange());
                        }
                    }
                });
            }
        };
        requestCurrencyExchangeFor(context, codiceValuta, idRapporto, new RequestCurrencyExchange(idRapporto, codiceValuta, importo));
    }

    @Override
    public void loadCalendar(Context context) {
        view.showConfirmDialog();
        new BusNetworkListener(this, eventBus) {
            public void onEventMainThread(final ResponseGetPaymentCalendar calendar) {
                eventBus.unregister(this);
                deliver(new Runnable() {
                    @Override
                    public void run() {
                        view.showSuccess();
                        view.showCalendar(calendar);
                    }
                });
            }

            public void onEventMainThread(ErrorGetPaymentCalendar error) {
                eventBus.unregister(this);
                showError(error);
            }
        };
        requestPaymentCalendar(context);
    }

    /**
     * The amount in the chosen currency, converted; with submit the page submits again once the
     * rate is known.
     */
    @Override
    public void validateAmount(Context context, String idRapporto, String codiceValuta, BigDecimal importo, final boolean submit) {
        this.idRapporto = idRapporto;
        view.showConfirmDialog();
        new BusNetworkListener(this, eventBus) {
            public void onEventMainThread(final ResponseCurrencyExchange exchange) {
                eventBus.unregister(this);
                deliver(new Runnable() {
                    @Override
                    public void run() {
                        view.showSuccess();
                        view.showExchange(exchange);
                        if (submit) {
                            view.submitOperation();
                        }
                    }
                });
            }

            public void onEventMainThread(ErrorCurrencyExchange error) {
                eventBus.unregister(this);
                showError(error);
            }
        };
        requestCurrencyExchange(context, new RequestCurrencyExchange(idRapporto, codiceValuta, importo));
    }

    /**
     * Limits, calendar and exchange rate of a foreign-currency amount.
     */
    @Override
    public void checkAmount(Context context, String idRapporto, String codiceValuta, BigDecimal importo) {
        this.idRapporto = idRapporto;
        loadLimitsAndExchange(context, codiceValuta, importo);
    }

    /**
     * Checks the beneficiary's IBAN; with submit the page submits again after the check.
     */
    @Override
    public void applyOption(Context context, String iban, final boolean submit) {
        view.showConfirmDialog();
        new BusNetworkListener(this, eventBus) {
            public void onEventMainThread(final ResponseCheckIban response) {
                eventBus.unregister(this);
                ibanCheck = response;
                if (response.getPayload() != null) {
                    urgent = response.getPayload().isAderenteInstantPayment();
                    instant = response.getPayload().isCircuitoInstantPaymentDisponibile();
                }
                deliver(new Runnable() {
                    @Override
                    public void run() {
                        view.showSuccess();
                        view.showIbanCheck(response.getPayload());
                        if (submit) {
                            view.submitOperation();
                        }
                    }
                });
            }

            public void onEventMainThread(ErrorCheckIban error) {
                eventBus.unregister(this);
                showError(error);
            }
        };
        requestIbanCheck(context, iban);
    }

    //endregion

    //region SEPA and international transfers

    /**
     * The page of the ordering parties comes before the simulation.
     */
    @Override
    public void simulateSepaTransfer(Context context, RequestTransactionSepaSimulation request, String descrizioneRapporto) {
        view.showSepaSimulation(request, descrizioneRapporto);
    }

    @Override
    public void simulateIntTransfer(Context context, RequestTransactionIntSimulation request, String descrizioneRapporto) {
        view.showIntSimulation(request, descrizioneRapporto);
    }

    @Override
    public void confirmSepaTransfer(Context context, RequestTransactionSepaSimulation request, String descrizioneRapporto) {
        view.showConfirmDialog();
        new BusNetworkListener(this, eventBus) {
            public void onEventMainThread(final WrappedTransactionSepaSimulation simulation) {
                eventBus.unregister(this);
                simulationDone = true;
                deliver(new Runnable() {
                    @Override
                    public void run() {
                        view.showSuccess();
                        view.showSepaSimulationResult(simulation);
                    }
                });
            }

            public void onEventMainThread(ErrorTransactionSepaSimulation error) {
                eventBus.unregister(this);
                showError(error);
            }
        };
        requestSepaSimulation(context, request, descrizioneRapporto);
    }

    @Override
    public void confirmIntTransfer(Context context, RequestTransactionIntSimulation request, String descrizioneRapporto) {
        view.showConfirmDialog();
        new BusNetworkListener(this, eventBus) {
            public void onEventMainThread(final WrappedTransactionIntSimulation simulation) {
                eventBus.unregister(this);
                simulationDone = true;
                deliver(new Runnable() {
                    @Override
                    public void run() {
                        view.showSuccess();
                        view.showIntSimulationResult(simulation);
                    }
                });
            }

            public void onEventMainThread(ErrorTransactionIntSimulation error) {
                eventBus.unregister(this);
                showError(error);
            }
        };
        requestIntSimulation(context, request, descrizioneRapporto);
    }

    /**
     * modalitaOtp is how the customer confirmed ("SW", "PS", "TC"). The view keeps the outcome so
     * that it can show it again, then shows the completed page, or the failed one.
     */
    @Override
    public void executeSepaTransfer(Context context, final RequestTransactionSepaExecution execution,
                                    final RequestTransactionSepaSimulation simulation, final String modalitaOtp) {
        operationKey = execution.getPayload() != null ? execution.getPayload().getIdOp() : null;
        view.showConfirmDialog();
        new BusNetworkListener(this, eventBus) {
            public void onEventMainThread(final ResponseTransactionSepaExecution response) {
                eventBus.unregister(this);
                deliver(new Runnable() {
                    @Override
                    public void run() {
                        boolean instantPayment = simulation.getPayload() != null && simulation.getPayload().isInstantPayment();
                        String idRapportoAddebito = simulation.getPayload() != null ? simulation.getPayload().getIdRapporto() : idRapporto;
                        String codiceDisposizione = null;
                        String codicePulsantiera = null;
                        long dataRegolamento = 0;
                        if (response.getPayload() != null) {
                            codiceDisposizione = response.getPayload().getCodiceDisposizione();
                            codicePulsantiera = response.getPayload().getCodiceDisposizionePerPulsantiera();
                            dataRegolamento = response.getPayload().getDataRegolamento();
                        }
                        view.showSuccess();
                        view.showSepaExecution(modalitaOtp, codiceDisposizione, codicePulsantiera, operationKey,
                                dataRegolamento, idRapportoAddebito, simulation, response, instantPayment);
                        view.showSepaConfirmation(modalitaOtp, codiceDisposizione, codicePulsantiera, operationKey,
                                dataRegolamento, idRapportoAddebito, simulation, response, instantPayment);
                    }
                });
            }

            public void onEventMainThread(final ErrorTransactionSepaExecution error) {
                eventBus.unregister(this);
                deliver(new Runnable() {
                    @Override
                    public void run() {
                        view.showSuccess();
                        if (isCredentialError(error)) {
                            view.showError(error);
                        } else {
                            boolean instantPayment = simulation.getPayload() != null && simulation.getPayload().isInstantPayment();
                            view.showSepaExecutionError(false, false, error, execution);
                            view.showFlags(errorMessage(error), operationKey, true, false, false, instantPayment);
                        }
                    }
                });
            }
        };
        requestSepaExecution(context, execution, modalitaOtp);
    }

    @Override
    public void executeIntTransfer(Context context, final RequestTransactionIntExecution execution,
                                   final RequestTransactionIntSimulation simulation, final String modalitaOtp) {
        operationKey = execution.getPayload() != null ? execution.getPayload().getIdOp() : null;
        view.showConfirmDialog();
        new BusNetworkListener(this, eventBus) {
            public void onEventMainThread(final ResponseTransactionIntExecution response) {
                eventBus.unregister(this);
                deliver(new Runnable() {
                    @Override
                    public void run() {
                        boolean instantPayment = simulation.getPayload() != null && simulation.getPayload().isInstantPayment();
                        String idRapportoAddebito = simulation.getPayload() != null ? simulation.getPayload().getIdRapporto() : idRapporto;
                        String notice = null;
                        String codiceDisposizione = null;
                        long dataRevocabilita = 0;
                        if (response.getPayload() != null) {
                            notice = response.getPayload().getNoticeUniqueId();
                            codiceDisposizione = response.getPayload().getCodiceDisposizione();
                            dataRevocabilita = response.getPayload().getDataRevocabilita();
                        }
                        view.showSuccess();
                        view.showIntExecution(modalitaOtp, notice, codiceDisposizione, operationKey,
                                dataRevocabilita, idRapportoAddebito, simulation, response, instantPayment);
                        view.showIntConfirmation(modalitaOtp, notice, codiceDisposizione, operationKey,
                                dataRevocabilita, idRapportoAddebito, simulation, response, instantPayment);
                    }
                });
            }

            public void onEventMainThread(final ErrorTransactionIntExecution error) {
                eventBus.unregister(this);
                deliver(new Runnable() {
                    @Override
                    public void run() {
                        view.showSuccess();
                        if (isCredentialError(error)) {
                            view.showError(error);
                        } else {
                            view.showIntExecutionError(false, true, error, execution);
                            view.showFlags(errorMessage(error), operationKey, false, false, false, false);
                        }
                    }
                });
            }
        };
        requestIntExecution(context, execution, modalitaOtp);
    }

    //endregion

    //region Giroconto

    /**
     * Only checks that the two accounts differ; the summary page follows.
     */
    @Override
    public void checkTransferAccounts(BigDecimal importo, String causale, Rapporto rapportoAddebito,
                                      Rapporto rapportoAccredito, String dettaglio, String dettaglioLite) {
        view.showAccountsCheck(importo, causale, rapportoAddebito, rapportoAccredito, dettaglio, dettaglioLite);
    }

    @Override
    public void submitTransfer(Context context, final BigDecimal importo, final String causale, final String nomeAddebito,
                               final String nomeAccredito, final String contoAddebito, final String contoAccredito) {
        view.showConfirmDialog();
        new BusNetworkListener(this, eventBus) {
            public void onEventMainThread(final ResponseDoGiroTransfer response) {
                eventBus.unregister(this);
                deliver(new Runnable() {
                    @Override
                    public void run() {
                        String numeroOperazione = response.getPayload() != null
                                ? String.valueOf(response.getPayload().getNumeroOperazione()) : null;
                        view.showSuccess();
                        view.showGiroTransfer(numeroOperazione, 0, contoAddebito, importo, causale,
                                nomeAddebito, nomeAccredito, contoAddebito, contoAccredito, response);
                    }
                });
            }

            public void onEventMainThread(final ErrorDoGiroTransfer error) {
                eventBus.unregister(this);
                deliver(new Runnable() {
                    @Override
                    public void run() {
                        view.showSuccess();
                        view.showTransferSummary(errorMessage(error), importo, causale, nomeAddebito, nomeAccredito,
                                contoAddebito, contoAccredito, false, false);
                    }
                });
            }
        };
        requestGiroTransfer(context, importo, contoAccredito, causale, contoAddebito);
    }

    //endregion

    //region Confirmation with the O-Key

    /**
     * A software O-Key on this device confirms in "SW" mode; otherwise the physical one ("PS").
     */
    @Override
    public boolean isSepaAvailable() {
        return getOtpManager().hasAccounts();
    }

    @Override
    public boolean isTouchIdEnabled() {
        return getOtpManager().hasAccounts();
    }

    /**
     * Whether the fingerprint can confirm: a touch token is stored.
     */
    @Override
    public boolean isFingerprintEnrolled() {
        return Repository.getInstance().getStoredToken2(view.provideContext()) != null;
    }

    @Override
    public void startFingerprintAuthentication() {
        view.showHelp();
    }

    /**
     * The PIN typed in the check dialog gives the O-Key's OTP for the summary page; without one
     * the page falls back to the check dialog.
     */
    @Override
    public void loadExchange(Context context, String pin) {
        String otp = getOtpManager().generatePinOtp(pin);
        if (!TextUtils.isEmpty(otp)) {
            view.showWarning(otp);
        } else {
            view.showAccountList();
        }
    }

    //endregion

    //region State of the form

    @Override
    public void setUrgent(boolean urgentFlag) {
        urgent = urgentFlag;
    }

    @Override
    public boolean isUrgent() {
        return urgent;
    }

    @Override
    public void setInstant(boolean b) {
        instant = b;
    }

    @Override
    public boolean isInstant() {
        return instant;
    }

    /**
     * The beneficiary's IBAN was checked.
     */
    @Override
    public boolean isValidForm() {
        return ibanCheck != null;
    }

    @Override
    public void setSaveEnabled(boolean isOk) {
        instantSelected = isOk;
    }

    @Override
    public boolean hasPendingOperation() {
        return instantSelected;
    }

    @Override
    public boolean isSimulationDone() {
        return simulationDone;
    }

    /**
     * Super Flash card accounts can't send instant payments.
     */
    @Override
    public boolean isAccountEnabled(Rapporto rapporto) {
        return !Rapporto.isCheckRapportoCartaSuperFlash(rapporto);
    }

    @Override
    public ResponseCheckIban getIbanCheck() {
        return ibanCheck;
    }

    @Override
    public String getBankAddress() {
        return ibanCheck != null && ibanCheck.getPayload() != null ? ibanCheck.getPayload().getIndirizzo() : null;
    }

    @Override
    public String getBranchName() {
        return ibanCheck != null && ibanCheck.getPayload() != null ? ibanCheck.getPayload().getDescrizioneFiliale() : null;
    }

    @Override
    public String getBeneficiaryName() {
        return operationKey;
    }

    /**
     * Forgets the IBAN check, e.g. when the beneficiary is an account number.
     */
    @Override
    public void reset() {
        ibanCheck = null;
        urgent = false;
        instant = false;
    }

    /**
     * A new transfer: back to the empty form.
     */
    @Override
    public void clearFields() {
        reset();
        instantSelected = false;
        simulationDone = false;
        operationKey = null;
        view.closeScreen();
    }

    @Override
    public void selectContact(Contatto contact, String canale) {
        Repository.getInstance().saveContatto(contact, canale);
    }

    //endregion

    //region Reminders and frequent operations

    @Override
    public void saveReminder(Context context, boolean salvataggio, RicordamiDiTypes type, String tipo, SaveOperationDettaglioBean bean) {
        view.showConfirmDialog();
        registerSaveListener();
        dispatchSavedTransfer(context, salvataggio, type, tipo, bean);
    }

    /**
     * Updates the reminder the transfer was opened from.
     */
    @Override
    public void saveReminderDetail(Context context, boolean salvataggio, String itemId, RicordamiDiTypes type, String tipo,
                                   SaveOperationDettaglioBean bean) {
        view.showConfirmDialog();
        registerSaveListener();
        Repository.getInstance().updateToDoList(context, salvataggio, itemId, type, tipo, bean);
    }

    /**
     * A reminder from the detail in JSON, full and lite.
     */
    @Override
    public void saveReminderSimple(Context context, boolean salvataggio, RicordamiDiTypes type, String tipo,
                                   String dettaglio, String dettaglioLite) {
        view.showConfirmDialog();
        registerSaveListener();
        dispatchTransfer(context, salvataggio, type, tipo, dettaglio, dettaglioLite);
    }

    @Override
    public void saveReminderFull(Context context, boolean salvataggio, String itemId, RicordamiDiTypes type, String tipo,
                                 String dettaglio, String dettaglioLite) {
        view.showConfirmDialog();
        registerSaveListener();
        Repository.getInstance().updateToDoListDetailed(context, salvataggio, itemId, type, tipo, dettaglio, dettaglioLite);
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
                        view.showSuccess();
                        view.showInfo(response.getIdOperazione());
                    }
                });
            }

            public void onEventMainThread(ErrorSaveOperation error) {
                eventBus.unregister(this);
                deliver(new Runnable() {
                    @Override
                    public void run() {
                        view.showSuccess();
                        view.showSaveError();
                    }
                });
            }
        };
    }

    /**
     * Saves the executed transfer among the frequent operations; nothing without an account.
     */
    @Override
    public void saveOperation(Context context, ServiceSaveOperation.CRNewParams params, String idRapporto, String tipologia,
                              String chiaveOperazione, String tipoOperazione, String dettaglio, String tipoPagamento) {
        if (idRapporto != null) {
            Repository.getInstance().saveFrequentOperation(context, params, idRapporto, tipologia, chiaveOperazione,
                    tipoOperazione, dettaglio, tipoPagamento);
        }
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
