/*
 * Fetches the forex transaction codes after or before login and reports every outcome as an event
 * on the shared EventBus. Both methods serialize an empty request, HMAC-sign the plain JSON with
 * the method and path, AES-encrypt the body and enqueue the Retrofit call. Only the post-login
 * method uses the persistent cache: a hit under region "recuperaCausaliValutarie", with a key
 * hashed from path and body, is posted without a network call, and each successful reply is stored
 * there.
 */
package com.velvonia.model.networking.services.getforextransactioncodes;

import com.velvonia.applogic.utils.LogUtils;
import com.velvonia.model.cache.PersistantCacheManager;
import com.velvonia.model.networking.AbstractCallback;
import com.velvonia.model.networking.CryptNetworkUtils;
import com.velvonia.model.networking.Injection;
import com.velvonia.model.networking.JacksonUtils;
import com.velvonia.model.networking.services.ErrorNetwork;

import de.greenrobot.event.EventBus;

import okhttp3.OkHttpClient;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;

public class ServiceGetForexTransactionCodes {

	public interface GetForexTransactionCodesInterface {
		@Headers(value = { "CALLER: INIT" })
		@POST(value = "/ib/content/api/app/transfer/getForexTransactionCodes")
		Call<String> callGetForexTransactionsCodes(
				@Header("X-ISP-Signature") String hmac,
				@Header("Authorization") String tokenSessione,
				@Body String richiedici);

		@Headers(value = { "CALLER: INIT" })
		@POST(value = "/ib/content/api/app/prelogin/transfer/getForexTransactionCodes")
		Call<String> callGetForexTransactionsCodesPrelogin(
				@Header("X-ISP-Signature") String hmac,
				@Header("Authorization") String tokenSessione,
				@Body String richiedici);
	}

	private final GetForexTransactionCodesInterface mInterfaceImpl;
	private final EventBus mBusNetwork;

	public ServiceGetForexTransactionCodes(EventBus busNetwork,
			OkHttpClient client) {
		Retrofit retrofit = Injection.getRetrofit(client);
		mInterfaceImpl = retrofit
				.create(GetForexTransactionCodesInterface.class);
		mBusNetwork = busNetwork;
	}

	public void getForexTransactionCode(String tokenSessione) {

		RequestGetForexTransactionCodes requestClass = new RequestGetForexTransactionCodes();
		// The body comes from a fresh, unfilled request, so it is the same on every call and
		// serves both as cache-key input and as the signed content.
		final String body = JacksonUtils.toJson(requestClass);

		ResponseGetForexTransactionsCodes response = PersistantCacheManager
				.readEntry("recuperaCausaliValutarie",
						PersistantCacheManager
								.hashKey("/ib/content/api/app/transfer/getForexTransactionCodes",
										body),
						ResponseGetForexTransactionsCodes.class);

		// On a cache hit, the stored response is posted at once and no network call is made.
		if (response != null) {
			mBusNetwork.post(response);
		} else {
			try {
				String tokenForHead = "Bearer " + tokenSessione;

				// Signed over the plain JSON, not the encrypted body, followed by "POST" and the
				// same path as the @POST annotation.
				final String crypted = CryptNetworkUtils.signHmac(
						"HMAC_KEY_PLACEHOLDER", body + "POST"
								+ "/ib/content/api/app/transfer/getForexTransactionCodes");

				final String encoded = CryptNetworkUtils.encryptAes(
						"AES_KEY_PLACEHOLDER", body);

				Call<String> call = mInterfaceImpl
						.callGetForexTransactionsCodes(crypted, tokenForHead,
								encoded);
				call.enqueue(new AbstractCallback<ResponseGetForexTransactionsCodes, ErrorGetForexTransactionCodes>(
						ResponseGetForexTransactionsCodes.class,
						ErrorGetForexTransactionCodes.class, mBusNetwork) {
					@Override
					public void onSuccess(
							ResponseGetForexTransactionsCodes param) {

						// Posts before caching, so subscribers get the reply even if the cache
						// write throws.
						mBusNetwork.post(param);
						// Uses the same region and hashKey arguments as the read above, so the
						// next getForexTransactionCode call finds this entry.
						PersistantCacheManager
								.putEntry("recuperaCausaliValutarie",
										PersistantCacheManager
												.hashKey("/ib/content/api/app/transfer/getForexTransactionCodes",
														body), param);
					}

					@Override
					public void onErrorNetwork(ErrorGetForexTransactionCodes param) {
						mBusNetwork.post(param);
					}

					@Override
					public void onError(int httpErrorCode) {

						// A positive status such as 404 gives "Errore HTTP"; zero or a negative
						// status gives the internal message, built from the anonymous callback's
						// class.
						String message = httpErrorCode > 0 ? "Errore HTTP"
								: ErrorNetwork.Messages.INTERNAL(getClass());
						mBusNetwork
								.post(new ErrorGetForexTransactionCodes(
										httpErrorCode, message));
					}
				});

			} catch (Exception e) {
				// A signing or encryption failure is only logged, so no event is posted for this
				// request.
				LogUtils.logThrowable(e);
			}
		}

	}

	/**
	 * Same request flow as getForexTransactionCode, but against the prelogin path and with no
	 * cache read or write, so each call reaches the network.
	 */
	public void getForexTransactionCodePrelogin(String tokenSessione) {

		RequestGetForexTransactionCodes requestClass = new RequestGetForexTransactionCodes();
		final String body = JacksonUtils.toJson(requestClass);

		try {
			String tokenForHead = "Bearer " + tokenSessione;

			String crypted;

			// The signed path is the prelogin one, matching the endpoint actually called.
			crypted = CryptNetworkUtils
					.signHmac("HMAC_KEY_PLACEHOLDER",
							body
									+ "POST"
									+ "/ib/content/api/app/prelogin/transfer/getForexTransactionCodes");

			final String encoded = CryptNetworkUtils.encryptAes(
					"AES_KEY_PLACEHOLDER", body);

			Call<String> call = mInterfaceImpl
					.callGetForexTransactionsCodesPrelogin(crypted,
							tokenForHead, encoded);
			call.enqueue(new AbstractCallback<ResponseGetForexTransactionsCodes, ErrorGetForexTransactionCodes>(
					ResponseGetForexTransactionsCodes.class,
					ErrorGetForexTransactionCodes.class, mBusNetwork) {
				@Override
				public void onSuccess(ResponseGetForexTransactionsCodes param) {

					mBusNetwork.post(param);
				}

				@Override
				public void onErrorNetwork(ErrorGetForexTransactionCodes param) {
					mBusNetwork.post(param);
				}

				@Override
				public void onError(int httpErrorCode) {

					String message = httpErrorCode > 0 ? "Errore HTTP"
							: ErrorNetwork.Messages.INTERNAL(getClass());
					mBusNetwork.post(new ErrorGetForexTransactionCodes(
							httpErrorCode, message));
				}
			});

		} catch (Exception e) {
			LogUtils.logThrowable(e);
		}
	}

}
