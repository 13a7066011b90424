/*
 * Sends one contact-details request to the prelogin address book endpoint and reports the outcome
 * only through the EventBus, since the method returns nothing. The request is serialized to JSON
 * and signed with an HMAC over that JSON followed by the method and path. The JSON is then
 * AES-encrypted and sent as the body, with the bearer token in the Authorization header.
 * Retrofit's enqueue runs the call asynchronously. Its callbacks post either the decrypted
 * ResponseGetDettagliContattoNetwork or an ErrorNetwork built from the error body or the transport
 * failure.
 */
package com.velvonia.model.networking.services.recuperaDettagliContatto;

import com.velvonia.applogic.utils.LogUtils;
import com.velvonia.model.networking.CryptNetworkUtils;
import com.velvonia.model.networking.Injection;
import com.velvonia.model.networking.JacksonUtils;
import com.velvonia.model.networking.services.ErrorNetwork;
import com.velvonia.model.networking.services.eventlogger.ServiceEventLogger;

import de.greenrobot.event.EventBus;

import java.net.UnknownHostException;
import java.util.Arrays;

import okhttp3.OkHttpClient;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;

public class ServiceGetDettagliContattoNetworkPrelogin {
	// =============================================================================================
	//
	// --- N E S T E D   I N T E R F A C E S
	//
	// =============================================================================================
	private final EventBus mBusNetwork;

	/**
	 * Retrofit interface dichiaration
	 */
	public interface GetDettaglioContattoNetworkInterface {

		/**
		 * Retrofit fills the parameters in order: the HMAC goes into the signature header, the
		 * prefixed token into Authorization, and the encrypted string is the raw body.
		 */
		@Headers({"CALLER: INIT"})
		@POST("/ib/content/api/app/prelogin/addressbook/recuperaDettaglioContatto")
		Call<String> callGetContactDetails(@Header("X-ISP-Signature") String signature, @Header("Authorization") String authorization, @Body String body);
	}



	// =============================================================================================
	//
	// --- P R I V A T E   P R O P E R T I E S
	//
	// =============================================================================================



	private GetDettaglioContattoNetworkInterface mInterfaceImpl;



	// =============================================================================================
	//
	// --- C O N S T R U C T O R
	//
	// =============================================================================================


	public ServiceGetDettagliContattoNetworkPrelogin(EventBus busNetwork, OkHttpClient client) {
		super();
		// One Retrofit proxy is built per instance and reused for every call; the bus is kept so
		// the async callbacks can post to it later.
		this.mInterfaceImpl = Injection.getRetrofit(client).create(GetDettaglioContattoNetworkInterface.class);
		this.mBusNetwork = busNetwork;
	}




	// =============================================================================================
	//
	// --- P U B L I C   A P I
	//
	// =============================================================================================


	public void callGetContactDetails(String serverToken, RequestGetDettagliContattoNetwork request) {
		LogUtils.logWarning("RUBRICA", "callGetContactDetails");


		String data = JacksonUtils.toJson(request);
		try {
			String url = "/ib/content/api/app/prelogin/addressbook/recuperaDettaglioContatto";
			String messageToSign;

			String payload = "HMAC_KEY_PLACEHOLDER";
			String method = "POST";


			// The three parts are joined with no separators, so for a body {"x":1} the signed text
			// is {"x":1}POST/ib/content/api/app/prelogin/addressbook/recuperaDettaglioContatto.
			// The path string must stay in step with the @POST value above.
			messageToSign = data + method + url;

			// The signature covers the plaintext JSON, not the encrypted body that is actually
			// sent.
			String hmac = CryptNetworkUtils.signHmac(payload, messageToSign);

			// Reassigning the parameter changes only this method's local copy.
			serverToken = "Bearer " + serverToken;
			String encurl = CryptNetworkUtils.encryptAes("AES_KEY_PLACEHOLDER", data);


			// enqueue returns at once; on Android, Retrofit delivers these callbacks on the main
			// thread by default.
			this.mInterfaceImpl.callGetContactDetails(hmac, serverToken, encurl).enqueue(new Callback<String>() {
				@Override
				public void onResponse(Call<String> call, Response<String> response) {

					// The decrypted reply is parsed with the same AES key used for the request.
					// Any decrypt or parse exception is logged and posted as an internal error.
					if(response.isSuccessful()){
						try {
							ResponseGetDettagliContattoNetwork result = JacksonUtils.fromJson(CryptNetworkUtils.decryptAes("AES_KEY_PLACEHOLDER", response.body()), ResponseGetDettagliContattoNetwork.class);
							// The response is logged only after decryption and parsing succeed, so
							// a failure at either step skips this log and goes to the catch.
							ServiceEventLogger.logResponseEvent(response, call);
							LogUtils.logWarning("RUBRICA", "callGetContactDetails post");
							mBusNetwork.post(result);

						} catch (Exception e) {
							LogUtils.logError("RUBRICA", "onResponse(): " + e.getMessage() + " stackTrace: " + Arrays.toString(e.getStackTrace()));
							mBusNetwork.post(new ErrorNetwork(ErrorNetwork.NO_NETWORK, "callGetDailyMonthlyLimitsInternalError"));
						}

					}
					else{
						ErrorNetwork errorNetwork = null;
						JSONObject errorObject;
						String message;
						try {
							// The error body is read as JSON: a top-level "message" wins;
							// otherwise returnMessages.ERROR[0].message is used. For example,
							// {"returnMessages":{"ERROR":[{"message":"X"}]}} becomes
							// ErrorNetwork(0, "X"). A missing key, an empty array or a non-JSON
							// body throws, which falls through to the catch below.
							errorObject = new JSONObject(response.errorBody().string());
							if (errorObject.has("message")) {
								message = errorObject.getString("message");
							} else {
								JSONObject returnMessages = errorObject.getJSONObject("returnMessages");
								JSONArray error = returnMessages.getJSONArray("ERROR");
								JSONObject object = error.getJSONObject(0);
								message = object.getString("message");
							}

							errorNetwork = new ErrorNetwork(0, message);
						} catch (Exception e) {
							LogUtils.logError("RUBRICA", "onResponse(): " + e.getMessage() + " stackTrace: " + Arrays.toString(e.getStackTrace()));
							errorNetwork = new ErrorNetwork(ErrorNetwork.NO_NETWORK, "callGetDailyMonthlyLimitsInternalError");
						}

						ServiceEventLogger.logErrorEvent(call, errorNetwork);
						mBusNetwork.post(errorNetwork);

					}
				}

				@Override
				public void onFailure(Call<String> call, Throwable t) {
					ErrorNetwork errorNetwork;
					// An unresolvable host gets a fixed "connect the device" message. Any other
					// throwable passes on its own message, which may be null.
					if(t instanceof UnknownHostException) {
						errorNetwork = new ErrorNetwork(ErrorNetwork.NO_NETWORK, "Collegare il dispositivo alla rete!");
					} else errorNetwork = new ErrorNetwork(t.getMessage());

					mBusNetwork.post(errorNetwork);
				}
			});

		} catch (Exception e) {
			// If signing or encryption throws, nothing is enqueued and nothing is posted, so
			// subscribers receive no event for this call. The JSON serialization runs before this
			// try block.
			LogUtils.logThrowable(e);
		}
	}

}
