/*
 * Presenter for the operation detail screen. It keeps the view cast in attachView and forwards
 * loading and retry signals to it directly, with no check of resumed or destroyed state.
 */
package com.velvonia.applogic.presenters.lamiasituazione;

import com.velvonia.applogic.contracts.lamiasituazione.DettaglioOperazioneContracts;
import com.velvonia.applogic.presenters.BasePresenter;
import com.velvonia.library.mvp.BaseView;

public class DettaglioOperazionePresenter extends BasePresenter implements DettaglioOperazioneContracts.ActionsListener {

    private DettaglioOperazioneContracts.View view;

    @Override
    public void attachView(BaseView view) {

        super.attachView(view);
        this.view = (DettaglioOperazioneContracts.View) view;
    }

    @Override
    public void stopLoading(boolean hasFailed) {

        view.setLoading(false);
    }

    @Override
    public void onReload() {

        view.showRetry();
    }
}
