/*
 * Sends the certification-execution request. It serializes the caller's envelope to JSON, signs
 * that JSON plus method and path with an HMAC, encrypts it with AES and posts the ciphertext
 * through Retrofit. Results come back only as asynchronous events on the bus given to the
 * constructor. On success the parsed ResponseCertificaExecNetwork is posted; on server or
 * transport errors a WrapperErrorCertificaExecution is posted.
 */
package com.velvonia.model.networking.services.certifyContactExecution;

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

public class ServiceCertificaExecution
{
    private final CertificaExecutionInterface mInterfaceImpl;
    private final EventBus mBusNetwork;

    /**
     * The Retrofit instance is built by Injection around the given OkHttpClient. The same bus
     * later receives every result event.
     */
    public ServiceCertificaExecution(EventBus bus, OkHttpClient okHttpClient)
    {
        Retrofit retrofit = Injection.getRetrofit(okHttpClient);
        mInterfaceImpl = retrofit.create(CertificaExecutionInterface.class);
        mBusNetwork = bus;
    }

    public void requestCertificaExecution(String token,
                                          RequestCertificaExecNetwork requestNetwork, String tipoCredenziale)
    {
        // 1 - Genera Json to string
        String json = JacksonUtils.toJson(requestNetwork);

        // 2 - Signature
        token = "Bearer " + token;
        try
        {
            // Encryption and signing both read the plaintext json, so their order does not matter.
            // The request body sent is the ciphertext.
            String jsonCrypt = CryptNetworkUtils.encryptAes("ENCRYPTION_KEY_PLACEHOLDER", json);
            // The signed string is the JSON followed by "POST" and the exact endpoint path. This
            // literal must change together with the @POST path in the interface below.
            String HMAC = CryptNetworkUtils.signHmac("HMAC_KEY_PLACEHOLDER", json + "POST/ib/content/api/app/addressbook/newModificaContatto");

            Call<String> callApi = mInterfaceImpl.callCertificaExecution(HMAC, token, tipoCredenziale, jsonCrypt);

            // The callback is given the classes to parse success and error bodies into, plus the
            // bus. The overrides below turn each outcome into a bus event.
            callApi.enqueue(new AbstractCallback<ResponseCertificaExecNetwork, ErrorCertificaExecution>(ResponseCertificaExecNetwork.class, ErrorCertificaExecution.class, mBusNetwork)
            {
                @Override
                public void onSuccess(ResponseCertificaExecNetwork responseNetwork)
                {
                    mBusNetwork.post(responseNetwork);
                }

                @Override
                public void onErrorNetwork(ErrorCertificaExecution errorNetwork)
                {
                    WrapperErrorCertificaExecution wepperError = new WrapperErrorCertificaExecution();
                    wepperError.setErrorNetwork(errorNetwork);
                    mBusNetwork.post(wepperError);
                }

                @Override
                public void onError(int responseCode)
                {
                    // A positive code is treated as an HTTP status: for example, 500 yields
                    // "Errore HTTP" with code 500. A code of 0 or below gets the internal message
                    // built from this anonymous callback's class.
                    String message = responseCode > 0 ? "Errore HTTP" : ErrorNetwork.Messages.INTERNAL(getClass());
                    WrapperErrorCertificaExecution wepperError = new WrapperErrorCertificaExecution();
                    wepperError.setErrorNetwork(new ErrorCertificaExecution(responseCode, message));
                    mBusNetwork.post(wepperError);
                }
            });
        }
        catch (Exception e)
        {
            // Any exception from encryption, signing or enqueueing is only logged here, so no
            // event is posted to the bus for that call.
            LogUtils.logThrowable(e);
        }
    }

    /*##################### INTERFACE RETROFIT #######################*/
    public interface CertificaExecutionInterface
    {
        /**
         * Along with the fixed CALLER header, each call sends the signature, the Bearer token and
         * the credential type as headers. The encrypted string goes as the raw body.
         */
        @Headers("CALLER: INIT")
        @POST("/ib/content/api/app/addressbook/newModificaContatto")
        Call<String> callCertificaExecution(@Header("X-ISP-Signature") String HMAC,
                                            @Header("Authorization") String token,
                                            @Header("TipoCredenziale") String tipoCredenziale,
                                            @Body String req);
    }
}
