package com.velvonia.applogic.presenters.moneybox;

import android.content.Context;

import com.velvonia.R;
import com.velvonia.applogic.contracts.moneybox.MoneyBoxAllTargetsContracts;
import com.velvonia.applogic.presenters.BasePresenter;
import com.velvonia.applogic.presenters.BusNetworkListener;
import com.velvonia.library.mvp.BaseView;
import com.velvonia.model.Repository;
import com.velvonia.model.networking.services.ErrorNetwork;
import com.velvonia.model.networking.services.moneybox.getGetMoneyboxInfo.ResponseGetMoneyBoxInfo;
import com.velvonia.presentation.activity.moneybox.MoneyBoxConstants;

/**
 * Loads the moneybox with all its targets (getInfoSalvadanaio) for the targets list.
 */
public class MoneyBoxAllTargetsPresenter extends BasePresenter implements MoneyBoxAllTargetsContracts.ActionsListener {

    private MoneyBoxAllTargetsContracts.View view;

    @Override
    public void attachView(BaseView baseView) {
        super.attachView(baseView);
        view = (MoneyBoxAllTargetsContracts.View) baseView;
    }

    public void loadTargets(final Context context, String moneyboxCode, String customerCode) {
        view.showProgress();
        new BusNetworkListener(this, eventBus) {
            public void onEventMainThread(final ResponseGetMoneyBoxInfo response) {
                eventBus.unregister(this);
                if (!isDestroyed()) {
                    whenResumed(new Runnable() {
                        @Override
                        public void run() {
                            view.hideProgress();
                            view.showMoneyboxInfo(response != null ? response.getPayload() : ResponseGetMoneyBoxInfo.EmptyPayload());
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
                            view.showError(context.getString(R.string.dialog_message_operazione_fallita));
                        }
                    });
                }
            }
        };
        Repository.getInstance().loadMoneyboxInfo(context, MoneyBoxConstants.TYPE_MONEYBOX, moneyboxCode, customerCode, null, false);
    }

    private void whenResumed(Runnable task) {
        if (isResumed()) {
            task.run();
        } else {
            runWhenResumed(task);
        }
    }
}
