/*
 * Drives the Smartsave detail screen through three independent requests: moneybox info in
 * withdrawOrDeposit, the plan list in loadDetail, and a plan's installments in loadRates. Each of
 * the three first sets view state, then creates a BusNetworkListener that unregisters itself on
 * its first result or network error, and only then calls the shared Repository. Results go through
 * private show helpers that call view.showEmptyState() and then hand the view the payload, or an
 * EmptyPayload for a null response. The helpers wrap their view updates in a Runnable that goes to
 * runWhenResumed when the presenter is not resumed and runs at once otherwise.
 */
package com.velvonia.applogic.presenters.smartsave;

import java.math.BigDecimal;
import android.content.Context;

import com.velvonia.applogic.contracts.smartsave.SmartsaveDetailContracts;
import com.velvonia.applogic.presenters.BasePresenter;
import com.velvonia.applogic.presenters.BusNetworkListener;
import com.velvonia.library.mvp.BaseView;
import com.velvonia.model.Repository;
import com.velvonia.model.networking.services.ErrorNetwork;
import com.velvonia.model.networking.services.context.Rapporto;
import com.velvonia.model.networking.services.moneybox.getGetMoneyboxInfo.ResponseGetMoneyBoxInfo;
import com.velvonia.model.networking.services.smartsave.getListaPiani.ResponseGetListaPianiSmartsave;
import com.velvonia.model.networking.services.smartsave.getListaPiani.ResponseGetListaPianiSmartsavePayload;
import com.velvonia.model.networking.services.smartsave.getListaRateSmartsave.ResponseGetListaRateSmartsave;
import com.velvonia.presentation.utils.SmartsaveUtils;

/**
 * Presenter per il dettaglio Smartsave (info moneybox, piani e rate)
 */
public class SmartsaveDetailPresenter extends BasePresenter implements SmartsaveDetailContracts.ActionsListener {

    private SmartsaveDetailContracts.View view;
    private Repository repository = Repository.getInstance();

    public SmartsaveDetailPresenter() {
    }
    @Override
    public void attachView(BaseView view) {
        super.attachView(view);
        // Throws ClassCastException unless the view implements SmartsaveDetailContracts.View;
        // methods that touch the view need this field set first.
        this.view = (SmartsaveDetailContracts.View) view;
    }

    @Override
    public void stopLoading(boolean success) {
        super.stopLoading(success);
    }

    @Override
    public void onReload() {
        view.showRetry();
    }

    @Override
    public void withdrawOrDeposit(final Context context, final String rapportoId, final String categoriaId) {

        // Plans visibility is switched on here and switched off by both handlers before their
        // other checks.
        view.setPlansVisible(true);
        view.showError();

        // The listener is created before the repository call below, so it already exists when that
        // call is made.
        new BusNetworkListener(this, eventBus) {
            public void onEventMainThread(ResponseGetMoneyBoxInfo response) {
                eventBus.unregister(this);
                view.setPlansVisible(false);
                // A null response only hides plans, with no empty state or payload shown; the KO
                // branch runs even on a destroyed presenter, while the other branch checks
                // isDestroyed first.
                if (response != null) {
                    // Esito "KO" dal backend: gestito come risposta negativa
                    if (response.getExitCode() != null && response.getExitCode().equals("KO"))
                        handleKoResponse(!isResumed());
                    else if (!isDestroyed())
                        showMoneyBoxInfo(response, !isResumed());
                }
            }

            public void onEventMainThread(ErrorNetwork errorResponse) {
                view.setPlansVisible(false);
                eventBus.unregister(this);
                // A network error is routed to the same handleKoResponse path as a KO exit code.
                if (isDestroyed())
                    return;
                handleKoResponse(!isResumed());
            }
        };

        // Fixed arguments: assetsAllRows is null and filtroStorico false, passed to
        // loadMoneyboxInfo as they are.
        BigDecimal assetsAllRows = null;
        Boolean filtroStorico = false;
        Repository.getInstance().loadMoneyboxInfo(context,
           SmartsaveUtils.reportType,
           rapportoId,
           categoriaId,
           assetsAllRows,
           filtroStorico);
    }

    @Override
    public void loadDetail(Context context, Rapporto rapporto) {

        view.showError();
        // loadDetail toggles rates visibility, not plans visibility, around the plan-list request.
        view.setRatesVisible(true);

        new BusNetworkListener(this, eventBus) {
            public void onEventMainThread(ResponseGetListaPianiSmartsave response) {
                eventBus.unregister(this);
                view.setRatesVisible(false);
                if (isDestroyed())
                    return;

                // !isResumed() is passed as isPaused, so a screen that is not resumed gets the
                // plan list on resume.
                showPlanList(response, !isResumed());
            }

            public void onEventMainThread(ErrorNetwork errorResponse) {
                eventBus.unregister(this);
                view.setRatesVisible(false);
                if (isDestroyed())
                    return;
                // Errors on plan or installment loads go to handleNetworkError, which differs from
                // handleKoResponse only in calling showLoading instead of hideLoading.
                handleNetworkError(!isResumed());
            }

        };


        // Prendo la lista dei piani per il rapporto
        Repository.getInstance().requestSmartsavePlans(context, rapporto);
    }

