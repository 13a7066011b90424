/*
 * Drives the PIN step of login and the OTP or remember-me steps that follow it, talking to the
 * Repository and reporting outcomes to an EntraPinContracts.View. checkPin, checkOtp,
 * activateReminders, startSession and registerDeviceToken each create a one-shot
 * BusNetworkListener before starting the repository call, and each handler unregisters it on its
 * first event. Most handlers return once the presenter is destroyed and defer view work through
 * runWhenResumed while it is not resumed. A successful PIN check leads to finishing the view, to
 * startSession, or to an OTP. A successful OTP or remember-me activation stores tokens, sends an
 * access update, registers the device token and ends in finishLogin. attachView must run before
 * restoreState, which reads the view's context to build the OTPManager that onDestroy closes.
 */
package com.velvonia.applogic.presenters;

import android.location.Location;
import android.net.Uri;
import android.support.annotation.Nullable;

import com.velvonia.R;
import com.velvonia.applogic.OTPManager;
import com.velvonia.applogic.contracts.EntraPinContracts;
import com.velvonia.applogic.utils.ErrorMapUtils;
import com.velvonia.library.mvp.BaseView;
import com.velvonia.library.mvp.PresenterBundle;
import com.velvonia.model.Repository;
import com.velvonia.model.networking.CookieHandler;
import com.velvonia.model.networking.NetworkConfigurator;
import com.velvonia.model.networking.services.aggiornaaccessodevice.AggiornaAccessoDeviceHelper;
import com.velvonia.model.networking.services.aggiornaaccessodevice.RequestAggiornaAccessoDevice;
import com.velvonia.model.networking.services.attivaRicordami.ErrorAttivaRicordami;
import com.velvonia.model.networking.services.attivaRicordami.RequestAttivaRicordami;
import com.velvonia.model.networking.services.attivaRicordami.ResponseAttivaRicordami;
import com.velvonia.model.networking.services.checkotp.ErrorCheckOtp;
import com.velvonia.model.networking.services.checkotp.RequestCheckOtp;
import com.velvonia.model.networking.services.checkotp.ResponseCheckOtp;
import com.velvonia.model.networking.services.checkpin.ErrorCheckPin;
import com.velvonia.model.networking.services.checkpin.RequestCheckPin;
import com.velvonia.model.networking.services.checkpin.ResponseCheckPin;
import com.velvonia.model.networking.services.devicetokens.ErrorDeviceTokens;
import com.velvonia.model.networking.services.devicetokens.ResponseDeviceTokens;
import com.velvonia.model.networking.services.notificator.DeviceTokenProfile;
import com.velvonia.model.networking.services.notificator.RequestAddDeviceTokenProfile;
import com.velvonia.model.networking.services.statusricordami.ErrorStatusRicordami;
import com.velvonia.model.networking.services.statusricordami.ResponseStatusRicordami;
import com.velvonia.model.session.SessionDataManager;
import com.velvonia.presentation.views.utils.RubricaUtils;

