package com.velvonia.applogic.presenters.smartsave;

/**
 * Runnable that only hides the deposit view's loading indicator.
 */
class DepositSmartsaveHideLoadingTask
implements Runnable {
    DepositSmartsavePresenter presenter;

    @Override
    public void run() {
        this.presenter.depositView.hideLoading();
    }
}
