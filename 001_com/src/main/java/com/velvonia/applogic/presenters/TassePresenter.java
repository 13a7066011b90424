package com.velvonia.applogic.presenters;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;

import com.velvonia.applogic.OTPManager;
import com.velvonia.applogic.contracts.TasseContracts;
import com.velvonia.applogic.utils.ricordami.RicordamiDiTypes;
import com.velvonia.library.mvp.BaseView;
import com.velvonia.model.Contatto;
import com.velvonia.model.Repository;
import com.velvonia.model.networking.services.ErrorNetwork;
import com.velvonia.model.networking.services.context.ContextPojo;
import com.velvonia.model.networking.services.context.ErrorGetContext;
import com.velvonia.model.networking.services.f24.RequestF24OrdinarioPaymentExecution;
import com.velvonia.model.networking.services.f24.RequestF24OrdinarioPaymentSimulation;
import com.velvonia.model.networking.services.f24.RequestF24PaymentExecution;
import com.velvonia.model.networking.services.f24.RequestF24PaymentSimulation;
import com.velvonia.model.networking.services.f24.ResponseF24OrdinarioPaymentExecution;
import com.velvonia.model.networking.services.f24.ResponseF24OrdinarioPaymentSimulation;
import com.velvonia.model.networking.services.f24.ResponseF24PaymentExecution;
import com.velvonia.model.networking.services.f24.ResponseF24PaymentSimulation;
import com.velvonia.model.networking.services.f24.f24ordinariopaymentexecution.ErrorF24OrdinarioPaymentExecution;
import com.velvonia.model.networking.services.f24.f24ordinariopaymentsimulation.ErrorF24OrdinarioPaymentSimulation;
import com.velvonia.model.networking.services.f24.f24semplificatopaymentexecution.ErrorF24SemplificatoPaymentExecution;
import com.velvonia.model.networking.services.f24.f24semplificatopaymentsimulation.ErrorF24SemplificatoPaymentSimulation;
import com.velvonia.model.networking.services.getAccountBalance.ErrorGetAccountBalance;
import com.velvonia.model.networking.services.getAccountBalance.ResponseGetAccountBalance;
import com.velvonia.model.networking.services.getRubrica.ErrorGetRubricaNet;
import com.velvonia.model.networking.services.getRubrica.RequestGetRubricaNetworkPerOperazione;
import com.velvonia.model.networking.services.getRubrica.ResponseGetRubricaNetworkPayloadElement;
import com.velvonia.model.networking.services.getRubrica.ResponseGetRubricaNetworkPerOperazione;
import com.velvonia.model.networking.services.getSaldi.ErrorGetSaldi;
import com.velvonia.model.networking.services.getSaldi.ResponseGetSaldi;
import com.velvonia.model.networking.services.getinstitutions.ErrorGetInstitutions;
import com.velvonia.model.networking.services.getinstitutions.RequestGetInstitutions;
import com.velvonia.model.networking.services.getinstitutions.ResponseGetInstitutions;
import com.velvonia.model.networking.services.getpaymentcalendar.ErrorGetPaymentCalendar;
import com.velvonia.model.networking.services.getpaymentcalendar.ResponseGetPaymentCalendar;
import com.velvonia.model.networking.services.recuperaDettagliContatto.ErrorGetDettagliContatto;
import com.velvonia.model.networking.services.recuperaDettagliContatto.ResponseGetDettagliContattoNetwork;
import com.velvonia.model.networking.services.saveOperation.ErrorSaveOperation;
import com.velvonia.model.networking.services.saveOperation.ResponseSaveOperation;
import com.velvonia.model.networking.services.saveOperation.ServiceSaveOperation;
import com.velvonia.model.networking.services.saveOperation.dettaglio.common.SaveOperationDettaglioBean;
import com.velvonia.model.networking.services.transactionsimulationisp.ErrorTransactionSimulationISP;
import com.velvonia.model.networking.services.vehiclelicencefeeexecution.RequestVehicleLicenceFeeExecution;
import com.velvonia.model.networking.services.vehiclelicencefeeexecution.ResponseVehicleLicenceFeeExecution;
import com.velvonia.model.networking.services.vehiclelicencefeesimulation.ErrorVehicleLicenseFeeSimulation;
import com.velvonia.model.networking.services.vehiclelicencefeesimulation.RequestVehicleLicenceFeeSimulation;
import com.velvonia.model.networking.services.vehiclelicencefeesimulation.ResponseVehicleLicenceFeeSimulation;

import java.util.List;

