package com.samsung.android.sdk.samsungpay.v2;

import android.os.Bundle;

/**
 * Stand-in for the Samsung Pay SDK's StatusListener (samsungpay v2, served by no registry): the
 * answer to a status or wallet request.
 */
public interface StatusListener {

    void onSuccess(int status, Bundle data);

    void onFail(int errorCode, Bundle errorData);
}
