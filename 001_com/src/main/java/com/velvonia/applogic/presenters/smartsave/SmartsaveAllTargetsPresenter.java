/*
 * Fetches moneybox info for one rapportoId and categoriaId and hands the payload to the attached
 * view. fetchMoneyBoxInfo shows loading and asks the shared Repository to load. It then creates a
 * BusNetworkListener whose two handlers each unregister it first, so one response or one network
 * error ends the exchange. A response goes through showMoneyBoxInfo, which hides loading and shows
 * the payload, postponed with runWhenResumed while the presenter is not resumed. attachView must
 * run before fetchMoneyBoxInfo or onReload, since it sets the view field they use.
 */
package com.velvonia.applogic.presenters.smartsave;

import java.math.BigDecimal;
import android.content.Context;

import com.velvonia.R;
import com.velvonia.applogic.contracts.smartsave.SmartsaveAllTargetsContracts;
import com.velvonia.applogic.presenters.BasePresenter;
import com.velvonia.applogic.presenters.BusNetworkListener;
import com.velvonia.applogic.utils.StringUtils;
import com.velvonia.library.mvp.BaseView;
import com.velvonia.model.Repository;
import com.velvonia.model.networking.services.ErrorNetwork;
import com.velvonia.model.networking.services.moneybox.getGetMoneyboxInfo.ResponseGetMoneyBoxInfo;
import com.velvonia.presentation.utils.SmartsaveUtils;

/**
 * Presenter per la gestione dei target (Mybox)
 */
public class SmartsaveAllTargetsPresenter extends BasePresenter implements SmartsaveAllTargetsContracts.ActionsListener {

    SmartsaveAllTargetsContracts.View view;
    private Repository repository = Repository.getInstance();

    public SmartsaveAllTargetsPresenter() {
    }
    @Override
    public void attachView(BaseView view) {
        super.attachView(view);
        // Throws ClassCastException if the view does not implement
        // SmartsaveAllTargetsContracts.View.
        this.view = (SmartsaveAllTargetsContracts.View) view;
    }

    @Override
    public void stopLoading(boolean success) {
        super.stopLoading(success);
    }

    @Override
    public void onReload() {
        view.showRetry();
    }

    public void fetchMoneyBoxInfo(final Context context, String rapportoId, String categoriaId) {
        this.view.showLoading();

        // assetsAllRows stays null and filtroStorico false; both go to loadMoneyboxInfo unchanged.
        BigDecimal assetsAllRows = null;
        Boolean filtroStorico = false;
        Repository.getInstance().loadMoneyboxInfo(context,
                SmartsaveUtils.reportType,
                rapportoId,
                categoriaId,
                assetsAllRows,
                filtroStorico);

        new BusNetworkListener(this, eventBus) {
            public void onEventMainThread(ResponseGetMoneyBoxInfo response) {
                eventBus.unregister(this);
                // Unregistering comes first, so the listener is dropped even when a destroyed
                // presenter skips the view update.
                if (isDestroyed()) {
                    return;
                }
                showMoneyBoxInfo(response, !isResumed());
            }

            public void onEventMainThread(ErrorNetwork errorResponse) {
                eventBus.unregister(this);
                if (isDestroyed())
                    return;

                // Both branches show the same failure string, so a null error or one without text
                // ends the same way as an error with text.
                if (errorResponse != null && !StringUtils.isBlank(errorResponse.getError())) {
                    view.showError(context.getResources().getString(R.string.dialog_message_operazione_fallita));
                } else {
                    view.showError(context.getResources().getString(R.string.dialog_message_operazione_fallita));
                }
            }

        };
    }

    private void showMoneyBoxInfo (final ResponseGetMoneyBoxInfo moneyBoxInfo, boolean isPaused) {

        final Runnable hideLoadingRunnable = new Runnable() {
            @Override
            public void run() {
                view.hideLoading();
                // A null response is replaced by ResponseGetMoneyBoxInfo.EmptyPayload() rather
                // than dereferenced.
                view.showMoneyboxInfo(moneyBoxInfo == null ? ResponseGetMoneyBoxInfo.EmptyPayload() : moneyBoxInfo.getPayload());
            }
        };

        if (isPaused)
            runWhenResumed(hideLoadingRunnable);
        else
            hideLoadingRunnable.run();
    }
}
