package com.velvonia.model.networking.services.getContiAbilitatiCardless;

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
 * Servizio di chiamata per il recupero dei conti abilitati al Cardless in prelogin.
 * Il risultato (o l'errore) viene pubblicato sull'{@link EventBus}.
 */

public class ServiceGetContiAbilitatiCardlessPrelogin {

	//class name
	private String CLASSNAME = getClass().getSimpleName();

	// Interface to Services used by Retrofit
	private final RequestGetContiAbilitatiCardlessPreloginInterface mInterfaceImpl;

	// EventBus
	private final EventBus mBusNetwork;

	// Constructor
	public ServiceGetContiAbilitatiCardlessPrelogin(EventBus busNetwork, OkHttpClient client) {
		// The token is appended after "Bearer " with no check, so a null mac produces the literal
		// header "Bearer null".
		mInterfaceImpl = Injection.getRetrofit(client).create(RequestGetContiAbilitatiCardlessPreloginInterface.class);
		mBusNetwork = busNetwork;
	}

	/**
	 * Chiamata al servizio di recupero dei conti abilitati al Cardless
	 * @param mac il token di autorizzazione
	 */
	public void callGetContiAbilitatiCardlessPrelogin(String mac) {
		LogUtils.logInfo("Cardless", "ServiceGetContiAbilitati - callGetContiAbilitati()");
		RequestGetContiAbilitatiCardless requestBody = new RequestGetContiAbilitatiCardless();
		String jsonBody = JacksonUtils.toJson(requestBody);
		String auth = "Bearer " + mac;
		try {
			// Encryption and signing both take the plaintext JSON, so their order does not matter.
			// Only the ciphertext is sent as the body.
			String encryptedRequestBody = CryptNetworkUtils.encryptAes("BODY_KEY_PLACEHOLDER", jsonBody);
			// The signed string is the plaintext JSON followed directly by "POST" and the endpoint
			// path, with no separator. The path must stay identical to the @POST value below.
			String signature = CryptNetworkUtils.signHmac("SIGNATURE_KEY_PLACEHOLDER", jsonBody + "POST/ib/content/api/app/prelogin/cardless/getContiAbilitati");
			// Each callback below ends by posting one event on the bus: the parsed response, the
			// server error, or an error built here.
			mInterfaceImpl.callGetContiAbilitatiCardlessPrelogin(signature, auth, encryptedRequestBody).enqueue(
					new AbstractCallback<ResponseGetContiAbilitatiCardless, ErrorGetContiAbilitatiCardless>(ResponseGetContiAbilitatiCardless.class, ErrorGetContiAbilitatiCardless.class, mBusNetwork) {
						@Override
						public void onSuccess(ResponseGetContiAbilitatiCardless successResult) {
							LogUtils.logInfo("Cardless", "ServiceGetContiAbilitati - callGetContiAbilitati - onSuccess(), post on bus");
							mBusNetwork.post(successResult);
						}

						@Override
						public void onErrorNetwork(ErrorGetContiAbilitatiCardless errorNetwork) {
							LogUtils.logInfo("Cardless", "ServiceGetContiAbilitati - callGetContiAbilitati - onFailure(), post on bus");
							mBusNetwork.post(errorNetwork);
						}

						@Override
						public void onError(int error) {
							LogUtils.logInfo("Cardless", "ServiceGetContiAbilitati - callGetContiAbilitati - onFailure(), post on bus: " + error);
							String message;
							// A positive code is treated as an HTTP status. Zero or negative means
							// a failure inside the client, and its message is built from this
							// anonymous callback class.
							if (error > 0) {
								message = "Errore HTTP";
							} else {
								message = ErrorNetwork.Messages.INTERNAL(getClass());
							}
							mBusNetwork.post(new ErrorGetContiAbilitatiCardless(error, message));
						}
					}
			);
		} catch (Exception e) {
			// If building, signing or encrypting the request throws, the exception is only logged
			// and no event reaches the bus.
			LogUtils.logThrowable(e);
		}
	}

	// Abstract service implementation
	public interface RequestGetContiAbilitatiCardlessPreloginInterface {

		/**
		 * Chiamata al servizio di recupero dei contiAbilitati al Cardless
		 * @param signatureDeviceId firma della richiesta
		 * @param header l'autorizzazione alla chiamata
		 * @param body chiamata criptata
		 * @return la chiamata
		 */
		@POST("/ib/content/api/app/prelogin/cardless/getContiAbilitati")
		@Headers("CALLER: INIT")
		Call<String>  callGetContiAbilitatiCardlessPrelogin(@Header("X-ISP-Signature") String signatureDeviceId,
															@Header("Authorization") String header,
															@Body String body);
	}
}
