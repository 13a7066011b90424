/*
 * Sends a chat message through the prelogin endpoint with the same flow as
 * ServiceInviaMessaggioChat: JSON serialisation, an HMAC signature over the JSON plus method and
 * the prelogin path, an AES-encrypted body and an asynchronous Retrofit call. Every outcome,
 * including failures while preparing the call, is posted on the shared EventBus as a
 * ResponseInviaMessaggioChat or an ErrorInviaMessaggioChat, so listeners cannot tell from the
 * object type which endpoint produced it.
 */
package com.velvonia.model.networking.services.inviomessaggiochat;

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

public class ServiceInviaMessaggioChatPrelogin {

    private final ServiceInviaMessaggioChatInterface mInterfaceImpl;
    private final EventBus mBusNetwork;

    /**
     * The Retrofit proxy for this class's own nested interface is created once and shared by all
     * calls made through this instance.
     */
    public ServiceInviaMessaggioChatPrelogin(EventBus busNetwork,
                                     OkHttpClient client) {
        Retrofit retrofit = Injection.getRetrofit(client);
        this.mInterfaceImpl = retrofit.create(ServiceInviaMessaggioChatInterface.class);
        this.mBusNetwork = busNetwork;
    }

    /**
     * Invia un messaggio in chat prima del login; l'esito viene pubblicato sul bus di rete.
     *
     * @param request : RequestInviaMessaggioChat
     * @param JWT     : token usato nell'header Authorization
     */
    public void inviaMessaggioChat(RequestInviaMessaggioChat request, String JWT) {
        // Serialisation sits before the try, so an exception from it goes straight to the caller
        // and no error event is posted.
        final String json = JacksonUtils.toJson(request);

        try {
            // la firma HMAC copre body, metodo e path
            String value_X_ISP_Signature = json + "POST/ib/content/api/app/prelogin/gestoriservice/inviaMessaggioChat";
            String value_Content = json;
            // A bearer token is still attached here even before login, built as "Bearer " plus the
            // given JWT.
            String value_Authorization = "Bearer " + JWT;

            // The signature covers the plaintext JSON, while the body sent is the AES-encrypted
            // form of that same JSON.
            Call<String> call = mInterfaceImpl.inviaMessaggioChat(
                    CryptNetworkUtils.signHmac("HMAC_KEY_PLACEHOLDER", value_X_ISP_Signature),
                    value_Authorization,
                    CryptNetworkUtils.encryptAes("AES_KEY_PLACEHOLDER", value_Content));

            // The callback runs later on Retrofit's thread; this method has already returned, so
            // results reach callers only as bus events.
            call.enqueue(new AbstractCallback<ResponseInviaMessaggioChat, ErrorInviaMessaggioChat>(ResponseInviaMessaggioChat.class, ErrorInviaMessaggioChat.class, mBusNetwork) {

                @Override
                public void onSuccess(ResponseInviaMessaggioChat response) {
                    mBusNetwork.post(response);
                }

                @Override
                public void onErrorNetwork(ErrorInviaMessaggioChat response) {
                    mBusNetwork.post(response);
                }

                @Override
                public void onError(int codice) {
                    // Positive codes are treated as HTTP statuses with the fixed message "Errore
                    // HTTP"; 0 or below gets the internal message naming the anonymous callback
                    // class.
                    String msg = codice > 0 ? "Errore HTTP" : ErrorNetwork.Messages.INTERNAL(getClass());
                    mBusNetwork.post(new ErrorInviaMessaggioChat(codice, msg));
                }
            });
        } catch (Exception e) {
            // Failures in signing, encrypting or enqueueing are logged and posted on the bus as
            // an internal error.
            LogUtils.logThrowable(e);
            // Posted with code 0, the same code the internal branch of onError uses.
            mBusNetwork.post(new ErrorInviaMessaggioChat(0, ErrorNetwork.Messages.INTERNAL(getClass())));
        }
    }

    /**
     * This nested interface is separate from the one in ServiceInviaMessaggioChat and differs only
     * in its path, so changing either path also means changing the signed string above it.
     */
    public interface ServiceInviaMessaggioChatInterface {

        @Headers(value = "CALLER: INIT")
        @POST("/ib/content/api/app/prelogin/gestoriservice/inviaMessaggioChat")
        Call<String> inviaMessaggioChat(
                @Header("X-ISP-Signature") String xIspSignature,
                @Header("Authorization") String authorization,
                @Body String body);
    }
}
