/*
 * Declares a single-call presenter that checks a status with a Context, and a view that shows
 * loading, a ResponseCheckPEStatusPayload or an error message.
 */
package com.velvonia.applogic.contracts.atmsmart;

import android.content.Context;

import com.velvonia.applogic.presenters.InterfaceBusPresenter;
import com.velvonia.library.mvp.BaseView;
import com.velvonia.model.networking.services.checkPEStatus.ResponseCheckPEStatusPayload;

public interface PrelievoEmergenzaActivityContracts {
    interface View extends BaseView {
        void showLoading();
        void showPEStatus(ResponseCheckPEStatusPayload responseCheckPEStatusServiceBean);
        void showMessage(String errorMessage);
    }

    interface ActionListener extends InterfaceBusPresenter {
        /**
         * Takes no id; the Context is its only input.
         */
        void checkStatus(Context context);
    }
}
