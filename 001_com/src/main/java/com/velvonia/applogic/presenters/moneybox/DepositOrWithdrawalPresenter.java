/*
 * Drives the moneybox deposit and withdrawal screen. Each public action shows progress on the
 * attached view, sends a Repository request, and creates an anonymous BusNetworkListener whose
 * onEventMainThread overloads receive the reply types from the shared eventBus. Replies are
 * dropped once the presenter is destroyed. When it is not resumed, the view update is wrapped in a
 * Runnable and queued with runWhenResumed; otherwise it runs at once. Several flows chain requests
 * inside one listener, so a handler that expects a follow-up reply leaves the listener registered
 * and only the last step unregisters it. The moneybox NTT code kept in the MoneyBoxAccountUtils
 * settings is shared state: when it is blank, loadTargets and submitAmount first fetch the rules
 * reply to fill it in.
 */
package com.velvonia.applogic.presenters.moneybox;

import android.content.Context;

import com.velvonia.applogic.contracts.moneybox.DepositOrWithdrawalContracts;
import com.velvonia.applogic.presenters.BasePresenter;
import com.velvonia.applogic.presenters.BusNetworkListener;
import com.velvonia.applogic.utils.StringUtils;
import com.velvonia.library.mvp.BaseView;
import com.velvonia.model.Repository;
import com.velvonia.model.networking.services.ErrorNetwork;
import com.velvonia.model.networking.services.moneybox.getAccountForMoneybox.ResponseGetAccountForMoneybox;
import com.velvonia.model.networking.services.moneybox.getGetMoneyboxInfo.ResponseGetMoneyBoxInfo;
import com.velvonia.model.networking.services.targetsPFM.postLogin.depositOrWithdrawalGetCuts.ErrorDepositOrWithdrawalCutsTarget;
import com.velvonia.model.networking.services.targetsPFM.postLogin.depositOrWithdrawalGetCuts.ResponseDepositOrWithdrawalCutsTarget;
import com.velvonia.model.networking.services.targetsPFM.postLogin.depositOrWithdrawalPutAmount.ErrorDepositOrWithdrawalPutAmountTarget;
import com.velvonia.model.networking.services.targetsPFM.postLogin.depositOrWithdrawalPutAmount.ResponseDepositOrWithdrawalPutAmountTarget;
import com.velvonia.model.networking.services.targetsPFM.postLogin.getMoneyboxAmount.ResponseGetMoneyboxAmount;
import com.velvonia.model.networking.services.targetsPFM.postLogin.getMoneyboxRules.ResponseGetMoneyboxRules;
import com.velvonia.model.networking.services.targetsPFM.postLogin.giroconto.ResponseGiroconto;
import com.velvonia.model.networking.services.targetsPFM.preLogin.GetTargets.ResponseListTargetsPayload;
import com.velvonia.presentation.activity.moneybox.MoneyBoxConstants;
import com.velvonia.presentation.fragment.moneybox.DepositOrWithdrawalFragment;
import com.velvonia.presentation.utils.MoneyBoxAccountUtils;
import com.velvonia.presentation.utils.MoneyBoxUtils;

import hugo.weaving.DebugLog;

import java.math.BigDecimal;

/**
 * Implements the contract's ActionsListener. attachView must run before any action, because every
 * action calls the view immediately.
 */
public class DepositOrWithdrawalPresenter extends BasePresenter implements DepositOrWithdrawalContracts.ActionsListener {

    private Repository repository = Repository.getInstance();


    /**
     * Typed view set in attachView; it stays null until then.
     */
    private DepositOrWithdrawalContracts.View view;

    @Override
    public void attachView(BaseView baseView) {
        super.attachView(baseView);
        // The cast throws ClassCastException if the attached view does not implement
        // DepositOrWithdrawalContracts.View.
        view = (DepositOrWithdrawalContracts.View)baseView;
    }

    @Override
    public void stopLoading(boolean cancel) {
        super.stopLoading(cancel);
    }

    @Override
    public void onReload() {
        // Reload sends no request; it only asks the view to show its retry state.
        view.showRetry();
    }

    /**
     * Shared deferral pattern used by the show helpers below. Callers pass saved as !isResumed(),
     * so true means the screen is not in the foreground and the update is queued with
     * runWhenResumed. False runs it immediately, on the main thread the bus handlers are called
     * on.
     */
    private void hideProgress(boolean saved){
        Runnable r = new Runnable() {
            @Override
            public void run() {
                view.hideProgress();
            }
        };
        if (saved)
            runWhenResumed(r);
        else
            r.run();
    }

