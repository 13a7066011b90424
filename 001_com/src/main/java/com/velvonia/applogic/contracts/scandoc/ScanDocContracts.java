/*
 * Contract for the document scan screen: the View exposes a host context, messages, retry and the
 * ScandocResponse result, while the listener adds nothing beyond InterfaceBusPresenter.
 */
package com.velvonia.applogic.contracts.scandoc;

import android.content.Context;

import com.velvonia.applogic.presenters.InterfaceBusPresenter;
import com.velvonia.library.mvp.BaseView;
import com.velvonia.model.networking.services.scandoc.ScandocResponse;

public interface ScanDocContracts {

    interface View extends BaseView {
        Context getHostContext();

        void showMessage(String error);
        @Override
        void showRetry();

        void showScanResult(ScandocResponse result);
    }

    interface ActionsListener extends InterfaceBusPresenter {

    }
}
