/*
 * Sends the geolocation update to the server and reports the outcome on an event bus instead of
 * returning it. The constructor builds a Retrofit client for the nested interface.
 * aggiornaOperazioneGeoloc serializes the request, signs and encrypts it, and enqueues the call.
 * The anonymous callback posts either the response object or an ErrorAggiornaOperazioneGeoloc to
 * the same bus, so callers must already be registered on it.
 */
package com.velvonia.model.networking.services.aggiornaoperazionegeoloc;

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

public class ServiceAggiornaOperazioneGeoloc {

	private Interface mCallInterface;
	private final EventBus mBusNetwork;

	public ServiceAggiornaOperazioneGeoloc(EventBus busNetwork, OkHttpClient ok) {
		mCallInterface = Injection.getRetrofit(ok).create(Interface.class);
		mBusNetwork = busNetwork;
	}

	public void aggiornaOperazioneGeoloc(String accessToken, RequestAggiornaOperazioneGeoloc requestAggiornaOperazioneGeoloc) {
		String json = JacksonUtils.toJsonString(requestAggiornaOperazioneGeoloc);
		LogUtils.logMessage(json);
		// Java string concatenation gives Bearer abc for the token abc, and Bearer null for a null
		// token.
		String Auth = "Bearer "+accessToken;
		try {
			// The signature covers the plain JSON followed by the method and path, while the body
			// sent is the encrypted JSON, so both come from the same string.
			mCallInterface.aggiornaOperazioneGeoloc(
					CryptNetworkUtils.signHmac("HMAC_KEY_PLACEHOLDER", json + "POST/ib/content/api/app/prelogin/interactionDB/aggiornaOperazioneGeoloc"),
					Auth,
					CryptNetworkUtils.encryptAes("AES_KEY_PLACEHOLDER", json))
					.enqueue(new AbstractCallback<ResponseAggiornaOperazioneGeoloc, ErrorAggiornaOperazioneGeoloc>(ResponseAggiornaOperazioneGeoloc.class, ErrorAggiornaOperazioneGeoloc.class, mBusNetwork) {
						@Override
						public void onSuccess(ResponseAggiornaOperazioneGeoloc responseAggiornaOperazioneGeoloc) {
							ServiceAggiornaOperazioneGeoloc.this.mBusNetwork.post(responseAggiornaOperazioneGeoloc);
						}

						@Override
						public void onError(int code) {
							// Positive codes are treated as HTTP statuses; zero or negative ones
							// get the internal message for this callback class.
							String message = code > 0 ? "Errore HTTP" : ErrorNetwork.Messages.INTERNAL(this.getClass());
							ServiceAggiornaOperazioneGeoloc.this.mBusNetwork.post(new ErrorAggiornaOperazioneGeoloc(code, message));
						}

						@Override
						public void onErrorNetwork(ErrorAggiornaOperazioneGeoloc networkError) {
							ServiceAggiornaOperazioneGeoloc.this.mBusNetwork.post(networkError);
						}
					});
		} catch (Exception e) {
			// Exceptions while signing, encrypting or enqueuing are only logged, so no event
			// reaches the bus in that case.
			LogUtils.logThrowable(e);
		}
	}

	public interface Interface {
		@Headers("CALLER: INIT")
		@POST("/ib/content/api/app/prelogin/interactionDB/aggiornaOperazioneGeoloc")
		Call<String> aggiornaOperazioneGeoloc(@Header("X-ISP-Signature") String XISPSignature, @Header("Authorization") String Auth, @Body String request);
	}
}
