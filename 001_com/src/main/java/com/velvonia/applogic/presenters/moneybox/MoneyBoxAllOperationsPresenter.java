package com.velvonia.applogic.presenters.moneybox;

import android.content.Context;

import com.velvonia.applogic.contracts.moneybox.MoneyBoxAllOperationsContracts;
import com.velvonia.applogic.presenters.BasePresenter;
import com.velvonia.applogic.presenters.BusNetworkListener;
import com.velvonia.library.mvp.BaseView;
import com.velvonia.model.Repository;
import com.velvonia.model.networking.services.ErrorNetwork;
import com.velvonia.model.networking.services.moneybox.getListOperationFiltered.ResponseGetListMoneyboxOperationFiltered;

import java.util.List;

/**
 * Loads the moneybox operations filtered by period, text and categories.
 */
public class MoneyBoxAllOperationsPresenter extends BasePresenter implements MoneyBoxAllOperationsContracts.ActionsListener {

    private MoneyBoxAllOperationsContracts.View view;

    @Override
    public void attachView(BaseView baseView) {
        super.attachView(baseView);
        view = (MoneyBoxAllOperationsContracts.View) baseView;
    }

    public void loadOperations(Context context, String moneyBoxId, long from, long to, String searchText, List<String> categories) {
        view.showProgress();
        new BusNetworkListener(this, eventBus) {
            public void onEventMainThread(final ResponseGetListMoneyboxOperationFiltered response) {
                eventBus.unregister(this);
                if (!isDestroyed()) {
                    whenResumed(new Runnable() {
                        @Override
                        public void run() {
                            view.hideProgress();
                            view.showOperations(response != null ? response.getPayload() : ResponseGetListMoneyboxOperationFiltered.EmptyPayload());
                        }
                    });
                }
            }

            public void onEventMainThread(ErrorNetwork error) {
                eventBus.unregister(this);
                if (!isDestroyed()) {
                    whenResumed(new Runnable() {
                        @Override
                        public void run() {
                            view.hideProgress();
                        }
                    });
                }
            }
        };
        Repository.getInstance().requestMoneyboxOperations(context, moneyBoxId, from, to, searchText, categories);
    }

    private void whenResumed(Runnable task) {
        if (isResumed()) {
            task.run();
        } else {
            runWhenResumed(task);
        }
    }
}
