/*
 * Runs the doGiroTransfer POST asynchronously in two variants: one after login, keyed by
 * sessionId, and one prelogin, keyed by idDispositivo. Both methods build the same
 * RequestDoGiroTransfer and turn it into JSON. They sign body plus verb plus path with an HMAC,
 * encrypt the body with AES and enqueue it on the matching Retrofit endpoint. The callback posts a
 * ResponseDoGiroTransfer or an ErrorDoGiroTransfer to the EventBus passed to the constructor,
 * which is where callers receive the outcome.
 */
package com.velvonia.model.networking.services.doGiroTransfer;

import com.velvonia.applogic.utils.LogUtils;
import com.velvonia.model.networking.AbstractCallback;
import com.velvonia.model.networking.CryptNetworkUtils;
import com.velvonia.model.networking.Injection;
import com.velvonia.model.networking.JacksonUtils;
import com.velvonia.model.networking.services.ErrorNetwork;

import de.greenrobot.event.EventBus;

import java.math.BigDecimal;

import okhttp3.OkHttpClient;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;

public class ServiceDoGiroTransfer {

	private final EventBus mBusNetwork;
	/**
	 * One Retrofit-generated implementation serves both endpoints.
	 */
	private final RequestDoGiroTransferInterface mInterfaceImpl;

	public ServiceDoGiroTransfer(EventBus bus, OkHttpClient client) {

		this.mInterfaceImpl = Injection.getRetrofit(client).create(RequestDoGiroTransferInterface.class);
		this.mBusNetwork = bus;
	}

	/**
	 * The two endpoints differ only by the /prelogin segment, and their headers and body format
	 * are the same.
	 */
	public interface RequestDoGiroTransferInterface {

		@Headers({"CALLER: INIT"})
		@POST("/ib/content/api/app/girotransfer/doGiroTransfer")
		Call<String> callDoGiroTransfer(@Header("X-ISP-Signature") String signature, @Header("Authorization") String authorization, @Body String request);

		@Headers({"CALLER: INIT"})
		@POST("/ib/content/api/app/prelogin/girotransfer/doGiroTransfer")
		Call<String> callDoGiroTransferPrelogin(@Header("X-ISP-Signature") String signature, @Header("Authorization") String authorization, @Body String request);

	}

	/**
	 * Returns before the server answers, and the outcome is an event on mBusNetwork. Exceptions in
	 * signing, encryption or enqueueing are only logged, and no event is posted.
	 */
	public void requestDoGiroTransfer(final String sessionId, final BigDecimal importo, final String causale, final String idRapportoAddebito, final String idRapportoAccredito) {

		RequestDoGiroTransfer req = new RequestDoGiroTransfer(importo, causale, idRapportoAddebito, idRapportoAccredito);
		final String body = JacksonUtils.toJson(req);
		// Must match the @POST path of callDoGiroTransfer, because it is part of the signed text.
		final String methodName = "/ib/content/api/app/girotransfer/doGiroTransfer";

		try {
			String token = "Bearer " + sessionId;
			// The HMAC covers the plaintext JSON, not the encrypted body sent below.
			String signature = CryptNetworkUtils.signHmac("HMAC_KEY_PLACEHOLDER", body + "POST" + methodName);
			//delega l'operazione al serviziochiamatore
			Call<String> callDoGiroTransfer = mInterfaceImpl.callDoGiroTransfer(signature, token ,CryptNetworkUtils.encryptAes("AES_KEY_PLACEHOLDER", body));

			callDoGiroTransfer.enqueue(new AbstractCallback<ResponseDoGiroTransfer, ErrorDoGiroTransfer>(ResponseDoGiroTransfer.class, ErrorDoGiroTransfer.class, mBusNetwork) {
				@Override
				public void onSuccess(ResponseDoGiroTransfer aResponse) {
					mBusNetwork.post(aResponse);
				}

				@Override
				public void onErrorNetwork(ErrorDoGiroTransfer aError) {
					mBusNetwork.post(aError);
				}

				@Override
				public void onError(int aResponseCode) {
					// Code 404, for example, yields (404, "Errore HTTP"). A code of 0 or below
					// yields the internal message named after this anonymous callback class.
					String msg = aResponseCode > 0 ? "Errore HTTP" : ErrorNetwork.Messages.INTERNAL(this.getClass());
					mBusNetwork.post(new ErrorDoGiroTransfer(aResponseCode, msg));
				}
			});

		} catch (Exception e) {

			LogUtils.logThrowable(e);
		}
	}

	/**
	 * Same flow as requestDoGiroTransfer, but the Bearer value is the idDispositivo and the
	 * prelogin endpoint is called.
	 */
	public void requestDoGiroTransferPrelogin(final String idDispositivo, final BigDecimal importo, final String causale, final String idRapportoAddebito, final String idRapportoAccredito) {

		RequestDoGiroTransfer req = new RequestDoGiroTransfer(importo, causale, idRapportoAddebito, idRapportoAccredito);
		final String body = JacksonUtils.toJson(req);
		// Differs from the logged-in path by /prelogin, so an identical body gets a different
		// signature.
		final String methodName = "/ib/content/api/app/prelogin/girotransfer/doGiroTransfer";

		try {
			String token = "Bearer " + idDispositivo;
			String signature = CryptNetworkUtils.signHmac("HMAC_KEY_PLACEHOLDER", body + "POST" + methodName);
			//delega l'operazione al serviziochiamatore
			Call<String> callDoGiroTransfer = mInterfaceImpl.callDoGiroTransferPrelogin(signature, token ,CryptNetworkUtils.encryptAes("AES_KEY_PLACEHOLDER", body));

			callDoGiroTransfer.enqueue(new AbstractCallback<ResponseDoGiroTransfer, ErrorDoGiroTransfer>(ResponseDoGiroTransfer.class, ErrorDoGiroTransfer.class, mBusNetwork) {
				@Override
				public void onSuccess(ResponseDoGiroTransfer aResponse) {
					mBusNetwork.post(aResponse);
				}

				@Override
				public void onErrorNetwork(ErrorDoGiroTransfer aError) {
					mBusNetwork.post(aError);
				}

				@Override
				public void onError(int aResponseCode) {
					String msg = aResponseCode > 0 ? "Errore HTTP" : ErrorNetwork.Messages.INTERNAL(this.getClass());
					mBusNetwork.post(new ErrorDoGiroTransfer(aResponseCode, msg));
				}
			});

		} catch (Exception e) {

			LogUtils.logThrowable(e);
		}
	}
}
