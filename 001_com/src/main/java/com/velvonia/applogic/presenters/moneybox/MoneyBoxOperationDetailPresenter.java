/*
 * Minimal presenter for a moneybox operation detail screen: it keeps the attached view and, on
 * reload, asks it to show a retry option, while stopping only delegates to the base class.
 */
package com.velvonia.applogic.presenters.moneybox;

import com.velvonia.applogic.contracts.moneybox.MoneyBoxOperationDetailContracts;
import com.velvonia.applogic.presenters.BasePresenter;
import com.velvonia.library.mvp.BaseView;

public class MoneyBoxOperationDetailPresenter extends BasePresenter implements MoneyBoxOperationDetailContracts.ActionsListener {
    private BaseView operationDetailView;

    @Override
    public void attachView(BaseView baseView) {
        super.attachView(baseView);
        operationDetailView = baseView;
    }

    @Override
    public void stopLoading(boolean userCancelled) {
        super.stopLoading(userCancelled);
    }

    @Override
    public void onReload() {
        operationDetailView.showRetry();
    }
}
