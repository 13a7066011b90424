/*
 * Presenter for a Smartsave deposit screen that loads transfer cuts, the moneybox amount and info,
 * and savings plans, and submits deposits. Each request method shows loading on the view cast in
 * attachView, creates an anonymous BusNetworkListener whose onEventMainThread overloads receive
 * the matching response or error event, and asks the Repository singleton for data.
 * loadDepositData, submitDeposit and loadPlans keep one listener registered across chained
 * requests and unregister it when the chain ends. Results go through private handle* methods,
 * which update the view at once or hand the update to runWhenResumed when the presenter is not
 * resumed.
 */
package com.velvonia.applogic.presenters.smartsave;

import android.content.Context;

import com.velvonia.applogic.contracts.smartsave.DepositSmartsaveContracts;
import com.velvonia.applogic.presenters.BasePresenter;
import com.velvonia.applogic.presenters.BusNetworkListener;
import com.velvonia.applogic.utils.StringUtils;
import com.velvonia.library.mvp.BaseView;
import com.velvonia.model.Repository;
import com.velvonia.model.networking.services.ErrorNetwork;
import com.velvonia.model.networking.services.context.Rapporto;
import com.velvonia.model.networking.services.moneybox.getGetMoneyboxInfo.ResponseGetMoneyBoxInfo;
import com.velvonia.model.networking.services.smartsave.getListaPiani.ResponseGetListaPianiSmartsave;
import com.velvonia.model.networking.services.smartsave.getListaPiani.ResponseGetListaPianiSmartsavePayload;
import com.velvonia.model.networking.services.targetsPFM.postLogin.depositOrWithdrawalGetCuts.ErrorDepositOrWithdrawalCutsTarget;
import com.velvonia.model.networking.services.targetsPFM.postLogin.depositOrWithdrawalGetCuts.ResponseDepositOrWithdrawalCutsTarget;
import com.velvonia.model.networking.services.targetsPFM.postLogin.depositOrWithdrawalPutAmount.ErrorDepositOrWithdrawalPutAmountTarget;
import com.velvonia.model.networking.services.targetsPFM.postLogin.depositOrWithdrawalPutAmount.ResponseDepositOrWithdrawalPutAmountTarget;
import com.velvonia.model.networking.services.targetsPFM.postLogin.getMoneyboxAmount.ResponseGetMoneyboxAmount;
import com.velvonia.model.networking.services.targetsPFM.postLogin.getOutcomeVersamento.ResponseGetOutcomeVersamento;
import com.velvonia.model.networking.services.targetsPFM.preLogin.GetTargets.ResponseListTargetsPayload;
import com.velvonia.presentation.activity.smartsave.SmartsaveConstants;
import com.velvonia.presentation.fragment.moneybox.DepositOrWithdrawalFragment;
import com.velvonia.presentation.utils.MoneyBoxAccountUtils;
import com.velvonia.presentation.utils.SmartsaveAccountUtils;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;

public class DepositSmartsavePresenter extends BasePresenter implements DepositSmartsaveContracts.ActionsListener {
    /**
     * Set only by attachView. Every request and handler dereferences it, so attachView must run
     * before any action.
     */
    DepositSmartsaveContracts.View depositView;
    private Repository repository = Repository.getInstance();

    @Override
    public void attachView(BaseView baseView) {
        super.attachView(baseView);
        depositView = (DepositSmartsaveContracts.View) baseView;
    }

    @Override
    public void stopLoading(boolean show) {
        super.stopLoading(show);
    }


    @Override
    public void onReload() {
        // Only asks the view to show its retry UI. No request is re-sent here.
        depositView.showRetry();
    }


    // --- loadCuts ---

    private void handleCutsResult(final ResponseDepositOrWithdrawalCutsTarget cutsTarget, final boolean resumed) {
        // The view updates are wrapped in a Runnable so the same work can either run now or be
        // queued for when the presenter is resumed.
        Runnable task = new Runnable() {
            @Override
            public void run() {
                depositView.hideLoading();
                // A null response still reaches the view, as
                // ResponseDepositOrWithdrawalCutsTarget.EmptyPayload() in place of a payload.
                depositView.showCuts((cutsTarget != null) ? cutsTarget.getPayload() : ResponseDepositOrWithdrawalCutsTarget.EmptyPayload());
            }
        };
        // Callers pass !isResumed() as this flag. True means the presenter is paused, so the task
        // waits in runWhenResumed. False means the view is updated straight away.
        if (resumed) {
            runWhenResumed(task);
        } else {
            task.run();
        }
    }

