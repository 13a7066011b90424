package com.velvonia.model.networking.services.checkfast;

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
 * Sends the fast login check and posts the ResponseCheckFast or the ErrorCheckFast on the network
 * bus.
 */
public class ServiceCheckFast {

    private final CheckFastInterface mInterfaceImpl;
    private final EventBus mBusNetwork;

    public ServiceCheckFast(EventBus busNetwork, OkHttpClient client) {
        mInterfaceImpl = Injection.getRetrofit(client).create(CheckFastInterface.class);
        mBusNetwork = busNetwork;
    }

    public void checkFastLogin(String token, RequestCheckFast request) {
        final String json = JacksonUtils.toJson(request);
        final String path = "/ib/content/api/sec/login/checkfast";
        try {
            Call<String> call = mInterfaceImpl.checkFast(
                    CryptNetworkUtils.signHmac("HMAC_KEY_PLACEHOLDER", json + "POST" + path),
                    "Bearer " + token,
                    CryptNetworkUtils.encryptAes("AES_KEY_PLACEHOLDER", json));
            call.enqueue(new AbstractCallback<ResponseCheckFast, ErrorCheckFast>(ResponseCheckFast.class, ErrorCheckFast.class, mBusNetwork) {

                @Override
                public void onSuccess(ResponseCheckFast result) {
                    mBusNetwork.post(result);
                }

                @Override
                public void onErrorNetwork(ErrorCheckFast error) {
                    mBusNetwork.post(error);
                }

                @Override
                public void onError(int code) {
                    // A positive code is an HTTP status; zero or negative is a failure inside the client.
                    String message = code > 0 ? ErrorNetwork.Messages.HTTP_ERROR : ErrorNetwork.Messages.INTERNAL(getClass());
                    mBusNetwork.post(new ErrorCheckFast(code, message));
                }
            });
        } catch (Exception e) {
            LogUtils.logThrowable(e);
        }
    }

    public interface CheckFastInterface {

        @POST("/ib/content/api/sec/login/checkfast")
        @Headers("CALLER: INIT")
        Call<String> checkFast(@Header("X-ISP-Signature") String signature,
                               @Header("Authorization") String bearer,
                               @Body String body);
    }
}
