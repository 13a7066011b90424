/*
 * Declares a delete call whose presenter needs only a Context and whose view shows loading, a
 * ResponseDeletePEPayload or an ErrorNetwork.
 */
package com.velvonia.applogic.contracts.atmsmart;

import android.content.Context;

import com.velvonia.applogic.presenters.InterfaceBusPresenter;
import com.velvonia.library.mvp.BaseView;
import com.velvonia.model.networking.services.ErrorNetwork;
import com.velvonia.model.networking.services.deletepe.ResponseDeletePEPayload;

public interface PrelievoEmergenzaRiepilogoContracts {

    interface View extends BaseView {
        void showLoading();
        void showDeleteResult(ResponseDeletePEPayload response);
        void showError(ErrorNetwork error);
    }

    interface ActionListener extends InterfaceBusPresenter {
        /**
         * Passes no identifier, so what gets deleted depends on what the implementation already
         * holds.
         */
        void deleteEmergency(Context context);
    }
}
