package com.samsung.android.sdk.samsungpay.v2.card;

import android.os.Bundle;

/**
 * Stand-in for the Samsung Pay SDK's AddCardListener (samsungpay v2, served by no registry): the
 * answer to {@link CardManager#addCard}.
 */
public interface AddCardListener {

    void onSuccess(int status, Card card);

    void onFail(int errorCode, Bundle errorData);

    void onProgress(int currentCount, int totalCount, Bundle extraData);
}
