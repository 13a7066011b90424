/*
 * Extends the splash contracts, adding session validation and an expired-session display to the
 * view and nothing to the presenter.
 */
package com.velvonia.applogic.contracts;

public interface SessionStatusValidatorContract {

    interface View extends SplashContracts.View {

        void validateSession();

        void showSessionExpired();

    }

    interface ActionsListener extends SplashContracts.ActionsListener {
    }

}
