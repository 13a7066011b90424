/*
 * Drives the notification settings screen. Each action shows loading, creates a one-shot bus
 * listener for its matching reply and error events, and then starts a Repository call whose result
 * arrives on the event bus. Every listener unregisters on its first event and ignores it once the
 * presenter is destroyed. Otherwise it updates the view at once, or queues the update until
 * resume. Two flows load device settings and choose a view path from the touch-ID and device
 * flags, deleting local touch accounts when touch ID is off. requestType is state shared between
 * updateChannels, which sets it, and simulateInsertProfile, which copies it into its request.
 */
package com.velvonia.applogic.presenters;

import android.content.Context;
import android.support.annotation.Nullable;

import com.velvonia.R;
import com.velvonia.applogic.OTPManager;
import com.velvonia.applogic.contracts.NotificationSettingsContract;
import com.velvonia.applogic.utils.StringUtils;
import com.velvonia.library.mvp.BaseView;
import com.velvonia.library.mvp.PresenterBundle;
import com.velvonia.model.Repository;
import com.velvonia.model.networking.services.devicetokens.ResponseDeviceTokens;
import com.velvonia.model.networking.services.getprofile.Carta;
import com.velvonia.model.networking.services.getprofile.ErrorGetProfile;
import com.velvonia.model.networking.services.getprofile.ResponseGetProfile;
import com.velvonia.model.networking.services.insertprofile.ErrorRequestProfile;
import com.velvonia.model.networking.services.insertprofile.RequestInsertProfile;
import com.velvonia.model.networking.services.insertprofile.ResponseInsertProfile;
import com.velvonia.model.networking.services.listaProfili.ErrorListaProfili;
import com.velvonia.model.networking.services.listaProfili.ResponseListaProfili;
import com.velvonia.model.networking.services.notificator.DeviceTokenProfile;
import com.velvonia.model.networking.services.notificator.ErrorDeviceTokenProfile;
import com.velvonia.model.networking.services.salvaProfili.ErrorSalvaProfili;
import com.velvonia.model.networking.services.salvaProfili.Profile;
import com.velvonia.model.networking.services.salvaProfili.RequestSalvaProfili;
import com.velvonia.model.networking.services.salvaProfili.ResponseSalvaProfili;
import com.velvonia.model.networking.services.salvaProfili.SalvaProfiliRequestPayload;
import com.velvonia.model.networking.services.simulazioneinsertprofile.ErrorSimulazioneInsertProfile;
import com.velvonia.model.networking.services.simulazioneinsertprofile.RequestSimulationInsertProfile;
import com.velvonia.model.networking.services.simulazioneinsertprofile.ResponseSimulazioneInsertProfile;
import com.velvonia.model.networking.services.statoimpostazionidevice.ErrorStatoImpostazioniDevice;
import com.velvonia.model.networking.services.statoimpostazionidevice.ResponseStatoImpostazioniDevice;
import com.velvonia.model.networking.services.userprofile.RequestUserProfiles;
import com.velvonia.model.networking.services.userprofile.RequestUserProfilesPayload;
import com.velvonia.presentation.AndroidUtils;

import hugo.weaving.DebugLog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * An implementation of the
 * {@link NotificationSettingsContract.ActionsListener}.
 *
 */
public class NotificationSettingsPresenter extends BasePresenter implements NotificationSettingsContract.ActionsListener {

    // View

    private NotificationSettingsContract.View view;

    // Model

    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ", Locale.ITALY);

    /**
     * Returned by getSelectedProfileId and written into every simulation request. It starts as
     * "MODIFICA", and updateChannels resets it from each fetched profile, so it keeps the last
     * profile's value across calls on this instance.
     */
    private String requestType = "MODIFICA";

    /**
     * Created in restoreState and closed in onDestroy. canSave checks it for null. selectProfile,
     * getLabel and the device-settings handlers assume restoreState has already run.
     */
    private OTPManager otpManager;

    // MARK: - Overrides

