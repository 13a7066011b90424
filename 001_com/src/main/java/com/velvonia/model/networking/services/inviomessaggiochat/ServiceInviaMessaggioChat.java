/*
 * Sends an authenticated chat message: the request is turned into JSON, an HMAC signature is
 * computed over that JSON plus method and path, the JSON body is AES-encrypted, and the call is
 * queued on a Retrofit client built from the given OkHttpClient. Results never come back to the
 * caller; a success, a parsed server error, an HTTP or internal failure, or an exception while
 * preparing the call are each posted as an object on the shared EventBus, so listeners must
 * subscribe for ResponseInviaMessaggioChat and ErrorInviaMessaggioChat.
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

public class ServiceInviaMessaggioChat {

    private final ServiceInviaMessaggioChatInterface mInterfaceImpl;
    private final EventBus mBusNetwork;

    /**
     * The Retrofit proxy is built once here from the given client and reused for every send, so
     * headers or interceptors on that client apply to all calls.
     */
    public ServiceInviaMessaggioChat(EventBus busNetwork,
                                     OkHttpClient client) {
        Retrofit retrofit = Injection.getRetrofit(client);
        this.mInterfaceImpl = retrofit.create(ServiceInviaMessaggioChatInterface.class);
        this.mBusNetwork = busNetwork;
    }

    /**
     * Invia un messaggio in chat; l'esito viene pubblicato sul bus di rete.
     *
     * @param request : RequestInviaMessaggioChat
     * @param JWT     : token usato nell'header Authorization
     */
    public void inviaMessaggioChat(RequestInviaMessaggioChat request, String JWT) {
        // The request is serialised outside the try, so an exception thrown here reaches the
        // caller instead of the catch below, and nothing is posted on the bus.
        final String json = JacksonUtils.toJson(request);

        try {
            // la firma HMAC copre body, metodo e path
            String value_X_ISP_Signature = json + "POST/ib/content/api/app/gestoriservice/inviaMessaggioChat";
            // The signature is taken over this plaintext JSON, while the body actually sent is its
            // encrypted form.
            String value_Content = json;
            String value_Authorization = "Bearer " + JWT;

            // Argument order follows the interface: signature header, Authorization header, then
            // the encrypted body.
            Call<String> call = mInterfaceImpl.inviaMessaggioChat(
                    CryptNetworkUtils.signHmac("HMAC_KEY_PLACEHOLDER", value_X_ISP_Signature),
                    value_Authorization,
                    CryptNetworkUtils.encryptAes("AES_KEY_PLACEHOLDER", value_Content));

            // enqueue is asynchronous: this method returns before any reply, and AbstractCallback,
            // given both classes and the bus, routes the outcome to one of the three methods
            // below.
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
                    // A positive code is an HTTP status, for example 500 gives message "Errore
                    // HTTP" with code 500; zero or negative gives the internal message, and
                    // getClass() here is the anonymous callback class.
                    String msg = codice > 0 ? "Errore HTTP" : ErrorNetwork.Messages.INTERNAL(getClass());
                    mBusNetwork.post(new ErrorInviaMessaggioChat(codice, msg));
                }
            });
        } catch (Exception e) {
            // Any failure while signing, encrypting or enqueueing is logged and posted on the
            // bus as an internal error.
            LogUtils.logThrowable(e);
            // Code 0 marks these as internal errors, matching the non-positive branch of onError.
            mBusNetwork.post(new ErrorInviaMessaggioChat(0, ErrorNetwork.Messages.INTERNAL(getClass())));
        }
    }

    /**
     * CALLER: INIT is added as a fixed header on every call; the body is a String because it is
     * already encrypted text, not an object for Retrofit to convert.
     */
    public interface ServiceInviaMessaggioChatInterface {

        @Headers(value = "CALLER: INIT")
        @POST("/ib/content/api/app/gestoriservice/inviaMessaggioChat")
        Call<String> inviaMessaggioChat(
                @Header("X-ISP-Signature") String xIspSignature,
                @Header("Authorization") String authorization,
                @Body String body);
    }
}