/**
 * Presenter of the tax payments (TasseActivity and its pages): the F24 form, simplified or
 * ordinary, and the vehicle tax (bollo auto). Each is simulated, confirmed with the O-Key (PIN or
 * fingerprint) and executed; the landing page gets the customer's context, balances and calendar,
 * and the F24 form the taxpayer's data from the address book.
 * <p>
 * What it asks of the view besides the named results: showLoading/hideLoading around each request;
 * showNetworkError for a failed one; showWarning with the OTP the PIN gave, for the summary page;
 * dismissDialog to confirm with the fingerprint instead of the PIN/OTP dialog; showContact with the
 * taxpayer found in the address book, showEmptyState when there is none; showMessage with the id of
 * a saved reminder, showError when saving failed; refreshScreen to start a new payment.
 */
public class TassePresenter extends BasePresenter implements TasseContracts.ActionsListener {

    private TasseContracts.View view;
    private OTPManager otpManager;

    @Override
    public void attachView(BaseView v) {
        super.attachView(v);
        view = (TasseContracts.View) v;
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
                view.hideLoading();
                view.showNetworkError(error);
            }
        });
    }

    //region Landing page data

    @Override
    public void loadConfiguration(Context context) {
        view.showLoading();
        new BusNetworkListener(this, eventBus) {
            public void onEventMainThread(final ContextPojo contextPojo) {
                eventBus.unregister(this);
                deliver(new Runnable() {
                    @Override
                    public void run() {
                        view.hideLoading();
                        view.showContext(contextPojo);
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

    /**
     * The balance of the selected account and the balances of all the accounts offered.
     */
    @Override
    public void removeItems(Context context, String idRapporto, List<String> idRapporti) {
        registerBalanceListener();
        view.showLoading();
        new BusNetworkListener(this, eventBus) {
            public void onEventMainThread(final ResponseGetSaldi saldi) {
                eventBus.unregister(this);
                deliver(new Runnable() {
                    @Override
                    public void run() {
                        view.hideLoading();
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
     * The balance of the account just selected.
     */
    @Override
    public void cancelOperation(Context context, String idRapporto) {
        registerBalanceListener();
        Repository.getInstance().getAccountBalance(context, idRapporto);
    }

    private void registerBalanceListener() {
        view.showLoading();
        new BusNetworkListener(this, eventBus) {
            public void onEventMainThread(final ResponseGetAccountBalance balance) {
                eventBus.unregister(this);
                deliver(new Runnable() {
                    @Override
                    public void run() {
                        view.hideLoading();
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
     * The payment calendar of the given service, e.g. "F24".
     */
    @Override
    public void openDetails(Context context, String codiceServizio) {
        view.showLoading();
        new BusNetworkListener(this, eventBus) {
            public void onEventMainThread(final ResponseGetPaymentCalendar calendar) {
                eventBus.unregister(this);
                deliver(new Runnable() {
                    @Override
                    public void run() {
                        view.hideLoading();
                        view.showPaymentCalendar(calendar);
                    }
                });
            }

            public void onEventMainThread(final ErrorGetPaymentCalendar error) {
                eventBus.unregister(this);
                deliver(new Runnable() {
                    @Override
                    public void run() {
                        view.hideLoading();
                        view.showPaymentCalendarError(error);
                    }
                });
            }
        };
        Repository.getInstance().loadPaymentCalendar(context, codiceServizio);
    }

    /**
     * Looks the taxpayer up by tax code among the address book's contacts for the operation.
     */
    @Override
    public void fetchRubricaForOperation(Context context, RequestGetRubricaNetworkPerOperazione request, final String codiceFiscale) {
        view.showLoading();
        new BusNetworkListener(this, eventBus) {
            public void onEventMainThread(ResponseGetRubricaNetworkPerOperazione response) {
                eventBus.unregister(this);
                Contatto found = null;
                if (response.getPayload() != null && response.getPayload().getListaContatti() != null && codiceFiscale != null) {
                    for (ResponseGetRubricaNetworkPayloadElement element : response.getPayload().getListaContatti()) {
                        if (codiceFiscale.equalsIgnoreCase(element.getCodiceFiscale())) {
                            found = Contatto.newInstance(element);
                            break;
                        }
                    }
                }
                final Contatto contatto = found;
                deliver(new Runnable() {
                    @Override
                    public void run() {
                        view.hideLoading();
                        if (contatto != null) {
                            view.showContact(contatto);
                        } else {
                            view.showEmptyState();
                        }
                    }
                });
            }

            public void onEventMainThread(ErrorGetRubricaNet error) {
                eventBus.unregister(this);
                showError(error);
            }
        };
        Repository.getInstance().getRubricaPerOperazione(context, request);
    }

    /**
     * The details of the contact chosen as taxpayer.
     */
    @Override
    public void confirmOperation(Context context, String idContatto) {
        view.showLoading();
        new BusNetworkListener(this, eventBus) {
            public void onEventMainThread(final ResponseGetDettagliContattoNetwork response) {
                eventBus.unregister(this);
                deliver(new Runnable() {
                    @Override
                    public void run() {
                        view.hideLoading();
                        view.showContactDetails(response);
                    }
                });
            }

            public void onEventMainThread(ErrorGetDettagliContatto error) {
                eventBus.unregister(this);
                showError(error);
            }
        };
        Repository.getInstance().getDettagliContatto(context, idContatto);
    }

    @Override
    public void fetchInstitutions(Context context, RequestGetInstitutions request) {
        view.showLoading();
        new BusNetworkListener(this, eventBus) {
            public void onEventMainThread(final ResponseGetInstitutions institutions) {
                eventBus.unregister(this);
                deliver(new Runnable() {
                    @Override
                    public void run() {
                        view.hideLoading();
                        view.showInstitutions(institutions);
                    }
                });
            }

            public void onEventMainThread(ErrorGetInstitutions error) {
                eventBus.unregister(this);
                showError(error);
            }
        };
        Repository.getInstance().getInstitutions(context, request);
    }

    /**
     * Back to the landing page for a new payment.
     */
    @Override
    public void clearState() {
        view.refreshScreen();
    }

    //endregion

    //region Confirmation with the O-Key

    /**
     * A software O-Key on this device confirms in "SW" mode; otherwise the physical one ("PS").
     */
    @Override
    public boolean hasPendingRequest() {
        return getOtpManager().hasAccounts();
    }

    /**
     * Whether the fingerprint can confirm: a touch token is stored.
     */
    @Override
    public boolean isReady() {
        return Repository.getInstance().getStoredToken2(view.provideContext()) != null;
    }

    @Override
    public void loadInitialData() {
        view.dismissDialog();
    }

    /**
     * The PIN typed in the check dialog gives the O-Key's OTP for the summary page.
     */
    @Override
    public void loadRecord(Context context, String pin) {
        String otp = getOtpManager().generatePinOtp(pin);
        if (!TextUtils.isEmpty(otp)) {
            view.showWarning(otp);
        }
    }

    //endregion

    //region F24

    /**
     * timestamp is the key of the reminder detail the form cached; it goes back to the summary.
     */
    @Override
    public void simulateF24Payment(Context context, RequestF24PaymentSimulation request, final long timestamp) {
        view.showLoading();
        new BusNetworkListener(this, eventBus) {
            public void onEventMainThread(final ResponseF24PaymentSimulation response) {
                eventBus.unregister(this);
                deliver(new Runnable() {
                    @Override
                    public void run() {
                        view.hideLoading();
                        view.showF24Simulation(response, timestamp);
                    }
                });
            }

            public void onEventMainThread(ErrorF24SemplificatoPaymentSimulation error) {
                eventBus.unregister(this);
                showError(error);
            }
        };
        Repository.getInstance().simulaF24Semplificato(context, request);
    }

    @Override
    public void simulateF24OrdinarioPayment(Context context, RequestF24OrdinarioPaymentSimulation request, final long timestamp) {
        view.showLoading();
        new BusNetworkListener(this, eventBus) {
            public void onEventMainThread(final ResponseF24OrdinarioPaymentSimulation response) {
                eventBus.unregister(this);
                deliver(new Runnable() {
                    @Override
                    public void run() {
                        view.hideLoading();
                        view.showF24OrdinarioSimulation(response, timestamp);
                    }
                });
            }

            public void onEventMainThread(ErrorF24OrdinarioPaymentSimulation error) {
                eventBus.unregister(this);
                showError(error);
            }
        };
        Repository.getInstance().simulaF24Ordinario(context, request);
    }

    /**
     * idOp and the OTP mode ("SW", "PS", "TC") go to the result page with the reminder key and the
     * account.
     */
    @Override
    public void executeF24Payment(Context context, final String idOp, RequestF24PaymentExecution request,
                                  final String rapportoId, final String modalitaOtp, final Long ricordamiTimestamp) {
        view.showLoading();
        new BusNetworkListener(this, eventBus) {
            public void onEventMainThread(final ResponseF24PaymentExecution response) {
                eventBus.unregister(this);
                deliver(new Runnable() {
                    @Override
                    public void run() {
                        view.hideLoading();
                        view.showF24Execution(idOp, modalitaOtp, ricordamiKey(ricordamiTimestamp), response, rapportoId);
                    }
                });
            }

            public void onEventMainThread(ErrorF24SemplificatoPaymentExecution error) {
                eventBus.unregister(this);
                showError(error);
            }
        };
        Repository.getInstance().eseguiF24Semplificato(context, request);
    }

    @Override
    public void executeF24OrdinarioPayment(Context context, final String idOp, RequestF24OrdinarioPaymentExecution request,
                                           final String rapportoId, final String modalitaOtp, final Long ricordamiTimestamp) {
        view.showLoading();
        new BusNetworkListener(this, eventBus) {
            public void onEventMainThread(final ResponseF24OrdinarioPaymentExecution response) {
                eventBus.unregister(this);
                deliver(new Runnable() {
                    @Override
                    public void run() {
                        view.hideLoading();
                        view.showF24OrdinarioExecution(idOp, modalitaOtp, ricordamiKey(ricordamiTimestamp), response, rapportoId);
                    }
                });
            }

            public void onEventMainThread(ErrorF24OrdinarioPaymentExecution error) {
                eventBus.unregister(this);
                showError(error);
            }
        };
        Repository.getInstance().eseguiF24Ordinario(context, request);
    }

    private static String ricordamiKey(Long timestamp) {
        return timestamp != null ? String.valueOf(timestamp) : null;
    }

    //endregion

    //region Vehicle tax

    @Override
    public void simulateVehicleLicenceFee(Context context, RequestVehicleLicenceFeeSimulation request) {
        view.showLoading();
        new BusNetworkListener(this, eventBus) {
            public void onEventMainThread(final ResponseVehicleLicenceFeeSimulation response) {
                eventBus.unregister(this);
                deliver(new Runnable() {
                    @Override
                    public void run() {
                        view.hideLoading();
                        view.showVehicleLicenceFeeSimulation(response);
                    }
                });
            }

            public void onEventMainThread(ErrorVehicleLicenseFeeSimulation error) {
                eventBus.unregister(this);
                showError(error);
            }

            /**
             * The vehicle tax simulation service posts this type when no answer came.
             */
            public void onEventMainThread(ErrorTransactionSimulationISP error) {
                eventBus.unregister(this);
                showError(error);
            }
        };
        Repository.getInstance().simulaTassaAutomobilistica(context, request);
    }

    @Override
    public void executeVehicleLicenceFee(Context context, final String idOp, RequestVehicleLicenceFeeExecution request,
                                         final String rapportoId, final String modalitaOtp) {
        view.showLoading();
        new BusNetworkListener(this, eventBus) {
            public void onEventMainThread(final ResponseVehicleLicenceFeeExecution response) {
                eventBus.unregister(this);
                deliver(new Runnable() {
                    @Override
                    public void run() {
                        view.hideLoading();
                        view.showVehicleLicenceFeeExecution(idOp, modalitaOtp, response, rapportoId);
                    }
                });
            }

            /**
             * The vehicle tax execution service posts plain ErrorNetworks; its subclasses are other
             * services' errors.
             */
            public void onEventMainThread(ErrorNetwork error) {
                if (error.getClass() == ErrorNetwork.class) {
                    eventBus.unregister(this);
                    showError(error);
                }
            }
        };
        Repository.getInstance().eseguiTassaAutomobilistica(context, request);
    }

    //endregion

    //region Reminders and frequent operations

    @Override
    public void submitRicordami(FragmentActivity activity, boolean salvataggio, RicordamiDiTypes type, String tipo,
                                SaveOperationDettaglioBean bean) {
        view.showLoading();
        registerSaveListener();
        Repository.getInstance().saveToDoList(activity, salvataggio, type, tipo, bean);
    }

    /**
     * Updates the reminder the payment was opened from.
     */
    @Override
    public void submitRicordamiWithId(FragmentActivity activity, boolean salvataggio, String itemId, RicordamiDiTypes type,
                                      String tipo, SaveOperationDettaglioBean bean) {
        view.showLoading();
        registerSaveListener();
        Repository.getInstance().updateToDoList(activity, salvataggio, itemId, type, tipo, bean);
    }

    private void registerSaveListener() {
        new BusNetworkListener(this, eventBus) {
            public void onEventMainThread(final ResponseSaveOperation response) {
                eventBus.unregister(this);
                deliver(new Runnable() {
                    @Override
                    public void run() {
                        view.hideLoading();
                        view.showMessage(response.getIdOperazione());
                    }
                });
            }

            public void onEventMainThread(final ErrorSaveOperation error) {
                eventBus.unregister(this);
                deliver(new Runnable() {
                    @Override
                    public void run() {
                        view.hideLoading();
                        view.showError(error.getMessage());
                    }
                });
            }
        };
    }

    /**
     * Saves the executed payment among the frequent operations.
     */
    @Override
    public void saveOperation(Context context, ServiceSaveOperation.CRNewParams params, String idRapporto, String tipologia,
                              String chiaveOperazione, String tipoOperazione, String dettaglio, String chiaveRicordami) {
        Repository.getInstance().saveFrequentOperation(context, params, idRapporto, tipologia, chiaveOperazione,
                tipoOperazione, dettaglio, chiaveRicordami);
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
