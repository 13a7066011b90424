/*
 * Sends the document-change simulation request to one of two POST endpoints, one for the logged-in
 * profile and one for prelogin, and reports the outcome asynchronously on an EventBus. Each
 * request method serializes the request to JSON, signs that plain JSON together with the HTTP
 * method and path, encrypts the same JSON as the body and enqueues the call with a bearer header.
 * The callback posts a ResponseVariazioneDocumentiSimulation on success or an
 * ErrorVariazioneDocumentSimulation on failure, and subscribers on the bus passed to the
 * constructor receive it.
 */
package com.velvonia.model.networking.services.variazioneDocumentiSimulation;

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
 * Servizio per la simulazione della variazione documenti.
 */
public class ServiceVariazioneDocumentiSimulation {

    /**
     * Retrofit turns each annotated method into an HTTP call; both take and return plain Strings,
     * so this class encrypts the body and passes the reply to AbstractCallback along with the
     * response and error classes.
     */
    public interface RequestVariazioneDocumentiSimulationInterface {

        /**
         * Chiamata (login)
         */
        @Headers("CALLER: INIT")
        @POST("/ib/content/api/app/myprofile/variazioneDocumentiSimulation")
        Call<String> callVariazioneDocumentiSimulation(
                @Header("X-ISP-Signature") String xIspSignature,
                @Header("Authorization") String bearerToken,
                @Body String body);

        /**
         * Chiamata (prelogin)
         */
        @Headers("CALLER: INIT")
        @POST("/ib/content/api/app/prelogin/myprofile/variazioneDocumentiSimulation")
        Call<String> callVariazioneDocumentiSimulationPrelogin(
                @Header("X-ISP-Signature") String xIspSignature,
                @Header("Authorization") String bearerToken,
                @Body String body);

    }

    /**
     * Retrofit proxy built once in the constructor and shared by both request methods.
     */
    private final RequestVariazioneDocumentiSimulationInterface mInterfaceImpl;
    /**
     * Bus on which every outcome of both requests is posted.
     */
    private final EventBus mBusNetwork;

    /* COSTRUTTORE */
    public ServiceVariazioneDocumentiSimulation(EventBus bus, OkHttpClient okHttpClient) {
        mInterfaceImpl = Injection.getRetrofit(okHttpClient).create(RequestVariazioneDocumentiSimulationInterface.class);
        mBusNetwork = bus;
    }

    /* REQUEST METHODS */
    public void requestVariazioneDocumentiSimulation(
            String access_token,
            RequestVariazioneDocumentiSimulation payload) {

        // serializzazione payload
        String body = JacksonUtils.toJson(payload);
        // A null token still yields the header text "Bearer null", because Java string
        // concatenation writes null as that word.
        String bearer = "Bearer " + access_token;
        try {
            // The signature covers the unencrypted JSON followed directly by "POST" and the path,
            // with no separator; for example, body {"payload":{}} is signed as
            // {"payload":{}}POST/ib/content/api/app/myprofile/variazioneDocumentiSimulation. This
            // path repeats the interface method's @POST path, so the two must change together.
            Call<String> response = mInterfaceImpl.callVariazioneDocumentiSimulation(
                    CryptNetworkUtils.signHmac("HMAC_KEY_PLACEHOLDER",
                            body
                                    + "POST/ib/content/api/app/myprofile/variazioneDocumentiSimulation"),
                    bearer,
                    CryptNetworkUtils.encryptAes("AES_KEY_PLACEHOLDER",
                            body));
            // enqueue returns at once; one of the three callbacks below runs later, and each of
            // them posts one object to mBusNetwork.
            response.enqueue(new AbstractCallback<ResponseVariazioneDocumentiSimulation, ErrorVariazioneDocumentSimulation>(ResponseVariazioneDocumentiSimulation.class,
                    ErrorVariazioneDocumentSimulation.class, mBusNetwork) {
                @Override
                public void onSuccess(ResponseVariazioneDocumentiSimulation data) {
                    mBusNetwork.post(data);
                }

                @Override
                public void onErrorNetwork(ErrorVariazioneDocumentSimulation error) {
                    mBusNetwork.post(error);
                }

                @Override
                public void onError(int httpCode) {
                    // A positive httpCode is labelled "Errore HTTP"; zero or a negative value gets
                    // the internal message built from getClass(), which here is the anonymous
                    // callback class.
                    String log = (httpCode > 0) ? "Errore HTTP" : ErrorNetwork.Messages.INTERNAL(getClass());
                    mBusNetwork.post(new ErrorVariazioneDocumentSimulation(httpCode, log));
                }
            });
        } catch (Exception ex) {
            // Exceptions from signing, encryption or call creation end here with only a log entry,
            // so nothing is posted and bus subscribers get no event for this request; JSON
            // serialization runs before the try and is outside this handler.
            LogUtils.logThrowable(ex);
        }
    }

    /**
     * Same flow as requestVariazioneDocumentiSimulation; only the interface method and the path
     * inside the signed string differ.
     */
    public void requestVariazioneDocumentiSimulationPrelogin(
            String access_token,
            RequestVariazioneDocumentiSimulation payload) {

        // serializzazione payload
        String body = JacksonUtils.toJson(payload);
        String bearer = "Bearer " + access_token;
        try {
            // The signed path includes "/prelogin" to match this method's @POST path.
            Call<String> response = mInterfaceImpl.callVariazioneDocumentiSimulationPrelogin(
                    CryptNetworkUtils.signHmac("HMAC_KEY_PLACEHOLDER",
                            body
                                    + "POST/ib/content/api/app/prelogin/myprofile/variazioneDocumentiSimulation"),
                    bearer,
                    CryptNetworkUtils.encryptAes("AES_KEY_PLACEHOLDER",
                            body));
            response.enqueue(new AbstractCallback<ResponseVariazioneDocumentiSimulation, ErrorVariazioneDocumentSimulation>(ResponseVariazioneDocumentiSimulation.class,
                    ErrorVariazioneDocumentSimulation.class, mBusNetwork) {
                @Override
                public void onSuccess(ResponseVariazioneDocumentiSimulation data) {
                    mBusNetwork.post(data);
                }

                @Override
                public void onErrorNetwork(ErrorVariazioneDocumentSimulation error) {
                    mBusNetwork.post(error);
                }

                @Override
                public void onError(int httpCode) {
                    String log = (httpCode > 0) ? "Errore HTTP" : ErrorNetwork.Messages.INTERNAL(getClass());
                    mBusNetwork.post(new ErrorVariazioneDocumentSimulation(httpCode, log));
                }
            });
        } catch (Exception ex) {
            LogUtils.logThrowable(ex);
        }
    }


}
