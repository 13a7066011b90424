/*
 * Widget-access presenter whose failure path, for an initialized or created HCE profile, only
 * refreshes the widget instead of checking the session and credentials again.
 */
package com.velvonia.applogic.presenters.nfc;

import ams.moveandpaymodule.hce.ProximityState;

import com.velvonia.applogic.contracts.nfc.WidgetAccessNfcContracts;
import com.velvonia.applogic.utils.LogUtils;
import com.velvonia.library.mvp.BaseView;

public class PushAccessNfcPresenter extends WidgetAccessNfcPresenter {

    private static final String TAG = PushAccessNfcPresenter.class.getSimpleName();

    private WidgetAccessNfcContracts.View view;

    @Override
    public void attachView(BaseView baseView) {
        super.attachView(baseView);
        view = (WidgetAccessNfcContracts.View) baseView;
    }

    @Override
    protected void onPostLoginFailed(ProximityState proximityState) {
        LogUtils.logInfo(TAG, "onProximityStateGotAfterSentinelRequestFailed");
        // Any other state arriving here is ignored, because the parent already routed the
        // corrupted profile to the error view.
        if (proximityState == ProximityState.HCE_INITIALIZED || proximityState == ProximityState.HCE_PROFILE_CREATED) {
            view.refreshWidgetAccess();
        }
    }

}
