/*
 * Sends registry-check requests over Retrofit and reports each outcome on an EventBus instead of
 * returning it. Each public call turns the request into JSON through JacksonUtils.toJson. It signs
 * that JSON, followed by the method and path, through CryptNetworkUtils.signHmac, and sends the
 * output of CryptNetworkUtils.encryptAes as the body, with a Bearer-prefixed token. The two calls
 * differ only in endpoint path and in that only the first logs the JSON. Requests are enqueued
 * asynchronously, so bus subscribers receive a ResponseCheckRegistry or an ErrorCheckRegistry
 * after the call has returned.
 */
package com.velvonia.model.networking.services.checkregistry;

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

public class ServiceCheckRegistry {

    /**
     * Interface Retrofit
     */
    private CheckPinInterface mInterfaceImpl;


    /**
     * The bus that receives every result. The same bus is also passed to each AbstractCallback.
     */
    private final EventBus mBusNetwork;


    /**
     * Retrofit interface.
     */
    public interface CheckPinInterface {


        /**
         * Chiamata di tipo POST che attiva la verifica dell'anagrafica del cliente.
         *
         * @param signature     "X-ISP-Signature"
         * @param authorization "Authorization"
         * @param body          {@link RequestCheckRegistry} cifrato
         * @return Risposta del servizio
         */
        @Headers(value = "CALLER: INIT")
        @POST("/ib/content/api/app/aml/checkRegistry")
        Call<String> callCheckRegistry(@Header("X-ISP-Signature") String signature,
                                       @Header("Authorization") String authorization,
                                       @Body String body);


        /**
         * Same request shape as callCheckRegistry but on the prelogin path. The static CALLER
         * header is sent on both endpoints.
         */
        @Headers(value = "CALLER: INIT")
        @POST("/ib/content/api/app/prelogin/aml/checkRegistry")
        Call<String> callCheckRegistryPrelogin(@Header("X-ISP-Signature") String signature,
                                               @Header("Authorization") String authorization,
                                               @Body String body);


    }

    /**
     * CONSTRUCTOR.
     *
     * @param bus       The event bus dedicated.
     * @param okHttpCli Il {@link OkHttpClient} da utilizzare per costruire l'istanza di Retrofit.
     */
    public ServiceCheckRegistry(final EventBus bus, final OkHttpClient okHttpCli) {
        // Gets a Retrofit instance for the given client from Injection. The proxy created from it
        // is stored once and reused by both calls.
        final Retrofit retrofit = Injection.getRetrofit(okHttpCli);
        mInterfaceImpl = retrofit.create(CheckPinInterface.class);
        mBusNetwork = bus;
    }

    /**
     * Verifica esistenza profilo.
     * < POST > @{@link retrofit2.http.POST} /ib/content/api/app/aml/checkRegistry
     * @{@link retrofit2.http.Body} "encryptedPayload"
     * X-ISP-Signature
     * Authorization
     *
     * @param postDataCiphered Token per l'header Authorization.
     * @param body             {@link RequestCheckRegistry} da inviare.
     */
    public void callCheckRegistry(String postDataCiphered, RequestCheckRegistry body) {
        // Serialized once so the same string is both signed and encrypted.
        String json = JacksonUtils.toJson(body);
        // Adds the scheme prefix to the token, e.g. abc becomes Bearer abc, so callers pass the
        // bare token.
        postDataCiphered = "Bearer " + postDataCiphered;
        // Logs the plain JSON before it is encrypted; the prelogin variant does not.
        LogUtils.logMessage(json);
        // Exceptions thrown while signing, encrypting or enqueuing are only logged. In that case
        // nothing is posted to the bus and subscribers receive no event. Callback outcomes arrive
        // after this method returns, outside this try.
        try {
            // The signed text is the JSON with the HTTP method and the annotation's path appended,
            // e.g. {"payload":{}}POST/ib/content/api/app/aml/checkRegistry. The body sent is the
            // encrypted string, not the JSON itself.
            mInterfaceImpl.callCheckRegistry(
                    CryptNetworkUtils.signHmac("YOUR_SIGNATURE_KEY", json + "POST/ib/content/api/app/aml/checkRegistry"),
                    postDataCiphered,
                    CryptNetworkUtils.encryptAes("YOUR_ENCRYPTION_KEY", json)
            ).enqueue(new AbstractCallback<ResponseCheckRegistry, ErrorCheckRegistry>(ResponseCheckRegistry.class, ErrorCheckRegistry.class, mBusNetwork) {
                // Republishes the response object it receives, unchanged, on the bus.
                @Override
                public void onSuccess(ResponseCheckRegistry responseBody) {
                    mBusNetwork.post(responseBody);
                }

                @Override
                public void onErrorNetwork(ErrorCheckRegistry errorNetwork) {
                    mBusNetwork.post(errorNetwork);
                }

                // Turns a bare error code into an ErrorCheckRegistry. A positive errorType, e.g.
                // 500, gets the message Errore HTTP. Zero or a negative value gets the
                // internal-error text built from this anonymous callback's class.
                @Override
                public void onError(int errorType) {
                    mBusNetwork.post(new ErrorCheckRegistry(errorType, errorType > 0 ? "Errore HTTP" : ErrorNetwork.Messages.INTERNAL(this.getClass())));
                }
            });
        } catch (Exception e) {
            LogUtils.logThrowable(e);
        }
    }
    /**
     * Verifica esistenza profilo (prelogin).
     * < POST > @{@link retrofit2.http.POST} /ib/content/api/app/prelogin/aml/checkRegistry
     * @{@link retrofit2.http.Body} "encryptedPayload"
     *                              X-ISP-Signature
     *                              Authorization
     *
     * @param postDataCiphered Token per l'header Authorization.
     * @param body             {@link RequestCheckRegistry} da inviare.
     */
    public void callCheckRegistryPrelogin(String postDataCiphered, RequestCheckRegistry body) {
        // Same sequence as callCheckRegistry, except that the JSON is not logged.
        String json = JacksonUtils.toJson(body);
        postDataCiphered = "Bearer " + postDataCiphered;
        try {
            // Here the signed text ends with the prelogin path, e.g.
            // {"payload":{}}POST/ib/content/api/app/prelogin/aml/checkRegistry.
            mInterfaceImpl.callCheckRegistryPrelogin(
                    CryptNetworkUtils.signHmac("YOUR_SIGNATURE_KEY", json + "POST/ib/content/api/app/prelogin/aml/checkRegistry"),
                    postDataCiphered,
                    CryptNetworkUtils.encryptAes("YOUR_ENCRYPTION_KEY", json)
            ).enqueue(new AbstractCallback<ResponseCheckRegistry, ErrorCheckRegistry>(ResponseCheckRegistry.class, ErrorCheckRegistry.class, mBusNetwork) {
                @Override
                public void onSuccess(ResponseCheckRegistry responseBody) {
                    mBusNetwork.post(responseBody);
                }

                @Override
                public void onErrorNetwork(ErrorCheckRegistry errorNetwork) {
                    mBusNetwork.post(errorNetwork);
                }

                @Override
                public void onError(int errorType) {
                    // Same mapping as the other call: positive codes become Errore HTTP, and all
                    // others become the internal message.
                    mBusNetwork.post(new ErrorCheckRegistry(errorType, errorType > 0 ? "Errore HTTP" : ErrorNetwork.Messages.INTERNAL(this.getClass())));
                }
            });
        } catch (Exception e) {
            // Only logged, so no error event reaches the bus for this failure.
            LogUtils.logThrowable(e);
        }
    }
}
