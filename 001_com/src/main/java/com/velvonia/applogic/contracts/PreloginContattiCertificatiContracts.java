/*
 * Declares an ActionListener and a View. The ActionListener manages and simulates bookmarks,
 * fetches a certificate by reference, reports whether the feature is enabled and has onStart and
 * onStop hooks. The View shows loading, success, network errors, bookmark results and simulations,
 * and an OTP, navigates back and exposes a Context.
 */
package com.velvonia.applogic.contracts;

import android.content.Context;

import com.velvonia.applogic.presenters.InterfaceBusPresenter;
import com.velvonia.library.mvp.BaseView;
import com.velvonia.model.networking.services.ErrorNetwork;
import com.velvonia.model.networking.services.managebookmarkmobile.RequestManageBookmarkMobile;
import com.velvonia.model.networking.services.managebookmarkmobile.ResponseManageBookmarkMobile;
import com.velvonia.model.networking.services.managebookmarkmobilesimulation.RequestManageBookmarkMobileSimulation;
import com.velvonia.model.networking.services.managebookmarkmobilesimulation.ResponseManageBookmarkMobileSimulation;

public interface PreloginContattiCertificatiContracts {
    interface ActionListener extends InterfaceBusPresenter{
        void manageBookmark(Context context, RequestManageBookmarkMobile request, String outcome);
        void simulateBookmark(Context context, RequestManageBookmarkMobileSimulation request);
        /**
         * The reference is a bare String, so any format rule is left to the implementation.
         */
        void fetchCertificate(Context context, String reference);
        boolean isEnabled();
        /**
         * Despite their lifecycle names, onStart and onStop are ordinary methods of this
         * interface, and Android never calls them unless some caller passes the calls along.
         */
        void onStart();
        void onStop();
    }

    interface View extends BaseView{
        void hideLoading();

        void showLoading();

        void showSuccess();

        void navigateBack();

        Context getContext();

        void showNetworkError(ErrorNetwork errorNetwork);

        void showBookmarkResult(ResponseManageBookmarkMobile payload);

        void showBookmarkSimulation(ResponseManageBookmarkMobileSimulation payload);

        /**
         * Receives the OTP as a plain String to display.
         */
        void showOtp(String otp);
    }
}
