/*
 * Runnable that hides the loading indicator on the presenter's view when run.
 */
package com.velvonia.applogic.presenters.pfm;

class HideOperazioneLoadingRunnable implements Runnable{

    PfmModificaOperazionePresenter presenter;

    @Override
    public void run() {
        presenter.view.hideLoading();

    }
}