    //region CUTS
    private void showCutsResult(final ResponseDepositOrWithdrawalCutsTarget result, boolean saved){
        // A null reply still clears progress and hands the view an EmptyPayload, so showCuts never
        // receives null from here.
        Runnable r = new Runnable() {
            @Override
            public void run() {
                view.hideProgress();
                view.showCuts(result!=null?result.getPayload():ResponseDepositOrWithdrawalCutsTarget.EmptyPayload());
            }
        };
        if (saved)
            runWhenResumed(r);
        else
            r.run();
    }

    private void showCutsErrorResult(final ErrorDepositOrWithdrawalCutsTarget error, boolean saved){
        Runnable r = new Runnable() {
            @Override
            public void run() {
                view.hideProgress();
                // The error object is forwarded to the view as received, after progress is hidden.
                view.showCutsError(error);
            }
        };
        if (saved)
            runWhenResumed(r);
        else
            r.run();
    }

    @Override
    public void loadCuts(Context context, String cutType, String date) {
        view.showProgress();

        // The request is sent before the listener below is created. Both reply handlers unregister
        // first, so this listener serves a single response.
        Repository.getInstance().requestDepositWithdrawalCuts(context, cutType, date);

        new BusNetworkListener(this, eventBus) {
            public void onEventMainThread(ResponseDepositOrWithdrawalCutsTarget result){
                // Unregistering before the resume check means a reply that arrives while paused is
                // consumed once and then replayed later through runWhenResumed.
                eventBus.unregister(this);
                if (!isDestroyed())
                    showCutsResult(result, !isResumed());
            }

            public void onEventMainThread(ErrorDepositOrWithdrawalCutsTarget error){
                eventBus.unregister(this);
                if (!isDestroyed())
                    showCutsErrorResult(error, !isResumed());
            }
        };
    }
    //endregion

    //region PUT AMOUNT
    private void showPutAmountResult(final ResponseDepositOrWithdrawalPutAmountTarget result, boolean saved){
        Runnable r = new Runnable() {
            @Override
            public void run() {
                view.hideProgress();
                view.showAmountResult(result!=null?result:null);
            }
        };
        if (saved)
            runWhenResumed(r);
        else
            r.run();
    }

    /**
     * Sends one put-amount request with the caller's target, cut, amount and account values. Only
     * a success reply goes through showPutAmountResult.
     */
    @Override
    public void submitTransfer(Context context, ResponseListTargetsPayload.Target target, ResponseListTargetsPayload.Target cut, BigDecimal targetAmount, String accountCode, String accountNickname) {
        view.showProgress();

        Repository.getInstance().requestDepositPutAmount(context, target, cut, targetAmount, accountCode, accountNickname);

        new BusNetworkListener(this, eventBus) {
            public void onEventMainThread(ResponseDepositOrWithdrawalPutAmountTarget result) {
                eventBus.unregister(this);
                if (!isDestroyed())
                    showPutAmountResult(result, !isResumed());
            }

            public void onEventMainThread(ErrorDepositOrWithdrawalPutAmountTarget error) {
                eventBus.unregister(this);
                if (isDestroyed())
                    return;
                // Both branches call showSuccess, so the error text does not change what the view
                // sees.
                if (error!=null && !StringUtils.isBlank(error.getError()))
                    view.showSuccess();
                else
                    view.showSuccess();
            }
        };
    }
    //endregion

    @Override
    public void loadMoneybox(Context context) {
        // Unlike loadCuts, the listener here is built before the request at the end of the method
        // is sent.
        view.showProgress();

        new BusNetworkListener(this, eventBus) {
            // Hugo's @DebugLog logs this handler's arguments and timing in debug builds.
            @DebugLog
            public void onEventMainThread(final ResponseGetAccountForMoneybox result) {
                eventBus.unregister(this);
                if (!isDestroyed()) {
                    // The same deferral as the show helpers, written inline: update now if
                    // resumed, otherwise queue the update.
                    if (isResumed()){
                        view.hideProgress();
                        view.showAccount(result);
                    } else {
                        runWhenResumed(new Runnable() {
                            @Override
                            public void run() {
                                view.hideProgress();
                                view.showAccount(result);
                            }
                        });
                    }
                }
            }

            public void onEventMainThread(ErrorNetwork error) {
                eventBus.unregister(this);
                if (isDestroyed())
                    return;
                // Any network error closes the screen, whether or not it carries error text.
                if (error!=null && !StringUtils.isBlank(error.getError()))
                    view.closeScreen();
                else
                    view.closeScreen();
            }
        };
        Repository.getInstance().requestAccountForMoneybox(context);
    }