    @Override
    public void attachView(BaseView v) {
        super.attachView(v);

        // The cast throws ClassCastException if the attached view does not implement
        // NotificationSettingsContract.View.
        view = (NotificationSettingsContract.View) v;
    }

    @Override
    public void restoreState(@Nullable PresenterBundle savedState) {
        super.restoreState(savedState);

        otpManager = new OTPManager(view.getViewContext());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        otpManager.close();
    }

    // MARK: - View Callbacks

    @Override
    public void handleSimulationResponse(final ResponseSimulazioneInsertProfile response) {
        // Holds the simulation result until this device's settings are known, then shows it
        // through showSimulation or showInsertResult depending on the settings reply. If the
        // settings lookup fails, the insert result is still shown through showInsertResult.
        view.showLoading();

        // Register on the bus before calling the web service
        new BusNetworkListener(this, eventBus) {
            @DebugLog
            public void onEventMainThread(final ResponseStatoImpostazioniDevice deviceStatus) {
                // The listener unregisters before any other check, so a second settings event
                // posted later does not reach this handler.
                eventBus.unregister(this);

                // The reply is ignored after destruction because the view may no longer be usable.
                if (isDestroyed())
                    return;

                if (isResumed()) {
                    view.hideLoading();
                    handleDeviceStatusForSimulation(deviceStatus, response);
                } else {
                    // While paused, the same steps are queued to run once the presenter resumes;
                    // deviceStatus is final so the Runnable can capture it.
                    runWhenResumed(new Runnable() {
                        @Override
                        public void run() {
                            view.hideLoading();
                            handleDeviceStatusForSimulation(deviceStatus, response);
                        }
                    });
                }
            }

            // Here response is the device status and shadows the outer simulation response, which
            // is passed in as insertResponse. With touch ID and the device both enabled,
            // showSimulation is called. With touch ID but not the device, showInsertResult is
            // called. With touch ID off, local touch accounts are deleted and the fingerprint
            // touch is cleared before showInsertResult.
            private void handleDeviceStatusForSimulation(ResponseStatoImpostazioniDevice response, ResponseSimulazioneInsertProfile insertResponse) {
                boolean isTouchIdEnabled = response.getPayload().getPayloadSec().isTouchIdEnabled();
                if (isTouchIdEnabled) {
                    if (response.getPayload().getPayloadSec().isDispositiveEnabled()) {
                        view.showSimulation(insertResponse);
                    } else {
                        view.showInsertResult(insertResponse);
                    }
                } else {
                    otpManager.deleteTouchAccounts();
                    Repository.getInstance().setFingerprintTouch(view.getViewContext(), null);
                    view.showInsertResult(insertResponse);
                }
            }

            @DebugLog
            public void onEventMainThread(ErrorStatoImpostazioniDevice errorStatoImpostazioniDevice) {
                eventBus.unregister(this);

                if (isDestroyed())
                    return;

                if (isResumed()) {
                    view.hideLoading();
                    view.showInsertResult(response);
                } else {
                    runWhenResumed(new Runnable() {
                        @Override
                        public void run() {
                            view.hideLoading();
                            view.showInsertResult(response);
                        }
                    });
                }
            }
        };

        // Loads device settings with the view context and device id. The reply goes to the
        // listener built just above.
        Repository.getInstance().loadImpostazioniDevice(view.getViewContext(), AndroidUtils.getDeviceId(view.getViewContext()));
    }

