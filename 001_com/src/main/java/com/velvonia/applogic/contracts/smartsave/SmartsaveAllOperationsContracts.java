/*
 * Defines a screen that shows the Smartsave rate list between showLoading and hideLoading. Its
 * ActionsListener declares no methods, so the presenter side adds nothing to this contract.
 */
package com.velvonia.applogic.contracts.smartsave;

import android.support.annotation.UiThread;

import com.velvonia.library.mvp.BaseView;
import com.velvonia.model.networking.services.smartsave.getListaRateSmartsave.ResponseGetListaRateSmartsavePayload;

public interface SmartsaveAllOperationsContracts {

        interface View extends BaseView {

            @UiThread
            void showLoading();

            @UiThread
            void hideLoading();

            @UiThread
            void showRates(ResponseGetListaRateSmartsavePayload response);
        }

        interface ActionsListener {

        }

}
