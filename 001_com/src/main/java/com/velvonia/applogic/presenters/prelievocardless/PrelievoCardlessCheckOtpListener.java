/*
 * Handles the reply to an OTP check on the presenter's bus. On success it hides the loading state
 * and, unless the presenter is destroyed, stores the returned access token as the second-level
 * token. The presenter field must be set before any event arrives, since both handlers dereference
 * it.
 */
package com.velvonia.applogic.presenters.prelievocardless;

import com.velvonia.applogic.presenters.BusNetworkListener;
import com.velvonia.model.Repository;
import com.velvonia.model.networking.services.checkotp.ErrorCheckOtp;
import com.velvonia.model.networking.services.checkotp.ResponseCheckOtp;

class PrelievoCardlessCheckOtpListener extends BusNetworkListener {

    PrelievoCardlessPresenter presenter;

    public void onEventMainThread(ErrorCheckOtp errorCheckOtp) {
        presenter.eventBus.unregister(this);
    }

    public void onEventMainThread(ResponseCheckOtp responseCheckOtp) {
        this.presenter.eventBus.unregister(this);
        presenter.view.hideLoading();
        if (!presenter.isDestroyed()) {
            Repository.getInstance().setAccessTokenSecondLevel(
                    responseCheckOtp.getPayload().getAccessToken(),
                    presenter.view.getApplicationContext());
        }
    }

    protected PrelievoCardlessCheckOtpListener() {
        super(null, null);
    }

}
