package com.velvonia.applogic.presenters.moneybox;

import android.content.Context;

import com.velvonia.applogic.contracts.moneybox.MoneyBoxMacrocategoryContracts;
import com.velvonia.applogic.presenters.BasePresenter;
import com.velvonia.applogic.presenters.BusNetworkListener;
import com.velvonia.library.mvp.BaseView;
import com.velvonia.model.Repository;
import com.velvonia.model.networking.services.ErrorNetwork;
import com.velvonia.model.networking.services.userCategories.ResponseUserCategories;

/**
 * Loads the user's spending macrocategories (userCategories, root 0) for the moneybox filters.
 */
public class MoneyBoxMacrocategoryPresenter extends BasePresenter implements MoneyBoxMacrocategoryContracts.ActionsListener {

    private MoneyBoxMacrocategoryContracts.View view;

    @Override
    public void attachView(BaseView baseView) {
        super.attachView(baseView);
        view = (MoneyBoxMacrocategoryContracts.View) baseView;
    }

    @Override
    public void loadCategories(Context context) {
        view.showProgress();
        new BusNetworkListener(this, eventBus) {
            public void onEventMainThread(final ResponseUserCategories response) {
                eventBus.unregister(this);
                if (!isDestroyed()) {
                    whenResumed(new Runnable() {
                        @Override
                        public void run() {
                            view.hideProgress();
                            view.showCategories(response);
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
        Repository.getInstance().loadUserCategories(context, 0L);
    }

    private void whenResumed(Runnable task) {
        if (isResumed()) {
            task.run();
        } else {
            runWhenResumed(task);
        }
    }
}
