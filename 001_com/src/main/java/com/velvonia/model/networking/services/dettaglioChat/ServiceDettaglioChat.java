/*
 * Sends the chat-detail request and reports the result through an EventBus instead of a return
 * value. The constructor builds a Retrofit client from the given OkHttpClient. dettaglioChat then
 * serializes, signs and encrypts the request and enqueues it, and the callback posts either a
 * ResponseDettaglioChat or an ErrorDettaglioChat on the shared bus.
 */
package com.velvonia.model.networking.services.dettaglioChat;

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

public class ServiceDettaglioChat {
    private final ServiceEliminaChatInterface mInterfaceImpl;
    private final EventBus mBusNetwork;

    public ServiceDettaglioChat(EventBus busNetwork, OkHttpClient okHttpClient) {
        mInterfaceImpl = Injection.getRetrofit(okHttpClient).create(ServiceEliminaChatInterface.class);
        mBusNetwork = busNetwork;
    }

    /**
     * Retrofit endpoint: every call carries the fixed CALLER header, the signature, the bearer
     * token and the encrypted body as a string.
     */
    public interface ServiceEliminaChatInterface {
        @Headers({"CALLER: INIT"})
        @POST("/ib/content/api/app/gestoriservice/dettaglioChat")
        Call<String> dettaglioChat(
                @Header("X-ISP-Signature") String xIspSignatureValue,
                @Header("Authorization") String bearerKey,
                @Body String body);
    }

    public void dettaglioChat(RequestDettaglioChat request, String bearerKey) {
        final String jsonRequest = JacksonUtils.toJson(request);
        LogUtils.logMessage(jsonRequest);
        try {
            // signature over the request body followed by method and path
            String signature = CryptNetworkUtils.signHmac("HMAC_KEY_PLACEHOLDER",
                    jsonRequest + "POST/ib/content/api/app/gestoriservice/dettaglioChat");
            // The signature is taken over the plain JSON, while the body sent is its encrypted
            // form. The path in the signed string repeats the one in @POST, so both must change
            // together.
            final Call<String> decryptService = mInterfaceImpl.dettaglioChat(signature, "Bearer " + bearerKey, CryptNetworkUtils.encryptAes("AES_KEY_PLACEHOLDER", jsonRequest));
            decryptService.enqueue(new AbstractCallback<ResponseDettaglioChat, ErrorDettaglioChat>(ResponseDettaglioChat.class, ErrorDettaglioChat.class, mBusNetwork) {
                @Override
                public void onSuccess(ResponseDettaglioChat response) {
                    mBusNetwork.post(response);
                }

                @Override
                public void onErrorNetwork(ErrorDettaglioChat errore) {
                    mBusNetwork.post(errore);
                }

                @Override
                public void onError(int errore) {
                    // A positive code such as 500 is an HTTP status and gets "Errore HTTP"; zero
                    // or below gets the internal message built from this anonymous callback's
                    // class.
                    final String messaggio = (errore > 0 ? "Errore HTTP" : ErrorNetwork.Messages.INTERNAL(getClass()));
                    mBusNetwork.post(new ErrorDettaglioChat(errore, messaggio));
                }
            });
        } catch (Exception e) {
            // Failures before enqueue are only logged, so no event reaches the bus for this
            // request.
            LogUtils.logThrowable(e);
        }
    }
}
