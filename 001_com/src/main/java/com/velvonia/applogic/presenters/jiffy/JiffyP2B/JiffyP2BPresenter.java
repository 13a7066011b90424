/*
 * Drives a payment-to-contact flow by sending requests through the Repository and handling their
 * results in anonymous BusNetworkListener subclasses whose onEventMainThread handlers receive
 * response or error events. sendPaymentToContact sets up a listener and then asks whether the
 * contact's phone number belongs to a Jiffy user. A P2P user is handed to the view, a P2B user
 * triggers a merchant search by the same number, and anything else is reported as no contact
 * found. simulatePayment follows the same listen-then-request pattern, and every handler
 * unregisters its listener before acting. All results reach the view stored by attachView, so
 * attachView must run before any request.
 */
package com.velvonia.applogic.presenters.jiffy.JiffyP2B;

import android.content.Context;
import android.text.TextUtils;

import com.velvonia.R;
import com.velvonia.applogic.contracts.jiffy.jiffyP2B.JiffyP2BContract;
import com.velvonia.applogic.presenters.BasePresenter;
import com.velvonia.applogic.presenters.BusNetworkListener;
import com.velvonia.applogic.utils.LogUtils;
import com.velvonia.library.mvp.BaseView;
import com.velvonia.model.Contatto;
import com.velvonia.model.Repository;
import com.velvonia.model.networking.services.checkContattiJiffy.ErrorCheckContattiJiffyProfile;
import com.velvonia.model.networking.services.checkContattiJiffy.NumeroJiffy;
import com.velvonia.model.networking.services.checkContattiJiffy.RequestCheckContattiJiffyPayload;
import com.velvonia.model.networking.services.checkContattiJiffy.ResponseCheckContattiJiffyNetwork;
import com.velvonia.model.networking.services.checkJiffyProfile.Utente;
import com.velvonia.model.networking.services.pagamentoJiffy.pagamentoP2B.simulation.ErrorBuyerPaymentSimulation;
import com.velvonia.model.networking.services.pagamentoJiffy.pagamentoP2B.simulation.request.RequestBuyerPaymentSimulationPayload;
import com.velvonia.model.networking.services.pagamentoJiffy.pagamentoP2B.simulation.response.ResponseBuyerPaymentSimulation;
import com.velvonia.model.networking.services.ricercaMerchant.ErrorRicercaMerchant;
import com.velvonia.model.networking.services.ricercaMerchant.request.RequestRicercaMerchantPayload;
import com.velvonia.model.networking.services.ricercaMerchant.response.ResponseRicercaMerchant;

import java.util.ArrayList;
import java.util.List;

public class JiffyP2BPresenter extends BasePresenter implements JiffyP2BContract.ActionsListener {

    /**
     * Set only by attachView; every event handler, stopLoading and onReload dereference it.
     */
    private JiffyP2BContract.View contractView;

    @Override
    public void attachView(BaseView ts) {
        super.attachView(ts);
        // Throws ClassCastException if the attached view does not implement JiffyP2BContract.View.
        contractView = (JiffyP2BContract.View) ts;
    }

    @Override
    public void sendPaymentToContact(Context context, Contatto contatto, long sessionTime) {
        try {
            // The listener is built before the request goes out, so it is in place for the reply,
            // and it keeps the context and number needed to start a merchant search on a P2B
            // result.
            listenContactCheck(context, contatto.getNumeroTelefono());

            // The check request carries a one-element list holding only this contact's number,
            // plus the caller's session time.
            RequestCheckContattiJiffyPayload payload = new RequestCheckContattiJiffyPayload();
            List<NumeroJiffy> utenti = new ArrayList<NumeroJiffy>();
            NumeroJiffy numeroJiffy = new NumeroJiffy();
            numeroJiffy.setNumeroTelefono(contatto.getNumeroTelefono());
            utenti.add(numeroJiffy);
            payload.setUtenti(utenti);
            payload.setTimeSession(sessionTime);
            Repository.getInstance().checkJiffyContacts(context, payload);
        } catch (Exception e){
            // Any exception, including a null contatto, is only logged; the view gets no callback
            // from this method.
            LogUtils.logThrowable(e);
        }
    }

    private void listenContactCheck(final Context context, final String phoneNumber) {
        new BusNetworkListener(this, eventBus) {
            public void onEventMainThread(ResponseCheckContattiJiffyNetwork event) {
                LogUtils.logInfo("JiffyP2BPresenter", "ResponseCheckContattiJiffyNetwork received");
                // Unregistering first makes this a one-shot listener, so later events of the same
                // type are not handled again here.
                eventBus.unregister(this);

                // Defaults used when the payload is missing or empty: no user and a session time
                // of -1, which then goes to noJiffyContactFound.
                Utente utent = null;
                long timeSession = -1;
                // Only the first user of the list is examined; the rest are ignored.
                if (event!= null && event.getPayload() != null && event.getPayload().getUtenti() != null &&
                        event.getPayload().getUtenti().size() > 00 && event.getPayload().getUtenti().get(0) != null) {
                    utent = event.getPayload().getUtenti().get(0);
                    timeSession = event.getPayload().getTimeSession();
                }

                // Both recognised branches require a non-null phone number; a user with a null
                // number or any other affiliation falls through to noJiffyContactFound.
                if (utent != null && utent.getNumeroTelefono() != null && utent.getTipoAffiliazione() == Contatto.TipoAffiliazione.P2P){
                    contractView.onP2PContactFound(utent, timeSession);
                }else if (utent != null && utent.getNumeroTelefono() != null && utent.getTipoAffiliazione() == Contatto.TipoAffiliazione.P2B){
                    // The merchant search uses the number the caller passed in, not the number
                    // echoed in the response.
                    fetchContactDetails(context, phoneNumber);
                }else{
                    contractView.noJiffyContactFound(timeSession);
                }
            }

            public void onEventMainThread(ErrorCheckContattiJiffyProfile event) {
                LogUtils.logInfo("JiffyP2BPresenter", "ErrorCheckContattiJiffyProfile - errorNetwork: " +
                        event.getError() + " - exitCode: " + event.getExitCode());
                eventBus.unregister(this);
                // The network error string is shown as-is and may be null.
                contractView.showErrorMessage(event.getError());
            }
        };
    }

