/*
 * Sends the monitored-limits request and reports its outcome as events on a shared EventBus.
 * callGetMonitoredLimits serializes the request to JSON, signs the plaintext with HMAC and
 * encrypts it with AES. It sends the result through the Retrofit Interface built in the
 * constructor. The enqueued callback posts a ResponseGetMonitoredLimits on success, or an
 * ErrorGetMonitoredLimits on a server, HTTP or internal failure. Listeners such as
 * PFMDetailRetriever get the result from these events.
 */
package com.velvonia.model.networking.services.monitoredLimits;

import com.velvonia.applogic.utils.LogUtils;
import com.velvonia.model.networking.AbstractCallback;
import com.velvonia.model.networking.CryptNetworkUtils;
import com.velvonia.model.networking.Injection;
import com.velvonia.model.networking.JacksonUtils;
import com.velvonia.model.networking.services.ErrorNetwork;

import de.greenrobot.event.EventBus;

import hugo.weaving.DebugLog;

import okhttp3.OkHttpClient;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;

public class ServiceGetMonitoredLimits {
	public interface Interface {

		@Headers("CALLER: INIT")
		@POST("/ib/content/api/app/budget/monitoredLimits")
		Call<String> callGetMonitoredLimits(
				@Header("X-ISP-Signature") String signature,
				@Header("Authorization") String token,
				@Body String body
		);
	}

	/**
	 * Keys passed to CryptNetworkUtils: signatureKey for the HMAC signature header, bodyKey for
	 * the AES-encrypted body.
	 */
	private static class SignatureParams {
		private String signatureKey = "YOUR_SIGNATURE_KEY";
		private String bodyKey = "YOUR_BODY_KEY";
	}

	private Interface mCallInterface;
	private final SignatureParams params;
	private final EventBus mBusNetwork;

	public ServiceGetMonitoredLimits(EventBus busNetwork, OkHttpClient client) {
		this.mCallInterface = Injection.getRetrofit(client)
		                               .create(Interface.class);
		this.mBusNetwork = busNetwork;
		params = new SignatureParams();
	}

	@DebugLog
	public void callGetMonitoredLimits(String token, RequestGetMonitoredLimits request) {
		String serializedData = JacksonUtils.toJson(request);
		try {
			String auth = "Bearer " + token;
			// The signature covers the plaintext JSON followed by the method and the path. For
			// example, body {"a":1} signs {"a":1}POST/ib/content/api/app/budget/monitoredLimits,
			// so changing the @POST path also means changing this string.
			mCallInterface.callGetMonitoredLimits(
					CryptNetworkUtils.signHmac(params.signatureKey, serializedData + "POST" + "/ib/content/api/app/budget/monitoredLimits"),
					auth,
					CryptNetworkUtils.encryptAes(params.bodyKey, serializedData))
			              .enqueue(new AbstractCallback<ResponseGetMonitoredLimits, ErrorGetMonitoredLimits>(ResponseGetMonitoredLimits.class, ErrorGetMonitoredLimits.class, mBusNetwork) {
				              @Override
				              public void onSuccess(ResponseGetMonitoredLimits response) {
					              ServiceGetMonitoredLimits.this.mBusNetwork.post(response);
				              }

				              @Override
				              public void onErrorNetwork(ErrorGetMonitoredLimits error) {
					              // A null parsed error is dropped, and no event is posted for
					              // that call.
					              if (error != null) {
						              ServiceGetMonitoredLimits.this.mBusNetwork.post(error);
					              }

				              }

				              @Override
				              public void onError(int errorCode) {
					              // A positive code is an HTTP status and gets a fixed message.
					              // Zero or negative codes get the internal message, and
					              // getClass() here is the anonymous callback class, not the
					              // service.
					              String errorMessage = errorCode > 0
							              ? "Errore HTTP"
							              : ErrorNetwork.Messages.INTERNAL(getClass());
					              ServiceGetMonitoredLimits.this.mBusNetwork.post(new ErrorGetMonitoredLimits(errorCode, errorMessage));
				              }
			              });

		} catch (Exception e) {
			// Failures while signing, encrypting or enqueuing are logged and reported to
			// mBusNetwork as an internal error. A failure in JacksonUtils.toJson happens before
			// this try and is not caught here.
			LogUtils.logThrowable(e);
			mBusNetwork.post(new ErrorGetMonitoredLimits(0, ErrorNetwork.Messages.INTERNAL(getClass())));
		}
	}


}