    @Override
    public void loadRates(Context context, Rapporto rapporto, ResponseGetListaPianiSmartsavePayload plan) {

        // Unlike loadDetail, no visibility flag is set, so the handlers only unregister and
        // report.
        view.showError();

        new BusNetworkListener(this, eventBus) {
            public void onEventMainThread(ResponseGetListaRateSmartsave response) {
                eventBus.unregister(this);
                if (isDestroyed())
                    return;

                showRateList(response, !isResumed());
            }

            public void onEventMainThread(ErrorNetwork errorResponse) {
                eventBus.unregister(this);
                if (isDestroyed())
                    return;

                handleNetworkError(!isResumed());
            }

        };

        // Prendo la lista delle rate dei piani per il rapporto
        Repository.getInstance().requestSmartsaveInstallments(context, rapporto, plan);
    }

    /**
     * Only calls view.showEmptyState(), either now or postponed with runWhenResumed, depending on
     * isPaused.
     */
    private void hideLoading (boolean isPaused) {

        final Runnable showEmptyStateRunnable = new Runnable() {
            @Override
            public void run() {
                view.showEmptyState();
            }
        };

        if (isPaused)
            runWhenResumed(showEmptyStateRunnable);
        else
            showEmptyStateRunnable.run();
    }

    /**
     * Empty state is shown first, then the rates; a null response yields
     * ResponseGetListaRateSmartsave.EmptyPayload() instead.
     */
    private void showRateList (final ResponseGetListaRateSmartsave responseGetListaRateSmartsave, boolean isPaused) {

        final Runnable showRateRunnable = new Runnable() {
            @Override
            public void run() {
                view.showEmptyState();
                view.showRates(responseGetListaRateSmartsave == null ? ResponseGetListaRateSmartsave.EmptyPayload() : responseGetListaRateSmartsave.getPayload());
            }
        };

        if (isPaused)
            runWhenResumed(showRateRunnable);
        else
            showRateRunnable.run();
    }

    /**
     * Same pattern as showRateList: empty state first, then the moneybox payload, or its
     * EmptyPayload for a null response.
     */
    private void showMoneyBoxInfo (final ResponseGetMoneyBoxInfo responseMoneyBoxInfo, boolean isPaused) {

        final Runnable hideLoadingRunnable = new Runnable() {
            @Override
            public void run() {
                view.showEmptyState();
                view.showMoneyboxInfo(responseMoneyBoxInfo == null ? ResponseGetMoneyBoxInfo.EmptyPayload() : responseMoneyBoxInfo.getPayload());
            }
        };

        if (isPaused)
            runWhenResumed(hideLoadingRunnable);
        else
            hideLoadingRunnable.run();


    }

    /**
     * Same pattern for plans: empty state first, then the plan payload, or EmptyPayload for a null
     * response.
     */
    private void showPlanList (final ResponseGetListaPianiSmartsave responsePlanList, boolean isPaused) {

        final Runnable hideLoadingRunnable = new Runnable() {
            @Override
            public void run() {
                view.showEmptyState();
                view.showPlans(responsePlanList == null ? ResponseGetListaPianiSmartsave.EmptyPayload() : responsePlanList.getPayload());
            }
        };

        if (isPaused)
            runWhenResumed(hideLoadingRunnable);
        else
            hideLoadingRunnable.run();
    }

    private void handleKoResponse (final boolean isPaused) {

         final Runnable runnable = new Runnable() {
             @Override
             public void run() {
                 // When isPaused is true this runnable is already postponed, and passing true
                 // again makes hideLoading hand showEmptyState to runWhenResumed once more rather
                 // than running it here.
                 hideLoading(isPaused);
                 view.hideLoading();
             }
         };

        if (isPaused)
            runWhenResumed(runnable);
        else
            runnable.run();

    }

    private void handleNetworkError (final boolean isPaused) {

        final Runnable runnable = new Runnable() {
            @Override
            public void run() {
                hideLoading(isPaused);
                // With isPaused false the view gets showEmptyState then showLoading; with true,
                // showEmptyState is handed to runWhenResumed again before showLoading runs.
                view.showLoading();
            }
        };

        if (isPaused)
            runWhenResumed(runnable);
        else
            runnable.run();

    }

}