    @Override
    public void fetchContactDetails(Context context, String phoneNumber) {

        LogUtils.logWarning("JiffyP2BPresenter", "findMerchant called");
        try{
            listenMerchantSearch();

            RequestRicercaMerchantPayload payload = new RequestRicercaMerchantPayload();
            payload.setTag(phoneNumber);
            Repository.getInstance().searchMerchant(context, payload);

        }catch (Exception e){
            LogUtils.logThrowable(e);
        }

    }

    private void listenMerchantSearch() {

        new BusNetworkListener(this, eventBus) {

            public void onEventMainThread(ResponseRicercaMerchant event) {
                LogUtils.logInfo("JiffyP2BPresenter", "Received a ResponseRicercaMerchant response");
                eventBus.unregister(this);
                // Three-way outcome: the first merchant of a non-empty list, else the service's
                // non-empty outcome description, else the generic error string read from the
                // view's context.
                if (event != null && event.getPayload() != null && event.getPayload().getLMerchantContatto() != null && !event.getPayload().getLMerchantContatto().isEmpty()) {
                    contractView.onMerchantFound(event.getPayload().getLMerchantContatto().get(0));
                } else  if(event != null && event.getPayload() != null && event.getPayload().getEsitoWS() != null && !TextUtils.isEmpty(event.getPayload().getEsitoWS().getDescrizione() )) {
                    contractView.showErrorMessage(event.getPayload().getEsitoWS().getDescrizione() );
                } else {
                    contractView.showErrorMessage(contractView.getContext().getString(R.string.generic_error_message));
                }
            }

            public void onEventMainThread(ErrorRicercaMerchant event) {
                LogUtils.logInfo("JiffyP2BPresenter", "ErrorRicercaMerchant - errorNetwork: "+
                        event.getError()+" - exitCode: " + event.getExitCode() );
                eventBus.unregister(this);
                contractView.showErrorMessage(event.getError());
            }

        };

    }

    @Override
    public void simulatePayment(Context context, RequestBuyerPaymentSimulationPayload payload) {

        LogUtils.logWarning("JiffyP2BPresenter", "doBuyerPaymentSimulation called");
        try {
            // Same ordering as in sendPaymentToContact: the listener comes first, then the
            // request.
            listenBuyerPaymentSimulation();
            Repository.getInstance().simulateBuyerPayment(context, payload);

        }catch (Exception e){
            LogUtils.logThrowable(e);
        }

    }

    /**
     * Listens for the Buyer Payment Simulation result and forwards it to the
     * {@link com.velvonia.applogic.contracts.jiffy.jiffyP2B.JiffyP2BContract.View}.
     */
    private void listenBuyerPaymentSimulation() {

        new BusNetworkListener(this, eventBus) {

            public void onEventMainThread(ResponseBuyerPaymentSimulation event) {
                LogUtils.logInfo("JiffyP2BPresenter", "Received a ResponseBuyerPaymentSimulation response");
                eventBus.unregister(this);
                // The whole response is forwarded without looking at its content; the view decides
                // how to present it.
                contractView.showSimulationResult(event);
            }

            public void onEventMainThread(ErrorBuyerPaymentSimulation event) {
                LogUtils.logInfo("JiffyP2BPresenter", "ErrorBuyerPaymentSimulation - errorNetwork: "+
                        event.getError()+" - exitCode: " + event.getExitCode() );
                eventBus.unregister(this);
                // The message is picked by priority: getError, then getMessage, then the first
                // entry of the ERROR return messages. If all are empty, null is passed to the
                // view.
                String errorMessage = null;

                if (event != null){
                    if (!TextUtils.isEmpty(event.getError())){
                        errorMessage = event.getError();
                    }else if (!TextUtils.isEmpty(event.getMessage())){
                        errorMessage = event.getMessage();
                    }else if (event.getReturnMessages() != null && event.getReturnMessages().getERROR() != null &&
                            event.getReturnMessages().getERROR().length > 0 && !TextUtils.isEmpty(event.getReturnMessages().getERROR()[0].getMessage())){
                        errorMessage = event.getReturnMessages().getERROR()[0].getMessage();
                    }
                }

                contractView.showErrorMessage(errorMessage);
            }

        };

    }

    @Override
    public void stopLoading(boolean waitResume) {
        if (!isDestroyed()){
            if (isResumed()) {
                contractView.setLoading(false);
            }else{
                runWhenResumed(new Runnable() {
                    @Override
                    public void run() {
                        contractView.setLoading(false);
                    }
                });
            }

        }
    }

    @Override
    public void onReload() {
        if (!isDestroyed()){
            if (isResumed()) {
                contractView.showRetry();
            }else{
                runWhenResumed(new Runnable() {
                    @Override
                    public void run() {
                        contractView.showRetry();
                    }
                });
            }

        }
    }
}
