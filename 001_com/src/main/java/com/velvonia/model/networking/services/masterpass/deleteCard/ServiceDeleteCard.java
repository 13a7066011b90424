/*
 * Sends the card deletion request as an encrypted, signed POST and reports the outcome only as
 * events on the EventBus given to the constructor. callDeleteCard serializes the request, encrypts
 * the JSON as the body, signs it and enqueues the call. The callback then posts either a
 * ResponseDeleteCard or an ErrorDeleteCard, so listeners must be registered on that bus for both
 * types.
 */
package com.velvonia.model.networking.services.masterpass.deleteCard;

import com.velvonia.applogic.utils.LogUtils;
import com.velvonia.model.networking.AbstractCallback;
import com.velvonia.model.networking.CryptNetworkUtils;
import com.velvonia.model.networking.Injection;
import com.velvonia.model.networking.JacksonUtils;
import com.velvonia.model.networking.services.ErrorNetwork;
import com.velvonia.model.networking.services.masterpass.deleteCard.request.RequestDeleteCard;
import com.velvonia.model.networking.services.masterpass.deleteCard.response.ResponseDeleteCard;

import de.greenrobot.event.EventBus;

import okhttp3.OkHttpClient;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Url;

/**
 * Gestisce la chiamata all'API per la cancellazione della carta
 */
public class ServiceDeleteCard {
    private final static String TAG = ServiceDeleteCard.class.getSimpleName();
    private final RequestDeleteCardInterface mInterfaceImpl;
    private final EventBus mBusNetwork;

    public ServiceDeleteCard(EventBus busNetwork, OkHttpClient httpClient) {
        Retrofit retrofit = Injection.getRetrofit(httpClient);
        mInterfaceImpl = retrofit.create(RequestDeleteCardInterface.class);
        mBusNetwork = busNetwork;
    }

    public void callDeleteCard(String jwt, RequestDeleteCard request, String url, String tipoCredenziale) {
        final String jsonRequest = JacksonUtils.toJson(request);
        LogUtils.logInfo(TAG, "callDeleteCard");
        LogUtils.logInfo(TAG, jsonRequest);

        try {
            String auth = "Bearer " + jwt;
            String encryptedData = CryptNetworkUtils.encryptAes("YOUR_PAYLOAD_ENCRYPTION_KEY", jsonRequest);
            // The signature covers the plaintext JSON, not the encrypted body, followed by the
            // method and the full URL: JSON j and URL u give the signed text j + POST + u. The url
            // must be final before this step, because the same string is sent as the call address.
            String signatureHeader = CryptNetworkUtils.signHmac("YOUR_SIGNATURE_KEY", jsonRequest + "POST" + url);
            // enqueue runs the call asynchronously, so this method returns without waiting for the
            // response. The two classes handed to AbstractCallback match the types that its
            // onSuccess and onErrorNetwork receive.
            mInterfaceImpl.callDeleteCard(signatureHeader, auth, url, tipoCredenziale, encryptedData).enqueue(new AbstractCallback<ResponseDeleteCard, ErrorDeleteCard>(ResponseDeleteCard.class, ErrorDeleteCard.class, mBusNetwork) {

                @Override
                public void onSuccess(ResponseDeleteCard response) {
                    ServiceDeleteCard.this.mBusNetwork.post(response);
                }

                @Override
                public void onErrorNetwork(ErrorDeleteCard error) {
                    ServiceDeleteCard.this.mBusNetwork.post(error);
                }

                @Override
                public void onError(int errorCode) {
                    // A positive code is reported as Errore HTTP, e.g. 404 gives that text with
                    // code 404. Zero or a negative code gets the internal message built from this
                    // anonymous callback's class.
                    String stringError = errorCode > 0 ? "Errore HTTP" : (ErrorNetwork.Messages.INTERNAL(getClass()));
                    ServiceDeleteCard.this.mBusNetwork.post(new ErrorDeleteCard(errorCode, stringError));
                }
            });
        } catch (Exception e) {
            // An exception thrown while building or enqueuing the call is only logged, and no
            // event reaches the bus for this request.
            LogUtils.logThrowable(e);
        }
    }

    public interface RequestDeleteCardInterface {

        @Headers("CALLER: INIT")
        @POST
        Call<String> callDeleteCard(@Header("X-ISP-Signature") String signedPayload, @Header("Authorization") String contentType, @Url String url, @Header("TipoCredenziale") String tipoCredenziale, @Body String body);
    }
}
