/*
 * Contract between the cardless withdrawal entry screen and its presenter: startWithdrawal begins
 * the flow, and the View gets loading state, the enabled accounts payload or the no-accounts case.
 */
package com.velvonia.applogic.contracts.prelievocardless;

import android.content.Context;

import com.velvonia.applogic.presenters.InterfaceBusPresenter;
import com.velvonia.library.mvp.BaseView;
import com.velvonia.model.networking.services.getContiAbilitatiCardless.ResponseGetContiAbilitatiCardlessPayload;

public interface PrelievoCardlessActivityContracts {

    interface ActionListener extends InterfaceBusPresenter {
        void startWithdrawal(Context context);
    }

    interface View extends BaseView {
        void showLoading();
        void hideLoading();
        void showEnabledAccounts(ResponseGetContiAbilitatiCardlessPayload result);
        void showNoAccounts();
    }
}
