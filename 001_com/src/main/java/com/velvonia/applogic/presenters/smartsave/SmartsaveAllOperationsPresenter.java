/*
 * Presenter that loads the Smartsave installment list for an all-operations screen, filtered by
 * account, plan list, date range and categories. loadOperations shows loading, registers a
 * BusNetworkListener, and passes every filter argument unchanged to the Repository's filtered
 * installment request. A rate-list response is shown through showRates. A network error only hides
 * loading, with no error sent to the view. Both paths update the view at once, or through
 * runWhenResumed while the presenter is not resumed.
 */
package com.velvonia.applogic.presenters.smartsave;

import android.content.Context;

import com.velvonia.applogic.contracts.smartsave.SmartsaveAllOperationsContracts;
import com.velvonia.applogic.presenters.BasePresenter;
import com.velvonia.applogic.presenters.BusNetworkListener;
import com.velvonia.applogic.utils.StringUtils;
import com.velvonia.library.mvp.BaseView;
import com.velvonia.model.Repository;
import com.velvonia.model.networking.services.ErrorNetwork;
import com.velvonia.model.networking.services.context.Rapporto;
import com.velvonia.model.networking.services.smartsave.getListaPiani.ResponseGetListaPianiSmartsavePayload;
import com.velvonia.model.networking.services.smartsave.getListaRateSmartsave.ResponseGetListaRateSmartsave;

import java.util.List;

public class SmartsaveAllOperationsPresenter extends BasePresenter implements SmartsaveAllOperationsContracts.ActionsListener {

    /**
     * Set by the cast in attachView, which must run before loadOperations.
     */
    private SmartsaveAllOperationsContracts.View allOperationsView;
    private Repository repository = Repository.getInstance();

    @Override
    public void attachView(BaseView baseView) {
        super.attachView(baseView);
        allOperationsView = (SmartsaveAllOperationsContracts.View) baseView;
    }

    @Override
    public void stopLoading(boolean show) {
        super.stopLoading(show);
    }


    @Override
    public void onReload() {
        // Only shows the view's retry UI; no request is re-sent.
        allOperationsView.showRetry();
    }

    /**
     * dataDa and dataA are passed through as longs, and codCatMacro and subCategories are passed
     * through as given. This presenter does no checking of the range or the lists.
     */
    public void loadOperations(Context context, Rapporto rapporto, ResponseGetListaPianiSmartsavePayload listaPiani, long dataDa, long dataA, String codCatMacro,
                               List<String> subCategories) {
        allOperationsView.showLoading();
        new BusNetworkListener(this, eventBus) {
            public void onEventMainThread(ResponseGetListaRateSmartsave response) {
                eventBus.unregister(this);
                if (!isDestroyed()) {
                    handleRateListResult(response, !isResumed());
                }
            }

            // Every error path, whether the error text is blank or not and whether the error is
            // null, only hides loading. The view keeps whatever rates it already showed.
            public void onEventMainThread(ErrorNetwork error) {
                eventBus.unregister(this);
                if (!isDestroyed()) {
                    if (error != null) {
                        String handledError = error.getError();
                        if (!StringUtils.isBlank(handledError)) {
                            hideLoading(!isResumed());
                            return;
                        }
                    }
                    hideLoading(!isResumed());
                }
            }
        };
        Repository.getInstance().requestSmartsaveInstallmentsFiltered(context, rapporto, listaPiani, dataDa, dataA, codCatMacro, subCategories);
    }

    /**
     * Hides loading with the same deferral rule as the result handler. Callers pass !isResumed(),
     * so true waits for runWhenResumed.
     */
    private void hideLoading(boolean resumed) {
        Runnable task = new Runnable() {
            @Override
            public void run() {
                allOperationsView.hideLoading();
            }
        };
        if (resumed) {
            runWhenResumed(task);
        } else {
            task.run();
        }
    }

    private void handleRateListResult(final ResponseGetListaRateSmartsave response, final boolean resumed) {
        Runnable task = new Runnable() {
            @Override
            public void run() {
                allOperationsView.hideLoading();
                // A null response is shown as ResponseGetListaRateSmartsave.EmptyPayload() so the
                // view still gets a payload.
                allOperationsView.showRates((response != null) ? response.getPayload() : ResponseGetListaRateSmartsave.EmptyPayload());
            }
        };
        if (resumed) {
            runWhenResumed(task);
        } else {
            task.run();
        }
    }
}
