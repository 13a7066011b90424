package com.velvonia.model.networking.services.elencochatperuser;

import com.velvonia.applogic.utils.LogUtils;
import com.velvonia.model.networking.AbstractCallback;
import com.velvonia.model.networking.CryptNetworkUtils;
import com.velvonia.model.networking.Injection;
import com.velvonia.model.networking.JacksonUtils;
import com.velvonia.model.networking.services.ErrorNetwork;
import com.velvonia.model.networking.services.PayloadNull;

import de.greenrobot.event.EventBus;

import okhttp3.OkHttpClient;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;

/**
 * Reads the customer's chats with the branch and posts the ResponseElencoChatPerUser or the
 * ErrorElencoChatPerUser on the network bus.
 */
public class ServiceGetElencoChatPerUser {

    private final ElencoChatPerUserInterface mInterfaceImpl;
    private final EventBus mBusNetwork;

    public ServiceGetElencoChatPerUser(EventBus busNetwork, OkHttpClient client) {
        mInterfaceImpl = Injection.getRetrofit(client).create(ElencoChatPerUserInterface.class);
        mBusNetwork = busNetwork;
    }

    public void getElencoChatPerUser(String token) {
        final String json = JacksonUtils.toJson(new PayloadNull());
        final String path = "/ib/content/api/app/gestoriservice/elencoChatPerUser";
        try {
            Call<String> call = mInterfaceImpl.callElencoChatPerUser(
                    CryptNetworkUtils.signHmac("HMAC_KEY_PLACEHOLDER", json + "POST" + path),
                    "Bearer " + token,
                    CryptNetworkUtils.encryptAes("AES_KEY_PLACEHOLDER", json));
            call.enqueue(new AbstractCallback<ResponseElencoChatPerUser, ErrorElencoChatPerUser>(ResponseElencoChatPerUser.class, ErrorElencoChatPerUser.class, mBusNetwork) {

                @Override
                public void onSuccess(ResponseElencoChatPerUser result) {
                    mBusNetwork.post(result);
                }

                @Override
                public void onErrorNetwork(ErrorElencoChatPerUser error) {
                    mBusNetwork.post(error);
                }

                @Override
                public void onError(int code) {
                    // A positive code is an HTTP status; zero or negative is a failure inside the client.
                    String message = code > 0 ? ErrorNetwork.Messages.HTTP_ERROR : ErrorNetwork.Messages.INTERNAL(getClass());
                    mBusNetwork.post(new ErrorElencoChatPerUser(code, message));
                }
            });
        } catch (Exception e) {
            LogUtils.logThrowable(e);
        }
    }

    public interface ElencoChatPerUserInterface {

        @POST("/ib/content/api/app/gestoriservice/elencoChatPerUser")
        @Headers("CALLER: INIT")
        Call<String> callElencoChatPerUser(@Header("X-ISP-Signature") String signature,
                                           @Header("Authorization") String bearer,
                                           @Body String body);
    }
}
