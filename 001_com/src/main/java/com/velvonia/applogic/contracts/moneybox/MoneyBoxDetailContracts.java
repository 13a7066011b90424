/*
 * Links the moneybox detail screen to its presenter. The listener loads the moneybox by iban, its
 * operations in a date range and a target's rules. Results come back as operations, info, rules,
 * errors, an empty state and the delete and edit switches.
 */
package com.velvonia.applogic.contracts.moneybox;

import android.content.Context;

import com.velvonia.applogic.presenters.InterfaceBusPresenter;
import com.velvonia.library.mvp.BaseView;
import com.velvonia.model.networking.services.moneybox.getGetMoneyboxInfo.ResponseGetMoneyBoxInfoPayload;
import com.velvonia.model.networking.services.moneybox.getListOperation.ResponseGetListMoneyboxOperationPayload;
import com.velvonia.model.networking.services.targetsPFM.postLogin.getMoneyboxRules.ResponseGetMoneyboxRules;

public interface MoneyBoxDetailContracts {
    interface View extends BaseView{
        void showProgress();
        void showOperations(ResponseGetListMoneyboxOperationPayload target);
        void showMoneyboxInfo(ResponseGetMoneyBoxInfoPayload response);
        void showRules(ResponseGetMoneyboxRules response);
        void showError(String message);
        /**
         * Kept apart from showError, which takes a message; this variant takes no text.
         */
        void showFatalError();
        void setDeleteEnabled(boolean enabled);
        void setEditEnabled(boolean enabled);
        void showEmptyState();
        void closeScreen();
    }

    /**
     * Beyond its three load methods, this listener inherits members from InterfaceBusPresenter.
     */
    interface ActionsListener extends InterfaceBusPresenter {
        /**
         * startDate and endDate are boxed Long, so callers can pass null.
         */
        void loadOperations(Context context, String iban, Long startDate, Long endDate);
        void loadMoneybox(Context context, String iban);
        void loadTargetRules(Context context, String iban, String targetId);
    }
}