    @Override
    public void loadTargets(final Context context) {

        view.showProgress();

        // Moneybox id not known yet: fetch the rules first, then load again
        if (StringUtils.isBlank(MoneyBoxAccountUtils.getInstance().getSettingsMoneybox().getReportCodeMoneyboxNTT())){

            // The rules request uses the NTT report code. Its payload's moneyboxId becomes the
            // stored moneybox NTT code.
            Repository.getInstance().requestMoneyboxRules(context,MoneyBoxAccountUtils.getInstance().getSettingsMoneybox().getReportCodeNTT());
            new BusNetworkListener(this, eventBus) {
                public void onEventMainThread(final ResponseGetMoneyboxRules result) {
                    eventBus.unregister(this);
                    // A null reply or a null exit code ends the flow here and returns without
                    // touching the view.
                    if (isDestroyed() || result==null || result.getExitCode()== null)
                        return;
                    // The exit code comparison ignores case, so "ok" also passes.
                    if (result.getExitCode().equalsIgnoreCase("OK") && result.getPayload()!=null){
                        if (!StringUtils.isBlank(result.getPayload().getMoneyboxId())) {
                            // The id is stored before recursing, so the second loadTargets call
                            // takes the else branch instead of coming back here. A blank id stores
                            // nothing, and the flow stops without a further call.
                            MoneyBoxAccountUtils.getInstance().getSettingsMoneybox().setReportCodeMoneyboxNTT(result.getPayload().getMoneyboxId());
                            loadTargets(context);
                        }
                    } else {
                        if (isDestroyed())
                            return;
                        // A non-OK exit code, or OK with a null payload, closes the screen through
                        // finishWithError.
                        finishWithError(!isResumed());
                    }
                }

                public void onEventMainThread(ErrorNetwork error) {
                    eventBus.unregister(this);
                    if (!isDestroyed())
                        finishWithError(!isResumed());
                }
            };

        } else {
            // Known moneybox code: request the amount for the NTT code and moneybox NTT code pair,
            // then chain the info request from the amount handler.
            Repository.getInstance().requestMoneyboxAmount(context, MoneyBoxAccountUtils.getInstance().getSettingsMoneybox().getReportCodeNTT(), MoneyBoxAccountUtils.getInstance().getSettingsMoneybox().getReportCodeMoneyboxNTT());

            new BusNetworkListener(this, eventBus) {
                // This handler does not unregister, because the same listener must stay registered
                // to receive the ResponseGetMoneyBoxInfo reply to the request it sends. The amount
                // is shown at once, without the resume check, and a null reply becomes an
                // EmptyPayload.
                public void onEventMainThread(final ResponseGetMoneyboxAmount result) {
                    if (isDestroyed())
                        return;
                    view.showMoneyboxAmount(result!=null?result.getPayload():ResponseGetMoneyboxAmount.EmptyPayload());
                    Repository.getInstance()
                            .loadMoneyboxInfo(context,
                                    MoneyBoxConstants.TYPE_MONEYBOX,
                                    MoneyBoxAccountUtils.getInstance().getSettingsMoneybox().getReportCodeMoneyboxPFM(),
                                    MoneyBoxAccountUtils.getInstance().getSettingsMoneybox().getReportId(),null,false);
                }

                public void onEventMainThread(final ResponseGetMoneyBoxInfo result) {
                    // The info reply ends the chain, so the listener unregisters here.
                    eventBus.unregister(this);
                    if (isDestroyed() || result==null || result.getExitCode()== null)
                        return;
                    if (result.getExitCode().equalsIgnoreCase("OK") && result.getPayload()!=null) {
                        // OK with a payload shows the info through the deferral helper; any other
                        // outcome closes the screen.
                        showMoneyboxInfoResult(result, !isResumed());
                    } else {
                        finishWithError(!isResumed());
                    }
                }

                public void onEventMainThread(ErrorNetwork error) {
                    eventBus.unregister(this);
                    if (isDestroyed())
                        return;
                    // The error text does not matter; both branches close the screen.
                    if (error!=null && !StringUtils.isBlank(error.getError()))
                        finishWithError(!isResumed());
                    else
                        finishWithError(!isResumed());
                }
            };

        }

    }

