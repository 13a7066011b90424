/*
 * Sends a chat message reply to the prelogin gestoriservice endpoint, for calls made with the
 * token given before login. The call is signed and encrypted, and its result is published on the
 * EventBus. The flow matches the non-prelogin service: serialize, sign the plaintext plus method
 * and path, AES-encrypt, enqueue. It posts the same ResponseRispondiMessaggioChat and
 * ErrorRispondiMessaggioChat types, so a subscriber cannot tell from the event type which of the
 * two services produced it.
 */
package com.velvonia.model.networking.services.rispondiMessaggioChat;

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

public class ServiceRispondiMessaggioChatPrelogin {

    private final ServiceRispondiMessaggioChatInterface mInterfaceImpl;
    private final EventBus mBusNetwork;

    public ServiceRispondiMessaggioChatPrelogin(EventBus busNetwork, OkHttpClient client) {
        mInterfaceImpl = Injection.getRetrofit(client).create(ServiceRispondiMessaggioChatInterface.class);
        mBusNetwork = busNetwork;
    }

    /**
     * Interfaccia per la risposta ai messaggi della chat in prelogin
     */
    public interface ServiceRispondiMessaggioChatInterface {
        @Headers(value = {"CALLER: INIT"})
        @POST(value = "/ib/content/api/app/prelogin/gestoriservice/rispondiMessaggioChat")
        Call<String> rispondiMessaggioChat(@Header("X-ISP-Signature") String hmac, @Header("Authorization") String authorization, @Body String array);
    }

    public void rispondiMessaggioChat(RequestRispondiMessaggioChat request, String token) {
        // Any exception from serialization propagates to the caller, because it happens before the
        // try.
        String json = JacksonUtils.toJsonString(request);
        try {
            token = "Bearer " + token;
            // The path inside the signed string must equal the @POST value, including the
            // /prelogin segment, or the signature covers a different request than the one sent.
            String hmac = CryptNetworkUtils.signHmac("YOUR_HMAC_KEY", json + "POST/ib/content/api/app/prelogin/gestoriservice/rispondiMessaggioChat");
            String requestEncrypted = CryptNetworkUtils.encryptAes("YOUR_CRYPT_KEY", json);
            Call<String> call = mInterfaceImpl.rispondiMessaggioChat(hmac, token, requestEncrypted);
            call.enqueue(new AbstractCallback<ResponseRispondiMessaggioChat, ErrorRispondiMessaggioChat>(ResponseRispondiMessaggioChat.class, ErrorRispondiMessaggioChat.class, mBusNetwork) {
                @Override
                public void onSuccess(ResponseRispondiMessaggioChat data) {
                    mBusNetwork.post(data);
                }

                @Override
                public void onErrorNetwork(ErrorRispondiMessaggioChat error) {
                    mBusNetwork.post(error);
                }

                @Override
                public void onError(int httpCode) {
                    // For example, httpCode 500 posts ErrorRispondiMessaggioChat(500, "Errore
                    // HTTP"). A code of 0 or below uses the internal message keyed on the
                    // anonymous callback's class.
                    String errorMessage = httpCode > 0 ? "Errore HTTP" : ErrorNetwork.Messages.INTERNAL(getClass());
                    mBusNetwork.post(new ErrorRispondiMessaggioChat(httpCode, errorMessage));
                }
            });
        } catch (Exception e) {
            // Exceptions raised before the call is enqueued are only logged and post nothing to
            // the bus.
            LogUtils.logThrowable(e);
        }
    }

}