import hugo.weaving.DebugLog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class EntraPinPresenter extends BasePresenter implements EntraPinContracts.Presenter {

    private final Repository repository = Repository.getInstance();
    private EntraPinContracts.View view;
    /**
     * Created in restoreState and closed in onDestroy without a null check, so onDestroy relies on
     * restoreState having run first.
     */
    private OTPManager otpManager;
    /**
     * Formats the current time for DeviceTokenProfile.setDataOff as year-month-day, a literal T,
     * hours:minutes:seconds.milliseconds, then a numeric offset such as +0100.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ", Locale.ITALY);

    @Override
    public void restoreState(@Nullable PresenterBundle state) {
        super.restoreState(state);
        // Reads view.getContext(), so attachView must already have been called.
        otpManager = new OTPManager(view.getContext());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        otpManager.close();
    }

    @Override
    public void attachView(BaseView baseView) {
        this.view = (EntraPinContracts.View) baseView;
    }

    @Override
    public void checkPin(final RequestCheckPin request) {
        view.showLoading();
        // Drops any cookies from an earlier session before the PIN check is sent.
        CookieHandler.class.cast(NetworkConfigurator.getInstance().getCookieHandler()).clearCookies();
        // Dispatch is by event type, so the listener receives either ErrorCheckPin or
        // ResponseCheckPin; it must exist before repository.checkPin at the end of the method so
        // that a fast reply is not missed.
        new BusNetworkListener(this, eventBus) {

            public void onEventMainThread(final ErrorCheckPin pin) {
                eventBus.unregister(this);
                if (isDestroyed()) return;
                // When the screen is not in the foreground, the same handling is queued and runs
                // on the next resume.
                if (isResumed()) {
                    handleError(pin);
                } else {
                    runWhenResumed(new Runnable() {
                        @Override
                        public void run() {
                            handleError(pin);
                        }
                    });
                }
            }

            private void handleError(ErrorCheckPin pin) {
                view.hideLoading();
                String message = pin.getMessage();
                // The two warning codes open the birthday check and then also reach the pinErrors
                // branch below; for example "LOGIN_ERROR_WARN" shows the birthday check, then the
                // mapped or fallback text, then goes back.
                if ("LOGIN_ERROR_WARN".equals(message) ||
                        "LOGIN_ERROR_WARN_0".equals(message)) {
                    view.showBirthdayCheck();
                }
                // LOGIN_ERROR ends with the login_error_banca_prossima title whether or not the
                // network is available, because without network it falls to the final else;
                // GENERIC_ERROR takes the same final else.
                if ("LOGIN_ERROR".equals(message) && (view.isNetworkAvailable())) {
                    view.showTitle((view.getContext().getString(R.string.login_error_banca_prossima)));
                } else if (!"LOGIN_ERROR".equals(message) && !"GENERIC_ERROR".equals(message)) {
                    String resultMessage = ErrorMapUtils.pinErrors.containsKey(message)?ErrorMapUtils.pinErrors.get(message):"Ci scusiamo ma il servizio non \u00e8 momentaneamente disponibile. Serve aiuto? Parla con la filiale online.";
                    view.showMessage(resultMessage);
                } else {
                    String s = view.getContext().getString(R.string.login_error_banca_prossima);
                    view.showTitle(s);
                }
                // Every error, whatever its code, ends by leaving the PIN screen.
                view.onBackPressed();
            }

            public void onEventMainThread(final ResponseCheckPin pin) {
                eventBus.unregister(this);
                if (isDestroyed()) return;
                if (isResumed()) {
                    // The payload's access token is stored as the username; startSession later
                    // reads it back through getUsername for the remember-me status call.
                    repository.setUsername(pin.getPayload().getAccessToken(), view.getContext());
                    // A client type of "PG", in any letter case, skips OTP and remember-me
                    // handling and just closes the view.
                    if (pin != null && pin.getPayload() != null && pin.getPayload().getTipoCliente() != null && pin.getPayload().getTipoCliente().equalsIgnoreCase("PG")) {
                        view.hideLoading();
                        view.finishView();
                    } else {
                        // isOtpRequired is false when no first-level token is stored; with
                        // permission granted, that case goes to startSession instead of OTP entry.
                        if (!isOtpRequired() && view.hasPermission()) {
                            startSession();
                        } else {
                            view.hideLoading();
                            // With an OTP account available, the OTP is generated from the PIN the
                            // user just entered and passed straight to the view; otherwise the
                            // view takes focus for manual entry.
                            if (otpManager.hasAccounts())
                                view.onOtpComplete(otpManager.generatePinOtp(request.getPayload().getPin()));
                            else {
                                view.requestFocus();
                            }
                        }
                    }
                } else {
                    // Same decisions as the resumed branch, run on the next resume.
                    runWhenResumed(new Runnable() {
                        @Override
                        public void run() {
                            repository.setUsername(pin.getPayload().getAccessToken(), view.getContext());
                            if (pin.getPayload().getTipoCliente() != null && pin.getPayload().getTipoCliente().equalsIgnoreCase("PG")) {
                                view.hideLoading();
                                view.finishView();
                            } else if (!isOtpRequired() && view.hasPermission()) {
                                startSession();
                            } else {
                                view.hideLoading();
                                if (otpManager.hasAccounts())
                                    view.onOtpComplete(otpManager.generatePinOtp(request.getPayload().getPin()));
                                else {
                                    view.requestFocus();
                                }
                            }
                        }
                    });
                }
            }
        };
        repository.checkPin(request);
    }

    @Override
    public boolean isOtpRequired() {
        // The first-level token is set when activateReminders succeeds and cleared when it fails,
        // so this becomes true only after a successful activation.
        return Repository.getInstance().getAccessTokenFirstLevel(view.getContext()) != null;
    }

    @Override
    public void checkOtp(final RequestCheckOtp request) {
        view.showLoading();
        new BusNetworkListener(this, eventBus) {
            public void onEventMainThread(final ErrorCheckOtp otp) {
                eventBus.unregister(this);
                if (isDestroyed()) return;
                if (isResumed()) {
                    // Only the resumed path clears the cached address; the deferred path below
                    // only updates the view.
                    SessionDataManager.getInstance().setCachedAddress(null);
                    view.hideLoading();
                    // BLOCKED_OTP gets its dedicated message from generalErrors; any other code is
                    // passed whole to the view's network-error display.
                    if ("BLOCKED_OTP".equals(otp.getMessage())) {
                        view.showPinError(ErrorMapUtils.generalErrors.get("BLOCKED_OTP"));
                    } else {
                        view.showNetworkError(otp);
                    }
                } else {
                    runWhenResumed(new Runnable() {
                        @Override
                        public void run() {
                            view.hideLoading();
                            if ("BLOCKED_OTP".equals(otp.getMessage())) {
                                view.showPinError(ErrorMapUtils.generalErrors.get("BLOCKED_OTP"));
                            } else {
                                view.showNetworkError(otp);
                            }
                        }
                    });
                }
            }

            public void onEventMainThread(final ResponseCheckOtp otp) {
                eventBus.unregister(this);
                if (isDestroyed()) return;

                // The state steps up to registerDeviceToken run immediately, even when not
                // resumed; only the keyboard and finishLogin steps wait for resume.
                setRememberMe(view.hasPermission());

                Repository.getInstance().setAccessTokenSecondLevel(otp.getPayload().getAccessToken(), view.getContext());
                sendAccessUpdate();
                // The cached address is taken from the request's bt rather than from the response.
                SessionDataManager.getInstance().setCachedAddress(request.getPayload().getBt());

                registerDeviceToken(otp.getPayload().getAccessToken());
                if (isResumed()) {
                    view.hideKeyboard();
                    finishLogin();
                } else {
                    runWhenResumed(new Runnable() {
                        @Override
                        public void run() {
                            view.hideKeyboard();
                            finishLogin();
                        }
                    });
                }
                // Runs at once, even when finishLogin has been deferred.
                RubricaUtils.deleteCachedRubrica(view.getContext());
            }


        };
        // The auth type is "PIN" when OTPManager has accounts, otherwise an empty string, and is
        // set just before the request is sent.
        request.getPayload().setAuthType(otpManager.hasAccounts() ? "PIN" : "");
        repository.checkOtp(request, view.getContext());
    }

    /**
     * Clears the pre-login flag and brings the keyboard back. If a notification deep link is
     * pending, it opens that URI once and then clears both the flag and the URI so it does not
     * open again.
     */
    private void finishLogin() {
        Repository.getInstance().setUserFromPreLogin(false);

        view.showKeyboard();

        if (SessionDataManager.getInstance().isNotificationsEnabled()) {
            view.openUri(SessionDataManager.getInstance().getDeepLinkUri());
            SessionDataManager.getInstance().setNotificationsEnabled(false);
            SessionDataManager.getInstance().setDeepLinkUri((Uri) null);
        }
    }

    @Override
    public void activateReminders(final RequestAttivaRicordami request, final String bt) {
        view.showLoading();
        new BusNetworkListener(this, eventBus) {

            public void onEventMainThread(final ResponseAttivaRicordami response) {
                eventBus.unregister(this);
                if (isDestroyed()) return;
                // The new token is passed directly to registerDeviceToken, so its order relative
                // to the storage calls below does not matter.
                registerDeviceToken(response.getPayload().getAccessToken());
                Repository.getInstance().setAccessTokenSecondLevel(response.getPayload().getAccessToken(), view.getContext());
                // Storing the remember-me value as the first-level token makes isOtpRequired
                // return true from now on.
                Repository.getInstance().setAccessTokenFirstLevel(response.getPayload().getRicordami(), view.getContext());
                Repository.getInstance().saveFifteenthValue(bt, view.getContext());
                SessionDataManager.getInstance().setCachedAddress(bt);

                Repository.getInstance().saveEncryptedFlagOne(view.getContext(), true);
                sendAccessUpdate();
                if (isResumed()) {
                    view.hideLoading();
                    view.hideKeyboard();
                    finishLogin();
                } else {
                    runWhenResumed(new Runnable() {
                        @Override
                        public void run() {
                            view.hideLoading();
                            view.hideKeyboard();
                            finishLogin();
                        }
                    });
                }
                RubricaUtils.deleteCachedRubrica(view.getContext());
            }

            public void onEventMainThread(final ErrorAttivaRicordami error) {
                eventBus.unregister(this);
                // the stored data is reset on every error, before the lifecycle checks
                Repository.getInstance().setAccessTokenFirstLevel(null, view.getContext());
                Repository.getInstance().saveFifteenthValue(null, view.getContext());
                Repository.getInstance().resetSessionPreferences(view.getContext());

                // The view side matches checkOtp's error handling: BLOCKED_OTP message or generic
                // network error, deferred when not resumed.
                if (isDestroyed()) return;
                if (isResumed()) {
                    view.hideLoading();
                    if ("BLOCKED_OTP".equals(error.getMessage())) {
                        view.showPinError(ErrorMapUtils.generalErrors.get("BLOCKED_OTP"));
                    } else {
                        view.showNetworkError(error);
                    }
                } else {
                    runWhenResumed(new Runnable() {
                        @Override
                        public void run() {
                            view.hideLoading();
                            if ("BLOCKED_OTP".equals(error.getMessage())) {
                                view.showPinError(ErrorMapUtils.generalErrors.get("BLOCKED_OTP"));
                            } else {
                                view.showNetworkError(error);
                            }
                        }
                    });
                }
            }
        };
        repository.activateReminders(request, view.getContext());
    }

    @Override
    public void startSession() {
        // Asks for the remember-me status of the username stored in checkPin. When the response
        // counts three or more remembered devices, the PIN field is cleared; with fewer devices,
        // or on error, the view just takes focus. For example, 3 clears the PIN and 2 requests
        // focus.
        view.showLoading();
        new BusNetworkListener(this, eventBus) {
            public void onEventMainThread(final ResponseStatusRicordami response) {
                eventBus.unregister(this);
                if (isDestroyed()) return;
                if (response.getPayload().getDispositiviRicordami() >= 3) {
                    if (isResumed()) {
                        view.hideLoading();
                        view.clearPin();
                    } else {
                        runWhenResumed(new Runnable() {
                            @Override
                            public void run() {
                                view.hideLoading();
                                view.clearPin();
                            }
                        });
                    }
                } else {
                    if (isResumed()) {
                        view.hideLoading();
                        view.requestFocus();
                    } else {
                        runWhenResumed(new Runnable() {
                            @Override
                            public void run() {
                                view.hideLoading();
                                view.requestFocus();
                            }
                        });
                    }
                }
            }

            public void onEventMainThread(final ErrorStatusRicordami error) {
                eventBus.unregister(this);
                if (isDestroyed()) return;
                if (isResumed()) {
                    view.hideLoading();
                    view.requestFocus();
                } else {
                    runWhenResumed(new Runnable() {
                        @Override
                        public void run() {
                            view.hideLoading();
                            view.requestFocus();
                        }
                    });
                }
            }
        };
        repository.checkStatusRicordami2(Repository.getInstance().getUsername(view.getContext()));
    }

    @Override
    public boolean isPinRequired() {
        // Backed by the stored flag five.
        return Repository.getInstance().isFlagFive(view.getContext());
    }

    /**
     * Persists the choice as flag six; checkOtp passes the view's permission state.
     */
    public void setRememberMe(boolean remember) {
        Repository.getInstance().saveFlagSix(view.getContext(), remember);
    }

    /**
     * Asks the repository to register the device token and waits for ResponseDeviceTokens to add
     * an ABIL_REC profile stamped with the current time. These handlers unregister but do not
     * check isDestroyed or isResumed.
     */
    private void registerDeviceToken(final String token) {
        new BusNetworkListener(this, eventBus) {
            @DebugLog
            public void onEventMainThread(final ResponseDeviceTokens deviceToken) {
                eventBus.unregister(this);
                RequestAddDeviceTokenProfile profilePayload = new RequestAddDeviceTokenProfile();
                ArrayList<DeviceTokenProfile> profiles = new ArrayList<>();
                DeviceTokenProfile profile = new DeviceTokenProfile();
                profile.setCodice("ABIL_REC");
                profile.setDataOff(dateFormat.format(new Date()));
                profiles.add(profile);
                profilePayload.setProfiles(profiles);

                profilePayload.setDeviceToken(deviceToken.getDeviceToken().getDeviceToken());

                // The profile is added only while isSecondPinValid is false, using the access
                // token passed to registerDeviceToken.
                if (!Repository.getInstance().isSecondPinValid(view.getContext()))
                    Repository.getInstance().addDeviceTokenProfile(token, profilePayload);

            }

            @DebugLog
            public void onEventMainThread(final ErrorDeviceTokens deviceToken) {
                eventBus.unregister(this);
            }
        };
        Repository.getInstance().registerDeviceToken(view.getContext(), token);
    }

    /**
     * Without a location, the localisation field is set to an empty string and
     * aggiornaAccessoDevice2 is used; with a location, the location-aware repository call builds
     * the update instead.
     */
    private void sendAccessUpdate() {
        Location location = view.getLocation();
        RequestAggiornaAccessoDevice requestAggiornaAccessoDevice = AggiornaAccessoDeviceHelper.getBasePayload(view.getContext());
        if (location == null) {
            requestAggiornaAccessoDevice.getPayload().getDevice().setLocalizzazioneUltimoAccesso("");
            Repository.getInstance().aggiornaAccessoDevice2(view.getContext(), requestAggiornaAccessoDevice);
        } else {
            Repository.getInstance().aggiornaAccessoDeviceWithLocation(view.getContext(), requestAggiornaAccessoDevice, location);
        }
    }

    @Override
    public void stopLoading(boolean success) {
        // The success flag is not used; both outcomes just stop the loading indicator, and nothing
        // happens after destruction.
        if (isDestroyed()) return;
        view.setLoading(false);
    }

    @Override
    public void onReload() {
        if (isDestroyed()) return;
        view.showRetry();
    }
}
