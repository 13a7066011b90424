/*
 * Contract for a two-button confirmation dialog about a savings target: the view shows a message,
 * reports positive or negative clicks and can enable or disable its buttons, while the listener
 * confirms the target.
 */
package com.velvonia.applogic.contracts;

import android.content.Context;

import com.velvonia.applogic.presenters.InterfaceBusPresenter;
import com.velvonia.library.mvp.BaseView;
import com.velvonia.model.networking.services.targetsPFM.preLogin.GetTargets.ResponseListTargetsPayload;

public interface TwoButtonDialogContracts {

    interface View extends BaseView {

        void setMessage(String message);

        void onPositiveClick();

        void onNegativeClick();

        void setButtonsEnabled(boolean enabled);
    }

    interface ActionsListener extends InterfaceBusPresenter {

        /**
         * notificationNotSeen is a boxed Boolean, so it may be null as well as true or false.
         */
        void confirmTarget(Context context, String targetSanitizedTitle, String targetTitle,
                           ResponseListTargetsPayload.Target target, String achievedAmount, Boolean notificationNotSeen);
    }
}
