/*
 * Contract for checking a trxid against an operation type and amount: the listener runs the check,
 * the view shows progress, then a name and cycle.
 */
package com.velvonia.applogic.contracts;

import android.content.Context;

import com.velvonia.library.mvp.BaseView;

public interface TrxidTestContract {

    interface View extends BaseView {

        Context getContext();

        void showResult(String name, String cycle);

        void showProgress();

        void hideProgress();
    }

    interface ActionsListener {

        void verifyTrxid(String operationType, String amount);

        /**
         * Same check as verifyTrxid with one extra attr1 value.
         */
        void verifyTrxidWithCode(String operationType, String amount, String attr1);
    }
}
