/*
 * Drives contact certification for two screens, a pre-certification view and a confirmation view,
 * and which one is set depends on the constructor used. Each action builds an anonymous
 * BusNetworkListener, then starts a Repository call; the listener reacts to the matching response
 * or error on the main thread and unregisters itself first, so it handles a single event.
 * Pre-certification chains startPreCertification, the add-contact simulation, addContact and
 * loadContactDetails, all sharing the contact field. Confirmation relies on an OTPManager built
 * lazily from the confirmation view's context.
 */
package com.velvonia.applogic.presenters;

import android.content.Context;
import android.text.TextUtils;

import com.velvonia.applogic.OTPManager;
import com.velvonia.applogic.contracts.adressbook.AddressbookConfermaCertificaContracts;
import com.velvonia.applogic.contracts.adressbook.AddressbookPreCertificaContracts;
import com.velvonia.applogic.utils.ErrorMapUtils;
import com.velvonia.applogic.utils.LogUtils;
import com.velvonia.library.mvp.BaseView;
import com.velvonia.model.Contatto;
import com.velvonia.model.Repository;
import com.velvonia.model.networking.services.ErrorNetwork;
import com.velvonia.model.networking.services.addContactSimulation.RequestAggiungiContattoSimulNetwork;
import com.velvonia.model.networking.services.addContactSimulation.ResponseAggiungiContattoSimulNetwork;
import com.velvonia.model.networking.services.aggiungiContatto.RequestAggiungiContattoNetwork;
import com.velvonia.model.networking.services.aggiungiContatto.RequestAggiungiContattoPayload;
import com.velvonia.model.networking.services.aggiungiContatto.ResponseAggiungiContattoExeNetwork;
import com.velvonia.model.networking.services.certifyContactExecution.ResponseCertificaExecNetwork;
import com.velvonia.model.networking.services.certifyContactExecution.WrapperErrorCertificaExecution;
import com.velvonia.model.networking.services.certifyContactSimulation.ResponseCertificaSimulationNetwork;
import com.velvonia.model.networking.services.certifyContactSimulation.WrapperErrorCertificaSimulation;
import com.velvonia.model.networking.services.modificaContatto.ContattoForNetwork;
import com.velvonia.model.networking.services.recuperaDettagliContatto.ResponseGetDettagliContattoNetwork;
import com.velvonia.presentation.views.utils.RubricaUtils;

public class AddressbookCertificaPresenter extends BasePresenter implements AddressbookConfermaCertificaContracts.ActionListener, AddressbookPreCertificaContracts.ActionListener {

    /**
     * Contact being certified; set by certifyContact and startPreCertification, updated by
     * addContact and read by later handlers, so a new call replaces what pending handlers see.
     */
    private Contatto contact;
    private Repository repository;

    /**
     * Created on first use by getOtpManager; cancelCertification closes it only if it exists.
     */
    private OTPManager otpManager;

    /**
     * At most one of these is set by either constructor; handlers choose a view through null
     * checks, in differing orders.
     */
    private AddressbookPreCertificaContracts.View preCertificaView;
    private AddressbookConfermaCertificaContracts.View confermaView;

    /**
     * Pre-certification constructor; confermaView stays null, so methods that use it directly
     * (getOtpManager and the execution handlers) need the other constructor.
     */
    public AddressbookCertificaPresenter(Repository repository, final AddressbookPreCertificaContracts.View view) {
        this.repository = repository;
        this.preCertificaView = view;
    }

    public AddressbookCertificaPresenter(Repository repository, final AddressbookConfermaCertificaContracts.View view) {
        this.repository = repository;
        this.confermaView = view;
    }

