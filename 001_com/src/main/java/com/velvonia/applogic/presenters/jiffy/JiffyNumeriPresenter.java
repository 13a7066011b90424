/*
 * Resolves a chosen address-book contact to a Jiffy user or merchant. selectNumber gathers the
 * phone numbers from the contact's three number fields, normalizes and deduplicates them, and
 * sends them with the session number to the contact check. The first user in the reply decides the
 * outcome: a P2P user goes to the view, a P2B user starts a merchant search by phone number, and
 * anything else is reported as not found. Each reply is handled on the main thread by a one-shot
 * listener that unregisters itself.
 */
package com.velvonia.applogic.presenters.jiffy;

import android.content.Context;

import com.velvonia.applogic.contracts.jiffy.JiffyNumeriContracts;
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
import com.velvonia.model.networking.services.checkJiffyProfile.Utente;
import com.velvonia.model.networking.services.ricercaMerchant.ErrorRicercaMerchant;
import com.velvonia.model.networking.services.ricercaMerchant.request.RequestRicercaMerchantPayload;
import com.velvonia.model.networking.services.ricercaMerchant.response.ResponseRicercaMerchant;
import com.velvonia.presentation.views.utils.RubricaUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class JiffyNumeriPresenter extends BasePresenter implements JiffyNumeriContracts.ActionsListener {

    /**
     * Set by attachView; the listeners call it without null checks.
     */
    private JiffyNumeriContracts.View numeriView;

    @Override
    public void attachView(BaseView view) {
        super.attachView(view);
        numeriView = (JiffyNumeriContracts.View) view;
    }

    /**
     * Three sources are merged: the contact's phone list, the numbers of its mobile top-ups and
     * its single phone field, each null-checked. Normalizing before adding to the HashSet means
     * two spellings that normalize to the same string are sent once; a contact with no numbers
     * still sends a request with an empty list.
     */
    @Override
    public void selectNumber(Context context, Contatto contatto, long numeroSessione) {
        try {

            List<NumeroJiffy> listaNumeri = new ArrayList<>();

            final HashSet<String> numbers = new HashSet<>();
            if (contatto.getNumeriTelefono() != null)
                for (String phone : contatto.getNumeriTelefono()) {
                    numbers.add(RubricaUtils.getNormalizedPhoneNumber(phone));
                }

            if(contatto.getRicaricaCellulare() != null)
                for(RicaricaCellulare ricaricaCellulare :contatto.getRicaricaCellulare()){
                    numbers.add(RubricaUtils.getNormalizedPhoneNumber(ricaricaCellulare.getCellulare()));
                }

            if(contatto.getNumeroTelefono() != null)
                numbers.add(RubricaUtils.getNormalizedPhoneNumber(contatto.getNumeroTelefono()));

            for (String phone : numbers) {
                listaNumeri.add(new NumeroJiffy(phone));
            }

            RequestCheckContattiJiffyPayload requestCheckContattiJiffyPayload = new RequestCheckContattiJiffyPayload();
            requestCheckContattiJiffyPayload.setUtenti(listaNumeri);
            requestCheckContattiJiffyPayload.setTimeSession(numeroSessione);

            Repository.getInstance().checkJiffyContacts(context, requestCheckContattiJiffyPayload);
            // The submitted list goes to the listener, so a P2B reply without its own number can
            // fall back to the first submitted one.
            listenContactsCheck(listaNumeri);

        } catch (Exception e) {
            LogUtils.logException(e);
        }
    }

    private void listenContactsCheck(final List<NumeroJiffy> numberSubmitted) {

        new BusNetworkListener(this, eventBus) {
            public void onEventMainThread(ResponseCheckContattiJiffyNetwork responseCheckContattiJiffyNetwork) {

                eventBus.unregister(this);
                Utente userDaVerificare = null;
                // -1 marks a missing session; it never reaches the view, because the P2P branch
                // needs a user and a user is only set together with the reply's timeSession.
                long numeroSessione = -1;
                // Only the first user of the reply is considered; an empty or missing list leaves
                // both locals at their defaults and leads to onJiffyUserNotFound.
                if(responseCheckContattiJiffyNetwork!=null &&
                        responseCheckContattiJiffyNetwork.getPayload()!=null &&
                        responseCheckContattiJiffyNetwork.getPayload().getUtenti()!=null &&
                        responseCheckContattiJiffyNetwork.getPayload().getUtenti().size()>0 &&
                        responseCheckContattiJiffyNetwork.getPayload().getUtenti().get(0)!=null){

                    userDaVerificare = responseCheckContattiJiffyNetwork.getPayload().getUtenti().get(0);
                    numeroSessione = responseCheckContattiJiffyNetwork.getPayload().getTimeSession();
                }

                // P2P also needs a phone number; a P2P user without one is not P2B either, so it
                // falls through to the not-found branch.
                if(userDaVerificare!=null && userDaVerificare.getNumeroTelefono()!=null
                        && userDaVerificare.getTipoAffiliazione() == Contatto.TipoAffiliazione.P2P){
                    numeriView.showUserNumber(userDaVerificare, numeroSessione);

                } else if(numberSubmitted != null && !numberSubmitted.isEmpty()
                        && userDaVerificare!=null && userDaVerificare.getTipoAffiliazione() == Contatto.TipoAffiliazione.P2B) {

                    // The merchant search uses the number the response matched on, normalized like
                    // the submitted ones. Only when the response has none does it use the first
                    // submitted number; because the list came from a set, which number comes first
                    // does not follow the contact's order.
                    NumeroJiffy numeroJiffy = numberSubmitted.get(0);
                    String numeroMerchant = userDaVerificare.getNumeroTelefono() != null
                            ? RubricaUtils.getNormalizedPhoneNumber(userDaVerificare.getNumeroTelefono()) : numeroJiffy.getNumeroTelefono();
                    findMerchant(numeriView.getContext(), numeroMerchant);

                } else {
                    numeriView.onJiffyUserNotFound();
                }
            }

            public void onEventMainThread(ErrorCheckContattiJiffyProfile errorCheckLimitiJiffyProfile) {

                LogUtils.log("JiffyNumeriPresenter", "errorNetwork: " + errorCheckLimitiJiffyProfile.getError() + " - exitCode: " + errorCheckLimitiJiffyProfile.getExitCode());
                eventBus.unregister(this);
                // The raw error text goes to the view, so a failed contact check is shown as an
                // error, unlike a failed merchant search.
                numeriView.showError(errorCheckLimitiJiffyProfile.getError());
            }
        };
    }

    /**
     * Sends the tag as the merchant search key; exceptions while building or sending are only
     * logged.
     */
    public void findMerchant(Context context, String searchTag) {
        LogUtils.trace("JiffyNumeriPresenter", "findMerchant called");
        try {
            // The listener is created before the request is sent, so it is waiting when the
            // repository posts the result.
            this.listenMerchantSearch();
            RequestRicercaMerchantPayload requestRicercaMerchantPayload = new RequestRicercaMerchantPayload();
            requestRicercaMerchantPayload.setTag(searchTag);
            Repository.getInstance().searchMerchant(context, requestRicercaMerchantPayload);

        } catch (Exception e) {
            LogUtils.logException(e);
        }
    }

    private void listenMerchantSearch() {

        new BusNetworkListener(this, eventBus) {
            public void onEventMainThread(ResponseRicercaMerchant response) {
                LogUtils.log("JiffyNumeriPresenter", "Received a ResponseRicercaMerchant response");
                eventBus.unregister(this);
                // Only the first merchant contact is shown; a null or empty list counts as not
                // found.
                if (response != null && response.getPayload() != null && response.getPayload().getLMerchantContatto() != null && !response.getPayload().getLMerchantContatto().isEmpty()) {
                    numeriView.showMerchantNumber(response.getPayload().getLMerchantContatto().get(0));
                } else {
                    numeriView.onJiffyUserNotFound();
                }
            }

            public void onEventMainThread(ErrorRicercaMerchant errorNetwork) {
                LogUtils.log("JiffyNumeriPresenter", "ErrorRicercaMerchant - errorNetwork: " + errorNetwork.getError() + " - exitCode: " + errorNetwork.getExitCode());
                eventBus.unregister(this);

                // A failed search is logged and reported as not found rather than as an error.
                numeriView.onJiffyUserNotFound();
            }
        };
    }

    /**
     * Does nothing once the presenter is destroyed; while paused, turning loading off is deferred
     * until resume via runWhenResumed.
     */
    @Override
    public void stopLoading(final boolean success) {
        if (isDestroyed()) {
            return;
        }
        if (isResumed()) {
            numeriView.setLoading(false);

        } else {
            runWhenResumed(new Runnable() {
                @Override
                public void run() {
                    numeriView.setLoading(false);
                }
            });
        }
    }

    /**
     * Same lifecycle guard as stopLoading, here for the retry prompt.
     */
    @Override
    public void onReload() {
        if (isDestroyed()) {
            return;
        }
        if (isResumed()) {
            numeriView.showRetry();
        } else {
            runWhenResumed(new Runnable() {
                @Override
                public void run() {
                    numeriView.showRetry();
                }
            });
        }
    }
}
