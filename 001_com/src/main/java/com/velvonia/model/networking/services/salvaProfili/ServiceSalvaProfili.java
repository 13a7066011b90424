/*
 * Saves profiles by posting a signed, AES-encrypted RequestSalvaProfili to the notificatorservice
 * endpoint. It publishes the outcome on the EventBus as ResponseSalvaProfili or ErrorSalvaProfili.
 * Unlike the chat services, it takes the token as the first argument, and it logs the JSON before
 * sending.
 */
package com.velvonia.model.networking.services.salvaProfili;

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

public class ServiceSalvaProfili {
	public static final String TAG = "ServiceSalvaProfili";

	private final RequestInterface		mInterfaceImpl;
	private final EventBus				mBusNetwork;

	/**
	 * Costruttore
	 * @param busNetwork
	 * @param client
	 */
	public ServiceSalvaProfili(EventBus busNetwork, OkHttpClient client)
	{
		mInterfaceImpl = Injection.getRetrofit(client).create(RequestInterface.class);
		mBusNetwork = busNetwork;
	}

	/**
	 * Interfaccia di servizio per la salvaProfili
	 */
	public interface RequestInterface {
		@Headers(value = {"CALLER: MOBILE|ANDROID"})
		@POST(value = "/ib/content/api/app/notificatorservice/salvaProfili")
		Call<String> deviceListProfile(@Header("X-ISP-Signature") String hmac, @Header("Authorization") String authorization, @Body String array);
	}

	/**
	 * Salvataggio dei profili
	 */
	public void salvaProfili(String token, RequestSalvaProfili request)
	{
		// Any exception from building the JSON escapes to the caller, since it happens before the
		// try block.
		String json = JacksonUtils.toJson(request);
		LogUtils.logMessage(TAG + "> " + json);
		try
		{
			token = "Bearer " + token;
			// The signature covers the plaintext JSON followed by "POST" and the path, so it must
			// stay in step with the @POST value.
			String hmac = CryptNetworkUtils.signHmac("YOUR_HMAC_KEY", json + "POST/ib/content/api/app/notificatorservice/salvaProfili");
			String requestEncrypted = CryptNetworkUtils.encryptAes("YOUR_CRYPT_KEY", json);
			Call<String> call = mInterfaceImpl.deviceListProfile(hmac, token, requestEncrypted);

			call.enqueue(new AbstractCallback<ResponseSalvaProfili, ErrorSalvaProfili>(ResponseSalvaProfili.class, ErrorSalvaProfili.class, mBusNetwork)
			{
				@Override
				public void onSuccess(ResponseSalvaProfili data)
				{
					mBusNetwork.post(data);
				}

				@Override
				public void onErrorNetwork(ErrorSalvaProfili error)
				{
					mBusNetwork.post(error);
				}

				@Override
				public void onError(int httpCode)
				{
					// For example, 503 posts ErrorSalvaProfili(503, "Errore HTTP"). A code of 0 or
					// less gets the internal message built from the anonymous callback's class.
					String errorMessage = httpCode > 0 ? "Errore HTTP" : ErrorNetwork.Messages.INTERNAL(getClass());
					mBusNetwork.post(new ErrorSalvaProfili(httpCode, errorMessage));
				}
			});
		}
		catch (Exception e)
		{
			// Only logged, so no error event reaches subscribers when signing, encryption or
			// enqueueing fails.
			LogUtils.logThrowable(e);
		}
	}
}
