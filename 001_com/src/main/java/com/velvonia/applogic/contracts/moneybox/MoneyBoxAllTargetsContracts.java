/*
 * Links the screen listing all moneybox targets to its presenter. The View shows moneybox info,
 * filtered targets and errors, all marked @UiThread, and the listener declares no actions.
 */
package com.velvonia.applogic.contracts.moneybox;

import android.support.annotation.UiThread;

import com.velvonia.library.mvp.BaseView;
import com.velvonia.model.networking.services.moneybox.getGetMoneyboxInfo.ResponseGetMoneyBoxInfoPayload;
import com.velvonia.model.networking.services.moneybox.getListMoneyboxTargetFiltered.ResponseGetListMoneyboxTargetFilteredPayload;

public interface MoneyBoxAllTargetsContracts {
    interface View extends BaseView{
        @UiThread
        void showProgress();

        @UiThread
        void showMoneyboxInfo(ResponseGetMoneyBoxInfoPayload info);

        @UiThread
        void showTargets(ResponseGetListMoneyboxTargetFilteredPayload target);

        @UiThread
        void showError(String message);

        @UiThread
        void hideProgress();
    }

    interface ActionsListener{

    }
}
