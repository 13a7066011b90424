package com.velvonia.model.networking.services.getprovinces;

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
 * Reads the Italian provinces before login and posts the ResponseGetProvinces or the
 * ErrorGetProvinces on the network bus.
 */
public class ServiceGetProvincesPrelogin {

    private final GetProvincesPreloginInterface mInterfaceImpl;
    private final EventBus mBusNetwork;

    public ServiceGetProvincesPrelogin(EventBus busNetwork, OkHttpClient client) {
        mInterfaceImpl = Injection.getRetrofit(client).create(GetProvincesPreloginInterface.class);
        mBusNetwork = busNetwork;
    }

    public void requestGetProvinces(String token, RequestGetProvinces request) {
        final String json = JacksonUtils.toJson(request);
        final String path = "/ib/content/api/app/prelogin/common/getProvinces";
        try {
            Call<String> call = mInterfaceImpl.callGetProvinces(
                    CryptNetworkUtils.signHmac("HMAC_KEY_PLACEHOLDER", json + "POST" + path),
                    "Bearer " + token,
                    CryptNetworkUtils.encryptAes("AES_KEY_PLACEHOLDER", json));
            call.enqueue(new AbstractCallback<ResponseGetProvinces, ErrorGetProvinces>(ResponseGetProvinces.class, ErrorGetProvinces.class, mBusNetwork) {

                @Override
                public void onSuccess(ResponseGetProvinces result) {
                    mBusNetwork.post(result);
                }

                @Override
                public void onErrorNetwork(ErrorGetProvinces error) {
                    mBusNetwork.post(error);
                }

                @Override
                public void onError(int code) {
                    // A positive code is an HTTP status; zero or negative is a failure inside the client.
                    String message = code > 0 ? ErrorNetwork.Messages.HTTP_ERROR : ErrorNetwork.Messages.INTERNAL(getClass());
                    mBusNetwork.post(new ErrorGetProvinces(code, message));
                }
            });
        } catch (Exception e) {
            LogUtils.logThrowable(e);
        }
    }

    public interface GetProvincesPreloginInterface {

        @POST("/ib/content/api/app/prelogin/common/getProvinces")
        @Headers("CALLER: INIT")
        Call<String> callGetProvinces(@Header("X-ISP-Signature") String signature,
                                      @Header("Authorization") String bearer,
                                      @Body String body);
    }
}
