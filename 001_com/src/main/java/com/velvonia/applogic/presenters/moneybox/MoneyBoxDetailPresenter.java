package com.velvonia.applogic.presenters.moneybox;

import android.content.Context;

import com.velvonia.R;
import com.velvonia.applogic.contracts.moneybox.MoneyBoxDetailContracts;
import com.velvonia.applogic.presenters.BasePresenter;
import com.velvonia.applogic.presenters.BusNetworkListener;
import com.velvonia.library.mvp.BaseView;
import com.velvonia.model.Repository;
import com.velvonia.model.networking.services.ErrorNetwork;
import com.velvonia.model.networking.services.moneybox.getGetMoneyboxInfo.ResponseGetMoneyBoxInfo;
import com.velvonia.model.networking.services.moneybox.getListOperation.ResponseGetListMoneyboxOperation;
import com.velvonia.model.networking.services.targetsPFM.postLogin.getMoneyboxRules.ResponseGetMoneyboxRules;
import com.velvonia.presentation.activity.moneybox.MoneyBoxConstants;
import com.velvonia.presentation.utils.MoneyBoxAccountUtils;

/**
 * The moneybox detail: its rules, its info with the targets, and its operations over a period.
 * The screen chains them (rules, then info, then operations); each answer is shown while the
 * screen is resumed, or when it resumes.
 */
public class MoneyBoxDetailPresenter extends BasePresenter implements MoneyBoxDetailContracts.ActionsListener {

    private MoneyBoxDetailContracts.View view;

    @Override
    public void attachView(BaseView baseView) {
        super.attachView(baseView);
        view = (MoneyBoxDetailContracts.View) baseView;
    }

    @Override
    public void loadOperations(final Context context, String iban, Long startDate, Long endDate) {
        view.setEditEnabled(false);
        new BusNetworkListener(this, eventBus) {
            public void onEventMainThread(final ResponseGetListMoneyboxOperation response) {
                eventBus.unregister(this);
                if (!isDestroyed()) {
                    whenResumed(new Runnable() {
                        @Override
                        public void run() {
                            view.setEditEnabled(true);
                            view.showOperations(response != null ? response.getPayload() : ResponseGetListMoneyboxOperation.EmptyPayload());
                        }
                    });
                }
            }

            public void onEventMainThread(ErrorNetwork error) {
                eventBus.unregister(this);
                showFailure(context);
            }
        };
        Repository.getInstance().loadMoneyboxOperations(context, iban, startDate, endDate, MoneyBoxConstants.TYPE_MONEYBOX);
    }

    @Override
    public void loadMoneybox(final Context context, String iban) {
        view.showProgress();
        view.setDeleteEnabled(false);
        new BusNetworkListener(this, eventBus) {
            public void onEventMainThread(final ResponseGetMoneyBoxInfo response) {
                eventBus.unregister(this);
                if (!isDestroyed()) {
                    whenResumed(new Runnable() {
                        @Override
                        public void run() {
                            view.setDeleteEnabled(true);
                            if (response == null || response.getPayload() == null) {
                                view.showEmptyState();
                            } else {
                                view.showMoneyboxInfo(response.getPayload());
                            }
                        }
                    });
                }
            }

            public void onEventMainThread(ErrorNetwork error) {
                eventBus.unregister(this);
                showFailure(context);
            }
        };
        Repository.getInstance().loadMoneyboxInfo(context, MoneyBoxConstants.TYPE_MONEYBOX, iban, null, null, false);
    }

    @Override
    public void loadTargetRules(final Context context, String iban, String targetId) {
        view.showProgress();
        new BusNetworkListener(this, eventBus) {
            public void onEventMainThread(final ResponseGetMoneyboxRules response) {
                eventBus.unregister(this);
                if (!isDestroyed()) {
                    whenResumed(new Runnable() {
                        @Override
                        public void run() {
                            // the rules are asked once; the info and then the operations follow
                            view.setEditEnabled(true);
                            view.showRules(response);
                            loadMoneybox(context, MoneyBoxAccountUtils.getInstance().getSettingsMoneybox().getReportCodeNTT());
                        }
                    });
                }
            }

            public void onEventMainThread(ErrorNetwork error) {
                eventBus.unregister(this);
                showFailure(context);
            }
        };
        Repository.getInstance().requestMoneyboxRules(context, iban);
    }

    private void showFailure(final Context context) {
        if (!isDestroyed()) {
            whenResumed(new Runnable() {
                @Override
                public void run() {
                    view.setDeleteEnabled(true);
                    view.setEditEnabled(true);
                    view.showError(context.getString(R.string.dialog_message_operazione_fallita));
                }
            });
        }
    }

    private void whenResumed(Runnable task) {
        if (isResumed()) {
            task.run();
        } else {
            runWhenResumed(task);
        }
    }
}