    /**
     * Hides loading and hands the error object, possibly null, to the view on the same deferral
     * rule as the result path.
     */
    private void handleCutsError(final ErrorDepositOrWithdrawalCutsTarget errorDepositOrWithdrawalCutsTarget, final boolean resumed) {
        Runnable task = new Runnable() {
            @Override
            public void run() {
                depositView.hideLoading();
                depositView.showCutsError(errorDepositOrWithdrawalCutsTarget);
            }
        };
        if (resumed) {
            runWhenResumed(task);
        } else {
            task.run();
        }
    }

    @Override
    public void loadCuts(Context context, String reportCodeSmartsave, String reportId) {
        depositView.showLoading();
        Repository.getInstance().requestSmartsaveDepositWithdrawalCuts(context, reportCodeSmartsave, reportId);
        // Only one of the two handlers is expected to fire. Each calls eventBus.unregister(this) first,
        // even when the presenter is destroyed.
        new BusNetworkListener(this, eventBus) {
            public void onEventMainThread(ResponseDepositOrWithdrawalCutsTarget response) {
                eventBus.unregister(this);
                if (!isDestroyed()) {
                    // Passing !isResumed() makes handleCutsResult defer the update while the
                    // presenter is not resumed.
                    handleCutsResult(response, !isResumed());
                }
            }

            public void onEventMainThread(ErrorDepositOrWithdrawalCutsTarget error) {
                eventBus.unregister(this);
                if (!isDestroyed()) {
                    handleCutsError(error, !isResumed());
                }
            }
        };
    }

    // --- confirmDeposit ---

    private void handlePutAmountResult(final ResponseDepositOrWithdrawalPutAmountTarget putAmountTarget, final boolean resumed) {
        Runnable task = new Runnable() {
            @Override
            public void run() {
                depositView.hideLoading();
                // The view receives putAmountTarget unchanged, so a null response reaches
                // showDepositResult as null.
                depositView.showDepositResult((putAmountTarget != null) ? putAmountTarget : null);
            }
        };
        if (resumed) {
            runWhenResumed(task);
        } else {
            task.run();
        }
    }

    @Override
    public void confirmDeposit(Context context, ResponseListTargetsPayload.Target from, ResponseListTargetsPayload.Target to, BigDecimal amount, String senderDF, String senderRD) {
        depositView.showLoading();
        // Sends the put-amount request with the source and destination targets, the amount and
        // both sender strings exactly as given.
        Repository.getInstance().requestWithdrawPutAmount(context, from, to, amount, senderDF, senderRD);
        new BusNetworkListener(this, eventBus) {
            public void onEventMainThread(ResponseDepositOrWithdrawalPutAmountTarget response) {
                eventBus.unregister(this);
                if (!isDestroyed()) {
                    handlePutAmountResult(response, !isResumed());
                }
            }

            // Both paths through this handler end in showEmptyState, whether or not the error text
            // is blank.
            public void onEventMainThread(ErrorDepositOrWithdrawalPutAmountTarget error) {
                eventBus.unregister(this);
                if (!isDestroyed()) {
                    if (error != null) {
                        String handledError = error.getError();
                        if (!StringUtils.isBlank(handledError)) {
                            depositView.showEmptyState();
                            return;
                        }
                    }
                    depositView.showEmptyState();
                }
            }
        };
    }

