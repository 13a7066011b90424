/*
 * Sends the set-preferiti request to a URL supplied on each call and reports the result only
 * through the event bus. The constructor builds a Retrofit proxy of the nested interface.
 * requestSetPreferitiJiffy logs the plain JSON, encrypts it as the body, derives a signature
 * header from the JSON, method and URL, and enqueues the call. The callback posts the parsed
 * response on success, or an ErrorSetPreferitiJiffySimulation on network or HTTP failure. An
 * exception raised before the call is queued is only logged.
 */
package com.velvonia.model.networking.services.setPreferitiJiffy;

import com.velvonia.applogic.utils.LogUtils;
import com.velvonia.model.networking.AbstractCallback;
import com.velvonia.model.networking.CryptNetworkUtils;
import com.velvonia.model.networking.Injection;
import com.velvonia.model.networking.JacksonUtils;
import com.velvonia.model.networking.services.ErrorNetwork;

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
 * Classe che genera la serializzazione/deserializzazione della richiesta/risposta dei prefeiti Jiffy.
 */
public class ServiceSetPreferitiJiffy {

    private static final String TAG = "ServiceSetPreferitiJiffy";
    private final SetPreferitiJiffyInterface mInterfaceImpl;
    private final EventBus mBusNetwork;

    public ServiceSetPreferitiJiffy(EventBus busNetwork, final OkHttpClient client) {
        Retrofit retrofit = Injection.getRetrofit(client);
        mInterfaceImpl = retrofit.create(SetPreferitiJiffyInterface.class);
        mBusNetwork = busNetwork;
    }

    /**
     * Interfaccia rest utilizzata per l'annotazione di Retofit.
     */
    public interface SetPreferitiJiffyInterface {
        @Headers(value = "CALLER: INIT")
        @POST
        Call<String> callSetPreferitiJiffy(@Header("X-ISP-Signature") String hmac,
                                           @Header("Authorization") String authorization,
                                           @Url String baseUrl,
                                           @Body() String crypted);
    }

    /**
     * Rest call set preferiti jiffy service.
     *
     * @param accessToken    the access token
     * @param requestPayload the request payload
     * @param baseUrl        the url of the service
     */
    public void requestSetPreferitiJiffy(final String accessToken,
                                         final RequestSetPreferitiJiffyNetwork requestPayload, String baseUrl) {
        final String payloadJson = JacksonUtils.toJson(requestPayload);
        // The request is logged in plain text before encryption.
        LogUtils.logInfo(TAG, getClass().getSimpleName() + ", setPreferitiJiffy REQUEST>>> " + payloadJson);

        try {
            final String authorization = "Bearer " + accessToken;
            final String requestDataCrypted = CryptNetworkUtils.encryptAes("AES_KEY_PLACEHOLDER", payloadJson);
            // The URL part comes from the argument, so the signed string uses the same value that
            // is sent as @Url. For example, json + "POST" + "/a/b" gives the JSON followed
            // directly by POST/a/b.
            final String hashPayloadEncrypted = payloadJson + "POST" + baseUrl;
            final String hmac = CryptNetworkUtils.signHmac("HMAC_KEY_PLACEHOLDER", hashPayloadEncrypted);

            final Call<String> callForResp = mInterfaceImpl.callSetPreferitiJiffy(hmac, authorization, baseUrl, requestDataCrypted);
            callForResp.enqueue(new AbstractCallback<ResponseSetPreferitiJiffyNetwork, ErrorSetPreferitiJiffySimulation>(ResponseSetPreferitiJiffyNetwork.class, ErrorSetPreferitiJiffySimulation.class, mBusNetwork) {
                @Override
                public void onSuccess(final ResponseSetPreferitiJiffyNetwork esito) {
                    mBusNetwork.post(esito);
                }

                @Override
                public void onErrorNetwork(ErrorSetPreferitiJiffySimulation error) {
                    mBusNetwork.post(error);
                }

                @Override
                public void onError(int errorCode) {
                    // Positive codes such as 500 give "Errore HTTP", while zero or negative ones
                    // get the internal message from the anonymous class.
                    String msg = errorCode > 0 ? "Errore HTTP" : ErrorNetwork.Messages.INTERNAL(getClass());
                    ErrorSetPreferitiJiffySimulation errorSetPreferitiJiffy = new ErrorSetPreferitiJiffySimulation(errorCode, msg);
                    mBusNetwork.post(errorSetPreferitiJiffy);
                }
            });
        } catch (Exception e) {
            // Nothing is posted on this path, so subscribers waiting for a result or an error
            // receive neither.
            LogUtils.logThrowable(e);
        }
    }

}
