/*
 * When run, hides the loading indicator on its presenter's view.
 */
package com.velvonia.applogic.presenters.smartsave;

class HideLoadingRunnable implements Runnable{

    SmartsaveAllTargetsPresenter presenter;

    @Override
    public void run() {
        presenter.view.hideLoading();
    }

}
