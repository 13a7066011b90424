/*
 * Minimal presenter that forwards loading and reload requests to its view.
 */
package com.velvonia.applogic.presenters;

import com.velvonia.applogic.contracts.PreLoginImpostazioniCompletedContracts;
import com.velvonia.library.mvp.BaseView;

public class PreLoginImpostazioniCompletedPresenter extends BasePresenter implements PreLoginImpostazioniCompletedContracts.ActionListener {
    private PreLoginImpostazioniCompletedContracts.View view;

    @Override
    public void attachView(BaseView activityView) {
        // Only stores the view, without calling super.attachView as other presenters do.
        view = (PreLoginImpostazioniCompletedContracts.View) activityView;
    }

    @Override
    public void stopLoading(boolean noNetworks) {
        // Always clears loading, whatever noNetworks holds.
        view.setLoading(false);
    }

    @Override
    public void onReload() {
        view.showRetry();
    }
}
