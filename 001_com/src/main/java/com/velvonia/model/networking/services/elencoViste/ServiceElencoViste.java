/*
 * Sends the elenco viste request and reports its outcome on an EventBus. requesElencoViste
 * serializes an empty payload, signs it together with the method and path, encrypts it and
 * enqueues the Retrofit call. The callback posts a ResponseElencoViste on success or an
 * ErrorElencoViste on a service or HTTP error, so callers must be registered on the bus to receive
 * the result.
 */
package com.velvonia.model.networking.services.elencoViste;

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

public class ServiceElencoViste {

    private final RequestElencoVisteInterface mInterfaceImpl;
    private final EventBus mBusNetwork;

    public ServiceElencoViste(EventBus busNetwork, OkHttpClient client) {
        mInterfaceImpl = Injection.getRetrofit(client).create(RequestElencoVisteInterface.class);
        mBusNetwork = busNetwork;
    }

    public void requesElencoViste(String tokenJWT) {

        String payloadClear = JacksonUtils.toJson(new RequestEmptyPayload());
        try {
            String tokenJWTAuth = "Bearer " + tokenJWT;
            // The signature covers the clear JSON followed by method and path, so this string must
            // stay in step with the @POST path of the interface below.
            String payloadEncryptHMAC = CryptNetworkUtils.signHmac("HMAC_KEY_PLACEHOLDER", payloadClear + "POST/ib/content/api/app/viste/elencoVisteMobile");
            String payloadCrypt = CryptNetworkUtils.encryptAes("AES_KEY_PLACEHOLDER", payloadClear);

            // call and register for std callback
            Call<String> callResponse = mInterfaceImpl.callElencoViste(payloadEncryptHMAC, tokenJWTAuth, payloadCrypt);
            callResponse.enqueue(new AbstractCallback<ResponseElencoViste, ErrorElencoViste>(ResponseElencoViste.class, ErrorElencoViste.class, mBusNetwork) {

                @Override
                public void onSuccess(ResponseElencoViste success) {
                    mBusNetwork.post(success);
                }

                @Override
                public void onErrorNetwork(ErrorElencoViste errorNetwork) {
                    mBusNetwork.post(errorNetwork);
                }

                @Override
                public void onError(int httpErrorCode) {
                    // A positive code is an HTTP status; zero or below yields the internal-error
                    // message built for this anonymous callback class.
                    String message = httpErrorCode > 0 ? "Errore HTTP" : ErrorNetwork.Messages.INTERNAL(getClass());
                    mBusNetwork.post(new ErrorElencoViste(httpErrorCode, message));
                }
            });

        } catch (Exception e) {
            // If signing, encryption or enqueueing throws, the error is only logged and nothing is
            // posted, so subscribers get no event for this request.
            LogUtils.logThrowable(e);
        }
    }

    public interface RequestElencoVisteInterface {

        @Headers("CALLER: INIT")
        @POST("/ib/content/api/app/viste/elencoVisteMobile")
        Call<String> callElencoViste(@Header("X-ISP-Signature") String signature,
                                     @Header("Authorization") String token,
                                     @Body String payload);
    }
}
