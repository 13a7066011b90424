/*
 * Sends archive requests to the backend and reports every outcome as an event, never as a return
 * value. Each call method turns its request into JSON. It signs that JSON followed by "POST" and
 * the endpoint path with an HMAC, encrypts the JSON with AES, and queues the call through the
 * Retrofit interface nested below. Success bodies, server error bodies and failure codes are all
 * posted on the EventBus given at construction. Screens must therefore subscribe to
 * ArchiveDownloadContractResponse, ArchiveGetPraticheResponse and ArchiveErrorNetwork to see
 * results. The three call methods share this pipeline and differ mainly in endpoint and response
 * type.
 */
package com.velvonia.model.networking.services.archive;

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

public class ArchiveContractsService {

    /**
     * Retrofit-generated implementation of the nested interface, created once in the constructor
     * and shared by all three calls.
     */
    private ArchiveContractsInterface mInterfaceImpl;

    /**
     * Bus that receives every outcome of every call; it is also handed to each AbstractCallback.
     */
    private final EventBus mBusNetwork;

    /**
     * Creates the interface implementation from the Retrofit instance that Injection builds around
     * the given client.
     */
    public ArchiveContractsService(EventBus eventBus, OkHttpClient okHttpClient) {
        Retrofit r = Injection.getRetrofit(okHttpClient);
        mInterfaceImpl = r.create(ArchiveContractsInterface.class);
        mBusNetwork = eventBus;
    }

    /**
     * Returns as soon as the call is queued, and the result arrives later on the bus. Any
     * exception thrown while signing, encrypting or queueing is only logged, and then no event is
     * posted for this request.
     */
    public void callDownloadContract(String auth, ArchiveDownloadContractRequest req) {
        String payload = JacksonUtils.toJson(req);
        // The caller passes the bare token and the scheme is added here, so passing "Bearer x"
        // would send "Bearer Bearer x".
        String authNetwork = "Bearer " + auth;
        try {
            // signature over body + method + path, body sent encrypted
            final String secAuth = CryptNetworkUtils.signHmac("SIGNATURE_KEY_PLACEHOLDER", payload + "POST/ib/content/api/app/documents/getDocumenti");
            String secPayload = CryptNetworkUtils.encryptAes("PAYLOAD_KEY_PLACEHOLDER", payload);
            // The signature goes into the X-ISP-Signature header, the bearer token into
            // Authorization, and the ciphertext is sent as the body.
            Call<String> call = mInterfaceImpl.fetchDocumenti(secAuth, authNetwork, secPayload);
            call.enqueue(new AbstractCallback<ArchiveDownloadContractResponse, ArchiveErrorNetwork>(ArchiveDownloadContractResponse.class, ArchiveErrorNetwork.class, mBusNetwork) {

                @Override
                public void onSuccess(ArchiveDownloadContractResponse data) {
                    mBusNetwork.post(data);
                }

                @Override
                public void onErrorNetwork(ArchiveErrorNetwork data) {
                    mBusNetwork.post(data);
                }

                @Override
                public void onError(int code) {
                    // A positive code gives the fixed "Errore HTTP" text, for example 500 becomes
                    // ArchiveErrorNetwork(500, "Errore HTTP"). Zero or a negative code gets the
                    // internal message built from getClass(), which here is the anonymous callback
                    // class.
                    String msg = code > 0 ? "Errore HTTP" : ErrorNetwork.Messages.INTERNAL(getClass());
                    mBusNetwork.post(new ArchiveErrorNetwork(code, msg));
                }
            });
        } catch (Exception e) {
            LogUtils.logThrowable(e);
        }
    }

