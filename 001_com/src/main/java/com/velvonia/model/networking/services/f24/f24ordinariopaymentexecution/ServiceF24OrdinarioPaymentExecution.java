/*
 * Sends an F24 ordinario payment execution request to one of two endpoints, the logged-in path or
 * the prelogin path. The two public methods differ only in path and Retrofit method. Each
 * serializes the request to JSON, encrypts it with AES as the body, and signs the JSON plus method
 * and path with HMAC. It forwards the bearer token and TipoCredenziale as headers. Reply handling
 * is delegated to AbstractCallback, typed with the response and error classes. The overrides here
 * only post the parsed response, the parsed error, or a code-based
 * ErrorF24OrdinarioPaymentExecution to the injected EventBus.
 */
package com.velvonia.model.networking.services.f24.f24ordinariopaymentexecution;

import com.velvonia.applogic.utils.LogUtils;
import com.velvonia.model.networking.AbstractCallback;
import com.velvonia.model.networking.CryptNetworkUtils;
import com.velvonia.model.networking.Injection;
import com.velvonia.model.networking.JacksonUtils;
import com.velvonia.model.networking.services.ErrorNetwork;
import com.velvonia.model.networking.services.f24.RequestF24OrdinarioPaymentExecution;
import com.velvonia.model.networking.services.f24.ResponseF24OrdinarioPaymentExecution;

import de.greenrobot.event.EventBus;

import okhttp3.OkHttpClient;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;

public class ServiceF24OrdinarioPaymentExecution {


    // -----------------------------------------------------------------------------------------------
    // Interfaccia di query utilizzata da Retrofit per contattare il servizio online

    public interface RequestF24OrdinarioPaymentExecutionInterface {
        /**
         * Logged-in endpoint; its path must match the one in the signature built in
         * requestF24OrdinarioExecution.
         */
        @Headers(value = {"CALLER: INIT"})
        @POST("/ib/content/api/app/f24/f24OrdinarioPaymentExecution")
        Call<String> callF24OrdinarioPaymentExecution(@Header(value = "X-ISP-Signature") String signature, @Header(value = "Authorization") String headerAuthorization, @Header(value = "TipoCredenziale") String tipoCredenziale, @Body String body);
        /**
         * Prelogin endpoint; same headers and body shape, but a different path that is signed
         * separately.
         */
        @Headers(value = {"CALLER: INIT"})
        @POST("/ib/content/api/app/prelogin/f24/f24OrdinarioPaymentExecution")
        Call<String> callF24OrdinarioPaymentExecutionPrelogin(@Header(value = "X-ISP-Signature") String signature, @Header(value = "Authorization") String headerAuthorization, @Header(value = "TipoCredenziale") String tipoCredenziale, @Body String body);
    }


    // -----------------------------------------------------------------------------------------------
    // Definizione di attributi privati


    private final RequestF24OrdinarioPaymentExecutionInterface mInterfaceImpl;


    /**
     * Shared by both request methods and passed to AbstractCallback as well, so every outcome
     * lands on this bus.
     */
    private final EventBus mBusNetwork;


    // -----------------------------------------------------------------------------------------------
    // Costruttori

    public ServiceF24OrdinarioPaymentExecution(EventBus busNetwork, OkHttpClient okHttpClient) {
        mInterfaceImpl = Injection.getRetrofit(okHttpClient).create(RequestF24OrdinarioPaymentExecutionInterface.class);
        mBusNetwork = busNetwork;
    }


    // -----------------------------------------------------------------------------------------------
    // Definizione di metodi pubblici


