/*
 * Lists the six reason codes that a DexguardException can carry.
 */
package com.velvonia.applogic.utils.dexguard;

public enum ExceptionReasons {
    CERTIFICATE_CHANGED,
    APK_CHANGED,
    INVALID_ORIGIN_EXCEPTION,
    EMULATOR_RUNNUNG_EXCEPTION,
    DEBUG_KEY_SIGNATURE,
    DEVICE_ROOTED
}
