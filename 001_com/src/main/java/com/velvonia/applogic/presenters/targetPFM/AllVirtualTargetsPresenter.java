/*
 * Drives a screen that lists a moneybox's virtual saving targets and moves money into them. Each
 * public method shows loading, asks the Repository singleton to send a request, and handles the
 * reply in an anonymous BusNetworkListener whose onEventMainThread overloads are chosen by the
 * event's type on eventBus. Two flows chain requests: the moneybox account check leads to the
 * virtual targets request, and the transfer leads to target migration and then to moneybox info.
 * Results reach the view taken in attachView, which must run before any load method. A reply that
 * arrives while the screen is not resumed is handed to runWhenResumed instead of being shown at
 * once.
 */
package com.velvonia.applogic.presenters.targetPFM;

import android.content.Context;

import com.velvonia.applogic.contracts.targetPFM.AllVirtualTargetsContracts;
import com.velvonia.applogic.presenters.BasePresenter;
import com.velvonia.applogic.presenters.BusNetworkListener;
import com.velvonia.library.mvp.BaseView;
import com.velvonia.model.Repository;
import com.velvonia.model.networking.services.ErrorNetwork;
import com.velvonia.model.networking.services.moneybox.getAccountForMoneybox.ResponseGetAccountForMoneybox;
import com.velvonia.model.networking.services.moneybox.getGetMoneyboxInfo.ResponseGetMoneyBoxInfo;
import com.velvonia.model.networking.services.targetsPFM.postLogin.getMoneyboxAmount.ResponseGetMoneyboxAmount;
import com.velvonia.model.networking.services.targetsPFM.postLogin.giroconto.ResponseGiroconto;
import com.velvonia.model.networking.services.targetsPFM.postLogin.virtualTargets.migration.ResponseVirtualTargetsMigration;
import com.velvonia.model.networking.services.targetsPFM.postLogin.virtualTargets.virtualTarget.ResponseGetVirtualTargets;
import com.velvonia.model.networking.services.targetsPFM.postLogin.virtualTargets.virtualTarget.ResponseListVirtualTargetsPayload;
import com.velvonia.model.networking.services.targetsPFM.preLogin.GetTargets.ResponseListTargetsPayload;
import com.velvonia.presentation.activity.moneybox.MoneyBoxConstants;
import com.velvonia.presentation.utils.MoneyBoxAccountUtils;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class AllVirtualTargetsPresenter extends BasePresenter implements AllVirtualTargetsContracts.ActionsListener {

    private Repository repository = Repository.getInstance();
    /**
     * Assigned only in attachView, so it is null until then and every method here that touches the
     * view needs attachView to have run first.
     */
    private AllVirtualTargetsContracts.View targetsView;

    @Override
    public void attachView(BaseView v) {
        super.attachView(v);
        // The cast throws ClassCastException if the attached view does not implement
        // AllVirtualTargetsContracts.View.
        this.targetsView = (AllVirtualTargetsContracts.View)v;
    }

    @Override
    public void stopLoading(boolean deferredWhenPaused) {
        super.stopLoading(deferredWhenPaused);

    }

    @Override
    public void onReload() {
        // Only asks the view to show its retry state; no request is sent again from here.
        this.targetsView.showRetry();
    }


    /* ------------------------------------------------------------------- */
    /* Richiesta account per salvadanaio */
    /* ------------------------------------------------------------------- */

    public void loadAccountForMoneybox(final Context context, final String accountName, final String reportCode) {

        // Mostro loading
        this.targetsView.showLoading();

        // Ascolto la risposta a event bus
        new BusNetworkListener(this, eventBus) {
            // Unless the flow stops on an extinguished moneybox, this response does not unregister
            // the listener: it chains into the virtual-targets
            // request, and the listener stays registered until that response or a network error
            // arrives.
            public void onEventMainThread(ResponseGetAccountForMoneybox response) {

                // A null response, a null payload or an empty payload array skips the check and
                // goes straight to the virtual targets request below.
                if(response != null && response.getPayload()!=null && response.getPayload().length!=0){
                    for (ResponseGetAccountForMoneybox.AccountForMoneybox account : response.getPayload()) {
                        // The flow stops only on an account whose report number equals the account
                        // number stored in the moneybox settings and which is flagged as being
                        // extinguished; any other account is ignored.
                        if(account.getReportNumber().equals(MoneyBoxAccountUtils.getInstance().getSettingsMoneybox().getAccountNumber()) && account.getMoneyboxInExtintion()){

                            String descrizioneReport = "";
                            // With category "CC" and report number "123" the message is "CC/123";
                            // if either is null, the view gets an empty string.
                            if(account.getCategoria() != null && account.getReportNumber() != null) {
                                descrizioneReport = account.getCategoria() + "/" + account.getReportNumber();
                            }
                            // Unregistered here because this branch sends no further request, so
                            // no later response or error belongs to this flow.
                            eventBus.unregister(this);
                            targetsView.showMessage(descrizioneReport);

                            // Returning skips the virtual targets request, so loading stays up
                            // unless the view hides it when showing the message.
                            return;
                        }
                    }
                }

                Repository.getInstance().requestVirtualTargets(context, -1);
            }

            public void onEventMainThread(final ResponseGetVirtualTargets virtualTargets) {
                eventBus.unregister(this);
                // The listener is already unregistered at this point, so a response on a destroyed
                // presenter is simply dropped.
                if (!isDestroyed()) {

                    // !isResumed() is the stopLoading flag: true defers the update until the
                    // screen resumes, false applies it now.
                    showVirtualTargets(virtualTargets, accountName, reportCode, !isResumed());
                }
            }



            public void onEventMainThread(final ErrorNetwork error) {
                eventBus.unregister(this);
                if(!isDestroyed()) {
                    notifyFailure(!isResumed());
                }
            }
        };

        // Invio la richiesta
        Repository.getInstance().requestAccountForMoneybox(context);

    }


    /**
     * Hides loading and shows the targets built from the response, running at once or through
     * runWhenResumed depending on stopLoading.
     */
    private void showVirtualTargets(final ResponseGetVirtualTargets virtualTargets, final String accountName, final String reportCode, boolean stopLoading) {
        Runnable runner = new Runnable() {
            @Override
            public void run() {
                targetsView.hideLoading();
                // buildTargetsFromGoals runs inside the runner, so a deferred update builds the
                // list only when the screen resumes.
                targetsView.showTargets(buildTargetsFromGoals(virtualTargets, accountName, reportCode));
            }
        };
        if(stopLoading) {
            runWhenResumed(runner);
        } else {
            runner.run();
        }
    }

    /**
     * Turns each life goal of the chosen account into a Target marked for creation, tagged with
     * the caller's report code and the moneybox report type. With accountName "Savings", goals
     * whose account name is "SAVINGS" or "savings" are kept and all others are skipped. The
     * payload itself must be non-null, since it is dereferenced before the null check on its
     * goals.
     */
    public List<ResponseListTargetsPayload.Target> buildTargetsFromGoals(ResponseGetVirtualTargets result, final String accountName, final String reportCode) {
        List<ResponseListTargetsPayload.Target> lowerAdditionalTargetList = new ArrayList<>();

        // Null life goals give an empty list rather than null.
        if(result.getPayload().getLifeGoals() != null) {
            for (ResponseListVirtualTargetsPayload.LifeGoal lifeGoal : result.getPayload().getLifeGoals()) {
                if (lifeGoal.getAccountName().equalsIgnoreCase(accountName)) {
                    ResponseListTargetsPayload.Target target = new ResponseListTargetsPayload.Target();
                    target.setCode(lifeGoal.getAccountId());
                    target.setName(lifeGoal.getName());
                    target.setAvailableBalance(lifeGoal.getCurrentAmount());
                    target.setTargetAmount(lifeGoal.getTargetAmount());
                    target.setCreationDate(lifeGoal.getStartDate());
                    target.setEndDate(lifeGoal.getTargetDate());
                    // The goal id must be non-null, since toString() is called on it.
                    target.setPFMTargetCode(lifeGoal.getId().toString());
                    target.setOperationPFM(ResponseListTargetsPayload.Target.PFMOperationEnum.CREATE);
                    target.setReportCode(reportCode);
                    target.setReportType(MoneyBoxConstants.TYPE_MONEYBOX);
                    lowerAdditionalTargetList.add(target);
                }
            }
        }
        return lowerAdditionalTargetList;
    }


    /**
     * Hides loading and shows the empty state. When stopLoading is true, the runner is deferred,
     * and the inner hideLoading gets the same true flag and is handed to runWhenResumed again from
     * inside it.
     */
    private void notifyFailure(final boolean stopLoading) {
        Runnable runner = new Runnable() {
            public void run() {
                hideLoading(stopLoading);
                targetsView.showEmptyState();
            }
        };
        if(stopLoading) {
            runWhenResumed(runner);
        } else {
            runner.run();
        }
    }

    /* -------------------------------------------------------------------- */
    /* Migrazione target                                                    */
    /* -------------------------------------------------------------------- */

    public void transferToTarget(final Context context, final String reportCode, final String reportType,
                                  final String accountNumber, final BigDecimal targetSum, boolean transfer,
                                  final ResponseListTargetsPayload.Target[] subTargetsList){

        // Mostro ll loading
        targetsView.showLoading();

        // compareTo ignores scale, so 0.00 counts as zero here; a zero or negative sum skips the
        // transfer and only migrates the targets.
        if(targetSum.compareTo(new BigDecimal(0)) > 0) {
            // The report code must have at least five characters, or substring throws
            // StringIndexOutOfBoundsException; "ABCDE12345" becomes "12345".
            Repository.getInstance().requestGirocontoSalvadanaio2(context, reportType, reportCode.substring(5), targetSum.toString(), transfer);
            // One listener follows the whole chain: transfer, then migration, then moneybox info,
            // with any ErrorNetwork ending it.
            new BusNetworkListener(this, this.eventBus) {
                public void onEventMainThread(ResponseGiroconto response) {
                    if (!isDestroyed()){
                        // The exit code is compared without case, so "ok" also succeeds; any other
                        // code ends the flow with the empty state rather than the network error
                        // view.
                        if(response.getExitCode().equalsIgnoreCase("OK")){
                            // Chiamo la migration dei sottotarget
                            Repository.getInstance().migrateVirtualTargets(context, subTargetsList);
                        } else {
                            // Chiamo l'errore
                            eventBus.unregister(this);
                            if(!isDestroyed()) {
                                notifyFailure(!isResumed());
                            }
                        }
                    }
                }

                // The migration response's content is not read; its arrival alone triggers the
                // moneybox info request.
                public void onEventMainThread(ResponseVirtualTargetsMigration migrationResponse) {
                    if (!isDestroyed()){
                        // Chiamo i dettagli dell'obiettivo
                        Repository.getInstance().loadMoneyboxInfo(context, Integer.valueOf(MoneyBoxConstants.TYPE_MONEYBOX), reportCode, accountNumber, null, false);
                    }
                }

                public void onEventMainThread(ResponseGetMoneyBoxInfo moneyBoxInfo) {
                    // The moneybox info response is the last step of the chain, so the listener
                    // stops here.
                    eventBus.unregister(this);
                    if(!isDestroyed()) {
                        showMoneyBoxInfo(moneyBoxInfo == null ? null : moneyBoxInfo, !isResumed());
                    }
                }

                public void onEventMainThread(final ErrorNetwork error) {
                    eventBus.unregister(this);
                    if(!isDestroyed()) {
                        // Unlike the other load flows, a network error here shows the error itself
                        // instead of the empty state.
                        showNetworkError(error, !isResumed());
                    }
                }
            };
        } else {

            // Without a transfer, the flow starts directly at migration and otherwise follows the
            // same steps as the branch above.
            Repository.getInstance().migrateVirtualTargets(context, subTargetsList);

            new BusNetworkListener(this, this.eventBus) {

                public void onEventMainThread(ResponseVirtualTargetsMigration migrationResponse) {
                    if (!isDestroyed()){
                        // Chiamo i dettagli dell'obiettivo
                        Repository.getInstance().loadMoneyboxInfo(context, Integer.valueOf(MoneyBoxConstants.TYPE_MONEYBOX), reportCode, accountNumber, null, false);
                    }
                }

                public void onEventMainThread(ResponseGetMoneyBoxInfo moneyBoxInfo) {
                    eventBus.unregister(this);
                    if(!isDestroyed()) {
                        showMoneyBoxInfo(moneyBoxInfo == null ? null : moneyBoxInfo, !isResumed());
                    }
                }

                public void onEventMainThread(final ErrorNetwork error) {
                    eventBus.unregister(this);
                    if(!isDestroyed()) {
                        showNetworkError(error, !isResumed());
                    }
                }
            };

        }

    }



    /**
     * Hides loading and passes the moneybox info, possibly null, to the view, at once or on
     * resume.
     */
    private void showMoneyBoxInfo(final ResponseGetMoneyBoxInfo moneyBoxInfo, boolean stopLoading) {
        Runnable runner = new Runnable() {
            public void run() {
                targetsView.hideLoading();
                targetsView.showMoneyboxInfo(moneyBoxInfo);
            }
        };
        if(stopLoading) {
            runWhenResumed(runner);
        } else {
            runner.run();
        }
    }


    /**
     * Hides loading and hands the error to the view, at once or on resume.
     */
    private void showNetworkError(final ErrorNetwork errorNetwork, boolean stopLoading) {
        Runnable runner = new Runnable() {
            public void run() {
                targetsView.hideLoading();
                targetsView.showNetworkError(errorNetwork);
            }
        };
        if(stopLoading) {
            runWhenResumed(runner);
        } else {
            runner.run();
        }
    }

    /**
     * Used by notifyFailure so that hiding loading follows the same resume rule as the rest of the
     * failure update.
     */
    private void hideLoading(boolean stopLoading) {
        Runnable runner = new Runnable() {
            @Override
            public void run() {
                targetsView.hideLoading();
            }
        };
        if(stopLoading) {
            runWhenResumed(runner);
        } else {
            runner.run();
        }
    }

    /* ------------------------------------------------------------------- */
    /* Richiesta dati account per salvadanaio */
    /* ------------------------------------------------------------------- */

    public void loadMoneyboxAmount(final Context context, String accountName, String report){

        // Mostro loading
        this.targetsView.showLoading();

        // Invio la richiesta
        Repository.getInstance().requestMoneyboxAmount(context, accountName, report);

        // Listens for a single moneybox amount response or a network error; either one ends the
        // flow.
        new BusNetworkListener(this, eventBus) {
            public void onEventMainThread(final ResponseGetMoneyboxAmount moneyboxAmount) {
                eventBus.unregister(this);
                if (!isDestroyed()) {
                    showMoneyboxAmount(moneyboxAmount, !isResumed());
                }
            }

            public void onEventMainThread(final ErrorNetwork error) {
                eventBus.unregister(this);
                if(!isDestroyed()) {
                    // A network error here shows the empty state, not the error details.
                    notifyFailure(!isResumed());
                }
            }
        };
    }

    /**
     * A null response is replaced by EmptyPayload(), so showMoneyboxAmount is called with a
     * payload even when no response came back.
     */
    private void showMoneyboxAmount(final ResponseGetMoneyboxAmount moneyboxAmount, boolean stopLoading) {
        Runnable runner = new Runnable() {
            public void run() {
                targetsView.hideLoading();
                targetsView.showMoneyboxAmount(moneyboxAmount != null ? moneyboxAmount.getPayload() : ResponseGetMoneyboxAmount.EmptyPayload());
            }
        };
        if(stopLoading) {
            runWhenResumed(runner);
        } else {
            runner.run();
        }
    }

    /* ------------------------------------------------------------------- */
    /* Elenco account per salvadanaio */
    /* ------------------------------------------------------------------- */

    public void loadMoneyboxAccounts(final Context context) {

        // Mostro loading
        this.targetsView.showLoading();

        // Listens for the same response type as loadAccountForMoneybox, but shows the accounts as
        // they are instead of checking them and chaining a further request.
        new BusNetworkListener(this, eventBus) {
            public void onEventMainThread(final ResponseGetAccountForMoneybox response) {
                eventBus.unregister(this);
                if (!isDestroyed()) {
                    // The resume check is inline here rather than going through a stopLoading
                    // helper; the outcome is the same, immediate when resumed and deferred
                    // otherwise.
                    if (isResumed()) {
                        targetsView.hideLoading();
                        targetsView.showAccount(response);
                    } else {
                        runWhenResumed(new Runnable() {
                            @Override
                            public void run() {
                                targetsView.hideLoading();
                                targetsView.showAccount(response);
                            }
                        });
                    }
                }
            }

            public void onEventMainThread(final ErrorNetwork error) {
                eventBus.unregister(this);
                if (!isDestroyed()) {
                    if (isResumed()) {
                        targetsView.hideLoading();
                        targetsView.showError(error);
                    } else {
                        runWhenResumed(new Runnable() {
                            @Override
                            public void run() {
                                targetsView.hideLoading();
                                targetsView.showError(error);
                            }
                        });
                    }
                }
            }
        };

        // Invio la richiesta
        Repository.getInstance().requestAccountForMoneybox(context);
    }
}
