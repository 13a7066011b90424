/*
 * Fetches the operations from RestCache when an entry exists, and otherwise through a signed,
 * encrypted Retrofit POST. In both cases the result reaches callers only as an event on the
 * constructor's EventBus: a ResponseFrequentOperations on success or an ErrorFrequentOperations on
 * failure. A non-null network reply is stored under the same key used for the lookup, so later
 * calls are served without a request.
 */
package com.velvonia.model.networking.services.frequentOperations;

import com.velvonia.applogic.utils.LogUtils;
import com.velvonia.model.networking.AbstractCallback;
import com.velvonia.model.networking.CryptNetworkUtils;
import com.velvonia.model.networking.Injection;
import com.velvonia.model.networking.JacksonUtils;
import com.velvonia.model.networking.services.ErrorNetwork;
import com.velvonia.model.networking.services.PayloadNull;
import com.velvonia.model.session.RestCache;

import de.greenrobot.event.EventBus;

import okhttp3.OkHttpClient;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;

public class ServiceFrequentOperations {

    private final RequestFrequentOperationsInterface mInterfaceImpl;
    private final EventBus mBusNetwork;

    public ServiceFrequentOperations(EventBus busNetwork, OkHttpClient client) {
        Retrofit retrofit = Injection.getRetrofit(client);
        mInterfaceImpl = retrofit.create(RequestFrequentOperationsInterface.class);
        mBusNetwork = busNetwork;
    }



    // CHIAMATA SERVIZIO
    public void requestFrequentOperations(String bearerToken, String cf) {

        // The serialized PayloadNull is both the signed and encrypted body and, together with URL,
        // the cache key.
        String payloadJson = JacksonUtils.toJsonString(new PayloadNull());

        // RISPOSTA GIA' IN CACHE: NESSUNA CHIAMATA DI RETE
        ResponseFrequentOperations responseSerializable = RestCache.getInstance().withKey(
                URL,
                payloadJson
        ).get();
        // A cache hit posts before the method returns and skips the network. The key holds only
        // the endpoint and payloadJson, so the bearer token does not affect the lookup.
        if (responseSerializable != null) {
            mBusNetwork.post(responseSerializable);
        } else {

        try {

            String authToken = "Bearer " + bearerToken;
            // The signed text is payloadJson + "POST" + URL, which matches the verb and path in
            // the interface below.
            String signature = CryptNetworkUtils.signHmac("HMAC_KEY_PLACEHOLDER", payloadJson + "POST" + URL);
            String encryptedData = CryptNetworkUtils.encryptAes("AES_KEY_PLACEHOLDER", payloadJson);
            Call<String> call = mInterfaceImpl.callRequestFrequentOperations(signature, authToken,encryptedData);
            call.enqueue(new AbstractCallback<ResponseFrequentOperations, ErrorFrequentOperations>(ResponseFrequentOperations.class, ErrorFrequentOperations.class, mBusNetwork) {
                @Override
                public void onSuccess(ResponseFrequentOperations response) {
                    // Only non-null responses are cached, so after a null result the next call
                    // tries the network again.
                    if (response != null) {
                        RestCache.getInstance().withKey(
                                URL,
                                payloadJson
                        ).put(response);
                    }
                    mBusNetwork.post(response);
                }

                @Override
                public void onErrorNetwork(ErrorFrequentOperations error) {
                    mBusNetwork.post(error);
                }

                @Override
                public void onError(int httpStatusCode) {
                    // For example, status 500 gives "Errore HTTP" with code 500, while 0 gives the
                    // internal message built from this callback's class.
                    String message = (httpStatusCode > 0) ? "Errore HTTP" : ErrorNetwork.Messages.INTERNAL(getClass());
                    ErrorFrequentOperations error = new ErrorFrequentOperations(httpStatusCode, message);
                    mBusNetwork.post(error);
                }

            });

        } catch (Exception e) {
            // Exceptions from signing, encrypting or enqueuing are only logged, and nothing is
            // posted.
            LogUtils.logThrowable(e);
        }

        }

    }


    // INTERFACCIA IMPLEMENTATA DA RETROFIT
    public interface RequestFrequentOperationsInterface {
        /**
         * URL is a compile-time constant, so this annotation can use it even though it is declared
         * at the end of the class.
         */
        @Headers(value = "CALLER: INIT")
        @POST(value = URL)
        public Call<String> callRequestFrequentOperations(
                @Header(value = "X-ISP-Signature") String signature,
                @Header(value = "Authorization") String token,
                @Body String body
        );
    }

    // ENDPOINT
    private static final String URL = "/ib/content/api/app/interactionDB/frequentOperations";

}