    /**
     * Routes a transfer by the (fromType, toType) pair: a transfer request first, then a
     * put-amount or info request, and finally showAmountResult. Example with fromType typeAccount,
     * toType typeTarget and amount "25.50": the transfer goes from the NTT code to the moneybox
     * NTT code. Its ResponseGiroconto triggers requestDepositPutAmount with target first, cut null
     * and BigDecimal 25.50. That reply unregisters the listener and reaches view.showAmountResult.
     * fromType and toType must be non-null, because equals is called on them.
     */
    @Override
    public void submitAmount(final Context context,final String fromType, final String toType, final ResponseListTargetsPayload.Target target, final String amount, final Boolean hasKeypad) {

        view.showProgress();

        // Moneybox id not known yet: fetch the rules first, then start the transfer
        if (StringUtils.isBlank(MoneyBoxAccountUtils.getInstance().getSettingsMoneybox().getReportCodeMoneyboxNTT())) {
            // This listener exists before requestMoneyboxRules is sent at the end of the branch.
            // It then handles the whole chain: rules, transfer, put-amount and info replies.
            new BusNetworkListener(this, eventBus) {
                public void onEventMainThread(final ResponseGetMoneyboxRules result) {
                    if (isDestroyed())
                        return;
                    // Any missing piece in the rules reply unregisters and ends the flow with
                    // showSuccess. A non-null but blank moneyboxId passes this test, whereas
                    // loadTargets checks for blank.
                    if (result==null || result.getExitCode()==null || !result.getExitCode().equalsIgnoreCase("OK") || result.getPayload()==null || result.getPayload().getMoneyboxId()==null) {
                        eventBus.unregister(this);
                        view.showSuccess();
                        return;
                    }
                    // The id is saved first so the transfer requests below read it as the moneybox
                    // NTT code.
                    MoneyBoxAccountUtils.getInstance().getSettingsMoneybox().setReportCodeMoneyboxNTT(result.getPayload().getMoneyboxId());

                    // Account to moneybox and account to target both send from the NTT code to the
                    // moneybox NTT code; the two reverse pairs swap the codes. No request is sent
                    // for any other pair.
                    if (fromType.equals(DepositOrWithdrawalFragment.typeAccount) && toType.equals(DepositOrWithdrawalFragment.typeMoneybox)) {
                        Repository.getInstance().requestGirocontoSalvadanaio2(context,
                                MoneyBoxAccountUtils.getInstance().getSettingsMoneybox().getReportCodeNTT(),
                                MoneyBoxAccountUtils.getInstance().getSettingsMoneybox().getReportCodeMoneyboxNTT(),
                                amount, hasKeypad);
                    } else if (fromType.equals(DepositOrWithdrawalFragment.typeMoneybox) && toType.equals(DepositOrWithdrawalFragment.typeAccount)) {
                        Repository.getInstance().requestGirocontoSalvadanaio2(context,
                                MoneyBoxAccountUtils.getInstance().getSettingsMoneybox().getReportCodeMoneyboxNTT(),
                                MoneyBoxAccountUtils.getInstance().getSettingsMoneybox().getReportCodeNTT(),
                                amount, hasKeypad);
                    } else if (fromType.equals(DepositOrWithdrawalFragment.typeAccount) && toType.equals(DepositOrWithdrawalFragment.typeTarget)) {
                        Repository.getInstance().requestGirocontoSalvadanaio2(context,
                                MoneyBoxAccountUtils.getInstance().getSettingsMoneybox().getReportCodeNTT(),
                                MoneyBoxAccountUtils.getInstance().getSettingsMoneybox().getReportCodeMoneyboxNTT(),
                                amount, hasKeypad);
                    } else if (fromType.equals(DepositOrWithdrawalFragment.typeTarget) && toType.equals(DepositOrWithdrawalFragment.typeAccount)) {
                        Repository.getInstance().requestGirocontoSalvadanaio2(context,
                                MoneyBoxAccountUtils.getInstance().getSettingsMoneybox().getReportCodeMoneyboxNTT(),
                                MoneyBoxAccountUtils.getInstance().getSettingsMoneybox().getReportCodeNTT(),
                                amount, hasKeypad);
                    }
                }

                public void onEventMainThread(ErrorNetwork error) {
                    eventBus.unregister(this);
                    if (isDestroyed())
                        return;
                    // Both branches show success, so an error reply ends the flow the same way as
                    // an incomplete rules reply.
                    if (error!=null && !StringUtils.isBlank(error.getError()))
                        view.showSuccess();
                    else
                        view.showSuccess();
                }


                // Only the two target pairs end here. For other pairs this reply is ignored and
                // the listener stays registered.
                public void onEventMainThread(final ResponseDepositOrWithdrawalPutAmountTarget result) {
                    if (isDestroyed())
                        return;
                    if (fromType.equals(DepositOrWithdrawalFragment.typeAccount) && toType.equals(DepositOrWithdrawalFragment.typeTarget)) {
                        eventBus.unregister(this);
                        showPutAmountResult(result,!isResumed());
                    } else if (fromType.equals(DepositOrWithdrawalFragment.typeTarget) && toType.equals(DepositOrWithdrawalFragment.typeAccount)) {
                        eventBus.unregister(this);
                        showPutAmountResult(result,!isResumed());
                    }
                }

                // Second step of the chain. The target pairs follow up with a put-amount request,
                // and the moneybox pairs with an info request of DEPOSIT_TYPE; the listener stays
                // registered for that follow-up. Only an unmatched pair unregisters and shows this
                // reply directly.
                public void onEventMainThread(ResponseGiroconto result) {
                    if (isDestroyed())
                        return;
                    if (fromType.equals(DepositOrWithdrawalFragment.typeAccount) && toType.equals(DepositOrWithdrawalFragment.typeTarget)) {
                            // new BigDecimal(amount) throws NumberFormatException if amount is not
                            // a plain decimal string. For a deposit the target takes the first
                            // target slot and the cut slot is null. The moneybox PFM code and
                            // report id fill the slots where submitTransfer passes accountCode and
                            // accountNickname.
                            Repository.getInstance().requestDepositPutAmount(context, target,
                                    null,
                                    new BigDecimal(amount),
                                    MoneyBoxAccountUtils.getInstance().getSettingsMoneybox().getReportCodeMoneyboxPFM(),
                                    MoneyBoxAccountUtils.getInstance().getSettingsMoneybox().getReportId());
                    } else if (fromType.equals(DepositOrWithdrawalFragment.typeAccount) && toType.equals(DepositOrWithdrawalFragment.typeMoneybox)) {
                        Repository.getInstance()
                                .loadMoneyboxInfo(context,
                                        MoneyBoxUtils.DEPOSIT_TYPE,
                                        MoneyBoxAccountUtils.getInstance().getSettingsMoneybox().getReportCodeMoneyboxPFM(),
                                        MoneyBoxAccountUtils.getInstance().getSettingsMoneybox().getReportId(),null,false);

                    } else if (fromType.equals(DepositOrWithdrawalFragment.typeMoneybox) && toType.equals(DepositOrWithdrawalFragment.typeAccount)) {
                        Repository.getInstance()
                                .loadMoneyboxInfo(context,
                                        MoneyBoxUtils.DEPOSIT_TYPE,
                                        MoneyBoxAccountUtils.getInstance().getSettingsMoneybox().getReportCodeMoneyboxPFM(),
                                        MoneyBoxAccountUtils.getInstance().getSettingsMoneybox().getReportId(),null,false);
                    } else if (fromType.equals(DepositOrWithdrawalFragment.typeTarget) && toType.equals(DepositOrWithdrawalFragment.typeAccount)) {
                            // For a withdrawal the target moves to the second slot and the first
                            // slot is null.
                            Repository.getInstance().requestDepositPutAmount(context,
                                    null,
                                    target,
                                    new BigDecimal(amount),
                                    MoneyBoxAccountUtils.getInstance().getSettingsMoneybox().getReportCodeMoneyboxPFM(),
                                    MoneyBoxAccountUtils.getInstance().getSettingsMoneybox().getReportId());
                    } else {
                        eventBus.unregister(this);
                        showGirocontoResult(result, !isResumed());
                    }
                }

                // Final step for the moneybox pairs. A successful info reply becomes a
                // ResponseGiroconto with exit code OK, which showGirocontoResult turns into a
                // put-amount result for the view. A failed info reply unregisters and returns
                // without updating the view.
                public void onEventMainThread(ResponseGetMoneyBoxInfo result) {
                    eventBus.unregister(this);
                    if (isDestroyed() || result==null || result.getExitCode()== null || !result.getExitCode().equalsIgnoreCase("OK") || result.getPayload()==null)
                        return;
                    ResponseGiroconto res = new ResponseGiroconto();
                    res.setExitCode("OK");
                    showGirocontoResult(res, !isResumed());
                }



            };
            // Sent only after the listener above exists, so the rules reply has a receiver.
            Repository.getInstance().requestMoneyboxRules(context,MoneyBoxAccountUtils.getInstance().getSettingsMoneybox().getReportCodeNTT());



        } else {
            // The same chain as the rules branch without the rules step, since the moneybox NTT
            // code is already stored.
            new BusNetworkListener(this, eventBus) {
                public void onEventMainThread(final ResponseDepositOrWithdrawalPutAmountTarget result) {
                    if (isDestroyed())
                        return;
                    if (fromType.equals(DepositOrWithdrawalFragment.typeAccount) && toType.equals(DepositOrWithdrawalFragment.typeTarget)) {
                        eventBus.unregister(this);
                        showPutAmountResult(result,!isResumed());
                    } else if (fromType.equals(DepositOrWithdrawalFragment.typeTarget) && toType.equals(DepositOrWithdrawalFragment.typeAccount)) {
                        eventBus.unregister(this);
                        showPutAmountResult(result,!isResumed());
                    }
                }

                public void onEventMainThread(ResponseGiroconto result) {
                    if (isDestroyed())
                        return;
                    if (fromType.equals(DepositOrWithdrawalFragment.typeAccount) && toType.equals(DepositOrWithdrawalFragment.typeTarget)) {
                        Repository.getInstance().requestDepositPutAmount(context, target,
                                null,
                                new BigDecimal(amount),
                                MoneyBoxAccountUtils.getInstance().getSettingsMoneybox().getReportCodeMoneyboxPFM(),
                                MoneyBoxAccountUtils.getInstance().getSettingsMoneybox().getReportId());
                    } else if (fromType.equals(DepositOrWithdrawalFragment.typeAccount) && toType.equals(DepositOrWithdrawalFragment.typeMoneybox)) {
                        Repository.getInstance()
                                .loadMoneyboxInfo(context,
                                        MoneyBoxUtils.DEPOSIT_TYPE,
                                        MoneyBoxAccountUtils.getInstance().getSettingsMoneybox().getReportCodeMoneyboxPFM(),
                                        MoneyBoxAccountUtils.getInstance().getSettingsMoneybox().getReportId(),null,false);

                    } else if (fromType.equals(DepositOrWithdrawalFragment.typeMoneybox) && toType.equals(DepositOrWithdrawalFragment.typeAccount)) {
                        Repository.getInstance()
                                .loadMoneyboxInfo(context,
                                        MoneyBoxUtils.DEPOSIT_TYPE,
                                        MoneyBoxAccountUtils.getInstance().getSettingsMoneybox().getReportCodeMoneyboxPFM(),
                                        MoneyBoxAccountUtils.getInstance().getSettingsMoneybox().getReportId(),null,false);
                    } else if (fromType.equals(DepositOrWithdrawalFragment.typeTarget) && toType.equals(DepositOrWithdrawalFragment.typeAccount)) {
                        Repository.getInstance().requestDepositPutAmount(context,
                                null,
                                target,
                                new BigDecimal(amount),
                                MoneyBoxAccountUtils.getInstance().getSettingsMoneybox().getReportCodeMoneyboxPFM(),
                                MoneyBoxAccountUtils.getInstance().getSettingsMoneybox().getReportId());
                    } else {
                        eventBus.unregister(this);
                        showGirocontoResult(result, !isResumed());
                    }
                }

                public void onEventMainThread(ResponseGetMoneyBoxInfo result) {
                    eventBus.unregister(this);
                    if (isDestroyed() || result==null || result.getExitCode()== null || !result.getExitCode().equalsIgnoreCase("OK") || result.getPayload()==null)
                        return;
                    ResponseGiroconto res = new ResponseGiroconto();
                    res.setExitCode("OK");
                    showGirocontoResult(res, !isResumed());
                }

                public void onEventMainThread(ErrorNetwork error) {
                    eventBus.unregister(this);
                    if (isDestroyed())
                        return;
                    if (error!=null && !StringUtils.isBlank(error.getError()))
                        view.showSuccess();
                    else
                        view.showSuccess();
                }
            };

            // Starts the chain. The four pairs map to the same code order as in the rules branch,
            // and other pairs send nothing.
            if (fromType.equals(DepositOrWithdrawalFragment.typeAccount) && toType.equals(DepositOrWithdrawalFragment.typeMoneybox)) {
                Repository.getInstance().requestGirocontoSalvadanaio2(context,
                        MoneyBoxAccountUtils.getInstance().getSettingsMoneybox().getReportCodeNTT(),
                        MoneyBoxAccountUtils.getInstance().getSettingsMoneybox().getReportCodeMoneyboxNTT(),
                        amount,hasKeypad);
            } else if (fromType.equals(DepositOrWithdrawalFragment.typeMoneybox) && toType.equals(DepositOrWithdrawalFragment.typeAccount)) {
                Repository.getInstance().requestGirocontoSalvadanaio2(context,
                        MoneyBoxAccountUtils.getInstance().getSettingsMoneybox().getReportCodeMoneyboxNTT(),
                        MoneyBoxAccountUtils.getInstance().getSettingsMoneybox().getReportCodeNTT(),
                        amount,hasKeypad);
            } else if (fromType.equals(DepositOrWithdrawalFragment.typeAccount) && toType.equals(DepositOrWithdrawalFragment.typeTarget)) {
                Repository.getInstance().requestGirocontoSalvadanaio2(context,
                        MoneyBoxAccountUtils.getInstance().getSettingsMoneybox().getReportCodeNTT(),
                        MoneyBoxAccountUtils.getInstance().getSettingsMoneybox().getReportCodeMoneyboxNTT(),
                        amount,hasKeypad);
            } else if (fromType.equals(DepositOrWithdrawalFragment.typeTarget) && toType.equals(DepositOrWithdrawalFragment.typeAccount)) {
                Repository.getInstance().requestGirocontoSalvadanaio2(context,
                        MoneyBoxAccountUtils.getInstance().getSettingsMoneybox().getReportCodeMoneyboxNTT(),
                        MoneyBoxAccountUtils.getInstance().getSettingsMoneybox().getReportCodeNTT(),
                        amount,hasKeypad);
            }
        }


    }