    /**
     * Runs the certification simulation for c. A success shows the tech payload and operation id
     * on whichever view is set, pre-certification first; a simulation error or network error
     * reaches only the pre-certification view and is otherwise just logged.
     */
    @Override
    public void certifyContact(Context ctx, Contatto c) {
        LogUtils.logInfo("AddressbookCertificaPresenter", "callPreCertificazione");

        //Adding the NetworkEventListener
        final BusNetworkListener onCertificaSim = new BusNetworkListener(this, eventBus) {

            public void onEventMainThread(ResponseCertificaSimulationNetwork resp) {
                eventBus.unregister(this);
                LogUtils.logInfo("AddressbookCertificaPresenter", "onEventMainThread - trId: " + resp.getPayload().getIdOp());
                // Logs only whether an OTS exists, masked as ***, never its value; a missing tech
                // payload logs needOTP as false.
                LogUtils.logInfo("AddressbookCertificaPresenter", "onEventMainThread - ots: " + (resp.getTechPayload() != null ? "***" : null));
                LogUtils.logInfo("AddressbookCertificaPresenter", "onEventMainThread - needOTP: " + (resp.getTechPayload()!= null?resp.getTechPayload().isOTP():false));

                if (preCertificaView != null) {
                    preCertificaView.showPreCertifySuccess(resp.getTechPayload(), resp.getPayload().getIdOp(), contact);
                } else if (confermaView != null) {
                    confermaView.showCertificationSuccess(resp.getTechPayload(), contact, resp.getPayload().getIdOp());
                }
            }

            public void onEventMainThread(WrapperErrorCertificaSimulation resp) {
                eventBus.unregister(this);
                if (preCertificaView != null) {
                    AddressbookCertificaPresenter.this.preCertificaView.showPreCertifySimulationError(resp);
                } else {
                    LogUtils.logInfo("AddressbookCertificaPresenter", "No view found for propagating data");
                }
            }

            public void onEventMainThread(ErrorNetwork error) {
                LogUtils.logInfo("AddressbookCertificaPresenter", "onEventMainThread called for ErrorNetwork");
                eventBus.unregister(this);
                if (preCertificaView != null) {
                    LogUtils.logInfo("AddressbookCertificaPresenter", "propagating data to view");
                    preCertificaView.showPreCertifyError(error);
                }else{
                    LogUtils.logInfo("AddressbookCertificaPresenter", "No view found for propagating data");
                }
            }

        };

        // Stored before the request is sent, so the success handler shows this contact.
        contact = c;

        final ContattoForNetwork contattoForNetwork = c.newInstanceContattoForNetwork(ctx);
        repository.certificaSimulazione(ctx, contattoForNetwork);

    }

    /**
     * Confirms certification with the codes and transaction id from the simulation; the repository
     * call takes only the context, OTS, OTP and trdId. The handlers use confermaView without a
     * null check on success and execution errors.
     */
    @Override
    public void certifyContactWithCodes(Context ctx, Contatto contact, String trdId, String ots, String otp) {
        LogUtils.logInfo("AddressbookCertificaPresenter", "callConfermaCertificazione - trnID: " + trdId + " - ots: " + (ots != null ? "***" : null));

        //Adding the NetworkEventListener
        final BusNetworkListener onCertificaEx = new BusNetworkListener(this, eventBus) {

            // Success shows the certification progress on the confirmation view and clears the
            // RubricaUtils cache.
            public void onEventMainThread(ResponseCertificaExecNetwork resp) {
                eventBus.unregister(this);
                confermaView.showCertificationProgress();
                RubricaUtils.clearCache();
            }

            public void onEventMainThread(WrapperErrorCertificaExecution resp) {
                eventBus.unregister(this);
                final ErrorNetwork error = resp.getErrorNetwork();
                // Known SMS code errors are looked up in ErrorMapUtils.smsCodeErrors: a message of
                // BLOCKED_OTS is shown as a message with that raw key, any other known key becomes
                // a new ErrorNetwork carrying the mapped value; empty or unknown messages pass the
                // whole wrapper to showCertificationExecutionError.
                if (!TextUtils.isEmpty(error.getMessage()) && ErrorMapUtils.smsCodeErrors.containsKey(error.getMessage())) {
                    if ("BLOCKED_OTS".equals(error.getMessage())) {
                        confermaView.showCertificationMessage(error.getMessage());
                    } else {
                        ErrorNetwork en = new ErrorNetwork();
                        en.setError(ErrorMapUtils.smsCodeErrors.get(error.getMessage()));
                        confermaView.showCertificationError(en);
                    }
                } else {
                    confermaView.showCertificationExecutionError(resp);
                }
            }

            public void onEventMainThread(ErrorNetwork resp) {
                LogUtils.logInfo("AddressbookCertificaPresenter", "onEventMainThread called for ErrorNetwork");
                eventBus.unregister(this);
                if (confermaView != null) {
                    LogUtils.logInfo("AddressbookCertificaPresenter", "propagating data to view");
                    confermaView.showCertificationError(resp);
                }else{
                    LogUtils.logInfo("AddressbookCertificaPresenter", "No view found for propagating data");
                }

            }
        };

        // Parses the contact id; a null, non-numeric or failing lookup falls back to 0 because
        // every Exception is caught.
        long idc = 0l;
        try{
           idc = Long.valueOf(contact.getIdContatto());
        }catch (Exception ex){
            idc = 0l;
        }
        repository.certificaEsecuzione(ctx, ots, otp, trdId);

    }

