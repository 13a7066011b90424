package com.velvonia.applogic.contracts.smartsave;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.UiThread;

import com.velvonia.applogic.presenters.InterfaceBusPresenter;
import com.velvonia.library.mvp.BaseView;
import com.velvonia.model.networking.services.targetsPFM.postLogin.deleteTarget.ResponseDeleteTarget;
import com.velvonia.model.networking.services.targetsPFM.preLogin.GetTargets.ResponseListTargetsPayload;

/**
 * Detail of one Smartsave target: the screen asks for it by report and target id, and may delete
 * it.
 */
public interface SmartsaveTargetDetailContracts {

        interface View extends BaseView {

            @UiThread
            void showProgress();

            @UiThread
            void hideProgress();

            /**
             * target is null when the report holds no target with the id asked for.
             * showAddTarget is true for the last reached target.
             */
            @UiThread
            void onTargetLoaded(ResponseListTargetsPayload.Target target, boolean showAddTarget);

            @UiThread
            void onTargetDeleted(ResponseDeleteTarget result);

            void showGenericError();

            void showNetworkError();

            void showTimeoutError();

            void showSessionExpired();

            void showServiceUnavailable();

            void setRefreshing(boolean refresh);
        }

        interface ActionsListener extends InterfaceBusPresenter {

            void loadTargetDetail(Context context, int reportType, String reportCode, String reportId, Long targetId);

            void deleteTarget(Activity context, ResponseListTargetsPayload.Target target);
        }
}
