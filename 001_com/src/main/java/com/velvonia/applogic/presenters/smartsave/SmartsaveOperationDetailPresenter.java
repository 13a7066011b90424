/*
 * Holds the attached view as a plain BaseView and answers reload by asking it to show retry; it
 * sends no requests.
 */
package com.velvonia.applogic.presenters.smartsave;

import com.velvonia.applogic.contracts.smartsave.SmartsaveOperationDetailContracts;
import com.velvonia.applogic.presenters.BasePresenter;
import com.velvonia.library.mvp.BaseView;

/**
 * Presenter per la gestione del dettaglio operazione Smartsave
 */
public class SmartsaveOperationDetailPresenter extends BasePresenter implements SmartsaveOperationDetailContracts.ActionsListener {

    private BaseView view;

    @Override
    public void attachView(BaseView view) {
        super.attachView(view);
        this.view = view;
    }

    @Override
    public void stopLoading(boolean success) {
        super.stopLoading(success);
    }

    @Override
    public void onReload() {
        // view is null until attachView runs, so calling onReload first throws
        // NullPointerException.
        view.showRetry();
    }
}
