package com.velvonia.model.networking.services.getContiAbilitatiCardless;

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
 * Reads the accounts enabled to the cardless withdrawal and posts the
 * ResponseGetContiAbilitatiCardless or the ErrorGetContiAbilitatiCardless on the network bus, as
 * the prelogin variant does.
 */
public class ServiceGetContiAbilitatiCardless {

    private final RequestGetContiAbilitatiCardlessInterface mInterfaceImpl;
    private final EventBus mBusNetwork;

    public ServiceGetContiAbilitatiCardless(EventBus busNetwork, OkHttpClient client) {
        mInterfaceImpl = Injection.getRetrofit(client).create(RequestGetContiAbilitatiCardlessInterface.class);
        mBusNetwork = busNetwork;
    }

    public void callGetContiAbilitatiCardless(String token) {
        final String json = JacksonUtils.toJson(new RequestGetContiAbilitatiCardless());
        final String path = "/ib/content/api/app/cardless/getContiAbilitati";
        try {
            Call<String> call = mInterfaceImpl.callGetContiAbilitatiCardless(
                    CryptNetworkUtils.signHmac("HMAC_KEY_PLACEHOLDER", json + "POST" + path),
                    "Bearer " + token,
                    CryptNetworkUtils.encryptAes("AES_KEY_PLACEHOLDER", json));
            call.enqueue(new AbstractCallback<ResponseGetContiAbilitatiCardless, ErrorGetContiAbilitatiCardless>(ResponseGetContiAbilitatiCardless.class, ErrorGetContiAbilitatiCardless.class, mBusNetwork) {

                @Override
                public void onSuccess(ResponseGetContiAbilitatiCardless result) {
                    mBusNetwork.post(result);
                }

                @Override
                public void onErrorNetwork(ErrorGetContiAbilitatiCardless error) {
                    mBusNetwork.post(error);
                }

                @Override
                public void onError(int code) {
                    // A positive code is an HTTP status; zero or negative is a failure inside the client.
                    String message = code > 0 ? ErrorNetwork.Messages.HTTP_ERROR : ErrorNetwork.Messages.INTERNAL(getClass());
                    mBusNetwork.post(new ErrorGetContiAbilitatiCardless(code, message));
                }
            });
        } catch (Exception e) {
            LogUtils.logThrowable(e);
        }
    }

    public interface RequestGetContiAbilitatiCardlessInterface {

        @POST("/ib/content/api/app/cardless/getContiAbilitati")
        @Headers("CALLER: INIT")
        Call<String> callGetContiAbilitatiCardless(@Header("X-ISP-Signature") String signature,
                                                   @Header("Authorization") String bearer,
                                                   @Body String body);
    }
}