    @Override
    public void insertProfile(Context context, RequestInsertProfile postInserProfile, String otp) {

        // On success the view hides loading and navigates back. On failure the ErrorRequestProfile
        // is passed to showNetworkError so the view can report the failure.
        view.showLoading();

        new BusNetworkListener(this, eventBus) {
            @DebugLog
            public void onEventMainThread(ResponseInsertProfile responseInsertProfile) {
                eventBus.unregister(this);

                if (isDestroyed())
                    return;

                if (isResumed()) {
                    view.hideLoading();
                    view.navigateBack();
                } else {
                    runWhenResumed(new Runnable() {
                        @Override
                        public void run() {
                            view.hideLoading();
                            view.navigateBack();
                        }
                    });
                }
            }

            @DebugLog
            public void onEventMainThread(final ErrorRequestProfile errorInserProfile) {
                eventBus.unregister(this);

                if (isDestroyed())
                    return;

                if (isResumed()) {
                    view.hideLoading();
                    view.showNetworkError(errorInserProfile);
                } else {
                    runWhenResumed(new Runnable() {
                        @Override
                        public void run() {
                            view.hideLoading();
                            view.showNetworkError(errorInserProfile);
                        }
                    });
                }
            }
        };

        // The profile is sent with the caller's context rather than the view context.
        Repository.getInstance().insertProfile2(context, postInserProfile);
    }

    /**
     * Returns true if the alert phone number has an OTS value, or else if any card's phone number
     * does; the loop stops at the first match. For example, a null alert OTS with cards whose OTS
     * values are null and "x" returns true at the second card. The alert data, the phone numbers
     * and the card list must be non-null. The size check only skips the loop for an empty list.
     */
    private boolean hasOtsNumber(ResponseSimulazioneInsertProfile response) {

        // alert phone number
        boolean hasOts = response.getPayload().getAvvisi().getNumeroTelefono().getOts() != null;

        // phone numbers of the cards
        if (!hasOts && response.getPayload().getAvvisi().getCarte().size() > 0) {
            for (Carta card : response.getPayload().getAvvisi().getCarte()) {
                if (card.getNumeroTelefono().getOts() != null) {
                    hasOts = true;
                    break;
                }
            }
        }

        return hasOts;
    }

    @Override
    public void simulateInsertProfile(final RequestSimulationInsertProfile postSimulationInsertProfile) {

        view.showLoading();

        // Overwrites the caller's request type with requestType before sending, so the simulation
        // uses whichever of "ATTIVAZIONE" or "MODIFICA" updateChannels last set, or "MODIFICA" if
        // it never ran.
        postSimulationInsertProfile.getPayload().setTipoRichiesta(getSelectedProfileId());

        new BusNetworkListener(this, eventBus) {
            @DebugLog
            public void onEventMainThread(final ResponseSimulazioneInsertProfile response) {
                eventBus.unregister(this);

                if (isDestroyed())
                    return;

                if (isResumed()) {
                    view.hideLoading();

                    // If any OTS number is found, the details screen also receives the original
                    // request; the parameter is final so the listener can reach it. Without an OTS
                    // number, the confirmation is shown directly.
                    if (hasOtsNumber(response))
                        view.showSimulationDetails(response, postSimulationInsertProfile);
                    else
                        view.showConfirmation(response);
                } else {
                    runWhenResumed(new Runnable() {
                        @Override
                        public void run() {
                            view.hideLoading();
                            if (hasOtsNumber(response))
                                view.showSimulationDetails(response, postSimulationInsertProfile);
                            else
                                view.showConfirmation(response);
                        }
                    });
                }
            }

            @DebugLog
            public void onEventMainThread(ErrorSimulazioneInsertProfile errorSimulazioneInsertProfile) {
                eventBus.unregister(this);

                if (isDestroyed())
                    return;

                if (isResumed()) {
                    view.hideLoading();
                    // A simulation error shows only the generic error text from resources; the
                    // error object is not passed to the view.
                    view.showMessage(view.getViewContext().getString(R.string.generic_error_message));
                } else {
                    runWhenResumed(new Runnable() {
                        @Override
                        public void run() {
                            view.hideLoading();
                            view.showMessage(view.getViewContext().getString(R.string.generic_error_message));
                        }
                    });
                }
            }
        };

        Repository
                .getInstance()
                .simulazioneInsertProfile2(view.getViewContext(), postSimulationInsertProfile);
    }

