/*
 * Presenter that answers session-check outcomes by reading the HCE proximity state in an AsyncTask
 * and updating the widget-access view on the main thread. The success path shows an error for a
 * corrupted profile and otherwise disables the widget. The failure path marks the user as not
 * logged in and, for a usable profile, runs the session and credential checks again. The
 * no-connection path shows maintenance, then enables, errors or refreshes the widget. userLogged
 * decides whether stopLoading and onReload run the failure path again or only update the view.
 */
package com.velvonia.applogic.presenters.nfc;

import ams.moveandpaymodule.hce.ProximityModuleInterface;
import ams.moveandpaymodule.hce.ProximityState;

import android.os.AsyncTask;

import com.velvonia.applogic.contracts.nfc.WidgetAccessNfcContracts;
import com.velvonia.applogic.presenters.SessionStatusValidatorPresenter;
import com.velvonia.applogic.utils.LogUtils;
import com.velvonia.library.mvp.BaseView;
import com.velvonia.presentation.AndroidUtils;

public class WidgetAccessNfcPresenter extends SessionStatusValidatorPresenter {

    private static final String TAG = WidgetAccessNfcPresenter.class.getSimpleName();

    private WidgetAccessNfcContracts.View view;

    /**
     * Starts true and only onSentinelFailed sets it to false; nothing in this class sets it back.
     */
    private boolean userLogged = true;

    @Override
    public void attachView(BaseView baseView) {
        super.attachView(baseView);
        view = (WidgetAccessNfcContracts.View) baseView;
    }

    @Override
    public void onSentinelSuccess() {
        LogUtils.logInfo(TAG, "onSentinelRequestSuccess - user logged");
        new AsyncTask<Void, Void, ProximityState>() {

            @Override
            protected ProximityState doInBackground(Void... params) {
                // If the lookup throws, this default stays, so a failed lookup is treated the same
                // as an initialized profile.
                ProximityState proximityState = ProximityState.HCE_INITIALIZED;
                try {
                    // Runs off the main thread and uses the view only for its context.
                    proximityState = ProximityModuleInterface.getInstance().getProximityState(view.getContext());
                } catch (Exception e) {
                    LogUtils.logInfo(TAG, "CNAME ProximityModuleInterface.getInstance().getProximityState(getActivity()) error");
                }
                return proximityState;
            }

            @Override
            protected void onPostExecute(ProximityState proximityState) {
                try {
                    // Only a corrupted profile shows the error; every other state, including
                    // HCE_INITIALIZED, disables the widget.
                    if (proximityState == ProximityState.HCE_PROFILE_CORRUPTED) {
                        LogUtils.logInfo(TAG, "CNAME HCE_PROFILE_CORRUPTED");
                        view.showWidgetAccessError();
                    } else {
                        LogUtils.logInfo(TAG, "proximityState = " + proximityState.name());
                        view.setWidgetAccessEnabled(false);
                    }
                } catch (Exception e) {
                    // The log reports only whether the state was HCE_INITIALIZED, and labels every
                    // other state NONE.
                    LogUtils.logInfo(TAG, "CNAME onPostExecute - smart user - proximityState " + (proximityState == ProximityState.HCE_INITIALIZED ? "HCE_INITIALIZED" : "NONE"));
                }
            }
        }.execute();
    }

