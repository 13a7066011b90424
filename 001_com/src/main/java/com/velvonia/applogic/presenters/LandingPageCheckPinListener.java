/*
 * Handles a PIN check result for LandingPagePresenter2 through that presenter's event bus and
 * view. An error clears the cached address, hides progress and shows the PIN error. Three warning
 * codes also raise a login warning. A success hides progress and passes resumeAction to
 * onPinChecked.
 */
package com.velvonia.applogic.presenters;

import com.velvonia.applogic.utils.LogUtils;
import com.velvonia.model.networking.services.checkpin.ErrorCheckPin;
import com.velvonia.model.networking.services.checkpin.ResponseCheckPin;
import com.velvonia.model.session.SessionDataManager;

class LandingPageCheckPinListener extends BusNetworkListener {

    /**
     * Must be assigned before any event arrives; the constructor passes nulls to super, and both
     * handlers dereference this field.
     */
    LandingPagePresenter2 presenter;
    /**
     * Passed unchanged to onPinChecked, and stays null if nobody assigns it.
     */
    Runnable resumeAction;

    @SuppressWarnings("unused")
    public void onEventMainThread(final ErrorCheckPin error) {
        presenter.eventBus.unregister(this);
        if (!presenter.isDestroyed()) {
            // The cached address is cleared right away, even while paused, before any deferred
            // view work.
            SessionDataManager.getInstance().setCachedAddress(null);

            if (presenter.isResumed()) {
                presenter.landingPageView.hideProgress();

                // The warning comes before showPinError. For example, "LOGIN_ERROR_WARN_1"
                // triggers both calls, while any other message triggers only showPinError.
                if ("LOGIN_ERROR_WARN".equals(error.getMessage())
                        || "LOGIN_ERROR_WARN_1".equals(error.getMessage())
                        || "LOGIN_ERROR_WARN_0".equals(error.getMessage())) {
                    presenter.landingPageView.onLoginWarning();
                }

                presenter.landingPageView.showPinError(error);
            }
            else {
                presenter.runWhenResumed(new Runnable() {
                    @Override
                    public void run() {
                        presenter.landingPageView.hideProgress();

                        if ("LOGIN_ERROR_WARN".equals(error.getMessage())
                                || "LOGIN_ERROR_WARN_1".equals(error.getMessage())
                                || "LOGIN_ERROR_WARN_0".equals(error.getMessage())) {
                            presenter.landingPageView.onLoginWarning();
                        }

                        presenter.landingPageView.showPinError(error);
                    }
                });
            }
        }
    }

    @SuppressWarnings("unused")
    public void onEventMainThread(final ResponseCheckPin userDetails) {
        LogUtils.logInfo("LandingPagePresenter2", "ResponseCheckPin");
        presenter.eventBus.unregister(this);
        // Unlike the error path, success updates the view without checking isDestroyed or
        // isResumed.
        presenter.landingPageView.hideProgress();

        presenter.landingPageView.onPinChecked(resumeAction);
    }

    protected LandingPageCheckPinListener() {
        super(null, null);
    }
}
