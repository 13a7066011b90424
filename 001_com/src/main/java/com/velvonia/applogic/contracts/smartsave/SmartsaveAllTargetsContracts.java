/*
 * Defines a screen that shows moneybox info, or an error as plain text, around a loading state.
 * ActionsListener is empty, so this contract fixes only the view side.
 */
package com.velvonia.applogic.contracts.smartsave;

import android.support.annotation.UiThread;

import com.velvonia.library.mvp.BaseView;
import com.velvonia.model.networking.services.moneybox.getGetMoneyboxInfo.ResponseGetMoneyBoxInfoPayload;

public interface SmartsaveAllTargetsContracts {

    interface View extends BaseView {

        @UiThread
        void showLoading();

        @UiThread
        void hideLoading();

        @UiThread
        void showError(String error);

        @UiThread
        void showMoneyboxInfo(ResponseGetMoneyBoxInfoPayload response);
    }

    interface ActionsListener {
    }

}
