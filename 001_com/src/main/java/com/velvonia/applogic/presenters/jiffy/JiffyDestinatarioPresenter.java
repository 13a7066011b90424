/*
 * Runs the recipient and payment steps of a Jiffy payment screen: each public action fills a
 * request payload, creates a one-shot bus listener, and asks the Repository singleton to make the
 * network call. Responses and errors arrive as events on the main thread, where the matching
 * listener unregisters itself and passes the result, or an error message, to the attached view.
 * The view field is set by attachView, which must run before any action because the handlers and
 * loadRecipientDetail dereference it. Some callbacks also store prelogin limits and residuals
 * through the Repository, and three methods defer view updates until the presenter is resumed.
 */
package com.velvonia.applogic.presenters.jiffy;

import android.content.Context;
import android.text.TextUtils;

import com.velvonia.applogic.contracts.jiffy.JiffyDestinatarioContracts;
import com.velvonia.applogic.presenters.BasePresenter;
import com.velvonia.applogic.presenters.BusNetworkListener;
import com.velvonia.applogic.utils.LogUtils;
import com.velvonia.library.mvp.BaseView;
import com.velvonia.model.Contatto;
import com.velvonia.model.Repository;
import com.velvonia.model.RicaricaCellulare;
import com.velvonia.model.networking.services.checkContattiJiffy.ErrorCheckContattiJiffyProfile;
import com.velvonia.model.networking.services.checkContattiJiffy.NumeroJiffy;
import com.velvonia.model.networking.services.checkContattiJiffy.RequestCheckContattiJiffyPayload;
import com.velvonia.model.networking.services.checkContattiJiffy.ResponseCheckContattiJiffyNetwork;
import com.velvonia.model.networking.services.checkJiffyProfile.ErrorCheckJiffyProfile;
import com.velvonia.model.networking.services.checkJiffyProfile.RapportiJiffy;
import com.velvonia.model.networking.services.checkJiffyProfile.ResponseCheckJiffyProfileNetwork;
import com.velvonia.model.networking.services.checkJiffyProfile.Utente;
import com.velvonia.model.networking.services.getAccountBalance.ResponseGetAccountBalance;
import com.velvonia.model.networking.services.pagamentoJiffy.pagamentoP2B.simulation.ErrorBuyerPaymentSimulation;
import com.velvonia.model.networking.services.pagamentoJiffy.pagamentoP2B.simulation.request.RequestBuyerPaymentSimulationPayload;
import com.velvonia.model.networking.services.pagamentoJiffy.pagamentoP2B.simulation.response.ResponseBuyerPaymentSimulation;
import com.velvonia.model.networking.services.pagamentoJiffy.pagamentoP2P.confirmation.ErrorPagamentoJiffyConfirmation;
import com.velvonia.model.networking.services.pagamentoJiffy.pagamentoP2P.confirmation.request.RequestPagamentoJiffyConfirmationNetwork;
import com.velvonia.model.networking.services.pagamentoJiffy.pagamentoP2P.confirmation.request.RequestPagamentoJiffyConfirmationPayload;
import com.velvonia.model.networking.services.pagamentoJiffy.pagamentoP2P.confirmation.response.ResponsePagamentoJiffyConfirmationNetwork;
import com.velvonia.model.networking.services.pagamentoJiffy.pagamentoP2P.simulation.ErrorPagamentoJiffySimulation;
import com.velvonia.model.networking.services.pagamentoJiffy.pagamentoP2P.simulation.request.RequestPagamentoJiffySimulationNetwork;
import com.velvonia.model.networking.services.pagamentoJiffy.pagamentoP2P.simulation.request.RequestPagamentoJiffySimulationPayload;
import com.velvonia.model.networking.services.pagamentoJiffy.pagamentoP2P.simulation.response.ResponsePagamentoJiffySimulationNetwork;
import com.velvonia.model.networking.services.ricercaMerchant.ErrorRicercaMerchant;
import com.velvonia.model.networking.services.ricercaMerchant.request.RequestRicercaMerchantPayload;
import com.velvonia.model.networking.services.ricercaMerchant.response.ResponseRicercaMerchant;
import com.velvonia.presentation.activity.JiffyActivity;
import com.velvonia.presentation.fragment.jiffypay.pagamento.JiffyDestinatarioFragment;
import com.velvonia.presentation.views.utils.RubricaUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class JiffyDestinatarioPresenter extends BasePresenter implements JiffyDestinatarioContracts.ActionsListener {

    private static final String TAG = "JiffyDestinatarioPresenter";

    /**
     * Typed view set in attachView; it is package-visible, so BalancesListener in this package
     * reads it through its presenter field.
     */
    JiffyDestinatarioContracts.View view;

    private String placeholder = "";

    @Override
    public void attachView(BaseView baseView) {
        super.attachView(baseView);
        // The cast throws ClassCastException if the attached view does not implement
        // JiffyDestinatarioContracts.View.
        this.view = (JiffyDestinatarioContracts.View) baseView;
    }

    @Override
    public void submitPaymentConfirmation(Context context, String amount, String phoneNumber, String reason, RapportiJiffy rapporto, String commercialId, String merchantId, long paymentSessionId) {
        LogUtils.logDebug(TAG, "doBuyerPaymentSimulation called");
        try {
            RequestBuyerPaymentSimulationPayload payload = new RequestBuyerPaymentSimulationPayload();
            payload.setImporto(amount);
            payload.setTag(phoneNumber);
            payload.setCausale(reason);
            payload.setRapportoJiffy(rapporto);
            payload.setIdCassa(commercialId);
            payload.setIdNegozio(merchantId);
            payload.setNeedInfoMerchant(true); // sempre true
            // The listener is created before the simulate call so that it already exists when the
            // response event is delivered.
            registerBuyerPaymentSimulationListener();
            Repository.getInstance().simulateBuyerPayment(context, payload);
        } catch (Exception e) {
            LogUtils.logThrowable(e);
        }
    }

    private void registerBuyerPaymentSimulationListener() {
        // One-shot listener: both handlers unregister it from eventBus before touching the view,
        // so a later event of the same type is not handled here again.
        new BusNetworkListener(this, eventBus) {
            public void onEventMainThread(ResponseBuyerPaymentSimulation response) {
                LogUtils.logInfo(TAG, "Received a ResponseBuyerPaymentSimulation response");
                eventBus.unregister(this);
                view.showBuyerSimulation(response);
            }

            public void onEventMainThread(ErrorBuyerPaymentSimulation error) {
                LogUtils.logInfo(TAG, "ErrorBuyerPaymentSimulation - errorNetwork: " + error.getError()
                        + " - exitCode: " + error.getExitCode());
                eventBus.unregister(this);

                // The server's own message is shown only when the first ERROR entry's key contains
                // the -28 outcome key and that entry's message is non-empty. For example, an error
                // with no return messages, or with a first key for another outcome, falls back to
                // the generic network text from getError().
                if (error != null
                        && error.getReturnMessages() != null
                        && error.getReturnMessages().getERROR() != null
                        && error.getReturnMessages().getERROR().length > 0
                        && !TextUtils.isEmpty(error.getReturnMessages().getERROR()[0].getMessageKey())
                        && error.getReturnMessages().getERROR()[0].getMessageKey().contains("JIFFY.MESSAGE.ERROR.JIFFY.SIA.VERIFICAPAGAMENTOP2B.ESITO.-28")
                        && !TextUtils.isEmpty(error.getReturnMessages().getERROR()[0].getMessage())) {
                    // mostro errore specifico
                    view.showError(error.getReturnMessages().getERROR()[0].getMessage());
                } else {
                    // mostro errore generico di rete
                    view.showError(error.getError());
                }
            }
        };
    }

    @Override
    public void submitPaymentSimulation(Context context, String amount, String phoneNumber, String reason, RapportiJiffy rapporto, long paymentSessionId) {
        registerPagamentoJiffySimulationListener();
        RequestPagamentoJiffySimulationNetwork request = new RequestPagamentoJiffySimulationNetwork();
        RequestPagamentoJiffySimulationPayload payload = new RequestPagamentoJiffySimulationPayload();
        try {
            NumeroJiffy contatto = new NumeroJiffy();
            contatto.setNumeroTelefono(phoneNumber);
            payload.setImporto(amount);
            payload.setContatto(contatto);
            payload.setCausale(reason);
            payload.setRapportoJiffy(rapporto);
            payload.setTimeSession(paymentSessionId);
            request.setPayload(payload);
        } catch (Exception e) {
            LogUtils.logThrowable(e);
        }
        Repository.getInstance().simulateJiffyPayment(context, payload);
    }

    private void registerPagamentoJiffySimulationListener() {
        new BusNetworkListener(this, eventBus) {
            public void onEventMainThread(ResponsePagamentoJiffySimulationNetwork response) {
                LogUtils.logInfo(TAG, "ResponsePagamentoJiffySimulationNetwork received");
                eventBus.unregister(this);
                view.showPaymentSimulation(response);
            }

            public void onEventMainThread(ErrorPagamentoJiffySimulation error) {
                LogUtils.logInfo(TAG, "ErrorPagamentoJiffySimulation - errorNetwork: " + error.getError()
                        + " - exitCode: " + error.getExitCode());
                eventBus.unregister(this);
                // Simulation errors show only the generic getError() text, without looking at the
                // return messages.
                view.showError(error.getError());
            }
        };
    }

    @Override
    public void submitP2PRequest(Context context, String idDispositivo, String OTP, String OTS, String accountNumber, long paymentSessionId) {

        registerPagamentoJiffyConfirmationListener(context);
        RequestPagamentoJiffyConfirmationNetwork request = new RequestPagamentoJiffyConfirmationNetwork();
        RequestPagamentoJiffyConfirmationPayload payload = new RequestPagamentoJiffyConfirmationPayload();
        try {
            payload.setIdOp(idDispositivo);
            payload.setOTP(OTP);
            payload.setOTS(OTS);
            payload.setTimeSession(paymentSessionId);
            request.setPayload(payload);
        } catch (Exception e) {
            LogUtils.logThrowable(e);
        }
        Repository.getInstance().confirmJiffyPayment(context, payload);
    }

    private void registerPagamentoJiffyConfirmationListener(final Context context) {
        new BusNetworkListener(this, eventBus) {
            public void onEventMainThread(ResponsePagamentoJiffyConfirmationNetwork response) {
                LogUtils.logInfo(TAG, "ResponsePagamentoJiffyConfirmationNetwork received");
                eventBus.unregister(this);
                // Residuals are saved only when the response, its payload and the residuals are
                // all non-null, but showPaymentConfirmed is called in every case, even with a null
                // response.
                if (response != null
                        && response.getPayload() != null
                        && response.getPayload().getResiduiPrelogin() != null) {
                    Repository.getInstance().saveResiduiPrelogin(context, response.getPayload().getResiduiPrelogin());
                }
                view.showPaymentConfirmed(response);
            }

            public void onEventMainThread(ErrorPagamentoJiffyConfirmation error) {
                LogUtils.logInfo(TAG, "ErrorPagamentoJiffyConfirmation - errorNetwork: " + error.getError()
                        + " - exitCode: " + error.getExitCode());
                eventBus.unregister(this);
                view.showError(error.getError());
            }
        };
    }

    @Override
    public void loadRecipients(Context context) {
        registerCheckJiffyProfileListener(context);
        Repository.getInstance().checkJiffyProfile(context);
    }

    private void registerCheckJiffyProfileListener(final Context context) {
        new BusNetworkListener(this, eventBus) {
            public void onEventMainThread(ResponseCheckJiffyProfileNetwork response) {
                LogUtils.logInfo(TAG, "ResponseCheckJiffyProfileNetwork received");
                eventBus.unregister(this);

                // save jiffy limits
                if (response != null
                        && response.getPayload() != null
                        && response.getPayload().getLimitiPrelogin() != null) {
                    // Residuals are saved inside the limits check, so they are stored only when
                    // limits are present, and they may be null even then.
                    Repository.getInstance().saveLimitiPrelogin(context, response.getPayload().getLimitiPrelogin());
                    Repository.getInstance().saveResiduiPrelogin(context, response.getPayload().getResiduiPrelogin());
                }

                try {
                    // Success is an exit code equal to "OK", ignoring case. Otherwise the first
                    // ERROR message is shown. If any part of that chain is missing, the exception
                    // is logged and the view shows its generic error.
                    if (response != null
                            && response.getExitCode() != null
                            && response.getExitCode().equalsIgnoreCase("OK")) {
                        view.showProfileCheck(response);
                    } else {
                        // mostro errore
                        view.showError(response.getReturnMessages().getERROR().get(0).getMessage());
                    }
                } catch (Exception e) {
                    LogUtils.logThrowable(e);
                    view.showError(null);
                }
            }

            public void onEventMainThread(ErrorCheckJiffyProfile error) {
                LogUtils.logInfo(TAG, "ErrorCheckJiffyProfile - errorNetwork: " + error.getError()
                        + " - exitCode: " + error.getExitCode());
                eventBus.unregister(this);
                view.showError(error.getError());
            }
        };
    }

    @Override
    public void selectRecipient(Context context, Contatto contact, long paymentSessionId) {
        try {
            // A null contact throws here, before any listener exists or any request is sent, and
            // the exception is only logged.
            registerCheckContattiJiffyListener(context, contact.getNumeroTelefono());
            RequestCheckContattiJiffyPayload payload = new RequestCheckContattiJiffyPayload();
            List<NumeroJiffy> numbers = new ArrayList<>();
            NumeroJiffy numero = new NumeroJiffy();
            numero.setNumeroTelefono(contact.getNumeroTelefono());
            numbers.add(numero);
            payload.setUtenti(numbers);
            payload.setTimeSession(paymentSessionId);
            Repository.getInstance().checkJiffyContacts(context, payload);
        } catch (Exception e) {
            LogUtils.logThrowable(e);
        }
    }

    private void registerCheckContattiJiffyListener(final Context context, final String phoneNumber) {
        new BusNetworkListener(this, eventBus) {
            public void onEventMainThread(ResponseCheckContattiJiffyNetwork response) {
                LogUtils.logInfo(TAG, "ResponseCheckContattiJiffyNetwork received");
                eventBus.unregister(this);

                // determino il tipo di affiliazione del destinatario
                Utente utente = null;
                // Stays -1 when the reply has no first user, so in that case the view receives a
                // session time of -1 with numeroJiffyNonAbilitato.
                long paymentSession = -1;
                if (response != null
                        && response.getPayload() != null
                        && response.getPayload().getUtenti() != null
                        && response.getPayload().getUtenti().size() > 0
                        && response.getPayload().getUtenti().get(0) != null) {
                    utente = response.getPayload().getUtenti().get(0);
                    paymentSession = response.getPayload().getTimeSession();
                }

                // The reply counts only when its number, after RubricaUtils normalization, equals
                // the requested number ignoring case. For example, a request for number A that
                // gets a reply about number B ends in numeroJiffyNonAbilitato. The requested
                // number is not normalized here, so it must already be in normalized form to
                // match.
                if (utente != null
                        && utente.getNumeroTelefono() != null
                        && phoneNumber.equalsIgnoreCase(RubricaUtils.getNormalizedPhoneNumber(utente.getNumeroTelefono()))) {
                    // A P2P user passes the Utente to the view, a P2B user passes only the
                    // session, and any other or null affiliation type counts as not enabled.
                    if (Contatto.TipoAffiliazione.P2P.equals(utente.getTipoAffiliazione())) {
                        view.numeroJiffyP2PAbilitato(utente, paymentSession);
                    } else if (Contatto.TipoAffiliazione.P2B.equals(utente.getTipoAffiliazione())) {
                        view.numeroJiffyP2BAbilitato(paymentSession);
                    } else {
                        view.numeroJiffyNonAbilitato(paymentSession);
                    }
                } else {
                    view.numeroJiffyNonAbilitato(paymentSession);
                }
            }

            public void onEventMainThread(ErrorCheckContattiJiffyProfile error) {
                LogUtils.logInfo(TAG, "ErrorCheckContattiJiffyProfile - errorNetwork: " + error.getError()
                        + " - exitCode: " + error.getExitCode());
                eventBus.unregister(this);
                view.showError(error.getError());
            }
        };
    }

    @Override
    public void searchRecipient(Context context, String searchKey) {
        LogUtils.logDebug(TAG, "findMerchant called");
        try {
            registerRicercaMerchantListener();
            RequestRicercaMerchantPayload payload = new RequestRicercaMerchantPayload();
            payload.setTag(searchKey);
            Repository.getInstance().searchMerchant(context, payload);
        } catch (Exception e) {
            LogUtils.logThrowable(e);
        }
    }

    @Override
    public void checkRecipientProfile(Context context, String accountId) {
        new BusNetworkListener(this, eventBus) {
            public void onEventMainThread(final ResponseGetAccountBalance response) {
                eventBus.unregister(this);
                // A destroyed presenter drops the result, and a paused one queues it with
                // runWhenResumed so the view is updated only once it is resumed.
                if (!isDestroyed()) {
                    if (isResumed()) {
                        view.showAccountBalance(response);
                    } else {
                        runWhenResumed(new Runnable() {
                            @Override
                            public void run() {
                                view.showAccountBalance(response);
                            }
                        });
                    }
                }
            }
        };
        Repository.getInstance().getAccountBalance(context, accountId);
    }

    private void registerRicercaMerchantListener() {
        new BusNetworkListener(this, eventBus) {
            public void onEventMainThread(ResponseRicercaMerchant response) {
                LogUtils.logInfo(TAG, "Received a ResponseRicercaMerchant response");
                eventBus.unregister(this);
                // Only the first merchant in the result list is shown; an empty list shows none.
                view.showMerchantRecipient(response.getPayload().getLMerchantContatto().isEmpty()
                        ? null : response.getPayload().getLMerchantContatto().get(0));
            }

            public void onEventMainThread(ErrorRicercaMerchant error) {
                LogUtils.logInfo(TAG, "ErrorRicercaMerchant - errorNetwork: " + error.getError()
                        + " - exitCode: " + error.getExitCode());
                eventBus.unregister(this);
                view.showError(error.getError());
            }
        };
    }

    @Override
    public void loadRecipientDetail(String phoneNumber) {
        try {
            boolean isRecipientFound = false;
            if (((JiffyActivity) ((JiffyDestinatarioFragment) view).getActivity()).getAddressBookContacts() != null
                    && !((JiffyActivity) ((JiffyDestinatarioFragment) view).getActivity()).getAddressBookContacts().isEmpty()) {
                Iterator<Contatto> contactIterator = ((JiffyActivity) ((JiffyDestinatarioFragment) view).getActivity()).getAddressBookContacts().iterator();

                // isRecipientFound stops the outer loop after an inner match, because the inner
                // break only leaves the for loop.
                while (contactIterator.hasNext() && !isRecipientFound) {
                    Contatto contact = contactIterator.next();
                    if (contact.isInterno()) {
                        if (contact.getNumeriTelefono() != null
                                && contact.getNumeriTelefono().size() > 0) {
                            for (String internalNumber : contact.getNumeriTelefono()) {
                                if (phoneNumber.equalsIgnoreCase(internalNumber)) {
                                    // The contact from the activity's list is changed in place, so
                                    // its numeroTelefono stays set to this number after the call.
                                    contact.setNumeroTelefono(phoneNumber);
                                    view.showRecipient(contact);
                                    isRecipientFound = true;
                                    break;
                                }
                            }
                        }
                    } else {
                        if (contact.getRicaricaCellulare() != null
                                && contact.getRicaricaCellulare().size() > 0) {
                            for (RicaricaCellulare externalContact : contact.getRicaricaCellulare()) {
                                if (phoneNumber.equalsIgnoreCase(externalContact.getCellulare())) {
                                    contact.setNumeroTelefono(phoneNumber);
                                    view.showRecipient(contact);
                                    isRecipientFound = true;
                                    break;
                                }
                            }
                        }
                    }
                }
            }

            // nessun contatto interno o esterno corrisponde al numero
            if (!isRecipientFound) {
                // The cast fixes the argument's type as Contatto, so the call resolves to the
                // showRecipient that takes a Contatto.
                view.showRecipient((Contatto) null);
            }
        } catch (Exception e) {
            LogUtils.logThrowable(e);
        }
    }


    @Override
    public void stopLoading(boolean doRegisterSaldi) {
        if (!isDestroyed()) {
            if (isResumed()) {
                view.setLoading(false);
            } else {
                runWhenResumed(new Runnable() {
                    @Override
                    public void run() {
                        view.setLoading(false);
                    }
                });
            }
        }
    }

    @Override
    public void onReload() {
        if (!isDestroyed()) {
            if (isResumed()) {
                view.showRetry();
            } else {
                runWhenResumed(new Runnable() {
                    @Override
                    public void run() {
                        view.showRetry();
                    }
                });
            }
        }
    }
}
