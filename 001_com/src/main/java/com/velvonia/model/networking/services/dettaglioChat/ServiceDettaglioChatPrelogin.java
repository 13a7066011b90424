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

/**
 * Prelogin variant of ServiceDettaglioChat: the messages of a chat with the branch, read with the
 * prelogin session token; posts the ResponseDettaglioChat or the ErrorDettaglioChat on the network
 * bus.
 */
public class ServiceDettaglioChatPrelogin {

    private final DettaglioChatPreloginInterface mInterfaceImpl;
    private final EventBus mBusNetwork;

    public ServiceDettaglioChatPrelogin(EventBus busNetwork, OkHttpClient client) {
        mInterfaceImpl = Injection.getRetrofit(client).create(DettaglioChatPreloginInterface.class);
        mBusNetwork = busNetwork;
    }

    public void dettaglioChat(RequestDettaglioChat request, String token) {
        final String json = JacksonUtils.toJson(request);
        final String path = "/ib/content/api/app/prelogin/gestoriservice/dettaglioChat";
        try {
            Call<String> call = mInterfaceImpl.callDettaglioChat(
                    CryptNetworkUtils.signHmac("HMAC_KEY_PLACEHOLDER", json + "POST" + path),
                    "Bearer " + token,
                    CryptNetworkUtils.encryptAes("AES_KEY_PLACEHOLDER", json));
            call.enqueue(new AbstractCallback<ResponseDettaglioChat, ErrorDettaglioChat>(ResponseDettaglioChat.class, ErrorDettaglioChat.class, mBusNetwork) {

                @Override
                public void onSuccess(ResponseDettaglioChat result) {
                    mBusNetwork.post(result);
                }

                @Override
                public void onErrorNetwork(ErrorDettaglioChat error) {
                    mBusNetwork.post(error);
                }

                @Override
                public void onError(int code) {
                    // A positive code is an HTTP status; zero or negative is a failure inside the client.
                    String message = code > 0 ? ErrorNetwork.Messages.HTTP_ERROR : ErrorNetwork.Messages.INTERNAL(getClass());
                    mBusNetwork.post(new ErrorDettaglioChat(code, message));
                }
            });
        } catch (Exception e) {
            LogUtils.logThrowable(e);
        }
    }

    public interface DettaglioChatPreloginInterface {

        @POST("/ib/content/api/app/prelogin/gestoriservice/dettaglioChat")
        @Headers("CALLER: INIT")
        Call<String> callDettaglioChat(@Header("X-ISP-Signature") String signature,
                                       @Header("Authorization") String bearer,
                                       @Body String body);
    }
}
