/*
 * Links the moneybox deposit and withdrawal screen to its presenter. The listener loads the
 * moneybox account, the targets and the cuts for an iban and target, then submits an amount or a
 * transfer between two targets. Results come back through View callbacks for the account, moneybox
 * info, cuts or cut errors, the amount result and the balance, followed by success or closing the
 * screen.
 */
package com.velvonia.applogic.contracts.moneybox;

import android.content.Context;
import android.support.annotation.UiThread;

import com.velvonia.library.mvp.BaseView;
import com.velvonia.model.networking.services.moneybox.getAccountForMoneybox.ResponseGetAccountForMoneybox;
import com.velvonia.model.networking.services.moneybox.getGetMoneyboxInfo.ResponseGetMoneyBoxInfoPayload;
import com.velvonia.model.networking.services.targetsPFM.postLogin.depositOrWithdrawalGetCuts.ErrorDepositOrWithdrawalCutsTarget;
import com.velvonia.model.networking.services.targetsPFM.postLogin.depositOrWithdrawalGetCuts.ResponseDepositOrWithdrawalCutsTargetPayload;
import com.velvonia.model.networking.services.targetsPFM.postLogin.depositOrWithdrawalPutAmount.ResponseDepositOrWithdrawalPutAmountTarget;
import com.velvonia.model.networking.services.targetsPFM.postLogin.getMoneyboxAmount.ResponseGetMoneyboxAmountPayload;
import com.velvonia.model.networking.services.targetsPFM.preLogin.GetTargets.ResponseListTargetsPayload;

import java.math.BigDecimal;

public interface DepositOrWithdrawalContracts {
    interface View extends BaseView{
        @UiThread
        void showProgress();

        void showAccount(ResponseGetAccountForMoneybox response);

        @UiThread
        void showMoneyboxInfo(ResponseGetMoneyBoxInfoPayload info);

        /**
         * Cut failures have their own typed error callback rather than a string message.
         */
        @UiThread
        void showCutsError(ErrorDepositOrWithdrawalCutsTarget errorResponse);

        @UiThread
        void showCuts(ResponseDepositOrWithdrawalCutsTargetPayload cutsResponse);

        @UiThread
        void showAmountResult(ResponseDepositOrWithdrawalPutAmountTarget response);

        @UiThread
        void showMoneyboxAmount(ResponseGetMoneyboxAmountPayload response);

        @UiThread
        void hideProgress();

        @UiThread
        void showSuccess();

        @UiThread
        void closeScreen();
    }

    interface ActionsListener{

        /**
         * Metodo per la richiesta dell'account relativo al salvadanaio.
         *
         * @param context Contesto dell'activity
         */
        void loadMoneybox(Context context);

        void loadTargets(Context context);

        void loadCuts(Context context, String iban, String targetId);

        /**
         * fullDeposit is a boxed Boolean, so null is a possible value. The type string travels
         * beside the iban, the target id and the Target object.
         */
        void submitAmount(Context context, String iban, String targetId, ResponseListTargetsPayload.Target target, String type, Boolean fullDeposit);

        /**
         * The amount is a BigDecimal, which avoids binary rounding for money. It moves between the
         * two given targets, with the iban and target id sent alongside.
         */
        void submitTransfer(Context context, ResponseListTargetsPayload.Target target1, ResponseListTargetsPayload.Target target2, BigDecimal amount, String iban, String targetId);
    }
}
