package com.samsung.android.sdk.samsungpay.v2;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the Samsung Pay SDK's SpaySdk (samsungpay v2, served by no registry): the base of
 * the SDK's entry points. Samsung Pay is a wallet app of Samsung devices, which this machine is
 * not: every request gets the answer of a device without Samsung Pay, on the main thread, unless
 * the setting {@link #READY_PROPERTY} is "ready": then the phone has Samsung Pay, set up, whose
 * wallet adds the cards it is given.
 */
public abstract class SpaySdk {

    /** Status: Samsung Pay is not supported on this device. */
    public static final int SPAY_NOT_SUPPORTED = 0;
    /** Status: Samsung Pay is set up and ready. */
    public static final int SPAY_READY = 2;
    /** Error code of a request that needs Samsung Pay on a device that has none. */
    public static final int ERROR_NOT_SUPPORTED = -1;
    /** Error code of a request whose data is missing or wrong. */
    public static final int ERROR_INVALID_INPUT = -5;

    /** The setting ("ready") under which the phone has Samsung Pay. */
    public static final String READY_PROPERTY = "velvonia.samsungpay";

    /** How the partner app uses Samsung Pay. */
    public enum ServiceType {
        APP2APP
    }

    /** SDK API levels a partner can ask for. */
    public enum SdkApiLevel {
        LEVEL_1_8("1.8");

        private final String level;

        SdkApiLevel(String level) {
            this.level = level;
        }

        public String getLevel() {
            return level;
        }
    }

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    protected SpaySdk(Context context, PartnerInfo partnerInfo) {
    }

    /** Whether the phone has Samsung Pay, ready. */
    protected static boolean ready() {
        return "ready".equals(System.getProperty(READY_PROPERTY));
    }

    /** Runs a listener's answer on the main thread, after the request returns. */
    protected void answer(Runnable runnable) {
        mainHandler.post(runnable);
    }
}