    /**
     * First pre-certification step: stores the contact and sends an add-contact simulation with a
     * null payload. Its success calls addContact; a network error goes to the confirmation view if
     * set, else to the pre-certification view, else it is logged.
     */
    @Override
    public void startPreCertification(final Context ctx, final Contatto contatto) {

        final BusNetworkListener onAggiungiContatto = new BusNetworkListener(this, eventBus) {
            public void onEventMainThread(ResponseAggiungiContattoSimulNetwork resp) {
                eventBus.unregister(this);
                addContact();
            }

            public void onEventMainThread(ErrorNetwork resp) {
                LogUtils.logInfo("AddressbookCertificaPresenter", "onEventMainThread called for ErrorNetwork");
                eventBus.unregister(this);
                if (confermaView != null) {
                    LogUtils.logInfo("AddressbookCertificaPresenter", "propagating data to conferma view");
                    confermaView.showCertificationError(resp);
                } else if (preCertificaView != null) {
                    LogUtils.logInfo("AddressbookCertificaPresenter", "propagating data to simula view");
                    preCertificaView.showPreCertifyError(resp);
                }else{
                    LogUtils.logInfo("AddressbookCertificaPresenter", "No view found for propagating data");
                }
            }
        };

        this.contact = contatto;
        final RequestAggiungiContattoSimulNetwork requestContattoSim = new RequestAggiungiContattoSimulNetwork();
        requestContattoSim.setPayload(null);
        repository.aggiungiContattoSimulazione(ctx, requestContattoSim);

    }

    /**
     * Second step: sends a real add-contact request built from the stored contact with idContatto
     * and idContattoTitolare cleared. On success the returned id is written into contact and
     * details are loaded; errors follow the same view order as the simulation.
     */
    public void addContact() {

        final BusNetworkListener onAddContact = new BusNetworkListener(this, eventBus) {
            public void onEventMainThread(ResponseAggiungiContattoExeNetwork resp) {
                eventBus.unregister(this);
                // A null response or payload skips the cache clear and id update, so details are
                // then requested with the contact's earlier id.
                if (resp != null && resp.getPayload() != null) {
                    LogUtils.logInfo("AddressbookCertificaPresenter", "idContatto: " + resp.getPayload().getIdContatto());
                    RubricaUtils.clearCache();
                    contact.setIdContatto(resp.getPayload().getIdContatto());
                }

                // The context comes only from the pre-certification view; with the confirmation
                // view it stays null and is passed on as null.
                Context ctx = null;
                if (preCertificaView != null) {
                    ctx = preCertificaView.getContext();
                }
                loadContactDetails(ctx);

            }

            public void onEventMainThread(ErrorNetwork resp) {
                LogUtils.logInfo("AddressbookCertificaPresenter", "onEventMainThread called for ErrorNetwork");
                eventBus.unregister(this);
                if (confermaView != null) {
                    LogUtils.logInfo("AddressbookCertificaPresenter", "propagating data to conferma view");
                    confermaView.showCertificationError(resp);
                } else if (preCertificaView != null) {
                    LogUtils.logInfo("AddressbookCertificaPresenter", "propagating data to simula view");
                    preCertificaView.showPreCertifyError(resp);
                }else{
                    LogUtils.logInfo("AddressbookCertificaPresenter", "No view found for propagating data");
                }
            }
        };

        final RequestAggiungiContattoNetwork request = new RequestAggiungiContattoNetwork();
        final RequestAggiungiContattoPayload payload = new RequestAggiungiContattoPayload();

        // Same context rule as the success handler: null unless the pre-certification view is set.
        Context ctx = null;
        if (preCertificaView != null) {
            ctx = preCertificaView.getContext();
        }
        final ContattoForNetwork contattoForNetwork = this.contact.newInstanceContattoForNetwork(ctx);
        contattoForNetwork.setIdContatto(null);
        contattoForNetwork.setIdContattoTitolare(null);
        payload.setContatto(contattoForNetwork);

        request.setPayload(payload);
        repository.aggiungiContatto(ctx, request);

    }