    @Override
    public void saveSettings(final HashMap<String, Boolean> indexes) {
        // Same flow as handleSimulationResponse, but for the settings map. The device settings
        // decide between showSettings and showChannelSettings. A failed settings lookup falls back
        // to showChannelSettings with the same map.
        view.showLoading();

        // Register on the bus before calling the web service
        new BusNetworkListener(this, eventBus) {
            @DebugLog
            public void onEventMainThread(final ResponseStatoImpostazioniDevice response) {
                eventBus.unregister(this);

                if (isDestroyed())
                    return;

                if (isResumed()) {
                    view.hideLoading();
                    handleDeviceStatusForSettings(response, indexes);
                } else {
                    runWhenResumed(new Runnable() {
                        @Override
                        public void run() {
                            view.hideLoading();
                            handleDeviceStatusForSettings(response, indexes);
                        }
                    });
                }
            }

            // With touch ID and the device both enabled, showSettings is called; every other case
            // calls showChannelSettings. When touch ID is off, touch accounts are deleted and the
            // fingerprint touch is set to null first.
            private void handleDeviceStatusForSettings(ResponseStatoImpostazioniDevice response, HashMap<String, Boolean> settings) {
                boolean isTouchIdEnabled = response.getPayload().getPayloadSec().isTouchIdEnabled();
                if (isTouchIdEnabled) {
                    if (response.getPayload().getPayloadSec().isDispositiveEnabled()) {
                        view.showSettings(settings);
                    } else {
                        view.showChannelSettings(settings);
                    }
                } else {
                    otpManager.deleteTouchAccounts();
                    Repository.getInstance().setFingerprintTouch(view.getViewContext(), null);
                    view.showChannelSettings(settings);
                }
            }

            @DebugLog
            public void onEventMainThread(ErrorStatoImpostazioniDevice errorStatoImpostazioniDevice) {
                eventBus.unregister(this);

                if (isDestroyed())
                    return;

                if (isResumed()) {
                    view.hideLoading();
                    view.showChannelSettings(indexes);
                } else {
                    runWhenResumed(new Runnable() {
                        @Override
                        public void run() {
                            view.hideLoading();
                            view.showChannelSettings(indexes);
                        }
                    });
                }
            }
        };

        Repository
                .getInstance()
                .loadImpostazioniDevice(view.getViewContext(), AndroidUtils.getDeviceId(view.getViewContext()));
    }

    @Override
    public boolean hasChanges() {
        // True whenever a non-null, non-empty token is stored; an empty string counts as no token.
        String otp = Repository.getInstance().getStoredToken2(view.getViewContext());
        return otp != null && !otp.isEmpty();
    }

    @Override
    public boolean canSave() {
        // Returns false before restoreState has created the manager. After that, it returns true
        // only when the manager holds accounts.
        return otpManager != null && otpManager.hasAccounts();
    }

    @Override
    public void updateChannels(List<String> selectedChannels, List<String> allChannels) {
        // Fetches the profile for the given channel lists. A successful reply both updates
        // requestType and is passed to showProfile. An ErrorGetProfile leads to hideLoading and
        // showSaveSuccess.
        view.showLoading();

        // Set on bus before calling
        new BusNetworkListener(this, eventBus) {
            @DebugLog
            public void onEventMainThread(final ResponseGetProfile response) {
                eventBus.unregister(this);

                if (isDestroyed())
                    return;

                // Treated as an activation when the alert phone number is null or empty. For
                // example, "" gives "ATTIVAZIONE" and any non-empty number gives "MODIFICA". It is
                // computed before the resume check, so requestType is already updated even while
                // the view update waits for resume.
                final boolean isActivation =
                        response.getPayload().getAvvisi().getNumeroTelefono().getNumTelefono() == null ||
                                response.getPayload().getAvvisi().getNumeroTelefono().getNumTelefono().isEmpty();

                requestType = isActivation ? "ATTIVAZIONE" : "MODIFICA";

                if (isResumed()) {
                    view.showProfile(response);
                    view.hideLoading();
                } else {
                    runWhenResumed(new Runnable() {
                        @Override
                        public void run() {
                            view.showProfile(response);
                            view.hideLoading();
                        }
                    });
                }
            }

            @DebugLog
            public void onEventMainThread(ErrorGetProfile errorGetProfile) {
                eventBus.unregister(this);

                if (isDestroyed())
                    return;

                if (isResumed()) {
                    view.hideLoading();
                    view.showSaveSuccess();
                } else {
                    runWhenResumed(new Runnable() {
                        @Override
                        public void run() {
                            view.hideLoading();
                            view.showSaveSuccess();
                        }
                    });
                }
            }
        };

        Repository.getInstance().getProfile2(view.getViewContext(), selectedChannels, allChannels);
    }