    /**
     * Chains two calls on one listener. The moneybox amount request goes first. Its response
     * triggers loadMoneyboxInfo. The info response or any ErrorNetwork ends the chain.
     */
    @Override
    public void loadDepositData(Context context) {
        depositView.showLoading();

        new BusNetworkListener(this, eventBus) {
            // Unlike the info handler that ends the chain, this handler leaves out
            // eventBus.unregister(this). The same listener handles the ResponseGetMoneyBoxInfo that
            // follows.
            public void onEventMainThread(ResponseGetMoneyboxAmount response) {
                if (!isDestroyed()) {
                    // A null amount response is shown as ResponseGetMoneyboxAmount.EmptyPayload().
                    depositView.showMoneyboxAmount((response != null) ? response.getPayload() : ResponseGetMoneyboxAmount.EmptyPayload());
                    // The info request always uses the Smartsave PFM report code and report id,
                    // with SmartsaveConstants.maxTargets and the fixed null and false arguments,
                    // whichever account the amount came from.
                    Repository.getInstance().loadMoneyboxInfo(context,
                            SmartsaveConstants.maxTargets,
                            SmartsaveAccountUtils.getInstance().getSettings().getReportCodeSmartsavePFM(),
                            SmartsaveAccountUtils.getInstance().getSettings().getReportId(),
                            null,
                            false
                    );
                }

            }

            public void onEventMainThread(ResponseGetMoneyBoxInfo response) {
                eventBus.unregister(this);
                if (!isDestroyed()) {
                    // Only an exit code of "OK" (case ignored) with a non-null payload updates the
                    // view. Any other info response shows the empty state.
                    if ((response != null) && (response.getExitCode() != null) && (response.getExitCode().equalsIgnoreCase("OK"))) {
                        if (response.getPayload() != null) {
                            handleMoneyboxInfoResult(response, !isResumed());
                            return;
                        }
                    }
                    depositView.showEmptyState();
                }

            }

            // An ErrorNetwork at either step of the chain unregisters the listener and shows the
            // empty state, whether or not the error text is blank.
            public void onEventMainThread(ErrorNetwork error) {
                eventBus.unregister(this);
                if (!isDestroyed()) {
                    if (error != null) {
                        String handledError = error.getError();
                        if (!StringUtils.isBlank(handledError)) {
                            depositView.showEmptyState();
                            return;
                        }
                    }
                    depositView.showEmptyState();
                }
            }
        };
        // The Boolean is null-checked before unboxing. If getMoneyboxActive() returns null or
        // false, the amount is requested with the Smartsave NTT report code and a null report id.
        // If it returns true, the moneybox settings supply both the code and the id.
        if (SmartsaveAccountUtils.getInstance().getSettings().getMoneyboxActive() != null && SmartsaveAccountUtils.getInstance().getSettings().getMoneyboxActive()) {
            Repository.getInstance().requestMoneyboxAmount(context, MoneyBoxAccountUtils.getInstance().getSettingsMoneybox().getReportCodeNTT(),
                    MoneyBoxAccountUtils.getInstance().getSettingsMoneybox().getReportId());
        } else {
            Repository.getInstance().requestMoneyboxAmount(context, SmartsaveAccountUtils.getInstance().getSettings().getReportCodeNTT(), null);
        }
    }

    private void handleMoneyboxInfoResult(final ResponseGetMoneyBoxInfo mResponseGetMoneyboxInfo, final boolean resumed) {
        Runnable task = new Runnable() {
            @Override
            public void run() {
                depositView.hideLoading();
                // A null response would be shown as ResponseGetMoneyBoxInfo.EmptyPayload().
                depositView.showMoneyboxInfo((mResponseGetMoneyboxInfo != null) ? mResponseGetMoneyboxInfo.getPayload() : ResponseGetMoneyBoxInfo.EmptyPayload());
            }
        };
        if (resumed) {
            runWhenResumed(task);
        } else {
            task.run();
        }
    }

