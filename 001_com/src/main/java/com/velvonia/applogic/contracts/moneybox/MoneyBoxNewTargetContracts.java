/*
 * Links the screen for creating or editing a moneybox target to its presenter. The listener first
 * loads rules and macrocategories, which come back through showRules and showCategories. It then
 * creates or modifies a Target, and the View is told through showCreated or showModified. Progress
 * and closeScreen bracket this work.
 */
package com.velvonia.applogic.contracts.moneybox;

import android.content.Context;
import android.support.annotation.UiThread;

import com.velvonia.library.mvp.BaseView;
import com.velvonia.model.networking.services.targetsPFM.postLogin.createTarget.ResponseCreateTarget;
import com.velvonia.model.networking.services.targetsPFM.postLogin.getMoneyboxRules.ResponseGetMoneyboxRules;
import com.velvonia.model.networking.services.targetsPFM.postLogin.modifyTarget.ResponseModifyTarget;
import com.velvonia.model.networking.services.targetsPFM.preLogin.GetTargets.ResponseListTargetsPayload;
import com.velvonia.model.networking.services.userCategories.ResponseUserCategories;

public interface MoneyBoxNewTargetContracts {
    interface View extends BaseView{
        @UiThread
        void showProgress();

        @UiThread
        void showCreated(ResponseCreateTarget response);

        @UiThread
        void showRules(ResponseGetMoneyboxRules response);

        @UiThread
        void showModified(ResponseModifyTarget response);

        @UiThread
        void showCategories(ResponseUserCategories categories);

        @UiThread
        void hideProgress();

        @UiThread
        void closeScreen();
    }

    interface ActionsListener{
        /**
         * Metodo per la richiesta delle regole e delle macrocategorie necessarie alla creazione
         * di un target nel salvadanaio
         *
         * @param context Contesto dell'activity
         */
        void loadNewTargetData(Context context);

        /**
         * Create and modify take the same Target type; only the response callback tells them
         * apart.
         */
        void createTarget(Context context, ResponseListTargetsPayload.Target target);

        void modifyTarget(Context context, ResponseListTargetsPayload.Target target);
    }
}
