/*
 * Performs the card-info call and reports its outcome through the EventBus rather than a return
 * value. requestGetInfoCarta serializes the request and looks up a cached response keyed by the
 * endpoint path and the JSON body. On a hit it posts that response directly; otherwise it signs
 * the plain body, encrypts it, sends it with Retrofit and lets AbstractCallback parse the reply
 * into a response or an error object.
 */
package com.velvonia.model.networking.services.getinfocarta;

import com.velvonia.applogic.utils.LogUtils;
import com.velvonia.model.networking.AbstractCallback;
import com.velvonia.model.networking.CryptNetworkUtils;
import com.velvonia.model.networking.Injection;
import com.velvonia.model.networking.JacksonUtils;
import com.velvonia.model.networking.services.ErrorNetwork;
import com.velvonia.model.session.RestCache;

import de.greenrobot.event.EventBus;

import okhttp3.OkHttpClient;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;

public class ServiceGetInfoCarta {

	//////////////////////////////////////////////////
	// TYPES
	//////////////////////////////////////////////////

	public interface RequestGetInfoCartaInterface  {
		@Headers("CALLER: INIT")
		@POST("/ib/content/api/app/cardInfo/getInfoCarta")
		Call<String> callGetInfoCarta(@Header("X-ISP-Signature") String ispSignature, @Header("Authorization") String authorization, @Body String body);
	}


	//////////////////////////////////////////////////
	// ATTRIBUTES
	//////////////////////////////////////////////////

	/** L'effettiva implementazione Retrofit dei servizi */
	private final RequestGetInfoCartaInterface mInterfaceImpl;

	/** L'EventBus che verrà utilizzato per far notificare gli eventi */
	private final EventBus mBusNetwork;


	//////////////////////////////////////////////////
	// CONSTRUCTOR
	//////////////////////////////////////////////////

	public ServiceGetInfoCarta(EventBus busNetwork, OkHttpClient client) {
		Retrofit networking = Injection.getRetrofit(client);
		this.mInterfaceImpl = networking.create(RequestGetInfoCartaInterface.class);
		mBusNetwork = busNetwork;
	}


	//////////////////////////////////////////////////
	// PUBLIC METHODS
	//////////////////////////////////////////////////

	public void requestGetInfoCarta(final String clientAccessToken, final RequestGetInfoCarta request) {

		// The same JSON string serves as cache key, signed text and encrypted body, so two
		// requests with identical fields share one cache entry.
		final String body = JacksonUtils.toJson(request);
		ResponseGetInfoCarta cachedResponse = (ResponseGetInfoCarta) RestCache.getInstance()
				.withKey("/ib/content/api/app/cardInfo/getInfoCarta", body).get();

		// On a cache hit the stored response is posted at once, with no network call, and this
		// request's tag is applied to it.
		if (cachedResponse != null) {
			cachedResponse.setTag(request.getTag());
			mBusNetwork.post(cachedResponse);
		}
		else try {
			// The HMAC covers the unencrypted body followed by the method and the path,
			// concatenated without separators: the JSON, then POST, then the endpoint path.
			final String signature = CryptNetworkUtils.signHmac("HMAC_KEY_PLACEHOLDER",
					body + "POST" + "/ib/content/api/app/cardInfo/getInfoCarta");
			String payload = CryptNetworkUtils.encryptAes("AES_KEY_PLACEHOLDER", body);

			Call<String> call = mInterfaceImpl.callGetInfoCarta(signature, "Bearer " + clientAccessToken, payload);

			call.enqueue(new AbstractCallback<ResponseGetInfoCarta, ErrorGetInfoCarta>(ResponseGetInfoCarta.class, ErrorGetInfoCarta.class, mBusNetwork) {
				@Override
				public void onSuccess(ResponseGetInfoCarta response) {
					if (response != null) {
						// Only non-null parsed responses are stored, and each is stored before
						// this request's tag is set on it.
						RestCache.getInstance()
								.withKey("/ib/content/api/app/cardInfo/getInfoCarta", body)
								.put(response);
						response.setTag(request.getTag());
						mBusNetwork.post(response);
					} else {
						// A null parsed body becomes an error with code 0, which onError maps to
						// the internal message instead of the HTTP one.
						onError(0);
					}
				}

				@Override
				public void onErrorNetwork(ErrorGetInfoCarta errorObject) {
					mBusNetwork.post(errorObject);
				}

				@Override
				public void onError(int errorCode) {
					// Positive codes are reported as HTTP failures; zero or negative codes get the
					// class-specific internal message.
					String errorMessage = errorCode > 0 ? "Errore HTTP" : ErrorNetwork.Messages.INTERNAL(getClass());
					mBusNetwork.post(new ErrorGetInfoCarta(errorCode, errorMessage));
				}

			});

		} catch (Exception e) {
			// Failures while signing, encrypting or enqueuing are only logged, and no event is
			// posted for them.
			LogUtils.reportException(e);
		}
	}
}
