/*
 * Presenter for the ATM smart withdrawal-amount screen. It forwards a cancel request to
 * Repository, reads back the amount stored by the confirmation screen, and gates view updates on
 * the screen's lifecycle. The view field is package-visible so
 * AtmSmartImportoPrelievoBalanceListener in the same package can reach it.
 */
package com.velvonia.applogic.presenters.atmsmart;

import android.content.Context;

import com.velvonia.applogic.contracts.atmsmart.AtmSmartImportoPrelievoContracts;
import com.velvonia.applogic.presenters.BasePresenter;
import com.velvonia.applogic.utils.LogUtils;
import com.velvonia.library.mvp.BaseView;
import com.velvonia.model.Repository;
import com.velvonia.model.networking.services.annullaOperazioneATM.RequestAnnullaOperazioneATM;

public class AtmSmartImportoPrelievoPresenter extends BasePresenter implements AtmSmartImportoPrelievoContracts.ActionListener {
    /**
     * Set by attachView and read directly by the balance listener; it stays null until a view is
     * attached.
     */
    AtmSmartImportoPrelievoContracts.View view;

    /**
     * @param view the view to be attached
     */
    @Override
    public void attachView(BaseView view) {
        super.attachView(view);
        this.view = (AtmSmartImportoPrelievoContracts.View) view;
    }

    /**
     * @param requestAnnullaOperazioneATM the bean form
     * @param context                     context
     */
    @Override
    public void cancelOperation(RequestAnnullaOperazioneATM requestAnnullaOperazioneATM, Context context) {
        // No listener is registered here, so this presenter does not handle whatever reply the
        // Repository call produces. An exception is logged with its message and stack trace, then
        // dropped.
        try {
            LogUtils.logInfo("Cardless", getClass().getSimpleName() + " - annullaOperazioneATM()");
            Repository.getInstance().cancelAtmOperation(context, requestAnnullaOperazioneATM);
        } catch (Exception e) {
            LogUtils.logError("Cardless", getClass().getSimpleName() + " annullaOperazioneATM() ERRORE: " + e.getMessage());
            LogUtils.logThrowable(e);
        }
    }

    /**
     * Get the stored atm smart amount
     *
     * @param context context
     * @return a string
     */
    @Override
    public String getAmount(Context context) {
        // Returns the stored amount string as kept, with no parsing or validation here.
        return Repository.getInstance().readEleventhStoredValue(context);
    }

    @Override
    public void stopLoading(boolean value) {
        LogUtils.logInfo("Cardless", "AtmSmartImportoPrelievoPresenter - onExpiredSession()");

        // Nothing happens after destruction. While the screen is paused, the change is queued
        // until it resumes, so a hidden screen is not updated.
        if (!isDestroyed()) {
            if (isResumed()) {
                view.setLoading(false);
            } else {
                runWhenResumed(new Runnable() {
                    @Override
                    public void run() {
                        view.setLoading(false);
                    }
                });
            }
        }
    }

    @Override
    public void onReload() {
        LogUtils.logInfo("Cardless", "AtmSmartImportoPrelievoPresenter - onDeletedSession()");

        // Same lifecycle gating as stopLoading, applied to the retry prompt.
        if (!isDestroyed()) {
            if (isResumed()) {
                view.showRetry();
            } else {
                runWhenResumed(new Runnable() {
                    @Override
                    public void run() {
                        view.showRetry();
                    }
                });
            }
        }

    }
}
