/*
 * Builds the list of payment cards for a widget card stack by joining a blocking server profile
 * check with the cards the proximity SDK holds locally. getHCECards runs requestCheckHCEProfile.
 * Any failure there gives null, which falls back to the local cards. A reply has its user cards
 * narrowed by NfcUtils.filterPaygoActiveCards and then matched against the local cards in
 * filterCardsByProfile. Every step reads the host context from the view kept by attachView, so
 * attachView must be called before getHCECards.
 */
package com.velvonia.applogic.presenters;

import ams.moveandpaymodule.hce.ProximityModuleInterface;
import ams.moveandpaymodule.hce.SecurityUtil;
import ams.moveandpaymodule.hce.bean.Card;

import com.velvonia.applogic.contracts.WidgetCardStackContract;
import com.velvonia.applogic.utils.LogUtils;
import com.velvonia.library.mvp.BaseView;
import com.velvonia.model.ExtendedNfcSdkCard;
import com.velvonia.model.Repository;
import com.velvonia.model.error.ErrorNetworkException;
import com.velvonia.model.networking.services.nfc.checkprofile.UserCard;
import com.velvonia.model.networking.services.nfc.checkprofile.response.ResponseCheckProfileGeneric;
import com.velvonia.model.session.SessionDataManager;
import com.velvonia.presentation.views.utils.NfcUtils;

import java.util.ArrayList;

public class WidgetCardStackPresenter extends BasePresenter implements WidgetCardStackContract.ActionsListener {

    /**
     * Set by attachView; every request and card lookup below reads the host context from it.
     */
    private WidgetCardStackContract.View view;


    @Override
    public void attachView(final BaseView view) {
        super.attachView(view);
        this.view = (WidgetCardStackContract.View) view;
    }

    /**
     * Calls the repository synchronously with the proximity state, device info and SDK cards and
     * returns its reply, or null when any exception is thrown.
     */
    private ResponseCheckProfileGeneric requestCheckHCEProfile() {

        LogUtils.logInfo("WidgetCardStackPresenter", "Start requestCheckHCEProfile");

        ResponseCheckProfileGeneric response = null;

        try {
            response = Repository.getInstance().checkNfcProfileSynchronous(
                    view.provideHostContext(),
                    ProximityModuleInterface.getInstance().getProximityState(view.provideHostContext()),
                    SecurityUtil.getInstance().getDeviceInfo(view.provideHostContext()),
                    NfcUtils.getSdkCards(view.provideHostContext()));
        } catch (ErrorNetworkException e) {
            LogUtils.logInfo("WidgetCardStackPresenter", "SynchronousCheckProfile -> received ErrorNetworkException");

            // A SESSION_EXPIRED or SESSION_DELETED message clears the stored session and flags the
            // user as coming from pre-login. Any other network error is only logged, and in every
            // case the method returns null.
            if (e.errorNetwork != null && e.errorNetwork.getMessage() != null)
                if ("SESSION_EXPIRED".equals(e.errorNetwork.getMessage())
                        || "SESSION_DELETED".equals(e.errorNetwork.getMessage())) {
                    SessionDataManager.getInstance().clearSession();
                    Repository.getInstance().setUserFromPreLogin(true);
                }
        } catch (Exception e) {
            LogUtils.logError("WidgetCardStackPresenter", e.getLocalizedMessage());
        }
        return response;
    }

    /*
    * @return arrayList with filtered cards
    * */
    public ArrayList<ExtendedNfcSdkCard> getHCECards() {
        LogUtils.logInfo("WidgetCardStackPresenter", "getHCECards");

        ArrayList<ExtendedNfcSdkCard> hceList = null;

        // The result can be null, because filterCardsByProfile returns null when the local card
        // list is null or when it throws.
        ResponseCheckProfileGeneric response = requestCheckHCEProfile();

        if (response != null) {
            LogUtils.logInfo("WidgetCardStackPresenter", "checkProfileResponse is not null");
            hceList = filterCardsByProfile(NfcUtils.filterPaygoActiveCards(response.getPayload().getUserCardAll()));
        } else {
            /* return only local sdk cards */
            hceList = getLocalCards();
        }
        return hceList;
    }

    /**
     * Reads the locally stored SDK cards through NfcUtils; getHCECards also uses this as its
     * fallback when the profile check yields nothing.
     */
    public ArrayList<ExtendedNfcSdkCard> getLocalCards() {
        return NfcUtils.getExtendedSdkCards(view.provideHostContext());
    }

    /*
     * @return arrayList with filtered cards
     * */

    private ArrayList<ExtendedNfcSdkCard> filterCardsByProfile(ArrayList<UserCard> cardForFilterList) {
        try {
            ArrayList<ExtendedNfcSdkCard> localSdkCards;
            ArrayList<ExtendedNfcSdkCard> filteredList;

            // A null or empty server list falls back to every non-null card from the proximity
            // module, each wrapped in an ExtendedNfcSdkCard.
            if (cardForFilterList == null || cardForFilterList.isEmpty()) {
                /* return only local sdk cards */
                LogUtils.logInfo("WidgetCardStackPresenter", "Returning only local sdk cards");
                ArrayList<Card> lista = ProximityModuleInterface.getInstance().getListOfCards(
                        view.provideHostContext()).getCards();
                localSdkCards = new ArrayList<>();
                if (lista != null && !lista.isEmpty()) {
                    for (Card c : lista) {
                        if (c != null) {
                            localSdkCards.add(new ExtendedNfcSdkCard(c));
                        }
                    }
                }
                filteredList = localSdkCards;
            } else {
                /* return filtered sdk cards */
                localSdkCards = getLocalCards();
                if (localSdkCards != null) {
                    filteredList = new ArrayList<>();
                    // A local card is kept only if some server card has the same dcid and status
                    // "ACT". Its balance is copied from that server card, and the break stops at
                    // the first match, so each local card is added at most once. Example: local
                    // cards A, B and C against server cards A/ACT, B/SUS and C/ACT give A and C,
                    // in local order.
                    for (ExtendedNfcSdkCard localCard : localSdkCards) {
                        for (UserCard cardForFilter : cardForFilterList) {
                            if (localCard != null && cardForFilter != null && localCard.getDcid() != null &&
                                    localCard.getDcid().equals(cardForFilter.getCardIdValue()) &&
                                    "ACT".equals(cardForFilter.getStatus())) {
                                localCard.setBalance(cardForFilter.getBalance());
                                filteredList.add(localCard);
                                break;
                            }
                        }
                    }
                    LogUtils.logInfo("WidgetCardStackPresenter", "Returning " + (filteredList != null ? filteredList.size() : 0) + " filtered cards");
                } else {
                    // With no local cards to match against, the method returns null rather than an
                    // empty list.
                    filteredList = null;
                }

            }
            return filteredList;
        } catch (Exception e) {
            // Any exception while building the list also gives the caller null.
            LogUtils.logInfoWithError("WidgetCardStackPresenter", "doInBackground error", e);
            return null;
        }
    }

    @Override
    public void stopLoading(final boolean showError) {
        super.stopLoading(showError);
    }
}
