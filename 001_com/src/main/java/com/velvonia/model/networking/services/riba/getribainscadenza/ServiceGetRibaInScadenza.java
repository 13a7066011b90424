/*
 * Requests the getRibaInScadenza list and posts either a ResponseGetRibaInScadenza or an
 * ErrorGetRibaInScadenza on the EventBus. The request is serialized, AES-encrypted and HMAC-signed
 * the same way as the other riba services. Response handling is delegated to AbstractCallback,
 * which receives both classes and the bus and then calls onSuccess, onErrorNetwork or onError.
 */
package com.velvonia.model.networking.services.riba.getribainscadenza;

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

public class ServiceGetRibaInScadenza {

    private final RequestGetRibaInScadenzaInterface mInterfaceImpl;
    private final EventBus mBusNetwork;

    public ServiceGetRibaInScadenza(EventBus busNetwork, OkHttpClient httpClient) {
        mInterfaceImpl = Injection.getRetrofit(httpClient).create(RequestGetRibaInScadenzaInterface.class);
        mBusNetwork = busNetwork;
    }

    /**
     * Asynchronous: it returns once the call is enqueued. Exceptions thrown while building the
     * call are only logged, and no event is posted in that case.
     */
    public void requestGetRibaInScadenza(String token, RequestGetRibaInScadenza requestGetRibaInScadenza) {

        String requestString = JacksonUtils.toJson(requestGetRibaInScadenza);

        try {
            final String auth = "Bearer " + token;
            final String body = CryptNetworkUtils.encryptAes("AES_KEY_PLACEHOLDER", requestString);
            // the signature covers the plain body followed by method and path
            final String signature = CryptNetworkUtils.signHmac("HMAC_KEY_PLACEHOLDER", requestString + "POST/ib/content/api/app/riba/getRibaInScadenza");

            mInterfaceImpl.callGetRibaInScadenza(signature, auth, body)
                    .enqueue(new AbstractCallback<ResponseGetRibaInScadenza, ErrorGetRibaInScadenza>(ResponseGetRibaInScadenza.class,
                            ErrorGetRibaInScadenza.class, mBusNetwork) {
                        @Override
                        public void onSuccess(ResponseGetRibaInScadenza response) {
                            mBusNetwork.post(response);
                        }

                        @Override
                        public void onErrorNetwork(ErrorGetRibaInScadenza error) {
                            mBusNetwork.post(error);
                        }

                        @Override
                        public void onError(int code) {
                            // A positive code is treated as an HTTP status with a generic text;
                            // zero or below gets the internal message built from this anonymous
                            // callback's class. For example, onError(500) posts code 500 with
                            // "Errore HTTP".
                            String errorMessage = code > 0 ? "Errore HTTP" : ErrorNetwork.Messages.INTERNAL(getClass());
                            ErrorGetRibaInScadenza error = new ErrorGetRibaInScadenza(code, errorMessage);
                            mBusNetwork.post(error);
                        }
                    });
        } catch (Exception e) {
            LogUtils.logThrowable(e);
        }
    }

    /**
     * The endpoint path must equal the path appended to requestString before signing; otherwise
     * the signature covers a different route.
     */
    public interface RequestGetRibaInScadenzaInterface {
        @Headers("CALLER: INIT")
        @POST("/ib/content/api/app/riba/getRibaInScadenza")
        Call<String> callGetRibaInScadenza(@Header("X-ISP-Signature") String signature, @Header("Authorization") String authorization,
                                           @Body String body);
    }
}
