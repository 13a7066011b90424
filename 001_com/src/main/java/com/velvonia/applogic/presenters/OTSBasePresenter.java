/*
 * Presenter for an OTS code screen that passes results on to its view. start and submitCode only
 * log. submitCode then completes at once by handing a new empty ResponseCheckOtp to the success
 * handler, which calls onOTSConfirmed. ErrorCheckOts results are routed by the key of their first
 * error entry, and ErrorNetwork events go straight to showNetworkError.
 */
package com.velvonia.applogic.presenters;

import android.content.Context;

import com.velvonia.applogic.contracts.OTSContracts;
import com.velvonia.applogic.utils.ErrorMapUtils;
import com.velvonia.applogic.utils.LogUtils;
import com.velvonia.model.networking.services.ErrorNetwork;
import com.velvonia.model.networking.services.checkotp.ResponseCheckOtp;
import com.velvonia.model.networking.services.checkots.ErrorCheckOts;

/**
 * Presenter for the OTS screen. otsView may be null, but only the success and ErrorNetwork handlers
 * check it.
 */
public class OTSBasePresenter extends BasePresenter implements OTSContracts.ActionListener {
    private OTSContracts.View otsView;

    public OTSBasePresenter(OTSContracts.View view) {
        this.otsView = view;
    }

    @Override
    public void start(Context _context) {
        LogUtils.logInfo("OTSPresenter", "callResendOTS");
    }

    @Override
    public void submitCode(Context _context, String ots) {
        LogUtils.logInfo("OTSPresenter", "callConfirmOTSCode");
        ResponseCheckOtp response = new ResponseCheckOtp();
        onEventMainThread(response);
    }

    public void onEventMainThread(ResponseCheckOtp response) {
        LogUtils.logInfo("OTSPresenter", "onEventMainThread");
        if (otsView != null) {
            otsView.onOTSConfirmed();
        }
    }

    public void onEventMainThread(ErrorCheckOts error) {
        LogUtils.logInfo("OTSPresenter", "onEventMainThread - errorCheckOts");
        // getErrorNetwork() is dereferenced without a check, so the error must carry a network
        // error.
        ErrorNetwork errorNetwork = error.getErrorNetwork();
        ErrorNetwork.ReturnMessages returnMessages = errorNetwork.getReturnMessages();
        // Only the first ERROR entry decides. If its key is in generalErrors and equals
        // BLOCKED_OTP, handleOTSError gets that entry's message. If the key is in generalErrors
        // but is something else, showNetworkError gets the whole network error. If there are no
        // messages, the array is empty or the key is unknown, showOtsError is called. For example,
        // a first key of BLOCKED_OTP wins even when later entries hold other keys.
        if(returnMessages != null && returnMessages.getERROR() != null && returnMessages.getERROR().length > 0
                && ErrorMapUtils.generalErrors.containsKey(returnMessages.getERROR()[0].getMessageKey())){
            if ("BLOCKED_OTP".equals(returnMessages.getERROR()[0].getMessageKey())) {
                otsView.handleOTSError(returnMessages.getERROR()[0].getMessage());
            } else {
                otsView.showNetworkError(errorNetwork);
            }
        }else {
            otsView.showOtsError(error);
        }

    }

    public void onEventMainThread(ErrorNetwork error) {
        LogUtils.logInfo("OTSPresenter", "onEventMainThread called for ErrorNetwork");
        if (otsView != null) {
            LogUtils.logInfo("OTSPresenter", "propagating data to view");
            otsView.showNetworkError(error);
        } else {
            LogUtils.logInfo("OTSPresenter", "No view found for propagating data");
        }
    }

}
