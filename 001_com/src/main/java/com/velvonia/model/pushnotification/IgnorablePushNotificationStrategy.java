/*
 * Filters push notifications of one push type against the ignored list before passing them on.
 * dispatch extracts an operation key from the JSON payload in the bundle; with a key it asks the
 * list handler and forwards the bundle only if the key is not marked, otherwise it forwards right
 * away.
 */
package com.velvonia.model.pushnotification;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.velvonia.model.networking.JacksonUtils;
import com.velvonia.model.push.instantPayment.InstantPayment;

public final class IgnorablePushNotificationStrategy implements PushNotificationDispatcherStrategy {

	private IgnorablePushNotificationListHandler listHandler;

	public IgnorablePushNotificationStrategy(IgnorablePushNotificationListHandler listHandler) {
		this.listHandler = listHandler;
	}

	@Override
	public void dispatch(@NonNull final String pushType, @NonNull final Bundle bundle, @NonNull final Callback callback) {
		final String key = extractIgnorableKey(pushType, bundle);

		if (key != null) {
			listHandler.checkIgnorable(key, new IgnorablePushNotificationListHandler.IgnoreLookupCallback() {
				@Override
				public void onResult(boolean ignored) {
					if (!ignored) {
						// An ignored push is dropped: the callback is never called for it.
						callback.onResult(bundle);
					}
				}
			});
		} else {
			callback.onResult(bundle);
		}
	}

	@Nullable
	private String extractIgnorableKey(@NonNull final String pushType, @NonNull final Bundle bundle) {
		// Any other push type, or a missing or empty payload, yields null and the push passes
		// through unfiltered.
		if ("SCTIST01".equals(pushType) && bundle != null && !TextUtils.isEmpty(bundle.getString("payload"))) {
			final InstantPayment payment = JacksonUtils.fromJson(bundle.getString("payload"), InstantPayment.class);
			if (payment != null && payment.getBonificoImmediatoNoticeData() != null &&
				!TextUtils.isEmpty(payment.getBonificoImmediatoNoticeData().getChiaveOperazione())) {
				return payment.getBonificoImmediatoNoticeData().getChiaveOperazione();
			}
		}
		return null;
	}

}
