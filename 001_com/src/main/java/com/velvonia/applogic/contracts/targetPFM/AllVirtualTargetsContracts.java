/*
 * Describes a screen listing virtual targets together with moneybox data. The view receives the
 * target list, moneybox info, the account and the amount; otherwise it shows an empty state, a
 * text message or an ErrorNetwork. ActionsListener declares no methods, so only the view side is
 * fixed here.
 */
package com.velvonia.applogic.contracts.targetPFM;

import android.support.annotation.UiThread;

import com.velvonia.library.mvp.BaseView;
import com.velvonia.model.networking.services.ErrorNetwork;
import com.velvonia.model.networking.services.moneybox.getAccountForMoneybox.ResponseGetAccountForMoneybox;
import com.velvonia.model.networking.services.moneybox.getGetMoneyboxInfo.ResponseGetMoneyBoxInfo;
import com.velvonia.model.networking.services.targetsPFM.postLogin.getMoneyboxAmount.ResponseGetMoneyboxAmountPayload;
import com.velvonia.model.networking.services.targetsPFM.preLogin.GetTargets.ResponseListTargetsPayload;

import java.util.List;

public interface AllVirtualTargetsContracts {

        interface View extends BaseView {

            @UiThread
            void showLoading();

            @UiThread
            void hideLoading();

            /**
             * Network failures and other errors go to two separate callbacks, and both take an
             * ErrorNetwork.
             */
            @UiThread
            void showNetworkError(ErrorNetwork error);

            @UiThread
            void showError(ErrorNetwork error);

            @UiThread
            void showEmptyState();

            @UiThread
            void showTargets(List<ResponseListTargetsPayload.Target> targets);

            @UiThread
            void showMessage(String s);

            @UiThread
            void showMoneyboxInfo(ResponseGetMoneyBoxInfo moneyboxInfo);

            void showAccount(ResponseGetAccountForMoneybox account);

            void showMoneyboxAmount(ResponseGetMoneyboxAmountPayload moneyboxAmount);
        }

        interface ActionsListener {

        }

}
