/*
 * Reuses the cardless QR scanning screen, bound to AtmSmartPresenter, with openQRCodeReader
 * overridden to do nothing and a log line written before the parent's onStart.
 */
package com.velvonia.presentation.fragment.atmsmart;

import com.velvonia.applogic.presenters.atmsmart.AtmSmartPresenter;
import com.velvonia.applogic.utils.LogUtils;
import com.velvonia.library.mvp.annotation.WithPresenter;
import com.velvonia.presentation.fragment.prelievocardless.PrelievoCardlessScansioneQRFragment;

@WithPresenter(value = AtmSmartPresenter.class)
public class ScandocQRFragment extends PrelievoCardlessScansioneQRFragment {

    @Override
    protected void openQRCodeReader() {

    }

    @Override
    public void onStart() {
        // A failure while logging is caught, so the parent's onStart still runs.
        try {
            LogUtils.logInfo("Cardless", getClass().getSimpleName() + " onStart() - ");
        } catch (Exception e) {
            LogUtils.logThrowable(e);
        }
        super.onStart();
    }
}
