/*
 * Executes a simplified F24 payment through Retrofit, on the logged-in or prelogin path, and
 * reports the result only on the EventBus passed in. Each request method serializes the request to
 * JSON, signs the plaintext with HMAC together with the method and path, and encrypts it with AES.
 * It then enqueues the call with a Bearer token and the caller's TipoCredenziale value as headers.
 * Success posts a ResponseF24PaymentExecution and any failure an
 * ErrorF24SemplificatoPaymentExecution, so only bus subscribers see the outcome.
 */
package com.velvonia.model.networking.services.f24.f24semplificatopaymentexecution;

import com.velvonia.applogic.utils.LogUtils;
import com.velvonia.model.networking.AbstractCallback;
import com.velvonia.model.networking.CryptNetworkUtils;
import com.velvonia.model.networking.Injection;
import com.velvonia.model.networking.JacksonUtils;
import com.velvonia.model.networking.services.ErrorNetwork;
import com.velvonia.model.networking.services.f24.RequestF24PaymentExecution;
import com.velvonia.model.networking.services.f24.ResponseF24PaymentExecution;

import de.greenrobot.event.EventBus;

import okhttp3.OkHttpClient;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;

public class ServiceF24SemplificatoPaymentExecution {
    /* Interfaccia Retrofit del servizio. */
    public interface RequestF24SemplificatoExecutionInterface {

	/**
	 * TipoCredenziale is forwarded unchanged from the caller; Retrofit omits a header whose value
	 * is null.
	 */
	@Headers("CALLER: INIT")
	@POST("/ib/content/api/app/f24/f24SemplificatoPaymentExecution")
	Call<String> callF24SemplificatoExecution(
			@Header("X-ISP-Signature") String signature,
			@Header("Authorization") String authorizationToken,
			@Header("TipoCredenziale") String tipoCredenziale,
			@Body String body);

	@Headers("CALLER: INIT")
	@POST("/ib/content/api/app/prelogin/f24/f24SemplificatoPaymentExecution")
	Call<String> callF24SemplificatoExecutionPrelogin(
			@Header("X-ISP-Signature") String signature,
			@Header("Authorization") String authorizationToken,
			@Header("TipoCredenziale") String tipoCredenziale,
			@Body String body);
    }

    /* Istanza di RequestF24SemplificatoExecutionInterface. */
    private final RequestF24SemplificatoExecutionInterface mInterfaceImpl;

	/**
	 * Receives every response and error from both execution calls.
	 */
	private final EventBus mBusNetwork;

    /**
     * The proxy is built once per instance from the given client.
     */
    public ServiceF24SemplificatoPaymentExecution(EventBus busNetwork, OkHttpClient client) {
		final Retrofit retrofit = Injection.getRetrofit(client);
		mInterfaceImpl = retrofit.create(RequestF24SemplificatoExecutionInterface.class);
		mBusNetwork = busNetwork;
	}

