package com.velvonia.applogic.presenters.smartsave;

/**
 * Runnable that only hides the macrocategory view's loading indicator.
 */
class SmartSaveMacrocategoryHideLoadingTask
implements Runnable {
    SmartSaveMacrocategoryPresenter presenter;

    @Override
    public void run() {
        this.presenter.macrocategoryView.hideLoading();
    }
}
