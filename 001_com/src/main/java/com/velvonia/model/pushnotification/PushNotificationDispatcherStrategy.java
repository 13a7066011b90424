/*
 * Contract for delivering a push Bundle to a named target and returning the outcome as a Bundle
 * through a callback.
 */
package com.velvonia.model.pushnotification;

import android.os.Bundle;
import android.support.annotation.NonNull;

public interface PushNotificationDispatcherStrategy {
    public interface Callback {
        void onResult(@NonNull Bundle result);
    }

    void dispatch(@NonNull final String target,
                  @NonNull final Bundle bundle,
                  @NonNull final Callback callback);
}