    @Override
    public void onSentinelFailed() {
        LogUtils.logInfo(TAG, "onSentinelRequestFailed - user not logged");
        // Set before the task starts, so a later stopLoading or onReload takes its not-logged-in
        // branch.
        userLogged = false;
        new AsyncTask<Void, Void, ProximityState>() {

            @Override
            protected ProximityState doInBackground(Void... params) {
                LogUtils.logInfo(TAG, "doInBackground");
                ProximityState proximityState = ProximityState.HCE_INITIALIZED;
                try {
                    proximityState = ProximityModuleInterface.getInstance().getProximityState(view.getContext());
                } catch (Exception e) {
                    LogUtils.logInfo(TAG, "ProximityModuleInterface.getInstance().getProximityState(getActivity()) error");
                }
                return proximityState;
            }

            @Override
            protected void onPostExecute(ProximityState proximityState) {
                LogUtils.logInfo(TAG, "onPostExecute - proximityState = " + proximityState.name());
                try {
                    if (proximityState == ProximityState.HCE_PROFILE_CORRUPTED) {
                        view.showWidgetAccessError();
                    } else {
                        // Subclasses override this hook to change how usable or unknown states are
                        // handled after a failed login.
                        onPostLoginFailed(proximityState);
                    }
                } catch (Exception e) {
                    LogUtils.logInfoWithError(TAG, "onPostExecute error", e);
                }
            }
        }.execute();
    }

    protected void onPostLoginFailed(ProximityState proximityState) {
        LogUtils.logInfo(TAG, "onPostLoginFailed");
        if (proximityState == ProximityState.HCE_PROFILE_CREATED || proximityState == ProximityState.HCE_INITIALIZED) {
            // For example, HCE_PROFILE_CREATED runs checkSessionStatus and then checkCredentials
            // with the fixed id and secret and this device's id; any state other than these two
            // refreshes the widget instead.
            checkSessionStatus();
            checkCredentials("WIDGET_ACCESS_ID_PLACEHOLDER", "WIDGET_ACCESS_SECRET_PLACEHOLDER",         AndroidUtils.getDeviceId(view.getContext()));
        } else {
            view.refreshWidgetAccess();
        }
    }

    @Override
    protected void showNoConnectionFallback() {
        LogUtils.logInfo(TAG, "onFailedPrelogin");
        new AsyncTask<Void, Void, ProximityState>() {

            @Override
            protected ProximityState doInBackground(Void... params) {
                LogUtils.logInfo(TAG, "doInBackground");
                ProximityState proximityState = ProximityState.HCE_INITIALIZED;
                try {
                    proximityState = ProximityModuleInterface.getInstance().getProximityState(view.getContext());
                } catch (Exception e) {
                    LogUtils.logInfo(TAG, "ProximityModuleInterface.getInstance().getProximityState(getActivity()) error");
                }
                return proximityState;
            }

            @Override
            protected void onPostExecute(ProximityState proximityState) {
                LogUtils.logInfo(TAG, "onPostExecute - proximityState = " + proximityState.name());
                try {
                    // Maintenance is shown in every branch, before the update for the particular
                    // state.
                    view.showMaintenance();
                    if (proximityState == ProximityState.HCE_PROFILE_CORRUPTED) {
                        view.showWidgetAccessError();
                    } else if (proximityState == ProximityState.HCE_PROFILE_CREATED || proximityState == ProximityState.HCE_INITIALIZED) {
                        // Here the widget is enabled, unlike the success path, which disables it.
                        view.setWidgetAccessEnabled(true);
                    } else {
                        view.refreshWidgetAccess();
                    }
                } catch (Exception e) {
                    LogUtils.logInfoWithError(TAG, "onPostExecute error", e);
                }
            }
        }.execute();
    }

    @Override
    public void stopLoading(boolean wasSessionExpired) {
        LogUtils.logInfo(TAG, "onExpiredSession");
        // On the first call userLogged is true, so onSentinelFailed runs and sets it to false; a
        // second call then only clears loading, if the presenter is not destroyed.
        if (userLogged) {
            onSentinelFailed();
        } else {
            if (!isDestroyed()) {
                view.setLoading(false);
            }
        }
    }

    @Override
    public void onReload() {
        LogUtils.logInfo(TAG, "onDeletedSession");
        // Same toggle as stopLoading: the first call runs the failure path again, and later calls
        // only show retry.
        if (userLogged) {
            onSentinelFailed();
        } else {
            if (!isDestroyed()) {
                view.showRetry();
            }
        }
    }

}
