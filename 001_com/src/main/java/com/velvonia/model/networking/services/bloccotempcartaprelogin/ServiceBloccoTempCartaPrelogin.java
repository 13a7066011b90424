/*
 * Sends the prelogin temporary card block request through Retrofit and reports the outcome as
 * events on a shared EventBus, not as a return value. Each call serializes the request to JSON,
 * signs the plain JSON joined with the HTTP method and path using HMAC, encrypts the JSON with
 * AES, and sends the ciphertext as the body with a bearer token. The two overloads differ only in
 * what they post. The wrapped one posts wrappers tagged with the card identifier, and the plain
 * one posts the response or error objects as they are.
 */
package com.velvonia.model.networking.services.bloccotempcartaprelogin;

import com.velvonia.applogic.utils.LogUtils;
import com.velvonia.model.networking.AbstractCallback;
import com.velvonia.model.networking.CryptNetworkUtils;
import com.velvonia.model.networking.Injection;
import com.velvonia.model.networking.JacksonUtils;
import com.velvonia.model.networking.services.ErrorNetwork;
import com.velvonia.model.networking.services.bloccotempcarta.WrappedRequestBloccoTempCarta;
import com.velvonia.model.networking.services.bloccotempcarta.request.RequestBloccoTempCarta;
import com.velvonia.model.networking.services.bloccotempcarta.response.ResponseBloccoTempCarta;

import de.greenrobot.event.EventBus;

import okhttp3.OkHttpClient;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;

public class ServiceBloccoTempCartaPrelogin {

	/**
	 * Used both as the Retrofit POST target and inside the signed string, so a change here alters
	 * both the endpoint called and the data signed.
	 */
	private static final String URL = "/ib/content/api/app/prelogin/cardblock/bloccoTempCarta";

	private final RequestBloccoTempCartaInterface mInterfaceImpl;
	private final EventBus mBusNetwork;

	/**
	 * Retrofit comes from Injection built on the given client; the bus is kept so the asynchronous
	 * callbacks can post results.
	 */
	public ServiceBloccoTempCartaPrelogin(EventBus mBusNetwork, OkHttpClient client) {
		Retrofit adapter = Injection.getRetrofit(client);
		mInterfaceImpl = adapter.create(RequestBloccoTempCartaInterface.class);
		this.mBusNetwork = mBusNetwork;
	}

	/**
	 * Serialization runs before the try block, so a failure there reaches the caller. Failures in
	 * signing, encrypting or enqueuing are only logged, and no event is posted for them.
	 */
	public void requestBloccoTempCarta(String token, final WrappedRequestBloccoTempCarta wrappedRequest) {
		final String body = JacksonUtils.toJson(wrappedRequest.getRequest());
		try {
			//@formatter:off
			mInterfaceImpl.callBloccoTempCarta(CryptNetworkUtils.signHmac(
					"HMAC_KEY_PLACEHOLDER", body + "POST" + URL),"Bearer " + token,
					CryptNetworkUtils.encryptAes("ENCRYPTION_KEY_PLACEHOLDER",body))
						.enqueue(new AbstractCallback<ResponseBloccoTempCarta, ErrorBloccoTempCartaPrelogin>(ResponseBloccoTempCarta.class, ErrorBloccoTempCartaPrelogin.class, mBusNetwork) {

							@Override
							public void onSuccess(ResponseBloccoTempCarta response) {
								WrappedResponseBloccoTempCartaPrelogin wrappedResponse = new WrappedResponseBloccoTempCartaPrelogin();
								wrappedResponse.setResponse(response);
								// Copies the card identifier from the request so subscribers can
								// match the result to the card it was sent for.
								wrappedResponse.setIdentificativoCarta(wrappedRequest.getIdentificativoCarta());
								mBusNetwork.post(wrappedResponse);
							}

							@Override
							public void onErrorNetwork(ErrorBloccoTempCartaPrelogin errorNetwork) {
								WrappedErrorBloccoTempCartaPrelogin wrappedError = new WrappedErrorBloccoTempCartaPrelogin();
								// Tags the error with the same card identifier as a success would
								// carry.
								wrappedError.setIdentificativoCarta(wrappedRequest.getIdentificativoCarta());
								wrappedError.setError(errorNetwork);
								mBusNetwork.post(wrappedError);
							}

							@Override
							public void onError(int statusCode) {
								// A positive status means the server answered with an HTTP error;
								// zero or below uses the internal message built from this
								// anonymous callback's class. For example, status 500 yields
								// "Errore HTTP", and 0 yields the internal message.
								String error = statusCode > 0 ? "Errore HTTP" : ErrorNetwork.Messages.INTERNAL(this.getClass());
								WrappedErrorBloccoTempCartaPrelogin wrappedError = new WrappedErrorBloccoTempCartaPrelogin();
								wrappedError.setIdentificativoCarta(wrappedRequest.getIdentificativoCarta());
								wrappedError.setError(new ErrorBloccoTempCartaPrelogin(statusCode, error));
								mBusNetwork.post(wrappedError);
							}

						});
			//@formatter:on
		} catch (Exception e) {
			LogUtils.logThrowable(e);
		}
	}

	/**
	 * Same signing, encryption and headers as the wrapped overload, but results are posted
	 * unwrapped, so subscribers get no card identifier.
	 */
	public void requestBloccoTempCarta(String token, final RequestBloccoTempCarta requestDatiBlocco) {
		final String body = JacksonUtils.toJson(requestDatiBlocco);

		try {
			String autorizzazione = "Bearer " + token;
			String encryptedBody = CryptNetworkUtils.encryptAes("ENCRYPTION_KEY_PLACEHOLDER", body);
			// The signature covers the plain JSON, not the encrypted body, followed by "POST" and
			// the path, for example
			// {"payload":{...}}POST/ib/content/api/app/prelogin/cardblock/bloccoTempCarta.
			String hmacSignature = CryptNetworkUtils.signHmac("HMAC_KEY_PLACEHOLDER", body + "POST" + URL);
			//@formatter:off
			mInterfaceImpl.callBloccoTempCarta(hmacSignature, autorizzazione, encryptedBody)
				.enqueue(new AbstractCallback<ResponseBloccoTempCarta, ErrorBloccoTempCartaPrelogin>(ResponseBloccoTempCarta.class, ErrorBloccoTempCartaPrelogin.class, mBusNetwork) {

					@Override
					public void onSuccess(ResponseBloccoTempCarta response) {
						mBusNetwork.post(response);
					}

					@Override
					public void onErrorNetwork(ErrorBloccoTempCartaPrelogin errorNetwork) {
						mBusNetwork.post(errorNetwork);
					}

					@Override
					public void onError(int statusCode) {
						String error = statusCode > 0 ? "Errore HTTP" : ErrorNetwork.Messages.INTERNAL(this.getClass());
						mBusNetwork.post(new ErrorBloccoTempCartaPrelogin(statusCode, error));
					}

				});
			//@formatter:on
		} catch (Exception e) {
			LogUtils.logThrowable(e);
		}
	}

	/**
	 * Retrofit interface: every call carries a fixed CALLER header plus the signature and
	 * Authorization headers, and the reply body is declared as a raw String.
	 */
	public interface RequestBloccoTempCartaInterface {

		// @formatter:off
		@Headers({ "CALLER: INIT" })
		@POST(value = URL)
		Call<String> callBloccoTempCarta(@Header(value = "X-ISP-Signature") String signature, @Header(value = "Authorization") String authorization, @Body String requestJson);

		// @formatter:on
	}

}