    /**
     * Runs one of two paths. Moneybox-to-target deposits send the put-amount request directly.
     * Every other combination first asks for the outcome of the payment. totalAmount must parse as
     * a BigDecimal, for example "12.50", or the constructor throws before any request is sent.
     */
    @Override
    public void submitDeposit(Context context, String typeAccount, String typeTarget, ResponseListTargetsPayload.Target target, Rapporto moneyBoxRapporto, ResponseGetListaPianiSmartsavePayload mResponseGetListaPianoSmartsavePayload, Rapporto pianoRapporto, String totalAmount, String netAmount) {
        depositView.showLoading();
        new BusNetworkListener(this, eventBus) {
            public void onEventMainThread(ResponseGetOutcomeVersamento response) {
                if (!isDestroyed()) {
                    // Any outcome that is null, has no exit code, or has a code other than "OK"
                    // unregisters the listener and shows the empty state.
                    if ((response != null) && (response.getExitCode() != null) && (response.getExitCode().equalsIgnoreCase("OK"))) {
                        // For this account/target pair the outcome is shown at once and the flow
                        // continues with a put-amount request. The listener stays registered so
                        // the put-amount handler below receives the reply.
                        if (typeAccount.equals(DepositOrWithdrawalFragment.typeAccount) && typeTarget.equals(DepositOrWithdrawalFragment.typeTarget)) {
                            depositView.showOutcome((response.getPayload() != null) ? response.getPayload() : null);
                            // This request carries the target, a null second target, totalAmount
                            // and the Smartsave PFM report code and id, the same arguments as the
                            // direct path further down.
                            Repository.getInstance().requestWithdrawPutAmount(context, target, null, new BigDecimal(totalAmount), SmartsaveAccountUtils.getInstance().getSettings().getReportCodeSmartsavePFM(), SmartsaveAccountUtils.getInstance().getSettings().getReportId());
                        } else {
                            eventBus.unregister(this);
                            // For other pairs the outcome response itself completes the deposit,
                            // and handleOutcomeVersamento turns it into a deposit result.
                            handleOutcomeVersamento(response, !isResumed());
                        }
                    } else {
                        eventBus.unregister(this);
                        depositView.showEmptyState();
                    }
                }

            }

            // Only an "OK" exit code reaches handlePutAmountResult and the view's deposit result.
            // Either branch ends the chain.
            public void onEventMainThread(ResponseDepositOrWithdrawalPutAmountTarget response) {
                if (!isDestroyed()) {
                    if ((response != null) && (response.getExitCode().equalsIgnoreCase("OK"))) {
                        eventBus.unregister(this);
                        handlePutAmountResult(response, !isResumed());
                    } else {
                        // A non-OK put-amount response unregisters the listener and shows the
                        // empty state.
                        eventBus.unregister(this);
                        depositView.showEmptyState();
                    }
                }
            }

            // A network error at any step ends the chain with the empty state.
            public void onEventMainThread(ErrorNetwork error) {
                eventBus.unregister(this);
                if (!isDestroyed()) {
                    if (error != null) {
                        String handledError = error.getError();
                        if (!StringUtils.isBlank(handledError)) {
                            depositView.showEmptyState();
                            return;
                        }
                    }
                    depositView.showEmptyState();
                }
            }
        };

        // typeAccount and typeTarget must be non-null, because equals is called on them. Only the
        // moneybox-plus-target pair skips the outcome request.
        if (typeAccount.equals(DepositOrWithdrawalFragment.typeMoneybox) && typeTarget.equals(DepositOrWithdrawalFragment.typeTarget)) {
            Repository.getInstance().requestWithdrawPutAmount(context, target, null, new BigDecimal(totalAmount), SmartsaveAccountUtils.getInstance().getSettings().getReportCodeSmartsavePFM(), SmartsaveAccountUtils.getInstance().getSettings().getReportId());
        } else {
            // Passes both the total and the net amount, parsed from strings, together with a flag
            // that is true when typeAccount is the moneybox type.
            Repository.getInstance().requestOutcomeVersamento(context, mResponseGetListaPianoSmartsavePayload, pianoRapporto, moneyBoxRapporto, new BigDecimal(totalAmount), new BigDecimal(netAmount), typeAccount.equals(DepositOrWithdrawalFragment.typeMoneybox));
        }
    }

    /**
     * Builds a put-amount result with exit code "OK" for an OK outcome, and null otherwise, so
     * that showDepositResult gets the same type as the direct put-amount path. showOutcome runs
     * immediately, while the deposit result may be deferred.
     */
    private void handleOutcomeVersamento(final ResponseGetOutcomeVersamento response, final boolean resumed) {
        ResponseDepositOrWithdrawalPutAmountTarget putAmountTarget = null;
        if (response != null && response.getExitCode().equalsIgnoreCase("OK")) {
            depositView.showOutcome((response.getPayload() != null) ? response.getPayload() : null);
            putAmountTarget = new ResponseDepositOrWithdrawalPutAmountTarget();
            putAmountTarget.setExitCode("OK");

        }

        // putAmountTarget is assigned twice, so it is not effectively final. The anonymous
        // Runnable needs this final copy to capture it.
        final ResponseDepositOrWithdrawalPutAmountTarget result = putAmountTarget;

        Runnable task = new Runnable() {
            @Override
            public void run() {
                depositView.hideLoading();
                depositView.showDepositResult((result != null) ? result : null);
            }
        };
        if (resumed) {
            runWhenResumed(task);
        } else {
            task.run();
        }
    }

