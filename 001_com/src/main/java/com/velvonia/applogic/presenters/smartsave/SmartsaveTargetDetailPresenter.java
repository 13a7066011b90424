package com.velvonia.applogic.presenters.smartsave;

import android.app.Activity;
import android.content.Context;

import com.velvonia.applogic.contracts.smartsave.SmartsaveTargetDetailContracts;
import com.velvonia.applogic.presenters.BasePresenter;
import com.velvonia.applogic.presenters.BusNetworkListener;
import com.velvonia.library.mvp.BaseView;
import com.velvonia.model.Repository;
import com.velvonia.model.networking.services.ErrorNetwork;
import com.velvonia.model.networking.services.moneybox.getGetMoneyboxInfo.ResponseGetMoneyBoxInfo;
import com.velvonia.model.networking.services.targetsPFM.postLogin.deleteTarget.ResponseDeleteTarget;
import com.velvonia.model.networking.services.targetsPFM.preLogin.GetTargets.ResponseListTargetsPayload;
import com.velvonia.presentation.utils.MoneyBoxUtils;

import java.util.Arrays;

/**
 * Loads one Smartsave target from its report's info (getInfoSalvadanaio) and deletes targets. The
 * answers reach the screen only while it is resumed; otherwise they wait for it.
 */
public class SmartsaveTargetDetailPresenter extends BasePresenter implements SmartsaveTargetDetailContracts.ActionsListener {

    private SmartsaveTargetDetailContracts.View view;

    @Override
    public void attachView(BaseView baseView) {
        super.attachView(baseView);
        view = (SmartsaveTargetDetailContracts.View) baseView;
    }

    @Override
    public void loadTargetDetail(Context context, int reportType, String reportCode, String reportId, final Long targetId) {
        view.showProgress();
        new BusNetworkListener(this, eventBus) {
            public void onEventMainThread(ResponseGetMoneyBoxInfo response) {
                eventBus.unregister(this);
                if (isDestroyed()) {
                    return;
                }
                if (response == null || "KO".equalsIgnoreCase(response.getExitCode())) {
                    show(new Runnable() {
                        @Override
                        public void run() {
                            view.hideProgress();
                            view.showGenericError();
                        }
                    });
                    return;
                }
                final ResponseListTargetsPayload.Target target = findTarget(response, targetId);
                final boolean lastAchieved = target != null
                        && MoneyBoxUtils.isLastAchievedTarget(Arrays.asList(response.getPayload().getTargets()), target);
                show(new Runnable() {
                    @Override
                    public void run() {
                        view.hideProgress();
                        view.onTargetLoaded(target, lastAchieved);
                    }
                });
            }

            public void onEventMainThread(ErrorNetwork error) {
                eventBus.unregister(this);
                if (!isDestroyed()) {
                    show(new Runnable() {
                        @Override
                        public void run() {
                            view.hideProgress();
                            view.showGenericError();
                        }
                    });
                }
            }
        };
        Repository.getInstance().loadMoneyboxInfo(context, reportType, reportCode, reportId, null, false);
    }

    @Override
    public void deleteTarget(Activity context, ResponseListTargetsPayload.Target target) {
        view.showProgress();
        new BusNetworkListener(this, eventBus) {
            public void onEventMainThread(final ResponseDeleteTarget result) {
                eventBus.unregister(this);
                if (!isDestroyed()) {
                    show(new Runnable() {
                        @Override
                        public void run() {
                            view.hideProgress();
                            view.onTargetDeleted(result);
                        }
                    });
                }
            }

            public void onEventMainThread(ErrorNetwork error) {
                eventBus.unregister(this);
                if (!isDestroyed()) {
                    show(new Runnable() {
                        @Override
                        public void run() {
                            view.hideProgress();
                            view.onTargetDeleted(null);
                        }
                    });
                }
            }
        };
        Repository.getInstance().deleteTarget(context, target);
    }

    private void show(Runnable task) {
        if (isResumed()) {
            task.run();
        } else {
            runWhenResumed(task);
        }
    }

    /**
     * The target with the given id in the report, or null.
     */
    private ResponseListTargetsPayload.Target findTarget(ResponseGetMoneyBoxInfo response, Long targetId) {
        if (targetId != null && response.getPayload() != null && response.getPayload().getTargets() != null) {
            for (ResponseListTargetsPayload.Target target : response.getPayload().getTargets()) {
                if (target != null && targetId.equals(target.getCode())) {
                    return target;
                }
            }
        }
        return null;
    }
}
