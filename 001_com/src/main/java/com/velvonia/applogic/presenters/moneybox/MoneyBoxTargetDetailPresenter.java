/*
 * Drives the moneybox target detail screen. loadTarget chains three requests: a giroconto, a
 * deposit of the target amount and a moneybox info load, each sent only when the previous one
 * answered OK. toggleTarget deletes a target. submitTargetChange reloads moneybox info, finds the
 * target by code and works out whether it is the last achieved one. Responses come through
 * anonymous BusNetworkListeners and reach the view through runnables run at once or via
 * runWhenResumed when the presenter is not resumed. Failures show the empty state or, in
 * submitTargetChange, close the screen. attachView must come first, since it sets the view.
 */
package com.velvonia.applogic.presenters.moneybox;

import android.app.Activity;
import android.content.Context;

import com.velvonia.applogic.contracts.moneybox.MoneyBoxTargetDetailContracts;
import com.velvonia.applogic.presenters.BasePresenter;
import com.velvonia.applogic.presenters.BusNetworkListener;
import com.velvonia.applogic.utils.StringUtils;
import com.velvonia.library.mvp.BaseView;
import com.velvonia.model.Repository;
import com.velvonia.model.networking.services.ErrorNetwork;
import com.velvonia.model.networking.services.moneybox.getGetMoneyboxInfo.ResponseGetMoneyBoxInfo;
import com.velvonia.model.networking.services.targetsPFM.postLogin.deleteTarget.ResponseDeleteTarget;
import com.velvonia.model.networking.services.targetsPFM.postLogin.depositOrWithdrawalPutAmount.ResponseDepositOrWithdrawalPutAmountTarget;
import com.velvonia.model.networking.services.targetsPFM.postLogin.giroconto.ResponseGiroconto;
import com.velvonia.model.networking.services.targetsPFM.preLogin.GetTargets.ResponseListTargetsPayload;
import com.velvonia.presentation.utils.MoneyBoxAccountUtils;
import com.velvonia.presentation.utils.MoneyBoxUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class MoneyBoxTargetDetailPresenter extends BasePresenter implements MoneyBoxTargetDetailContracts.ActionsListener {
    private MoneyBoxTargetDetailContracts.View targetDetailView;
    private Repository repository = Repository.getInstance();

    @Override
    public void attachView(BaseView baseView) {
        super.attachView(baseView);
        // The cast throws ClassCastException unless the view implements
        // MoneyBoxTargetDetailContracts.View.
        targetDetailView = (MoneyBoxTargetDetailContracts.View)baseView;
    }

    @Override
    public void stopLoading(boolean userCancelled) {
        super.stopLoading(userCancelled);
    }

    @Override
    public void onReload() {
        targetDetailView.showRetry();
    }

    @Override
    public void loadTarget(final Context context, final ResponseListTargetsPayload.Target target) {
        targetDetailView.showProgress();
        // First step: the codes come from the moneybox settings and the amount is sent as text via
        // toString, so getTargetAmount must not be null.
        Repository.getInstance().requestGirocontoSalvadanaio2(context,
                MoneyBoxAccountUtils.getInstance().getSettingsMoneybox().getReportCodeMoneyboxNTT(),
                MoneyBoxAccountUtils.getInstance().getSettingsMoneybox().getReportCodeNTT(),
                target.getTargetAmount().toString(),
                false);

        // One listener serves the whole chain: it stays registered through the giroconto and
        // deposit steps and unregisters only on the final info response, on a step that is not OK,
        // or on ErrorNetwork.
        new BusNetworkListener(this, eventBus) {

            public void onEventMainThread(ResponseGiroconto result) {

                if (!isDestroyed()) {

                    // Exit codes are compared ignoring case, so ok also proceeds; any other code
                    // ends the chain with the empty state.
                    if (result.getExitCode().equalsIgnoreCase("OK")) {
                        // Second step: deposits the target's own amount under its report code and
                        // the settings report id.
                        Repository.getInstance().requestDepositPutAmount(context, null, target, target.getTargetAmount(), target.getReportCode(), MoneyBoxAccountUtils.getInstance().getSettingsMoneybox().getReportId());
                    } else {
                        eventBus.unregister(this);
                        targetDetailView.showEmptyState();
                    }
                }
            }

            public void onEventMainThread(ResponseDepositOrWithdrawalPutAmountTarget result) {

                if (!isDestroyed()) {

                    // A null result is treated like a failed step.
                    if (result != null && result.getExitCode().equalsIgnoreCase("OK")) {

                        // Third step: loads moneybox info of DEPOSIT_TYPE, whose response is
                        // handled by the next method.
                        Repository.getInstance().loadMoneyboxInfo(context, MoneyBoxUtils.DEPOSIT_TYPE, MoneyBoxAccountUtils.getInstance().getSettingsMoneybox().getReportCodeMoneyboxPFM(), MoneyBoxAccountUtils.getInstance().getSettingsMoneybox().getReportId(), null, false);
                    } else {
                        eventBus.unregister(this);
                        targetDetailView.showEmptyState();
                    }
                }
            }

            public void onEventMainThread(ResponseGetMoneyBoxInfo result) {
                eventBus.unregister(this);

                if (!isDestroyed()) {

                // Only an OK info response is shown, through showMoneyBoxInfo.
                if (result.getExitCode().equalsIgnoreCase("OK")) {
                    showMoneyBoxInfo(result, !isResumed());
                } else {
                    eventBus.unregister(this);
                    targetDetailView.showEmptyState();
                } }
            }

            public void onEventMainThread(ErrorNetwork errorNetwork) {
                eventBus.unregister(this);

                // An error at any of the three steps ends the chain with the empty state, whatever
                // the message.
                if (!isDestroyed()) {

                    if (errorNetwork != null && !StringUtils.isBlank(errorNetwork.getError())) {
                        targetDetailView.showEmptyState();
                    } else {
                        targetDetailView.showEmptyState();
                    }
                }
            }
        };
    }

    /**
     * Same deferral rule as the other show methods: callers pass !isResumed(), and true sends the
     * update to runWhenResumed.
     */
    private void showMoneyBoxInfo(final ResponseGetMoneyBoxInfo result, boolean runnableInterruptable) {

        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                targetDetailView.hideProgress();
                targetDetailView.showMoneyboxInfo((result != null)? result : null);
            }
        };

        if (runnableInterruptable)
            runWhenResumed(runnable);
        else
            runnable.run();
    }

    @Override
    public void toggleTarget(final Context context, final ResponseListTargetsPayload.Target target, boolean shouldDelete) {
        targetDetailView.showProgress();

        // The delete request goes out before the listener is built; the listener takes the first
        // ResponseDeleteTarget or ErrorNetwork.
        Repository.getInstance().deleteTarget(context, target);

        new BusNetworkListener(this, eventBus) {

            public void onEventMainThread(ResponseDeleteTarget result) {
                eventBus.unregister(this);

                if (!isDestroyed()) {

                    // A null result is dropped after unregistering, with no view call.
                    if (result == null)
                        return;

                    // On success the view gets the delete response through showDeleted, now or
                    // once resumed.
                    showDeleteResult(result, !isResumed());
                }
            }

            public void onEventMainThread(ErrorNetwork errorNetwork) {
                eventBus.unregister(this);

                if (!isDestroyed()) {

                    if (errorNetwork != null && !StringUtils.isBlank(errorNetwork.getError())) {
                        targetDetailView.showEmptyState();
                    } else {
                        targetDetailView.showEmptyState();
                    }
                }
            }
        };
    }

    private void showDeleteResult(final ResponseDeleteTarget response, boolean runnableInterruptable) {

        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                targetDetailView.hideProgress();

                targetDetailView.showDeleted((response != null)? response : null);
            }
        };

        if (runnableInterruptable)
            runWhenResumed(runnable);
        else
            runnable.run();
    }

    @Override
    public void submitTargetChange(Activity context, final int relation, String identifier, String historical, final Long initialTarget) {
        targetDetailView.showProgress();

        // The listener is built before the info request below is sent.
        new BusNetworkListener(this, eventBus) {

            public void onEventMainThread(ResponseGetMoneyBoxInfo newResponse) {
                eventBus.unregister(this);

                // A null response ends here with no view call.
                if (newResponse == null)
                    return;

                // Only an exit code equal to KO ignoring case counts as a failure; a null code or
                // any other value, such as OK, goes on to show the target.
                if ((newResponse.getExitCode() != null) && (newResponse.getExitCode().equalsIgnoreCase("KO"))) {
                    handleError(!isResumed());
                } else {
                    if (!isDestroyed()) {
                        showTargetDetail(newResponse, initialTarget, !isResumed());
                    }
                }
            }

            public void onEventMainThread(ErrorNetwork errorNetwork) {
                eventBus.unregister(this);

                if (!isDestroyed()) {
                    handleError(!isResumed());
                }
            }
        };

        // relation is boxed and takes the place DEPOSIT_TYPE has in loadTarget; identifier and
        // historical fill the code and id positions.
        Repository.getInstance().loadMoneyboxInfo(context, Integer.valueOf(relation), identifier, historical, null, false);
    }

    private void showTargetDetail(final ResponseGetMoneyBoxInfo response, final Long initialTarget, boolean runnableInterruptable) {

        // Null when initialTarget is null or no target in the response has that code; the view
        // then gets a null target.
        final ResponseListTargetsPayload.Target target = findTarget(response, initialTarget);
        // The rank is computed against the filtered, sorted list. Without a payload or targets
        // array the target does not count as the last achieved one.
        final boolean isLastAchieved = response.getPayload() != null && response.getPayload().getTargets() != null
                && MoneyBoxUtils.isLastAchievedTarget(filterAndSortTargets(response.getPayload().getTargets()), target);

        // Both values are computed before the runnable, so the search and sort run at once even
        // when the display waits for resume.
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                targetDetailView.hideProgress();

                targetDetailView.showTarget(target, isLastAchieved);
            }
        };

        if (runnableInterruptable)
            runWhenResumed(runnable);
        else
            runnable.run();
    }

    /**
     * Returns a new list of the non-null targets whose status is non-null and matches IN_CORSO,
     * SCADUTO or RAGGIUNTO ignoring case; other statuses are dropped, and an empty array gives an
     * empty list.
     */
    private List<ResponseListTargetsPayload.Target> filterAndSortTargets(ResponseListTargetsPayload.Target[] targets) {
        List<ResponseListTargetsPayload.Target> filteredTargets = new ArrayList<>();

        for (ResponseListTargetsPayload.Target responseTarget: targets) {
            if (responseTarget != null && responseTarget.getTargetStatus() != null) {
                if (responseTarget.getTargetStatus().value().equalsIgnoreCase(ResponseListTargetsPayload.Target.TargetStatusEnum.IN_CORSO.value())
                        || responseTarget.getTargetStatus().value().equalsIgnoreCase(ResponseListTargetsPayload.Target.TargetStatusEnum.SCADUTO.value())
                        || responseTarget.getTargetStatus().value().equalsIgnoreCase(ResponseListTargetsPayload.Target.TargetStatusEnum.RAGGIUNTO.value())) {
                    filteredTargets.add(responseTarget);
                }
            }
        }

        // Reached targets are compared by their reach date, the others by their end date.
        Collections.sort(filteredTargets, new Comparator() {
            @Override
            public int compare(Object o1, Object o2) {
                // The raw Comparator takes Objects; the casts hold because the list contains only
                // Target instances.
                ResponseListTargetsPayload.Target lhs = (ResponseListTargetsPayload.Target)(o1);
                ResponseListTargetsPayload.Target rhs = (ResponseListTargetsPayload.Target)(o2);
                return compareTargets(lhs, rhs);
            }

            public int compareTargets(ResponseListTargetsPayload.Target lhs, ResponseListTargetsPayload.Target rhs) {
                // Order is ascending by each target's key date. Example: a RAGGIUNTO target
                // reached on day 3 against an IN_CORSO one ending on day 10 compares reach date to
                // end date, giving a negative value, so the reached one sorts first. A null date
                // used as the receiver throws NullPointerException.
                if (lhs.getTargetStatus().value().equalsIgnoreCase(ResponseListTargetsPayload.Target.TargetStatusEnum.RAGGIUNTO.value())
                        && rhs.getTargetStatus().value().equalsIgnoreCase(ResponseListTargetsPayload.Target.TargetStatusEnum.RAGGIUNTO.value()))
                    return lhs.getDateReached().compareTo(rhs.getDateReached());

                if (lhs.getTargetStatus().value().equalsIgnoreCase(ResponseListTargetsPayload.Target.TargetStatusEnum.RAGGIUNTO.value())
                        && !rhs.getTargetStatus().value().equalsIgnoreCase(ResponseListTargetsPayload.Target.TargetStatusEnum.RAGGIUNTO.value()))
                    return lhs.getDateReached().compareTo(rhs.getEndDate());

                if (!lhs.getTargetStatus().value().equalsIgnoreCase(ResponseListTargetsPayload.Target.TargetStatusEnum.RAGGIUNTO.value())
                        && rhs.getTargetStatus().value().equalsIgnoreCase(ResponseListTargetsPayload.Target.TargetStatusEnum.RAGGIUNTO.value()))
                    return lhs.getEndDate().compareTo(rhs.getDateReached());

                // Neither is RAGGIUNTO, so two IN_CORSO or SCADUTO targets are ordered by end
                // date.
                return lhs.getEndDate().compareTo(rhs.getEndDate());
            }
        });

        return filteredTargets;
    }

    /**
     * Walks the targets in order and returns the first whose code compares equal to searchedCode,
     * for example the second of codes 7 and 12 when searching 12; returns null when the response,
     * payload, code or targets array is null, or when nothing matches.
     */
    private ResponseListTargetsPayload.Target findTarget(ResponseGetMoneyBoxInfo response, Long searchedCode) {
        if (response != null && response.getPayload() != null) {
            if (searchedCode != null) {
                if (response.getPayload().getTargets() != null) {
                    for (ResponseListTargetsPayload.Target target: response.getPayload().getTargets()) {
                        if (target.getCode().compareTo(searchedCode) == 0)
                            return target;
                    }
                }
            }
        }

        return null;
    }

    /**
     * When deferred, the runnable itself passes true to hideProgress, which hands the progress
     * hiding to runWhenResumed again instead of running it directly; when not deferred, progress
     * is hidden and then the screen closed, both at once.
     */
    private void handleError(boolean runnableInterruptable) {
        final boolean error = runnableInterruptable;

        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                hideProgress(error);
                targetDetailView.closeScreen();
            }
        };

        if (runnableInterruptable)
            runWhenResumed(runnable);
        else
            runnable.run();
    }

    /**
     * Hides progress now, or through runWhenResumed when the flag is true.
     */
    private void hideProgress(boolean runnableInterruptable) {

        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                targetDetailView.hideProgress();
            }
        };

        if (runnableInterruptable)
            runWhenResumed(runnable);
        else
            runnable.run();
    }
}