	/**
	 * Richiama il servizio di esecuzione del pagamento F24 semplificato.
	 * @param request richiesta di esecuzione F24 da serializzare
	 */
	public void requestF24SemplificatoExecution(String token, RequestF24PaymentExecution request, String tipoCredenziale) {

		// Serialization is outside the try block, so its exceptions propagate to the caller rather
		// than being logged.
		String json = JacksonUtils.toJson(request);

		try {

			// The signature covers this plaintext JSON plus "POST" and the path, not the encrypted
			// body; keep the path string equal to the @POST annotation.
			final String jsonRequest = json;

			/* Firma HMAC di body + metodo + path. */
			final String signature =
					CryptNetworkUtils.signHmac("<HMAC_KEY_PLACEHOLDER>",
											   jsonRequest + "POST/ib/content/api/app/f24/f24SemplificatoPaymentExecution");
			// A null token becomes "Bearer null" through string concatenation.
			final String authorizationToken = "Bearer " + token;

			// Only the body is encrypted; the signature, token and TipoCredenziale are sent as
			// computed.
			final String jsonRequestEncrypted = CryptNetworkUtils.encryptAes("<AES_KEY_PLACEHOLDER>", jsonRequest);

			/* Creo la call per il callback. */
			Call<String> response = mInterfaceImpl.callF24SemplificatoExecution(signature,
																				 authorizationToken,
																				 tipoCredenziale,
																				 jsonRequestEncrypted);

			// The call runs asynchronously; this method returns before any bus event is posted.
			response.enqueue(new AbstractCallback<
					ResponseF24PaymentExecution,
					ErrorF24SemplificatoPaymentExecution>
											   (ResponseF24PaymentExecution.class,
												ErrorF24SemplificatoPaymentExecution.class,
												mBusNetwork) {

				@Override
				public void onSuccess(ResponseF24PaymentExecution object) {
					mBusNetwork.post(object);
				}
				
				@Override
				public void onErrorNetwork(ErrorF24SemplificatoPaymentExecution error) {
					mBusNetwork.post(error);
				}
				
				@Override
				public void onError(int httpErrorCode) {
					// For example, code 500 posts type 500 with "Errore HTTP", while code 0 posts
					// the internal message for the anonymous callback class.
					final String msg = (httpErrorCode > 0
										? "Errore HTTP"
										: ErrorNetwork.Messages.INTERNAL(getClass()));
					mBusNetwork.post(new ErrorF24SemplificatoPaymentExecution(httpErrorCode, msg));
				}
			});
		}
		catch (Exception ex) {
			// Only logged: no error event is posted, so subscribers get no result for this
			// request.
			LogUtils.logThrowable(ex);
		}
	}

	/**
	 * Same flow as requestF24SemplificatoExecution, but both the call and the signed string use
	 * the prelogin path.
	 */
	public void requestF24SemplificatoExecutionPrelogin(String token, RequestF24PaymentExecution request, String tipoCredenziale) {

		String json = JacksonUtils.toJson(request);

		try {

			final String jsonRequest = json;

			// The signed path includes /prelogin so that it matches
			// callF24SemplificatoExecutionPrelogin.
			final String signature =
					CryptNetworkUtils.signHmac("<HMAC_KEY_PLACEHOLDER>",
											   jsonRequest + "POST/ib/content/api/app/prelogin/f24/f24SemplificatoPaymentExecution");
			final String authorizationToken = "Bearer " + token;

			final String jsonRequestEncrypted = CryptNetworkUtils.encryptAes("<AES_KEY_PLACEHOLDER>", jsonRequest);

			/* Creo la call per il callback. */
			Call<String> response = mInterfaceImpl.callF24SemplificatoExecutionPrelogin(signature,
																				 authorizationToken,
																				 tipoCredenziale,
																				 jsonRequestEncrypted);

			response.enqueue(new AbstractCallback<
					ResponseF24PaymentExecution,
					ErrorF24SemplificatoPaymentExecution>
											   (ResponseF24PaymentExecution.class,
												ErrorF24SemplificatoPaymentExecution.class,
												mBusNetwork) {

				@Override
				public void onSuccess(ResponseF24PaymentExecution object) {
					mBusNetwork.post(object);
				}

				@Override
				public void onErrorNetwork(ErrorF24SemplificatoPaymentExecution error) {
					mBusNetwork.post(error);
				}

				@Override
				public void onError(int httpErrorCode) {
					// A positive code is kept as the error type; any other code falls back to the
					// internal message.
					final String msg = (httpErrorCode > 0
										? "Errore HTTP"
										: ErrorNetwork.Messages.INTERNAL(getClass()));
					mBusNetwork.post(new ErrorF24SemplificatoPaymentExecution(httpErrorCode, msg));
				}
			});
		}
		catch (Exception ex) {
			// Failures here are logged without posting anything to the bus.
			LogUtils.logThrowable(ex);
		}
	}

}
