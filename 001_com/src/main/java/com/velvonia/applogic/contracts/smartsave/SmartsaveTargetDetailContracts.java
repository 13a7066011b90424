package com.velvonia.applogic.contracts.smartsave;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.UiThread;

import com.velvonia.applogic.presenters.InterfaceBusPresenter;
import com.velvonia.library.mvp.BaseView;
import com.velvonia.model.networking.services.targetsPFM.postLogin.deleteTarget.ResponseDeleteTarget;
import com.velvonia.model.networking.services.targetsPFM.preLogin.GetTargets.ResponseListTargetsPayload;

public interface SmartsaveTargetDetailContracts {

        interface View extends BaseView {

            @UiThread
            void showLoading();

            @UiThread
            void hideLoading();

            @UiThread
            void showEmptyState();

            void showError();

            @UiThread
            void showTarget(ResponseListTargetsPayload.Target response, boolean i);

            @UiThread
            void showDeleteResult(ResponseDeleteTarget result);

        }

        interface ActionsListener extends InterfaceBusPresenter {

            void loadTargetDetail(Context context, ResponseListTargetsPayload.Target virtualTarget);

            /**
             * Needs an Activity rather than a plain Context, and takes the target's list position
             * along with its account number, subservice and id.
             */
            void deleteTarget(Activity context, int position, String
                    virtualAccountNumber, String subservice, Long targetId);

        }

}
