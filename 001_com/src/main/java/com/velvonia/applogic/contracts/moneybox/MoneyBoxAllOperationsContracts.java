/*
 * Links the screen listing all moneybox operations to its presenter. The View shows filtered
 * operations between progress calls, and the listener declares no actions.
 */
package com.velvonia.applogic.contracts.moneybox;

import android.support.annotation.UiThread;

import com.velvonia.library.mvp.BaseView;
import com.velvonia.model.networking.services.moneybox.getListOperationFiltered.ResponseGetListMoneyboxOperationFilteredPayload;

public interface MoneyBoxAllOperationsContracts {

    interface View extends BaseView {
        @UiThread
        void showProgress();

        @UiThread
        void showOperations(ResponseGetListMoneyboxOperationFilteredPayload targetList);

        @UiThread
        void hideProgress();
    }

    interface ActionsListener {

    }
}
