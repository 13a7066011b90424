package com.velvonia.model.networking.services.recuperaDettagliContatto;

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
 * Sends the contact-detail request for the logged-in address book. The outcome always reaches
 * mBusNetwork as an event, never as a return value.
 */
public class ServiceGetDettagliContattoNetwork {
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

		@Headers({"CALLER: INIT"})
		@POST("/ib/content/api/app/addressbook/recuperaDettaglioContatto")
		Call<String> callGetContactDetails(@Header("X-ISP-Signature") String signature, @Header("Authorization") String authorization, @Body String body);
	}



	// =============================================================================================
	//
	// --- P R I V A T E   P R O P E R T I E S
	//
	// =============================================================================================

	/**
	 * Tag di log
	 */
	public static final String TAG = "ServiceGetDettagliContattoNetwork";

	private GetDettaglioContattoNetworkInterface mInterfaceImpl;



	// =============================================================================================
	//
	// --- C O N S T R U C T O R
	//
	// =============================================================================================


	public ServiceGetDettagliContattoNetwork(EventBus busNetwork, OkHttpClient client) {
		super();
		this.mInterfaceImpl = Injection.getRetrofit(client).create(GetDettaglioContattoNetworkInterface.class);
		this.mBusNetwork = busNetwork;
	}




	// =============================================================================================
	//
	// --- P U B L I C   A P I
	//
	// =============================================================================================


	public void callGetContactDetails(String serverToken, RequestGetDettagliContattoNetwork request) {
		LogUtils.logWarning(TAG, "callGetContactDetails");


		String data = JacksonUtils.toJson(request);
		LogUtils.logInfo(TAG, data);

		try {
			//Recupero url
			String url = "/ib/content/api/app/addressbook/recuperaDettaglioContatto";
			String messageToSign;

			//Chiave HMAC per la firma
			String payload = "HMAC_KEY_PLACEHOLDER";

			//Recupero il metodo
			String method = "POST";

			//Calcolo il messsage
			messageToSign = data + method + url;

			// The signed text is the plain JSON, then "POST", then the path, joined with no
			// separator, e.g.
			// {"payload":{...}}POST/ib/content/api/app/addressbook/recuperaDettaglioContatto.
			String hmac = CryptNetworkUtils.signHmac(payload, messageToSign);

			// The parameter is reassigned so the Authorization header reads "Bearer <token>". A
			// null token becomes "Bearer null".
			serverToken = "Bearer " + serverToken;
			// The body is encrypted after signing, so the signature is over the plaintext JSON,
			// not over the encrypted body that is sent.
			String encurl = CryptNetworkUtils.encryptAes("AES_KEY_PLACEHOLDER", data);


			this.mInterfaceImpl.callGetContactDetails(hmac, serverToken, encurl).enqueue(new AbstractCallback<ResponseGetDettagliContattoNetwork, ErrorGetDettagliContatto>(ResponseGetDettagliContattoNetwork.class, ErrorGetDettagliContatto.class, mBusNetwork) {
				/**
				 * Called whenever server provides a successful response
				 */
				@Override
				public void onSuccess(ResponseGetDettagliContattoNetwork success) {
					mBusNetwork.post(success);
				}

				/**
				 * Called whenever server provides an error response structured
				 * as an {@link ErrorGetDettagliContatto} instance
				 */
				@Override
				public void onErrorNetwork(ErrorGetDettagliContatto errorNetwork) {
					mBusNetwork.post(errorNetwork);
				}

				/**
				 * Called whenever a networking error occurs
				 */
				@Override
				public void onError(int statusCode) {
					// A positive status means the server answered with an HTTP code. Zero or below
					// gets the internal message, built from this anonymous callback's class.
					String message =  statusCode > 0 ? "Errore HTTP": ErrorNetwork.Messages.INTERNAL(this.getClass());
					ErrorGetDettagliContatto errorNetwork = new ErrorGetDettagliContatto(statusCode, message);
					mBusNetwork.post(errorNetwork);
				}
			});

		} catch (Exception e) {
			// Failures while serialising, signing or encrypting are only logged. No event is
			// posted, so subscribers get no reply for this call.
			LogUtils.logThrowable(e);
		}
	}


}
