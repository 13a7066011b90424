/*
 * Sends the elencoCap request as a signed, AES-encrypted POST and reports the result only as
 * events on the EventBus passed to the constructor. callGetElencoCap serializes the request, signs
 * the plain JSON together with the method and path, encrypts the body and enqueues the Retrofit
 * call. The callback posts an ElencoCapResponse on success or an ErrorGetElencoCap on any failure,
 * so callers subscribe to the bus instead of reading a return value.
 */
package com.velvonia.model.networking.services.getelencocap;

import com.velvonia.applogic.utils.LogUtils;
import com.velvonia.model.networking.AbstractCallback;
import com.velvonia.model.networking.CryptNetworkUtils;
import com.velvonia.model.networking.Injection;
import com.velvonia.model.networking.JacksonUtils;
import com.velvonia.model.networking.services.ErrorNetwork;
import com.velvonia.model.networking.services.getelencocap.request.ElencoCapRequest;
import com.velvonia.model.networking.services.getelencocap.response.ElencoCapResponse;
import com.velvonia.model.networking.services.getelencocap.response.ErrorGetElencoCap;

import de.greenrobot.event.EventBus;

import okhttp3.OkHttpClient;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;

/**
 * Provides the interface for obtaining the list of CAP
 */
public class GetElencoCapService {

	private final EventBus mBusNetwork;

	public interface GetElencoCapInterface {
		@Headers(value = { "CALLER: INIT" })
		@POST(value = "/ib/content/api/app/modifyprofile/elencoCap")
		Call<String> callVerifyUserProfileInformation(
				@Header("X-ISP-Signature") String hmac,
				@Header("Authorization") String tokenSessione, @Body String body);
	}

	private GetElencoCapInterface mInterfaceImpl;

	public GetElencoCapService(EventBus busNetwork, OkHttpClient client) {
		Retrofit retrofit = Injection.getRetrofit(client);
		mInterfaceImpl = retrofit.create(GetElencoCapInterface.class);

		mBusNetwork = busNetwork;
	}

	public void callGetElencoCap(String tokenSessione, ElencoCapRequest request) {
		final String body = JacksonUtils.toJson(request);
		String tokenForHead = "Bearer " + tokenSessione;

		String crypted;
		try {
			// The signature covers the unencrypted JSON followed by "POST" and the path, which
			// repeats the @POST path; changing one without the other makes the signed string name
			// a different path from the one requested.
			crypted = CryptNetworkUtils.signHmac(
					"HMAC_KEY_PLACEHOLDER", body + "POST"
							+ "/ib/content/api/app/modifyprofile/elencoCap");

			String encoded = CryptNetworkUtils.encryptAes(
					"AES_KEY_PLACEHOLDER", body);

			Call<String> call = mInterfaceImpl.callVerifyUserProfileInformation(
					crypted, tokenForHead, encoded);
			call.enqueue(new AbstractCallback<ElencoCapResponse, ErrorGetElencoCap>(
					ElencoCapResponse.class, ErrorGetElencoCap.class,
					mBusNetwork) {
				@Override
				public void onSuccess(ElencoCapResponse param) {
					mBusNetwork.post(param);
				}

				@Override
				public void onErrorNetwork(ErrorGetElencoCap param) {
					mBusNetwork.post(param);
				}

				@Override
				public void onError(int httpErrorCode) {
					// A positive code, such as 500, yields "Errore HTTP"; zero or a negative code
					// yields the internal message, built from the anonymous callback's class.
					String message = httpErrorCode > 0 ? "Errore HTTP"
							: ErrorNetwork.Messages.INTERNAL(getClass());
					mBusNetwork.post(new ErrorGetElencoCap(httpErrorCode,
							message));
				}

			});

		} catch (Exception e) {
			// Failures while signing or encrypting are only logged, so no event is posted for this
			// call.
			LogUtils.logThrowable(e);
		}

	}

}