    public void requestF24OrdinarioExecution(String token, RequestF24OrdinarioPaymentExecution aRequestF24OrdinarioPaymentExecution, String tipoCredenziale) {

        // The plain JSON is both encrypted and signed, so both steps must use this same string.
        String requestString = JacksonUtils.toJson(aRequestF24OrdinarioPaymentExecution);
        try {

            String authorization = "Bearer " + token;
            String isp7 = CryptNetworkUtils.encryptAes("AES_KEY_PLACEHOLDER", requestString);
            // Signed text is JSON + "POST" + path, e.g.
            // {"k":1}POST/ib/content/api/app/f24/f24OrdinarioPaymentExecution.
            String isp8 = CryptNetworkUtils.signHmac("HMAC_KEY_PLACEHOLDER", requestString + "POST/ib/content/api/app/f24/f24OrdinarioPaymentExecution");
            // The signature goes in X-ISP-Signature and the ciphertext as the body;
            // tipoCredenziale is sent unchanged.
            Call<String> call = mInterfaceImpl.callF24OrdinarioPaymentExecution(isp8, authorization, tipoCredenziale, isp7);

            // The class arguments tell AbstractCallback which types to build for a response and
            // for an error.
            call.enqueue(new AbstractCallback<ResponseF24OrdinarioPaymentExecution, ErrorF24OrdinarioPaymentExecution>(ResponseF24OrdinarioPaymentExecution.class, ErrorF24OrdinarioPaymentExecution.class, mBusNetwork) {
                @Override
                public void onSuccess (ResponseF24OrdinarioPaymentExecution aResponseF24OrdinarioPaymentExecution) {
                    mBusNetwork.post(aResponseF24OrdinarioPaymentExecution);
                }
                @Override
                public void onErrorNetwork (ErrorF24OrdinarioPaymentExecution aErrorF24OrdinarioPaymentExecution) {
                    mBusNetwork.post(aErrorF24OrdinarioPaymentExecution);
                }
                @Override
                public void onError (int code) {
                    // A positive code such as 503 gives "Errore HTTP", while 0 or a negative code
                    // gives the internal message built from this anonymous callback's class.
                    String message = (code > 0) ? "Errore HTTP" : ErrorNetwork.Messages.INTERNAL(this.getClass());
                    mBusNetwork.post(new ErrorF24OrdinarioPaymentExecution(code, message));
                }
            });
        }
        catch (Exception e)
        {
            // Only logged: a failure before enqueueing posts nothing to the bus.
            LogUtils.logThrowable(e);
        }
    }


    /**
     * Same flow as requestF24OrdinarioExecution, but aimed at the prelogin path.
     */
    public void requestF24OrdinarioExecutionPrelogin(String token, RequestF24OrdinarioPaymentExecution aRequestF24OrdinarioPaymentExecution, String tipoCredenziale) {

        String requestString = JacksonUtils.toJson(aRequestF24OrdinarioPaymentExecution);
        try {

            String authorization = "Bearer " + token;
            String isp7 = CryptNetworkUtils.encryptAes("AES_KEY_PLACEHOLDER", requestString);
            // The prelogin path is the one signed here; signing the logged-in path instead would
            // not match the endpoint called.
            String isp8 = CryptNetworkUtils.signHmac("HMAC_KEY_PLACEHOLDER", requestString + "POST/ib/content/api/app/prelogin/f24/f24OrdinarioPaymentExecution");
            // Uses the prelogin Retrofit method, so URL and signature stay paired.
            Call<String> call = mInterfaceImpl.callF24OrdinarioPaymentExecutionPrelogin(isp8, authorization, tipoCredenziale, isp7);

            call.enqueue(new AbstractCallback<ResponseF24OrdinarioPaymentExecution, ErrorF24OrdinarioPaymentExecution>(ResponseF24OrdinarioPaymentExecution.class, ErrorF24OrdinarioPaymentExecution.class, mBusNetwork) {
                @Override
                public void onSuccess (ResponseF24OrdinarioPaymentExecution aResponseF24OrdinarioPaymentExecution) {
                    mBusNetwork.post(aResponseF24OrdinarioPaymentExecution);
                }
                @Override
                public void onErrorNetwork (ErrorF24OrdinarioPaymentExecution aErrorF24OrdinarioPaymentExecution) {
                    mBusNetwork.post(aErrorF24OrdinarioPaymentExecution);
                }
                @Override
                public void onError (int code) {
                    // Same mapping as the logged-in variant: a code above 0 means an HTTP error,
                    // otherwise an internal error message.
                    String message = (code > 0) ? "Errore HTTP" : ErrorNetwork.Messages.INTERNAL(this.getClass());
                    mBusNetwork.post(new ErrorF24OrdinarioPaymentExecution(code, message));
                }
            });
        }
        catch (Exception e)
        {
            // Exceptions from serializing, encrypting, signing or enqueueing are logged without
            // any event being posted.
            LogUtils.logThrowable(e);
        }
    }


}
