package com.velvonia.model.networking.services.blockcartavirtuale;

import com.velvonia.applogic.utils.LogUtils;
import com.velvonia.model.networking.AbstractCallback;
import com.velvonia.model.networking.CryptNetworkUtils;
import com.velvonia.model.networking.Injection;
import com.velvonia.model.networking.JacksonUtils;
import com.velvonia.model.networking.services.ErrorNetwork;
import com.velvonia.model.networking.services.blockcartavirtuale.request.RequestBlockCartaVirtuale;
import com.velvonia.model.networking.services.blockcartavirtuale.response.ResponseBlockCartaVirtuale;

import de.greenrobot.event.EventBus;

import okhttp3.OkHttpClient;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;

/**
 * Blocks a virtual card and posts the ResponseBlockCartaVirtuale or the ErrorBlockCartaVirtuale on
 * the network bus.
 */
public class ServiceBlockCartaVirtuale {

    private final BlockCartaVirtualeInterface mInterfaceImpl;
    private final EventBus mBusNetwork;

    public ServiceBlockCartaVirtuale(EventBus busNetwork, OkHttpClient client) {
        mInterfaceImpl = Injection.getRetrofit(client).create(BlockCartaVirtualeInterface.class);
        mBusNetwork = busNetwork;
    }

    public void requestBlockCartaVirtuale(String token, RequestBlockCartaVirtuale request) {
        final String json = JacksonUtils.toJson(request);
        final String path = "/ib/content/api/app/cartevirtuali/block";
        try {
            Call<String> call = mInterfaceImpl.callBlockCartaVirtuale(
                    CryptNetworkUtils.signHmac("HMAC_KEY_PLACEHOLDER", json + "POST" + path),
                    "Bearer " + token,
                    CryptNetworkUtils.encryptAes("AES_KEY_PLACEHOLDER", json));
            call.enqueue(new AbstractCallback<ResponseBlockCartaVirtuale, ErrorBlockCartaVirtuale>(ResponseBlockCartaVirtuale.class, ErrorBlockCartaVirtuale.class, mBusNetwork) {

                @Override
                public void onSuccess(ResponseBlockCartaVirtuale result) {
                    mBusNetwork.post(result);
                }

                @Override
                public void onErrorNetwork(ErrorBlockCartaVirtuale error) {
                    mBusNetwork.post(error);
                }

                @Override
                public void onError(int code) {
                    // A positive code is an HTTP status; zero or negative is a failure inside the client.
                    String message = code > 0 ? ErrorNetwork.Messages.HTTP_ERROR : ErrorNetwork.Messages.INTERNAL(getClass());
                    mBusNetwork.post(new ErrorBlockCartaVirtuale(code, message));
                }
            });
        } catch (Exception e) {
            LogUtils.logThrowable(e);
        }
    }

    public interface BlockCartaVirtualeInterface {

        @POST("/ib/content/api/app/cartevirtuali/block")
        @Headers("CALLER: INIT")
        Call<String> callBlockCartaVirtuale(@Header("X-ISP-Signature") String signature,
                                            @Header("Authorization") String bearer,
                                            @Body String body);
    }
}
