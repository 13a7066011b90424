package com.velvonia.applogic.contracts.jiffy;

import android.content.Context;
import android.support.annotation.UiThread;

import com.velvonia.applogic.presenters.InterfaceBusPresenter;
import com.velvonia.library.mvp.BaseView;
import com.velvonia.model.networking.services.ErrorNetwork;
import com.velvonia.model.networking.services.checkfast.ErrorCheckFast;
import com.velvonia.model.networking.services.checkotp.RequestCheckOtp;

public interface JiffyTabContracts {

    interface View extends BaseView {

        @UiThread
        void showError(String inputMessage);

        void showTabMessage(String message, boolean tabVisibility, boolean enabled);

        void showNetworkError(ErrorNetwork error);

        void showLoading();

        void hideLoading();

        void setTabVisible(boolean enabled);

        void showEmptyState();

        Context getContext();
        void showCheckFastError(ErrorCheckFast error);
    }

    interface ActionsListener extends InterfaceBusPresenter {

        void setRefreshing(boolean state);

        void refreshTab();

        boolean isTabReady();

        /**
         * Whether the device keeps a fast login (a remembered customer whose PIN was confirmed, with
         * no O-Key smart on it): its PIN goes to setTabEnabled.
         */
        boolean hasPendingChanges();

        /**
         * Fast login with the PIN: checkpin, then checkfast on the remembered customer.
         */
        void setTabEnabled(String pin, boolean withTransition);

        void verifyOtp(RequestCheckOtp request);

        /**
         * Login with the O-Key smart on the device: its PIN gives the OTP that checkotp verifies.
         */
        void loadTab(Context context, String pin, boolean withTransition);

        /**
         * Whether the device holds an O-Key smart, so its PIN alone gives the login's OTP.
         */
        boolean shouldAddToken();

        /**
         * Asks the PIN of a remembered customer, in place of the full login screen.
         */
        void continueWithoutEntra(boolean withTransition);
    }

}