    /**
     * Last step: fetches details for the stored contact id, merges them into contact and shows it.
     * Both handlers use preCertificaView without a null check, so this chain requires the
     * pre-certification constructor.
     */
    private void loadContactDetails(Context ctx) {
        //Adding the NetworkEventListener
        final BusNetworkListener onDetails = new BusNetworkListener(this, eventBus) {

            public void onEventMainThread(ResponseGetDettagliContattoNetwork resp) {
                eventBus.unregister(this);
                contact.setDetailsFromNet(resp.getPayload());
                preCertificaView.showPreCertifyContact(contact);
            }

            public void onEventMainThread(ErrorNetwork error) {
                LogUtils.logInfo("AddressbookCertificaPresenter", "onEventMainThread called for ErrorNetwork");
                eventBus.unregister(this);
                preCertificaView.showPreCertifyError(error);
            }
        };

        repository.getDettagliContatto(ctx, contact.getIdContatto());
    }

    /**
     * Presenter-level ErrorNetwork handler that only logs; the view-facing handling is in the
     * per-request listeners.
     */
    public void onEventMainThread(ErrorNetwork ev) {
        LogUtils.logInfo("AddressbookCertificaPresenter", "onEventMainThread called for ErrorNetwork");
    }

    /**
     * Turns loading off on the set view, pre-certification first. Nothing happens with no view or
     * a destroyed presenter; when not resumed the call is deferred through runWhenResumed.
     */
    @Override
    public void stopLoading(boolean showProgress) {
        BaseView v = null;
        if (preCertificaView != null) {
            v = preCertificaView;
        }else if (confermaView != null) {
            v = confermaView;
        }
        if (v != null && !isDestroyed()) {
            if (isResumed()) {
                v.setLoading(false);
            } else {
                // Copied into a final local so the anonymous Runnable can capture it.
                final BaseView runnableView = v;
                runWhenResumed(new Runnable() {
                    @Override
                    public void run() {
                        runnableView.setLoading(false);
                    }
                });
            }
        }
    }

    /**
     * Same view choice and lifecycle handling as stopLoading, but shows the retry state instead.
     */
    @Override
    public void onReload() {
        BaseView v = null;
        if (preCertificaView != null) {
            v = preCertificaView;
        }else if (confermaView != null) {
            v = confermaView;
        }
        if (v != null && !isDestroyed()) {
            if (isResumed()) {
                v.showRetry();
            } else {
                final BaseView runnableView = v;
                runWhenResumed(new Runnable() {
                    @Override
                    public void run() {
                        runnableView.showRetry();
                    }
                });
            }
        }
    }

    /**
     * True when the OTP manager reports accounts; building the manager reads confermaView's
     * context, so this requires the confirmation constructor.
     */
    @Override
    public boolean isCertificationPending() {
        return getOtpManager().hasAccounts();
    }

    /**
     * Generates a PIN OTP for msnId and shows it in a prompt. With no confirmation view or an
     * empty PIN it only logs, checking the missing view first, so a null view is reported even if
     * the PIN is also empty.
     */
    @Override
    public void confirmCertification(Context ctx, String msnId) {
        LogUtils.logInfo("AddressbookCertificaPresenter", "generateSilentOTP called");
        /**
         * Generate a silent OTP code
         */
        String pinCode = getOtpManager().generatePinOtp(msnId);
        if (confermaView != null && !TextUtils.isEmpty(pinCode)) {
            LogUtils.logInfo("AddressbookCertificaPresenter", "propagating event to view");
            confermaView.showCertificationPrompt(pinCode);
        }else{
            if (confermaView == null) {
                LogUtils.logInfo("AddressbookCertificaPresenter", "No view found for propagating data");
            }else if (TextUtils.isEmpty(pinCode)){
                LogUtils.logInfo("AddressbookCertificaPresenter", "Received a NULL value for OTP");
            }
        }
    }

    /**
     * Builds the manager once from confermaView's context and reuses it for later calls until
     * cancelCertification closes it.
     */
    private OTPManager getOtpManager() {
        if (otpManager == null) {
            otpManager = new OTPManager(confermaView.getContext());
        }
        return otpManager;
    }

    @Override
    public void cancelCertification() {
        if (otpManager != null) {
            otpManager.close();
        }
    }
}
