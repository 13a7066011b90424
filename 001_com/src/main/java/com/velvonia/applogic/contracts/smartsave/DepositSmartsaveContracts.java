/*
 * Declares the exchange between a Smartsave deposit screen and its logic. The listener loads the
 * deposit data and plans, asks for cuts for an amount and currency, then submits and confirms a
 * deposit. The view's show methods receive each step's payload, and showCutsError covers a failed
 * cut request. Every View method carries @UiThread.
 */
package com.velvonia.applogic.contracts.smartsave;

import android.content.Context;
import android.support.annotation.UiThread;

import com.velvonia.library.mvp.BaseView;
import com.velvonia.model.networking.services.context.Rapporto;
import com.velvonia.model.networking.services.moneybox.getGetMoneyboxInfo.ResponseGetMoneyBoxInfoPayload;
import com.velvonia.model.networking.services.smartsave.getListaPiani.ResponseGetListaPianiSmartsavePayload;
import com.velvonia.model.networking.services.targetsPFM.postLogin.depositOrWithdrawalGetCuts.ErrorDepositOrWithdrawalCutsTarget;
import com.velvonia.model.networking.services.targetsPFM.postLogin.depositOrWithdrawalGetCuts.ResponseDepositOrWithdrawalCutsTargetPayload;
import com.velvonia.model.networking.services.targetsPFM.postLogin.depositOrWithdrawalPutAmount.ResponseDepositOrWithdrawalPutAmountTarget;
import com.velvonia.model.networking.services.targetsPFM.postLogin.getMoneyboxAmount.ResponseGetMoneyboxAmountPayload;
import com.velvonia.model.networking.services.targetsPFM.postLogin.getOutcomeVersamento.ResponseGetOutcomeVersamentoPayload;
import com.velvonia.model.networking.services.targetsPFM.preLogin.GetTargets.ResponseListTargetsPayload;

import java.math.BigDecimal;
import java.util.Map;

public interface DepositSmartsaveContracts {

        interface View extends BaseView {
            @UiThread
            void showLoading();

            @UiThread
            void hideLoading();

            @UiThread
            void showEmptyState();

            @UiThread
            void showMoneyboxInfo(ResponseGetMoneyBoxInfoPayload payload);

            @UiThread
            void showMoneyboxAmount(ResponseGetMoneyboxAmountPayload amount);

            /**
             * Plans arrive as a Map keyed by Rapporto, with one plan payload per account, so a
             * view can group them by account.
             */
            @UiThread
            void showPlans(Map<Rapporto, ResponseGetListaPianiSmartsavePayload> plans);

            @UiThread
            void showOutcome(ResponseGetOutcomeVersamentoPayload outcome);

            @UiThread
            void showCuts(ResponseDepositOrWithdrawalCutsTargetPayload cuts);

            /**
             * Only the cuts request has its own error callback in this View.
             */
            @UiThread
            void showCutsError(ErrorDepositOrWithdrawalCutsTarget error);

            @UiThread
            void showDepositResult(ResponseDepositOrWithdrawalPutAmountTarget result);
        }

        interface ActionsListener {
            void loadDepositData(Context context);

            void loadPlans(Context context);

            /**
             * Amount and currency arrive as strings, so parsing and validation fall to the
             * implementation.
             */
            void loadCuts(Context context, String depositAmount, String currency);

            /**
             * Takes the account id, subservice, virtual Target, a source Rapporto, the chosen plan
             * and prelievo as a second Rapporto, with the amount still a string.
             */
            void submitDeposit(Context context, String accountId, String subservice, ResponseListTargetsPayload.Target virtualTarget,
                               Rapporto sourceAccount, ResponseGetListaPianiSmartsavePayload plan, Rapporto prelievo,
                               String description, String amount);

            /**
             * Unlike submitDeposit, this takes the amount as a BigDecimal, both the virtual and
             * the physical Target, and a reference string.
             */
            void confirmDeposit(Context context, ResponseListTargetsPayload.Target virtualTarget,
                                ResponseListTargetsPayload.Target physicalTarget, BigDecimal amount, String subservice, String reference);
        }

}