    @Override
    public void saveSettingsFor(HashMap<String, Boolean> indexes, String otp, String tipoRichiesta) {
        // Builds a user-profiles request that carries the OTP, one DeviceTokenProfile per map
        // entry and the stored GCM token, then sends it. Success shows the empty state, and
        // failure passes the error to showNetworkError.
        view.showLoading();

        final RequestUserProfiles userProfiles = new RequestUserProfiles();

        final RequestUserProfilesPayload payload = new RequestUserProfilesPayload();
        payload.setOTP(otp);
        userProfiles.setPayload(payload);

        ArrayList<DeviceTokenProfile> profiles = new ArrayList<>();
        for (Map.Entry<String, Boolean> entry : indexes.entrySet()) {
            DeviceTokenProfile profile = new DeviceTokenProfile();
            profile.setCodice(entry.getKey());
            // A false value marks the channel as off by stamping dataOff with the current time in
            // dateFormat's pattern; a true value leaves dataOff unset. For example, {"SMS": false,
            // "MAIL": true} gives SMS with a timestamp and MAIL without one. Profile order follows
            // HashMap iteration order, which is not defined. A null value would throw a
            // NullPointerException when unboxed.
            if (!entry.getValue()) {
                profile.setDataOff(dateFormat.format(new Date()));
            }
            profiles.add(profile);
        }
        userProfiles.setProfiles(profiles);
        // The stored GCM token is attached as the request's device token.
        userProfiles.setDeviceToken(Repository.getInstance().loadGcmToken(view.getViewContext()));

        new BusNetworkListener(this, eventBus) {
            @DebugLog
            public void onEventMainThread(ResponseDeviceTokens responseNotificator) {
                eventBus.unregister(this);

                if (isDestroyed())
                    return;

                if (isResumed()) {
                    view.hideLoading();
                    view.showEmptyState();
                } else {
                    runWhenResumed(new Runnable() {
                        @Override
                        public void run() {
                            view.hideLoading();
                            view.showEmptyState();
                        }
                    });
                }
            }

            @DebugLog
            public void onEventMainThread(final ErrorDeviceTokenProfile errorNotificator) {
                eventBus.unregister(this);

                if (isDestroyed())
                    return;

                if (isResumed()) {
                    view.hideLoading();
                    view.showNetworkError(errorNotificator);
                } else {
                    runWhenResumed(new Runnable() {
                        @Override
                        public void run() {
                            view.hideLoading();
                            view.showNetworkError(errorNotificator);
                        }
                    });
                }
            }
        };

        Repository.getInstance().getUserProfiles(view.getViewContext(), userProfiles);
    }

    @Override
    public boolean isValid() {
        // Valid when any first-level access token is stored; any non-null value passes, including
        // an empty one.
        return Repository.getInstance().getAccessTokenFirstLevel(view.getViewContext()) != null;
    }

    @Override
    public String getSelectedProfileId() {
        return requestType;
    }

    @Override
    public void selectProfile(String selectedProfileId) {
        // Each call runs generatePinOtp again. The result is shown as a warning only when it is
        // not blank, while getLabel returns the same call's result unfiltered.
        String message = otpManager.generatePinOtp(selectedProfileId);
        if (!StringUtils.isBlank(message))
            view.showWarning(message);
    }

