package com.velvonia.model.networking.services.getRevocableList;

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
 * Reads the customer's revocable payments and posts the ResponseGetRevocableListNetwork or the
 * ErrorGetRevocableList on the network bus.
 */
public class ServiceGetRevocableListNetwork {

    private final GetRevocableListNetworkInterface mInterfaceImpl;
    private final EventBus mBusNetwork;

    public ServiceGetRevocableListNetwork(EventBus busNetwork, OkHttpClient client) {
        mInterfaceImpl = Injection.getRetrofit(client).create(GetRevocableListNetworkInterface.class);
        mBusNetwork = busNetwork;
    }

    public void requestGetRevocableList(String token, RequestGetRevocableListNetwork request) {
        final String json = JacksonUtils.toJson(request);
        final String path = "/ib/content/api/app/revocation/getRevocableList";
        try {
            Call<String> call = mInterfaceImpl.callGetRevocableList(
                    CryptNetworkUtils.signHmac("HMAC_KEY_PLACEHOLDER", json + "POST" + path),
                    "Bearer " + token,
                    CryptNetworkUtils.encryptAes("AES_KEY_PLACEHOLDER", json));
            call.enqueue(new AbstractCallback<ResponseGetRevocableListNetwork, ErrorGetRevocableList>(ResponseGetRevocableListNetwork.class, ErrorGetRevocableList.class, mBusNetwork) {

                @Override
                public void onSuccess(ResponseGetRevocableListNetwork result) {
                    mBusNetwork.post(result);
                }

                @Override
                public void onErrorNetwork(ErrorGetRevocableList error) {
                    mBusNetwork.post(error);
                }

                @Override
                public void onError(int code) {
                    // A positive code is an HTTP status; zero or negative is a failure inside the client.
                    String message = code > 0 ? ErrorNetwork.Messages.HTTP_ERROR : ErrorNetwork.Messages.INTERNAL(getClass());
                    mBusNetwork.post(new ErrorGetRevocableList(code, message));
                }
            });
        } catch (Exception e) {
            LogUtils.logThrowable(e);
        }
    }

    public interface GetRevocableListNetworkInterface {

        @POST("/ib/content/api/app/revocation/getRevocableList")
        @Headers("CALLER: INIT")
        Call<String> callGetRevocableList(@Header("X-ISP-Signature") String signature,
                                          @Header("Authorization") String bearer,
                                          @Body String body);
    }
}
