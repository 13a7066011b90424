/*
 * Presenter for the ATM smart authentication screen: a reload request becomes a retry prompt on
 * the view, and a stop-loading request turns the view's loading state off. attachView must run
 * first, since both calls use the stored view.
 */
package com.velvonia.applogic.presenters.atmsmart;

import com.velvonia.applogic.contracts.atmsmart.AtmSmartAutenticazioneContracts;
import com.velvonia.applogic.presenters.BasePresenter;
import com.velvonia.library.mvp.BaseView;

public class AtmSmartAutenticazionePresenter extends BasePresenter implements AtmSmartAutenticazioneContracts.ActionListener {
    private AtmSmartAutenticazioneContracts.View view;

    @Override
    public void attachView(BaseView view) {
        this.view= (AtmSmartAutenticazioneContracts.View) view;
    }

    @Override
    public void onReload() {
        view.showRetry();
    }

    @Override
    public void stopLoading(boolean value) {
        view.setLoading(false);
    }
}
