/*
 * Links a screen showing the detail payload of one virtual target to a presenter that also extends
 * InterfaceBusPresenter. Each request is described by a detail mode, a
 * RequestGetVirtualTargetDetail.OperationEnum value and a target id.
 */
package com.velvonia.applogic.contracts.targetPFM;

import android.content.Context;
import android.support.annotation.UiThread;

import com.velvonia.applogic.presenters.InterfaceBusPresenter;
import com.velvonia.library.mvp.BaseView;
import com.velvonia.model.networking.services.targetsPFM.postLogin.getVirtualTargetDetail.RequestGetVirtualTargetDetail;
import com.velvonia.model.networking.services.targetsPFM.postLogin.getVirtualTargetDetail.ResponseGetVirtualTargetDetailPayload;

public interface VirtualTargetDetailContracts {

        interface View extends BaseView {

            @UiThread
            void showLoading();

            @UiThread
            void hideLoading();

            @UiThread
            void showTargetDetail(ResponseGetVirtualTargetDetailPayload message);
        }

        interface ActionsListener extends InterfaceBusPresenter {
            /**
             * detailMode and targetId are boxed Integers, so null compiles as an argument.
             */
            void loadTargetDetail(Context context, Integer detailMode, RequestGetVirtualTargetDetail.OperationEnum operation, Integer targetId);
        }

}