    @Override
    public String getLabel(String selectedProfileId) {
        return otpManager.generatePinOtp(selectedProfileId);
    }

    @Override
    public void reload() {
        view.showLoading();
        // loadProfiles builds the listener before getListaProfili2 is called. Swapping these two
        // calls could let a reply arrive before the listener exists.
        loadProfiles();
        Repository.getInstance().getListaProfili2(view.getViewContext());
    }

    // MARK: - Private

    private void loadProfiles() {
        // Set on bus before calling
        new BusNetworkListener(this, eventBus) {
            @DebugLog
            public void onEventMainThread(final ResponseListaProfili response) {
                eventBus.unregister(this);

                if (isDestroyed())
                    return;

                if (isResumed()) {
                    view.hideLoading();
                    // Only the profile list inside the reply payload is passed to the view.
                    view.showProfiles(response.getPayload().getProfiles());
                } else {
                    runWhenResumed(new Runnable() {
                        @Override
                        public void run() {
                            view.hideLoading();
                            view.showProfiles(response.getPayload().getProfiles());
                        }
                    });
                }
            }

            @DebugLog
            public void onEventMainThread(ErrorListaProfili errorGetProfile) {
                eventBus.unregister(this);

                if (isDestroyed())
                    return;

                if (isResumed()) {
                    view.hideLoading();
                    // A failure to list profiles also ends in hideLoading and showSaveSuccess.
                    view.showSaveSuccess();
                } else {
                    runWhenResumed(new Runnable() {
                        @Override
                        public void run() {
                            view.hideLoading();
                            view.showSaveSuccess();
                        }
                    });
                }
            }
        };
    }

    @Override
    public void saveProfiles(ArrayList<Profile> list) {

        // Wraps the list in a payload and request. The no-argument saveProfiles overload then
        // builds the listener before salvaProfili2 sends the request, so the reply has a handler
        // waiting.
        RequestSalvaProfili saveProfiles = new RequestSalvaProfili();
        SalvaProfiliRequestPayload profilesPayload = new SalvaProfiliRequestPayload();
        profilesPayload.setProfiles(list);

        saveProfiles.setPayload(profilesPayload);

        view.showLoading();
        saveProfiles();
        Repository.getInstance().salvaProfili2(view.getViewContext(), saveProfiles);
    }

    private void saveProfiles() {

        new BusNetworkListener(this, eventBus) {

            @DebugLog
            public void onEventMainThread(final ResponseSalvaProfili response) {
                eventBus.unregister(this);

                if (isDestroyed())
                    return;

                if (isResumed()) {
                    view.hideLoading();
                    // The view receives the profilature from the reply payload.
                    view.showSavedProfiles(response.getPayload().getProfilature());
                } else {
                    runWhenResumed(new Runnable() {
                        @Override
                        public void run() {
                            view.hideLoading();
                            view.showSavedProfiles(response.getPayload().getProfilature());
                        }
                    });
                }
            }

            @DebugLog
            public void onEventMainThread(ErrorSalvaProfili errorGetProfile) {
                eventBus.unregister(this);

                if (isDestroyed())
                    return;

                if (isResumed()) {
                    view.hideLoading();
                    view.showSaveSuccess();
                } else {
                    runWhenResumed(new Runnable() {
                        @Override
                        public void run() {
                            view.hideLoading();
                            view.showSaveSuccess();
                        }
                    });
                }
            }
        };
    }

    @Override
    public void stopLoading(final boolean showRetry) {
        // Turns off the loading state at once if resumed, or after resume otherwise. Nothing
        // happens once the presenter is destroyed.
        if (isDestroyed())
            return;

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

    @Override
    public void onReload() {
        // Shows the retry state under the same rules: at once when resumed, queued when paused,
        // and skipped after destruction.
        if (isDestroyed())
            return;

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
