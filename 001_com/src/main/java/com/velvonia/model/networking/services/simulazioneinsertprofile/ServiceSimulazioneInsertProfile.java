/*
 * Sends the insert-profile simulation request through Retrofit and reports the outcome on an
 * EventBus instead of returning it. The constructor builds the Retrofit interface on the given
 * OkHttp client; each call turns the request into JSON, signs that JSON with method and path via
 * signHmac, encrypts the same JSON via encryptAes and posts the result. Subscribers receive either
 * a ResponseSimulazioneInsertProfile or an ErrorSimulazioneInsertProfile.
 */
package com.velvonia.model.networking.services.simulazioneinsertprofile;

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

/**********************************************************************************************************************************
 * 																																  *
 *                 Questo file, insieme agli altri ad esso collatarali, costituisce il layer di chiamata HTTP/HTTPS				  *
 *                 dei servizi HTTP, che risiedono sul server!																      *
 *                 Gli oggetti di questo layer lavorano "in sinergia" con Retrofit2																      *
 *                 															                                                          *
 * 																																  *
 **********************************************************************************************************************************/
public class ServiceSimulazioneInsertProfile {

	private Interface mCallInterface;
	private final EventBus mBusNetwork;

	public ServiceSimulazioneInsertProfile(EventBus eventBusNetwork, OkHttpClient okClient) {
		mCallInterface = Injection.getRetrofit(okClient).create(Interface.class);
		mBusNetwork = eventBusNetwork;
	}

	/**
	 * The token goes out as "Bearer <token>" in the Authorization header; enqueue makes the call
	 * asynchronous, so this method returns before anything is posted.
	 */
	public void simulazioneInsertProfile(String token, RequestSimulationInsertProfile request) {
		String jsonToSign = JacksonUtils.toJson(request);
		String firmaHMAC;
		String bearer = "Bearer " + token;

		try {
			// The signed string is the plaintext JSON followed by "POST" and the path, e.g.
			// {"payload":{...}}POST/ib/content/api/app/avvisiSms/simulazioneInsertProfile; this
			// path must match the @POST value below.
			firmaHMAC = CryptNetworkUtils.signHmac("HMAC_KEY_PLACEHOLDER", jsonToSign + "POST" + "/ib/content/api/app/avvisiSms/simulazioneInsertProfile");
			String encryptedData = CryptNetworkUtils.encryptAes("AES_KEY_PLACEHOLDER", jsonToSign);
			Call<String> jsonCall = mCallInterface.simulazioneInsertProfile(firmaHMAC, bearer, encryptedData);
			jsonCall.enqueue(new AbstractCallback<ResponseSimulazioneInsertProfile, ErrorSimulazioneInsertProfile>(ResponseSimulazioneInsertProfile.class, ErrorSimulazioneInsertProfile.class, mBusNetwork) {
				@Override
				public void onSuccess(ResponseSimulazioneInsertProfile response) {
					ServiceSimulazioneInsertProfile.this.mBusNetwork.post(response);
				}

				@Override
				public void onError(int httpError) {
					// A positive code is an HTTP status, e.g. 500, and gets "Errore HTTP"; zero or
					// below gets the internal message built from this anonymous callback's class.
					String errorMsg = (httpError > 0) ? "Errore HTTP" : ErrorNetwork.Messages.INTERNAL(getClass());
					ServiceSimulazioneInsertProfile.this.mBusNetwork.post(new ErrorSimulazioneInsertProfile(httpError, errorMsg));
				}

				@Override
				public void onErrorNetwork(ErrorSimulazioneInsertProfile errorUtenza) {
					ServiceSimulazioneInsertProfile.this.mBusNetwork.post(errorUtenza);
				}
			});

		} catch (Exception e) {
			// Any exception from signing, encryption or enqueueing is only logged; nothing is
			// posted to the bus, so subscribers get no event for that call.
			LogUtils.logThrowable(e);
		}

	}


	public interface Interface {

		@Headers("CALLER: INIT")
		@POST("/ib/content/api/app/avvisiSms/simulazioneInsertProfile")
		Call<String> simulazioneInsertProfile(@Header("X-ISP-Signature") String firmaHMAC, @Header("Authorization") String token, @Body String data);

	}

}
