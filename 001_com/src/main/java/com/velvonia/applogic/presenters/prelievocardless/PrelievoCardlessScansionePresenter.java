/*
 * Extends the withdrawal presenter for the QR scanning screen. It adds a QR check and a retry
 * prompt on reload, and keeps a second, scanning-typed reference to the same attached view.
 */
package com.velvonia.applogic.presenters.prelievocardless;

import android.net.Uri;

import com.velvonia.applogic.contracts.prelievocardless.PrelievoCardlessScansioneContracts;
import com.velvonia.applogic.utils.LogUtils;
import com.velvonia.library.mvp.BaseView;

public class PrelievoCardlessScansionePresenter extends PrelievoCardlessPresenter implements PrelievoCardlessScansioneContracts.ActionListener {

    private PrelievoCardlessScansioneContracts.View scansioneView;

    @Override
    public void attachView(BaseView view) {
        super.attachView(view);
        this.scansioneView = (PrelievoCardlessScansioneContracts.View) view;
    }


    @Override
    public boolean isValidQrCode(String qrCode) {
        LogUtils.logInfo("Cardless", "PrelievoCardlessScansionePresenter - isValidQRCode");
        Uri uri = Uri.parse(qrCode);
        return !isEmptyValue(uri.getQueryParameter("t")) &&
                !isEmptyValue(uri.getQueryParameter("f")) &&
                !isEmptyValue(uri.getQueryParameter("d")) &&
                !isEmptyValue(uri.getQueryParameter("c"));
    }

    private boolean isEmptyValue(String param) {
        return param == null || param.equals("");
    }

    @Override
    public void onReload() {
        LogUtils.logInfo("Cardless", "PrelievoCardlessScansionePresenter - onDeletedSession()");

        if (!isDestroyed()) {
            if (isResumed()) {
                scansioneView.showRetry();
            } else {
                runWhenResumed(new Runnable() {
                    @Override
                    public void run() {
                        scansioneView.showRetry();
                    }
                });
            }
        }
    }

}
