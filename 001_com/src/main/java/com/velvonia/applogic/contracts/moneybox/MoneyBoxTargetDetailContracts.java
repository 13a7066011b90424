/*
 * Links the moneybox target detail screen to its presenter. The listener loads a Target, switches
 * it active or inactive, and submits a change. The View shows the target, moneybox info, a deleted
 * result or an empty state between progress calls, and can close.
 */
package com.velvonia.applogic.contracts.moneybox;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.UiThread;

import com.velvonia.applogic.presenters.InterfaceBusPresenter;
import com.velvonia.library.mvp.BaseView;
import com.velvonia.model.networking.services.moneybox.getGetMoneyboxInfo.ResponseGetMoneyBoxInfo;
import com.velvonia.model.networking.services.targetsPFM.postLogin.deleteTarget.ResponseDeleteTarget;
import com.velvonia.model.networking.services.targetsPFM.preLogin.GetTargets.ResponseListTargetsPayload;

public interface MoneyBoxTargetDetailContracts {
    interface View extends BaseView{
        @UiThread
        void showProgress();

        @UiThread
        void showDeleted(ResponseDeleteTarget response);

        @UiThread
        void showMoneyboxInfo(ResponseGetMoneyBoxInfo info);

        /**
         * The boolean contentApplied comes with the target on every call.
         */
        @UiThread
        void showTarget(ResponseListTargetsPayload.Target target, boolean contentApplied);

        @UiThread
        void hideProgress();

        @UiThread
        void showEmptyState();

        void closeScreen();
    }

    interface ActionsListener extends InterfaceBusPresenter {
        /**
         * @param context Contesto dell'activity
         * @param target Il target da caricare in dettaglio
         */
        void loadTarget(Context context, ResponseListTargetsPayload.Target target);

        void toggleTarget(Context context, ResponseListTargetsPayload.Target target, boolean active);

        /**
         * Takes an Activity and an int requestCode besides the iban and target id. closeDate is a
         * boxed Long, so null is possible.
         */
        void submitTargetChange(Activity activity, int requestCode, String iban, String targetId, Long closeDate);
    }
}
