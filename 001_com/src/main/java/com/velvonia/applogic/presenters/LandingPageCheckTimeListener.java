/*
 * Turns a server time check into the session's ready flag: a clock difference within 600 seconds
 * either way counts as consistent.
 */
package com.velvonia.applogic.presenters;

import com.velvonia.model.networking.services.checkTime.ErrorCheckTime;
import com.velvonia.model.networking.services.checkTime.ResponseCheckTime;
import com.velvonia.model.session.SessionDataManager;

import hugo.weaving.DebugLog;

class LandingPageCheckTimeListener extends BusNetworkListener {

    LandingPagePresenter2 presenter;

    @DebugLog
    @SuppressWarnings("unused")
    public void onEventMainThread(ResponseCheckTime userDetails) {
        presenter.eventBus.unregister(this);
        if (!presenter.isDestroyed()) {
            // parseInt throws NumberFormatException if the difference is null or not a plain
            // integer.
            int diff = Integer.parseInt(userDetails.getCheckTime().getDifferenceInSeconds());

            // abs makes the check symmetric. For example, -450 gives 450, which is within 600, so
            // the session is ready; 601 is not.
            boolean isDiffConsistent = Math.abs(diff) <= 600; // 10 minutes

            SessionDataManager.getInstance().setReady(isDiffConsistent);
        }
    }

    @SuppressWarnings("unused")
    public void onEventMainThread(ErrorCheckTime error) {
        presenter.eventBus.unregister(this);
        // On error the ready flag is left untouched; only the context-loaded flag is set to false.
        SessionDataManager.getInstance().setContextLoaded(false);
    }

    protected LandingPageCheckTimeListener() {
        super(null, null);
    }
}
