/*
 * Allows OTP generation from the PIN only when another route is unavailable, and also fetches a
 * ready-made OTP from the server for a check screen. canGenerateOtp limits the base class's
 * requestOtp flow to an active session with existing OTP accounts plus at least one unmet
 * condition. requestFastOtp sets loading, listens once on the event bus for the fast-OTP reply or
 * error, and hands the result to the view cast as CheckFragment.
 */
package com.velvonia.applogic.presenters.sicurezza;

import com.velvonia.applogic.presenters.BusNetworkListener;
import com.velvonia.model.Repository;
import com.velvonia.model.networking.services.fastotp.ErrorFastOtp;
import com.velvonia.model.networking.services.fastotp.ResponseFastOtp;
import com.velvonia.model.session.SessionDataManager;
import com.velvonia.presentation.AndroidUtils;
import com.velvonia.presentation.fragment.CheckFragment;
import com.velvonia.presentation.receiver.NetworkChangeReceiver;

import hugo.weaving.DebugLog;

public class GenOtpFromPinPresenter extends AbstractGenOtpPresenter {

    @Override
    protected boolean canGenerateOtp() {
        // The alternatives are that fingerprint is not available, no seed is stored, or the device
        // is offline. Example: session active, accounts present, fingerprint available, seed
        // stored and online gives false; the same but offline gives true. An inactive session or
        // no accounts always gives false.
        return SessionDataManager.getInstance().isActive()
               && otpManager.hasAccounts()
                   /**
                    * We can use this presenter:
                    *  - If the device check fails.
                    *  - If there is NO stored seed.
                    *  - Without network connectivity.
                    */
               && (!AndroidUtils.isFingerprintAvailable(view.getContext())
                   || !hasStoredSeed()
                   || !NetworkChangeReceiver.NetworkUtil.isOnline(view.getContext()));
    }

    public void requestFastOtp() {
        // Unlike requestOtp, this path does not consult canGenerateOtp before sending.
        view.setLoading2(true);

        new BusNetworkListener(this, eventBus) {
            @DebugLog
            public void onEventMainThread(final ResponseFastOtp o) {
                eventBus.unregister(this);
                // Loading is cleared at once, even when submitting the OTP is deferred until
                // resume.
                view.setLoading2(false);
                // The try covers the cast and the scheduling; a deferred Runnable runs after this
                // block has returned, so a failure inside it is not caught here. A view that is
                // not a CheckFragment raises ClassCastException, which is printed and otherwise
                // ignored.
                try {
                    if (isResumed()) {
                        ((CheckFragment) view).submitOtp(o.getOTP());
                    } else {
                        runWhenResumed(new Runnable() {
                            @Override
                            public void run() {
                                ((CheckFragment) view).submitOtp(o.getOTP());
                            }
                        });
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @DebugLog
            public void onEventMainThread(final ErrorFastOtp e) {
                eventBus.unregister(this);
                // Nothing from the error event reaches the view; showOtpError is called with no
                // details.
                view.setLoading2(false);
                try {
                    if (isResumed()) {
                        ((CheckFragment) view).showOtpError();
                    } else {
                        runWhenResumed(new Runnable() {
                            @Override
                            public void run() {
                                ((CheckFragment) view).showOtpError();
                            }
                        });
                    }
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }
        };

        Repository.getInstance().requestFastOtp2();
    }

}
