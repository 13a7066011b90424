/*
 * Links the moneybox result screen to its presenter. The listener submits a result for a Target
 * with a boolean flag, and the View shows moneybox info, a deleted result or an empty state
 * between progress calls, then can close.
 */
package com.velvonia.applogic.contracts.moneybox;

import android.content.Context;
import android.support.annotation.UiThread;

import com.velvonia.applogic.presenters.InterfaceBusPresenter;
import com.velvonia.library.mvp.BaseView;
import com.velvonia.model.networking.services.moneybox.getGetMoneyboxInfo.ResponseGetMoneyBoxInfo;
import com.velvonia.model.networking.services.moneybox.getGetMoneyboxInfo.ResponseGetMoneyBoxInfoPayload;
import com.velvonia.model.networking.services.targetsPFM.postLogin.deleteTarget.ResponseDeleteTarget;
import com.velvonia.model.networking.services.targetsPFM.preLogin.GetTargets.ResponseListTargetsPayload;

public interface ResultContracts {
    interface View extends BaseView{
        void showProgress();

        /**
         * Two info callbacks exist: this one gets the whole response, and showMoneyboxPayload gets
         * only the payload.
         */
        @UiThread
        void showMoneyboxInfo(ResponseGetMoneyBoxInfo response);

        void showMoneyboxPayload(ResponseGetMoneyBoxInfoPayload res);

        @UiThread
        void showDeleted(ResponseDeleteTarget response);

        void hideProgress();

        void showEmptyState();

        @UiThread
        void closeScreen();
    }

    /**
     * Besides submitResult, this listener inherits members from InterfaceBusPresenter.
     */
    interface ActionsListener extends InterfaceBusPresenter {
        void submitResult(Context context, ResponseListTargetsPayload.Target target, boolean b);
    }
}
