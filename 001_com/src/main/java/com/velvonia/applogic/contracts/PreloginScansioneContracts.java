/*
 * Declares an ActionListener and a View for scanning. The ActionListener manages and simulates
 * bookmarks, scans a code with a Context, reports whether the feature is enabled and has onStart
 * and onStop hooks. The View shows loading, success, retry, messages, network errors, bookmark
 * results and simulations, navigates back and exposes a Context.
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

public interface PreloginScansioneContracts {
    interface ActionListener extends InterfaceBusPresenter{
        void manageBookmark(Context context, RequestManageBookmarkMobile request, String outcome);
        void simulateBookmark(Context context, RequestManageBookmarkMobileSimulation request);
        void scanCode(Context context, String code);
        boolean isEnabled();
        /**
         * These are plain interface methods, so Android invokes neither of them unless a caller
         * forwards the calls.
         */
        void onStart();
        void onStop();
    }

    interface View extends BaseView{
        void hideLoading();

        @Override
        void setLoading(boolean b);

        void showLoading();

        void showNetworkError(ErrorNetwork errorNetwork);

        void showSuccess();

        @Override
        void showRetry();

        void navigateBack();

        void showMessage(String description);

        void showBookmarkResult(ResponseManageBookmarkMobile payload);

        void showBookmarkSimulation(ResponseManageBookmarkMobileSimulation payload);

        Context getContext();
    }
}
