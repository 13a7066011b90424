/*
 * Sends an ordinary F24 payment simulation request through Retrofit, on either the logged-in path
 * or the prelogin path, and reports the outcome only through the EventBus given at construction.
 * Each request method serializes the request to JSON, signs that plaintext with HMAC together with
 * the method and path, encrypts it with AES, and enqueues the call with a Bearer token. The
 * callback posts the parsed ResponseF24OrdinarioPaymentSimulation on success and an
 * ErrorF24OrdinarioPaymentSimulation otherwise. Nothing is returned directly, so the result is
 * seen only by bus subscribers.
 */
package com.velvonia.model.networking.services.f24.f24ordinariopaymentsimulation;

import com.velvonia.applogic.utils.LogUtils;
import com.velvonia.model.networking.AbstractCallback;
import com.velvonia.model.networking.CryptNetworkUtils;
import com.velvonia.model.networking.Injection;
import com.velvonia.model.networking.JacksonUtils;
import com.velvonia.model.networking.services.ErrorNetwork;
import com.velvonia.model.networking.services.f24.RequestF24OrdinarioPaymentSimulation;
import com.velvonia.model.networking.services.f24.ResponseF24OrdinarioPaymentSimulation;

import de.greenrobot.event.EventBus;

import okhttp3.OkHttpClient;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;

public class ServiceF24OrdinarioPaymentSimulation {
    /* Interfaccia Retrofit del servizio. */
    public interface RequestF24OrdinarioSimulationInterface {

	/**
	 * Both calls send the fixed CALLER header plus the signature, the token and the encrypted body
	 * as a String; they differ only in path.
	 */
	@Headers("CALLER: INIT")
	@POST("/ib/content/api/app/f24/f24OrdinarioPaymentSimulation")
	Call<String> callF24OrdinarioSimulation(
										 @Header("X-ISP-Signature") String signature,
										 @Header("Authorization") String authorizationToken,
										 @Body String body);

	@Headers("CALLER: INIT")
	@POST("/ib/content/api/app/prelogin/f24/f24OrdinarioPaymentSimulation")
	Call<String> callF24OrdinarioSimulationPrelogin(
			@Header("X-ISP-Signature") String signature,
			@Header("Authorization") String authorizationToken,
			@Body String body);
    }

    /* Istanza di RequestF24OrdinarioSimulationInterface. */
    private final RequestF24OrdinarioSimulationInterface mInterfaceImpl;

	/**
	 * Receives every result and error from these calls; no request method returns data to its
	 * caller.
	 */
	private final EventBus mBusNetwork;

    /**
     * Builds the Retrofit proxy once from the given client, so every call made by this instance
     * shares that client.
     */
    public ServiceF24OrdinarioPaymentSimulation(EventBus busNetwork,
												   OkHttpClient client) {
		final Retrofit retrofit = Injection.getRetrofit(client);
		mInterfaceImpl = retrofit.create(RequestF24OrdinarioSimulationInterface.class);
		mBusNetwork = busNetwork;
    }
	
