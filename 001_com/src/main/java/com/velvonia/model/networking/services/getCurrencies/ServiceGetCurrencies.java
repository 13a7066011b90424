/*
 * Fetches the currency list from one of two endpoints: a session one and a prelogin one. Each call
 * serializes an empty RequestGetCurrencies to JSON, signs that JSON with HMAC over the text plus
 * the method and path, and encrypts it with AES. It then enqueues the Retrofit call with the
 * signature, bearer token and encrypted body. The outcome reaches subscribers only through the
 * EventBus, as a ResponseGetCurrencies or an ErrorGetCurrencies. If signing, encryption or
 * enqueuing throws, the exception is only logged and no event is posted.
 */
package com.velvonia.model.networking.services.getCurrencies;

import com.velvonia.applogic.utils.LogUtils;
import com.velvonia.model.networking.AbstractCallback;
import com.velvonia.model.networking.CryptNetworkUtils;
import com.velvonia.model.networking.Injection;
import com.velvonia.model.networking.JacksonUtils;
import com.velvonia.model.networking.services.ErrorNetwork;

import de.greenrobot.event.EventBus;

import okhttp3.OkHttpClient;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;

/**
 * Servizio di chiamata per il recupero delle valute, in sessione e in prelogin.
 * Il risultato (o l'errore) viene pubblicato sull'{@link EventBus}.
 */

public class ServiceGetCurrencies {

	//define the interface
	private Interface mCallInterface;

	//the bus
	private final EventBus mBusNetwork;

	/**
	 * Key strings shared by both calls, created once per service instance.
	 */
	private final SignatureParams params;

	//constructor
	public ServiceGetCurrencies(EventBus busNetwork, OkHttpClient client) {
		// Retrofit builds a runtime implementation of Interface bound to the given OkHttpClient.
		mCallInterface = Injection.getRetrofit(client).create(Interface.class);
		mBusNetwork = busNetwork;
		params = new SignatureParams();
	}

	/**
	 * Chiamata al servizio di recupero delle valute
	 * @param token token di autorizzazione
	 */
	public void callGetCurrencies(String token) {

		RequestGetCurrencies requestBody = new RequestGetCurrencies();
		String jsonBody = JacksonUtils.toJson(requestBody);

		try {
			String auth = "Bearer " + token;
			// The signed string is the plain JSON followed by
			// "POST/ib/content/api/app/common/getCurrencies". It must match the @POST path of
			// callGetCurrencies, or the signature covers a different request.
			String signature = CryptNetworkUtils.signHmac(params.signatureKey, jsonBody + "POST/ib/content/api/app/common/getCurrencies");
			// The body is encrypted from the same plain JSON that was signed, not from the
			// encrypted text.
			String encryptedRequestBody = CryptNetworkUtils.encryptAes(params.bodyKey, jsonBody);
			// The call is asynchronous, so this method returns before any event is posted.
			mCallInterface.callGetCurrencies(signature, auth, encryptedRequestBody).enqueue(
					new AbstractCallback<ResponseGetCurrencies, ErrorGetCurrencies>(ResponseGetCurrencies.class, ErrorGetCurrencies.class, mBusNetwork) {

						@Override
						public void onSuccess(ResponseGetCurrencies successResult) {
							mBusNetwork.post(successResult);
						}

						@Override
						public void onErrorNetwork(ErrorGetCurrencies errorNetwork) {
							mBusNetwork.post(errorNetwork);
						}

						@Override
						public void onError(int error) {
							String message;
							// A positive code is reported as an HTTP error, and zero or negative
							// as internal. For example, 500 gives "Errore HTTP", while -1 gives
							// the INTERNAL message built from the anonymous callback's class.
							if (error > 0) {
								message = "Errore HTTP";
							} else {
								message = ErrorNetwork.Messages.INTERNAL(getClass());
							}
							mBusNetwork.post(new ErrorGetCurrencies(error, message));
						}
					}
			);
		} catch (Exception exc) {
			// Nothing is posted on this path, so a subscriber waiting for a currency event
			// receives none.
			LogUtils.logThrowable(exc);
		}
	}

	/**
	 * The same steps as callGetCurrencies, against the prelogin endpoint.
	 */
	public void callGetCurrenciesPrelogin(String token) {

		RequestGetCurrencies requestBody = new RequestGetCurrencies();
		String jsonBody = JacksonUtils.toJson(requestBody);

		try {
			String auth = "Bearer " + token;
			// The prelogin path here must match the @POST path of callGetCurrenciesPrelogin.
			String signature = CryptNetworkUtils.signHmac(params.signatureKey, jsonBody + "POST/ib/content/api/app/prelogin/common/getCurrencies");
			String encryptedRequestBody = CryptNetworkUtils.encryptAes(params.bodyKey, jsonBody);
			mCallInterface.callGetCurrenciesPrelogin(signature, auth, encryptedRequestBody).enqueue(
					new AbstractCallback<ResponseGetCurrencies, ErrorGetCurrencies>(ResponseGetCurrencies.class, ErrorGetCurrencies.class, mBusNetwork) {

						@Override
						public void onSuccess(ResponseGetCurrencies successResult) {
							mBusNetwork.post(successResult);
						}

						@Override
						public void onErrorNetwork(ErrorGetCurrencies errorNetwork) {
							mBusNetwork.post(errorNetwork);
						}

						@Override
						public void onError(int error) {
							String message;
							if (error > 0) {
								message = "Errore HTTP";
							} else {
								message = ErrorNetwork.Messages.INTERNAL(getClass());
							}
							mBusNetwork.post(new ErrorGetCurrencies(error, message));
						}
					}
			);
		} catch (Exception exc) {
			LogUtils.logThrowable(exc);
		}
	}

	// Retrofit interface of the currency services
	public interface Interface {

		//retrofit uses runtime Proxy creation to synthesize an implementation of the interface,
		//and methods which are marked up with the @POST annotation

		@POST("/ib/content/api/app/common/getCurrencies")
		@Headers("CALLER: INIT")
		Call<String> callGetCurrencies(@Header("X-ISP-Signature") String signatureDeviceId, @Header("Authorization") String header, @Body String bodyDeviceId);

		@POST("/ib/content/api/app/prelogin/common/getCurrencies")
		@Headers("CALLER: INIT")
		Call<String> callGetCurrenciesPrelogin(@Header("X-ISP-Signature") String signatureDeviceId, @Header("Authorization") String header, @Body String bodyDeviceId);
	}

	// Keys for signing and encrypting the request body
	private static class SignatureParams {
		/**
		 * Used as the HMAC key for the X-ISP-Signature header, while bodyKey is the AES key for
		 * the body.
		 */
		private String signatureKey = "SIGNATURE_KEY_PLACEHOLDER";
		private String bodyKey = "BODY_KEY_PLACEHOLDER";
	}
}