    /**
     * A null result would become EmptyPayload. The only caller passes a result already checked as
     * non-null with an OK code.
     */
    private void showMoneyboxInfoResult(final ResponseGetMoneyBoxInfo result, boolean saved){
        Runnable r = new Runnable() {
            @Override
            public void run() {
                view.hideProgress();
                view.showMoneyboxInfo(result != null ? result.getPayload() : ResponseGetMoneyBoxInfo.EmptyPayload());
            }
        };
        if (saved)
            runWhenResumed(r);
        else
            r.run();
    }

    /**
     * Converts a transfer reply into the put-amount type the view expects. An OK exit code, in any
     * case, yields a new response with exit code OK. A null reply or any other code makes the view
     * receive null.
     */
    private void showGirocontoResult(ResponseGiroconto result, boolean saved){
        final ResponseDepositOrWithdrawalPutAmountTarget res;
        if (result!=null && result.getExitCode().equalsIgnoreCase("OK")) {
            res = new ResponseDepositOrWithdrawalPutAmountTarget();
            res.setExitCode("OK");
        } else
            res = null;
        Runnable r = new Runnable() {
            @Override
            public void run() {
                view.hideProgress();
                view.showAmountResult(res!=null?res:null);
            }
        };
        if (saved)
            runWhenResumed(r);
        else
            r.run();
    }



    /**
     * Hides progress and closes the screen. When saved is true, the runnable waits for resume, and
     * once it runs, hideProgress(true) queues the hide once more through runWhenResumed.
     */
    private void finishWithError(final boolean saved){
        Runnable r = new Runnable() {
            @Override
            public void run() {
                hideProgress(saved);
                view.closeScreen();
            }};
        if (saved)
            runWhenResumed(r);
        else
            r.run();
    }
}
