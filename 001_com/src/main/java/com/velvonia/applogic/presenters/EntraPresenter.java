/*
 * Runs the first login screen. loadEntryPoints wipes the stored session, the in-memory session
 * data and cookies. submitLogin sends the chosen bt and abi to a mobile status check and sends the
 * user to one of six screens according to the returned status code. On error it shows a message
 * and clears the selected ABI. As in the PIN presenter, a one-shot BusNetworkListener is
 * registered before the request, and its handlers unregister, stop after destruction and defer
 * view work until resume. attachView must precede restoreState, which builds the OTPManager from
 * the view's context.
 */
package com.velvonia.applogic.presenters;

import android.support.annotation.Nullable;

import com.velvonia.R;
import com.velvonia.applogic.OTPManager;
import com.velvonia.applogic.contracts.EntraContracts;
import com.velvonia.applogic.utils.ErrorMapUtils;
import com.velvonia.library.mvp.BaseView;
import com.velvonia.library.mvp.PresenterBundle;
import com.velvonia.model.Repository;
import com.velvonia.model.networking.CookieHandler;
import com.velvonia.model.networking.NetworkConfigurator;
import com.velvonia.model.networking.services.checkstatusmobile.ErrorCheckStatusMobile;
import com.velvonia.model.networking.services.checkstatusmobile.RequestCheckStatusMobile;
import com.velvonia.model.networking.services.checkstatusmobile.RequestCheckStatusMobilePayload;
import com.velvonia.model.networking.services.checkstatusmobile.ResponseCheckStatusMobile;
import com.velvonia.model.session.SessionDataManager;

public class EntraPresenter extends BasePresenter implements EntraContracts.ActionsListener {

    private final Repository repository = Repository.getInstance();
    private EntraContracts.View view;
    private OTPManager otpManager;

    @Override
    public void restoreState(@Nullable PresenterBundle state) {
        super.restoreState(state);
        this.otpManager = new OTPManager(view.getViewContext());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The null check lets onDestroy run safely even if restoreState never created the manager.
        if (this.otpManager != null) {
            this.otpManager.close();
        }
    }

    @Override
    public void attachView(BaseView baseView) {
        // The base class receives the view first; this typed reference is then used for every
        // screen call in this presenter.
        super.attachView(baseView);
        this.view = (EntraContracts.View) baseView;
    }

    @Override
    public void loadEntryPoints() {
        // Clears persisted session data, then the in-memory session, then cookies, so the login
        // starts from nothing stored.
        Repository.getInstance().clearSession(view.getViewContext());
        SessionDataManager.getInstance().clearSession();
        CookieHandler.class.cast(NetworkConfigurator.getInstance().getCookieHandler()).clearCookies();
    }

    @Override
    public void submitLogin(final String bt, final String abi) {
        // The progress indicator is hidden by both the response and the error handler before
        // anything else is shown.
        view.showProgress();
        new BusNetworkListener(this, eventBus) {
            public void onEventMainThread(final ResponseCheckStatusMobile response) {
                eventBus.unregister(this);
                if (isDestroyed()) return;
                if (isResumed()) {
                    handleResponse(response);
                } else {
                    runWhenResumed(new Runnable() {
                        @Override
                        public void run() {
                            handleResponse(response);
                        }
                    });

                }
            }

            private void handleResponse(final ResponseCheckStatusMobile response) {
                view.hideProgress();
                // Routes on the string status code: "1" opens the multiclone list without using
                // bt, and only "4" also passes abi. For example "4" goes to the traditional
                // first-access screen with both bt and abi. An unknown code does nothing beyond
                // hiding progress.
                switch (response.getPayload().getStatusCode()) {
                    case "1":
                        view.openMulticloneList();
                        break;
                    case "2":
                        view.goToUtenteTradizionaleLogin(bt);
                        break;
                    case "3":
                        view.goToUtenteSmartLogin(bt);
                        break;
                    case "4":
                        view.goToUtenteTradizionalePrimoAccesso(bt, abi);
                        break;
                    case "5":
                        view.goToUtenteSmartPrimoAccesso(bt);
                        break;
                    case "6":
                        view.goToUtenteProspect(bt);
                }
            }

            public void onEventMainThread(final ErrorCheckStatusMobile error) {
                eventBus.unregister(this);
                if (isDestroyed()) return;
                if (isResumed()) {
                    handleError(error);
                } else {
                    runWhenResumed(new Runnable() {
                        @Override
                        public void run() {
                            handleError(error);
                        }
                    });
                }
            }

            private void handleError(final ErrorCheckStatusMobile error) {
                view.hideProgress();
                String errorMessage = error.getMessage();

                // LOGIN_ERROR uses its own string resource. Other codes map through pinErrors, and
                // unknown codes get the fixed fallback text. Every error then clears the selected ABI.
                String m = "LOGIN_ERROR".equals(errorMessage)?view.getViewContext().getString(R.string.login_error_check_pin):
                        ErrorMapUtils.pinErrors.containsKey(errorMessage)?ErrorMapUtils.pinErrors.get(errorMessage):"Ci scusiamo ma il servizio non \u00e8 momentaneamente disponibile. Serve aiuto? Parla con la filiale online.";

                view.showMessage(m);
                view.clearSelectedAbi();
            }
        };

        // The request is built and sent only after the listener above exists, so the reply cannot
        // arrive unheard.
        RequestCheckStatusMobile requestObject = new RequestCheckStatusMobile();
        RequestCheckStatusMobilePayload payload = new RequestCheckStatusMobilePayload();
        payload.setAbi(abi);
        payload.setBt(bt);
        requestObject.setPayload(payload);
        repository.checkStatusMobile(requestObject);
    }



    @Override
    public void stopLoading(boolean success) {
        // Ignores the success flag and does nothing once the presenter is destroyed.
        if (isDestroyed()) return;
        view.setLoading(false);
    }

    @Override
    public void onReload() {
        // Shows the retry option unless the presenter has been destroyed.
        if (isDestroyed()) return;
        view.showRetry();
    }
}