    /**
     * Runs the same pipeline as callDownloadContract and also posts
     * ArchiveDownloadContractResponse on success. Unlike the other methods, it logs the plain
     * request JSON before encrypting it.
     */
    public void callDownloadPratica (String auth, ArchiveDownloadPraticaRequest req) {
        String payload = JacksonUtils.toJson(req);
        LogUtils.logInfo("ArchiveContractsService", " callDownloadPratica REQUEST [ " + payload + " ]");
        String authNetwork = "Bearer " + auth;
        try {
            // signature over body + method + path, body sent encrypted
            final String secAuth = CryptNetworkUtils.signHmac("SIGNATURE_KEY_PLACEHOLDER", payload + "POST/ib/content/api/app/documents/getDocumenti");
            String secPayload = CryptNetworkUtils.encryptAes("PAYLOAD_KEY_PLACEHOLDER", payload);
            Call<String> call = mInterfaceImpl.fetchDocumentiPratica(secAuth, authNetwork, secPayload);
            call.enqueue(new AbstractCallback<ArchiveDownloadContractResponse, ArchiveErrorNetwork>(ArchiveDownloadContractResponse.class, ArchiveErrorNetwork.class, mBusNetwork) {

                @Override
                public void onSuccess(ArchiveDownloadContractResponse data) {
                    mBusNetwork.post(data);
                }

                @Override
                public void onErrorNetwork(ArchiveErrorNetwork data) {
                    mBusNetwork.post(data);
                }

                @Override
                public void onError(int code) {
                    String msg = code > 0 ? "Errore HTTP" : ErrorNetwork.Messages.INTERNAL(getClass());
                    mBusNetwork.post(new ArchiveErrorNetwork(code, msg));
                }
            });


        } catch (Exception e) {
            LogUtils.logThrowable(e);
        }
    }

    /**
     * Runs the same pipeline against getPratiche; success posts ArchiveGetPraticheResponse.
     */
    public void callGetPratiche (String auth, ArchiveGetPraticaRequest req) {
        String payload = JacksonUtils.toJson(req);
        String authNetwork = "Bearer " + auth;
        try {
            // signature over body + method + path, body sent encrypted
            final String secAuth = CryptNetworkUtils.signHmac("SIGNATURE_KEY_PLACEHOLDER", payload + "POST/ib/content/api/app/documents/getPratiche");
            String secPayload = CryptNetworkUtils.encryptAes("PAYLOAD_KEY_PLACEHOLDER", payload);
            Call<String> call = mInterfaceImpl.fetchPratiche(secAuth, authNetwork, secPayload);
            call.enqueue(new AbstractCallback<ArchiveGetPraticheResponse, ArchiveErrorNetwork>(ArchiveGetPraticheResponse.class, ArchiveErrorNetwork.class, mBusNetwork) {

                @Override
                public void onSuccess(ArchiveGetPraticheResponse data) {
                    mBusNetwork.post(data);
                }

                @Override
                public void onErrorNetwork(ArchiveErrorNetwork data) {
                    mBusNetwork.post(data);
                }

                @Override
                public void onError(int code) {
                    String msg = code > 0 ? "Errore HTTP" : ErrorNetwork.Messages.INTERNAL(getClass());
                    mBusNetwork.post(new ArchiveErrorNetwork(code, msg));
                }
            });
        } catch (Exception e) {
            LogUtils.logThrowable(e);
        }
    }

    /**
     * Every method takes the encrypted body as a String and returns Call<String>, and each sends
     * the fixed CALLER: INIT header.
     */
    interface ArchiveContractsInterface {

        @Headers(value = { "CALLER: INIT" })
        @POST("/ib/content/api/app/documents/getDocumenti")
        Call<String> fetchDocumenti(@Header("X-ISP-Signature") String secAuthorization, @Header("Authorization") String authToken, @Body String payloadRequest);

        /**
         * Targets the same endpoint as fetchDocumenti.
         */
        @Headers(value = { "CALLER: INIT" })
        @POST("/ib/content/api/app/documents/getDocumenti")
        Call<String> fetchDocumentiPratica(@Header("X-ISP-Signature") String secAuthorization, @Header("Authorization") String authToken, @Body String payloadRequest);

        @Headers(value = { "CALLER: INIT" })
        @POST("/ib/content/api/app/documents/getPratiche")
        Call<String> fetchPratiche(@Header("X-ISP-Signature") String secAuthorization, @Header("Authorization") String authToken, @Body String payloadRequest);

    }
}
