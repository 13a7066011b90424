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

        boolean hasPendingChanges();

        /**
         * Each tab is switched on or off by a string key.
         */
        void setTabEnabled(String key, boolean value);

        void verifyOtp(RequestCheckOtp request);

        /**
         * isJiffyUtilizzato is passed as a String, not a boolean like isRefreshed.
         */
        void loadTab(Context context, String isJiffyUtilizzato, boolean isRefreshed);
    }

}