    @Override
    public void loadPlans(Context context) {
        depositView.showLoading();
        // Requests the plans of each Smartsave account in turn, collecting them by account.
        new BusNetworkListener(this, eventBus) {
            // Collects one payload per account. Being a HashMap, its iteration order in showPlans
            // does not follow the request order, and a repeated key overwrites the earlier
            // payload.
            Map<Rapporto, ResponseGetListaPianiSmartsavePayload> plansByRapporto = new HashMap<>();
            // Counts the payloads stored so far. It is used both as the key position for the
            // current response and as the position of the next account to request.
            int index = 0;

            public void onEventMainThread(ResponseGetListaPianiSmartsave response) {
                // Each OK response with a payload is stored under getAccounts()[index] before the
                // next account is requested. For accounts [A, B, C], the first reply (to the
                // getCurrentReportDA() request) is stored under A, then B and C are requested in
                // turn. At index 3 the chain stops and the map is handed to the view.
                if (!isDestroyed()) {
                    // A response with a null exit code ends the chain with the empty state.
                    if ((response != null) && (response.getExitCode() != null)) {
                        if ((response.getExitCode().equalsIgnoreCase("OK")) && response.getPayload() != null) {
                            if (SmartsaveAccountUtils.getInstance().getAccounts() != null && SmartsaveAccountUtils.getInstance().getAccounts().length > 0) {
                                plansByRapporto.put(SmartsaveAccountUtils.getInstance().getAccounts()[index], response.getPayload());
                            } else {
                                // With a null or empty accounts array, the payload is keyed by the
                                // current report instead. The check below then ends the chain
                                // after this single response.
                                plansByRapporto.put(SmartsaveAccountUtils.getInstance().getSettings().getCurrentReportDA(), response.getPayload());
                            }
                            index++;
                            if ((SmartsaveAccountUtils.getInstance().getAccounts() != null) && (index < SmartsaveAccountUtils.getInstance().getAccounts().length)) {
                                Repository.getInstance().requestSmartsavePlans(context, SmartsaveAccountUtils.getInstance().getAccounts()[index]);
                            } else {
                                eventBus.unregister(this);
                                handlePlansResult(plansByRapporto, !isResumed());
                            }
                        } else {
                            // A non-OK code or a null payload at any step discards the plans
                            // gathered so far and shows the empty state.
                            eventBus.unregister(this);
                            depositView.showEmptyState();
                        }
                    } else {
                        eventBus.unregister(this);
                        depositView.showEmptyState();
                    }
                }
            }

            public void onEventMainThread(ErrorNetwork error) {
                eventBus.unregister(this);
                if (!isDestroyed()) {
                    if (error != null) {
                        String handledError = error.getError();
                        if (!StringUtils.isBlank(handledError)) {
                            depositView.showEmptyState();
                            return;
                        }
                    }
                    depositView.showEmptyState();
                }
            }
        };
        Repository.getInstance().requestSmartsavePlans(context, SmartsaveAccountUtils.getInstance().getSettings().getCurrentReportDA());
    }

    /**
     * Shows the collected map, which may hold fewer entries than there are accounts only if some
     * were overwritten, after hiding loading. The flag has the same deferral rule as the other
     * handlers.
     */
    private void handlePlansResult(final Map<Rapporto, ResponseGetListaPianiSmartsavePayload> plans, final boolean resumed) {
        Runnable task = new Runnable() {
            @Override
            public void run() {
                depositView.hideLoading();
                depositView.showPlans(plans);
            }
        };
        if (resumed) {
            runWhenResumed(task);
        } else {
            task.run();
        }
    }
}
