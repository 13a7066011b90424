/*
 * Extends GenOtpContract, so a fingerprint screen keeps the OTP View and Presenter methods and
 * adds fingerprint key access, encryption and signing; the View restates getContext with
 * @Override.
 */
package com.velvonia.applogic.contracts;

import android.content.Context;

import com.velvonia.applogic.contracts.sicurezza.GenOtpContract;

public interface FingerprintContract {
    interface View extends GenOtpContract.View {
        @Override
        Context getContext();
    }

    interface ActionsListener extends GenOtpContract.Presenter{

        boolean isFingerprintEnabled();

        String getFingerprintKey();

        String encryptWithFingerprint(String fingerPrintKey);

        String signData(String combinedString, String fingerPrintKey);
    }
}
