/*
 * Builds an AES-encrypted, HMAC-signed POST for the transaction simulation and reports the outcome
 * on an EventBus. Both public methods serialize the request to JSON, encrypt it as the body, sign
 * the JSON plus the method and path, and enqueue the Retrofit call without blocking. Every
 * callback branch posts to the bus given at construction, so listeners must be registered there.
 * The two methods differ in endpoint path and in whether the JSON is logged.
 */
package com.velvonia.model.networking.services.transactionsimulationisp;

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
 * Servizio che richiede la simulazione di pagamento di un bollettino premarcato ISP
 */
public class ServiceTransactionSimulationISP {

    private final EventBus mBusNetwork;
    private final ServiceTransactionSimulationISP.RequestTransactionSimulationISPInterface mInterfaceImpl;

    public ServiceTransactionSimulationISP(EventBus mBusNetwork, OkHttpClient client) {
        // Retrofit generates the implementation of the interface below from its annotations,
        // running it on the given OkHttpClient.
        this.mInterfaceImpl = Injection.getRetrofit(client).create(ServiceTransactionSimulationISP.RequestTransactionSimulationISPInterface.class);
        this.mBusNetwork = mBusNetwork;
    }

    /**
     * requestId becomes the Bearer token. The method returns at once, and if encryption or signing
     * throws, the catch only logs and nothing is posted to the bus.
     */
    public void requestTransactionSimulationISP(String requestId, RequestTransactionSimulationISP request) {
        // JSON
        String contentJson = JacksonUtils.toJson(request);

        // access token
        String authorization = "Bearer " + requestId;

        LogUtils.logInfo("requestTransactionSimulationISP", contentJson);

        try {

            // AES - content cifrato
            String contentAESEnc = CryptNetworkUtils.encryptAes("AES_KEY_PLACEHOLDER", contentJson);

            // The signed string is the plain JSON, not the encrypted body, followed directly by
            // POST and the path with no separator; the path must stay identical to the @POST value
            // of callTransactionSimulationISP.
            String urlToSign = contentJson + "POST/ib/content/api/app/bollettinoPre/transactionSimulationISP";

            String signature = CryptNetworkUtils.signHmac("HMAC_KEY_PLACEHOLDER", urlToSign);
            // The HMAC goes in the X-ISP-Signature header, and the AES ciphertext is the whole
            // request body.
            Call<String> httpCall = mInterfaceImpl.callTransactionSimulationISP(signature, authorization, contentAESEnc);

            httpCall.enqueue(new AbstractCallback<ResponseTransactionSimulationISP, ErrorTransactionSimulationISP>(ResponseTransactionSimulationISP.class, ErrorTransactionSimulationISP.class, mBusNetwork) {

                @Override
                public void onSuccess(ResponseTransactionSimulationISP response) {
                    mBusNetwork.post(response);
                }

                @Override
                public void onErrorNetwork(ErrorTransactionSimulationISP error) {
                    mBusNetwork.post(error);
                }

                @Override
                public void onError(int httpStatus) {
                    // A positive status, e.g. 500, gets the fixed text Errore HTTP; 0 or below
                    // takes the ErrorNetwork INTERNAL message for this callback class. In both
                    // cases the status travels inside the posted error.
                    String msg = httpStatus > 0 ? "Errore HTTP" : ErrorNetwork.Messages.INTERNAL(getClass());
                    mBusNetwork.post(new ErrorTransactionSimulationISP(httpStatus, msg));
                }

            });

        } catch (Exception e) {
            LogUtils.logThrowable(e);
        }

    }

    /**
     * Follows the same steps as requestTransactionSimulationISP, but uses the prelogin path and
     * does not log the JSON first.
     */
    public void requestTransactionSimulationISPPrelogin(String requestId, RequestTransactionSimulationISP request) {
        // JSON
        String contentJson = JacksonUtils.toJson(request);

        // access token
        String authorization = "Bearer " + requestId;
        try {

            // AES - content cifrato
            String contentAESEnc = CryptNetworkUtils.encryptAes("AES_KEY_PLACEHOLDER", contentJson);

            // The prelogin path is signed here, so it must match the @POST value of
            // callTransactionSimulationISPPrelogin.
            String urlToSign = contentJson + "POST/ib/content/api/app/prelogin/bollettinoPre/transactionSimulationISP";

            String signature = CryptNetworkUtils.signHmac("HMAC_KEY_PLACEHOLDER", urlToSign);
            Call<String> httpCall = mInterfaceImpl.callTransactionSimulationISPPrelogin(signature, authorization, contentAESEnc);

            httpCall.enqueue(new AbstractCallback<ResponseTransactionSimulationISP, ErrorTransactionSimulationISP>(ResponseTransactionSimulationISP.class, ErrorTransactionSimulationISP.class, mBusNetwork) {

                @Override
                public void onSuccess(ResponseTransactionSimulationISP response) {
                    mBusNetwork.post(response);
                }

                @Override
                public void onErrorNetwork(ErrorTransactionSimulationISP error) {
                    mBusNetwork.post(error);
                }

                @Override
                public void onError(int httpStatus) {
                    String msg = httpStatus > 0 ? "Errore HTTP" : ErrorNetwork.Messages.INTERNAL(getClass());
                    mBusNetwork.post(new ErrorTransactionSimulationISP(httpStatus, msg));
                }

            });

        } catch (Exception e) {
            LogUtils.logThrowable(e);
        }

    }

    public interface RequestTransactionSimulationISPInterface {

        /**
         * Both endpoints return the raw body as a String and send the fixed CALLER: INIT header
         * alongside the per-call signature and authorization headers.
         */
        @Headers(value = "CALLER: INIT")
        @POST(value = "/ib/content/api/app/bollettinoPre/transactionSimulationISP")
        Call<String> callTransactionSimulationISP(@Header("X-ISP-Signature") String signature, @Header("Authorization") String authorization, @Body String contentAESEnc);

        // Prelogin
        @Headers(value = "CALLER: INIT")
        @POST(value = "/ib/content/api/app/prelogin/bollettinoPre/transactionSimulationISP")
        Call<String> callTransactionSimulationISPPrelogin(@Header("X-ISP-Signature") String signature, @Header("Authorization") String authorization, @Body String contentAESEnc);
    }

}
