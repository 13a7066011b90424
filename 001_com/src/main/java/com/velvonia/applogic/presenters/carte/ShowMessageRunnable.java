/*
 * Runnable that hides the movements presenter's progress, now or deferred according to its flag,
 * and then shows a message on that presenter's view.
 */
package com.velvonia.applogic.presenters.carte;

class ShowMessageRunnable implements Runnable {

    CarteListaMovimentiPresenter presenter;

    String message;

    boolean deferred;

    @Override
    public void run() {

        presenter.hideProgress(deferred);

        presenter.view.showMessage(message);

    }
}
