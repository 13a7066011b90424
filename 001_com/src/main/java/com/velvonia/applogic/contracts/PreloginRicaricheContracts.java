/*
 * Declares a View and an ActionListener for a mobile top-up flow. The View shows operators,
 * amounts, accounts, the user, a contact photo, bookmark results and simulations, a confirmation,
 * and PIN and network errors. It also shows loading and progress, drives OTP requests and dialogs,
 * and exposes an OTPManager. The ActionListener initialises, loads operators, amounts and details,
 * records the account and amount chosen, manages bookmarks, submits the top-up, answers isValid
 * and releases. This View does not extend BaseView.
 */
package com.velvonia.applogic.contracts;

import android.content.Context;

import com.velvonia.applogic.OTPManager;
import com.velvonia.applogic.presenters.InterfaceBusPresenter;
import com.velvonia.model.networking.services.ErrorNetwork;
import com.velvonia.model.networking.services.cercaFotoContatto.ResponseCercaFotoContattoPayloadElement;
import com.velvonia.model.networking.services.checkpin.ErrorCheckPin;
import com.velvonia.model.networking.services.context.Rapporto;
import com.velvonia.model.networking.services.context.User;
import com.velvonia.model.networking.services.listaOperatori.ResponseGetListaOperatoriNetworkPayload;
import com.velvonia.model.networking.services.listaTagli.ResponseGetListaTagliPayload;
import com.velvonia.model.networking.services.listaTagli.TaglioRicarica;
import com.velvonia.model.networking.services.managebookmarkmobile.RequestManageBookmarkMobile;
import com.velvonia.model.networking.services.managebookmarkmobile.ResponseManageBookmarkMobile;
import com.velvonia.model.networking.services.managebookmarkmobilesimulation.RequestManageBookmarkMobileSimulation;
import com.velvonia.model.networking.services.managebookmarkmobilesimulation.ResponseManageBookmarkMobileSimulation;
import com.velvonia.model.sharedpreferences.services.preloginimpostazioni.ImpostazioneRicaricaCellulare;

import java.util.ArrayList;
import java.util.List;

public interface PreloginRicaricheContracts {
    interface View {
        void showLoading();

        void hideLoading();

        void navigateNext();

        void showProgress();

        void showWarning(String warning);

        Context getViewContext();

        void showAmounts(ResponseGetListaTagliPayload payload);

        void showTopUpSettings(ImpostazioneRicaricaCellulare settings);

        void showContactPhoto(ResponseCercaFotoContattoPayloadElement element);

        void showBookmarkSimulation(ResponseManageBookmarkMobileSimulation payload);

        void showBookmarkResult(ResponseManageBookmarkMobile payload);

        void hideProgress();

        void showOperators(ArrayList<ResponseGetListaOperatoriNetworkPayload> payload);

        void showMessage(String description);

        void showConfirmation(String operatorAlias, String amount);

        void showAccounts(List<Rapporto> payload);

        void showNetworkError(ErrorNetwork errorNetwork);

        void showUser(User response);

        void showPinError(ErrorCheckPin errorCheckPin);

        /**
         * The OTP manager is reached through the View; none of the listener's methods receives
         * one.
         */
        OTPManager getOtpManager();

        /**
         * requestOtp and showOtpDialog are separate calls, so asking for an OTP and showing its
         * dialog are two distinct steps on the View.
         */
        void requestOtp();

        void showOtpDialog();
    }

    interface ActionListener extends InterfaceBusPresenter{
        void loadTopUps();

        void initialize(Context context);

        void manageBookmark(Context context, RequestManageBookmarkMobile request, String outcome);

        void loadDetails(Context context, String phoneNumber);

        void selectAccount(Rapporto selectedAccount);

        /**
         * Takes the Context last, while initialize, manageBookmark and loadDetails take it first.
         */
        void loadAmounts(ResponseGetListaOperatoriNetworkPayload selectedOperator, Context context);

        void release();

        void selectAmount(TaglioRicarica taglioRicarica);

        /**
         * Takes no Context, unlike manageBookmark, which gets one first.
         */
        void simulateBookmark(RequestManageBookmarkMobileSimulation request);

        /**
         * Takes the amount as a String, although selectAmount receives a TaglioRicarica, so the
         * two forms of the amount are separate parameters.
         */
        void submitTopUp(String phoneNumber, String amount, Context context);

        boolean isValid();
    }
}