	/**
	 * Richiama il servizio di simulazione del pagamento F24 ordinario.
	 * @param request richiesta di simulazione F24 ordinario da serializzare
	 */
	public void requestF24OrdinarioSimulation(String token, RequestF24OrdinarioPaymentSimulation request) {

		// Serialization sits outside the try block, so an exception thrown here reaches the caller
		// instead of being logged.
		String jsonToEncrypt = JacksonUtils.toJson(request);

		try {
			// The signed text is the plaintext JSON, not the encrypted body, followed by "POST"
			// and the path; that path string must be kept equal to the @POST annotation of
			// callF24OrdinarioSimulation.
			final String jsonToEncrypted = jsonToEncrypt;

			/* Firma HMAC di body + metodo + path. */
			final String signature =
					CryptNetworkUtils.signHmac("<HMAC_KEY_PLACEHOLDER>",
											   jsonToEncrypt + "POST/ib/content/api/app/f24/f24OrdinarioPaymentSimulation");

			// The token is used as given after the prefix; a null token yields "Bearer null" by
			// Java string concatenation.
			final String authorizationToken = "Bearer " + token;

			// Only the body goes through encryptAes; the signature and token headers are passed
			// without it.
			final String jsonRequestEncrypted =
					CryptNetworkUtils.encryptAes("<AES_KEY_PLACEHOLDER>", jsonToEncrypted);

			/* Creo la call per il callback. */
			Call<String> response =
					mInterfaceImpl.callF24OrdinarioSimulation(signature,
																   authorizationToken,
																   jsonRequestEncrypted);
			// enqueue returns at once; the callback runs later and turns the outcome into bus
			// events, given the response class, the error class and the bus.
			response.enqueue(new AbstractCallback<
					ResponseF24OrdinarioPaymentSimulation,
					ErrorF24OrdinarioPaymentSimulation>
											   (ResponseF24OrdinarioPaymentSimulation.class,
												ErrorF24OrdinarioPaymentSimulation.class,
												mBusNetwork) {

				@Override
				public void onSuccess(ResponseF24OrdinarioPaymentSimulation object) {
					mBusNetwork.post(object);
				}
				
				@Override
				public void onErrorNetwork(ErrorF24OrdinarioPaymentSimulation error) {
					mBusNetwork.post(error);
				}
				
				@Override
				public void onError(int httpErrorCode) {
					// A positive code is an HTTP status and becomes the error type with a fixed
					// message, so 404 gives type 404 and "Errore HTTP"; zero or negative uses the
					// internal message built from getClass(), which here is the anonymous callback
					// class.
					final String msg = (httpErrorCode > 0
										? "Errore HTTP"
										: ErrorNetwork.Messages.INTERNAL(getClass()));
					mBusNetwork.post(new ErrorF24OrdinarioPaymentSimulation(httpErrorCode, msg));
				}
			});
		}
		catch (Exception ex) {
			// Failures in signing, encryption or enqueueing are only logged, so no event is posted
			// and subscribers receive nothing for this request.
			LogUtils.logThrowable(ex);
		}
	}

	/**
	 * Same flow as requestF24OrdinarioSimulation, but the call and the signed string both use the
	 * prelogin path.
	 */
	public void requestF24OrdinarioSimulationPrelogin(String token,
																			RequestF24OrdinarioPaymentSimulation request) {

		String json = JacksonUtils.toJson(request);

		try {
			final String jsonRequest =json;
			final String signature =
					CryptNetworkUtils.signHmac("<HMAC_KEY_PLACEHOLDER>",
											   json + "POST/ib/content/api/app/prelogin/f24/f24OrdinarioPaymentSimulation");
			final String authorizationToken = "Bearer " + token;
			final String jsonRequestEncrypted =
					CryptNetworkUtils.encryptAes("<AES_KEY_PLACEHOLDER>", jsonRequest);

			/* Creo la call per il callback. */
			Call<String> response =
					mInterfaceImpl.callF24OrdinarioSimulationPrelogin(signature,
																   authorizationToken,
																   jsonRequestEncrypted);

			response.enqueue(new AbstractCallback<
					ResponseF24OrdinarioPaymentSimulation,
					ErrorF24OrdinarioPaymentSimulation>
											   (ResponseF24OrdinarioPaymentSimulation.class,
												ErrorF24OrdinarioPaymentSimulation.class,
												mBusNetwork) {

				@Override
				public void onSuccess(ResponseF24OrdinarioPaymentSimulation object) {
					mBusNetwork.post(object);
				}

				@Override
				public void onErrorNetwork(ErrorF24OrdinarioPaymentSimulation error) {
					mBusNetwork.post(error);
				}

				@Override
				public void onError(int httpErrorCode) {
					// Same mapping as the logged-in variant: a positive code is kept as the error
					// type.
					final String msg = (httpErrorCode > 0
										? "Errore HTTP"
										: ErrorNetwork.Messages.INTERNAL(getClass()));
					mBusNetwork.post(new ErrorF24OrdinarioPaymentSimulation(httpErrorCode, msg));
				}
			});
		}
		catch (Exception ex) {
			// As above, a failure here posts nothing to the bus.
			LogUtils.logThrowable(ex);
		}
	}

}
