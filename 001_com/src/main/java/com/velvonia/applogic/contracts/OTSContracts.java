/*
 * Declares an ActionListener that starts a flow and submits a code, both given a Context, and a
 * View for confirmation and three kinds of failure. This View does not extend BaseView, so it has
 * none of BaseView's members.
 */
package com.velvonia.applogic.contracts;

import android.content.Context;

import com.velvonia.applogic.presenters.InterfaceBusPresenter;
import com.velvonia.model.networking.services.ErrorNetwork;
import com.velvonia.model.networking.services.checkots.ErrorCheckOts;

public interface OTSContracts {
    interface ActionListener extends InterfaceBusPresenter {
        void start(Context context);
        void submitCode(Context context,String code);
    }

    interface View {
        void onOTSConfirmed();
        void showOtsError(ErrorCheckOts errorCheckOts);
        void handleOTSError(String message);
        void showNetworkError(ErrorNetwork errorNetwork);
    }
}
