package com.velvonia.model.networking.services.getcardstatusvirtuali;

import com.velvonia.applogic.utils.LogUtils;
import com.velvonia.model.networking.AbstractCallback;
import com.velvonia.model.networking.CryptNetworkUtils;
import com.velvonia.model.networking.Injection;
import com.velvonia.model.networking.JacksonUtils;
import com.velvonia.model.networking.services.ErrorNetwork;
import com.velvonia.model.networking.services.getcardstatusvirtuali.request.RequestGetCardStatusVirtuali;
import com.velvonia.model.networking.services.getcardstatusvirtuali.response.ResponseGetCardStatusVirtuali;

import de.greenrobot.event.EventBus;

import okhttp3.OkHttpClient;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;

/**
 * Reads the virtual card status of a card and posts the ResponseGetCardStatusVirtuali or the
 * ErrorGetCardStatusVirtuali on the network bus.
 */
public class ServiceGetCardStatusVirtuali {

    private final GetCardStatusVirtualiInterface mInterfaceImpl;
    private final EventBus mBusNetwork;

    public ServiceGetCardStatusVirtuali(EventBus busNetwork, OkHttpClient client) {
        mInterfaceImpl = Injection.getRetrofit(client).create(GetCardStatusVirtualiInterface.class);
        mBusNetwork = busNetwork;
    }

    public void requestGetCardStatusVirtuali(String token, RequestGetCardStatusVirtuali request) {
        final String json = JacksonUtils.toJson(request);
        final String path = "/ib/content/api/app/cartevirtuali/getCardStatus";
        try {
            Call<String> call = mInterfaceImpl.callGetCardStatusVirtuali(
                    CryptNetworkUtils.signHmac("HMAC_KEY_PLACEHOLDER", json + "POST" + path),
                    "Bearer " + token,
                    CryptNetworkUtils.encryptAes("AES_KEY_PLACEHOLDER", json));
            call.enqueue(new AbstractCallback<ResponseGetCardStatusVirtuali, ErrorGetCardStatusVirtuali>(ResponseGetCardStatusVirtuali.class, ErrorGetCardStatusVirtuali.class, mBusNetwork) {

                @Override
                public void onSuccess(ResponseGetCardStatusVirtuali result) {
                    mBusNetwork.post(result);
                }

                @Override
                public void onErrorNetwork(ErrorGetCardStatusVirtuali error) {
                    mBusNetwork.post(error);
                }

                @Override
                public void onError(int code) {
                    // A positive code is an HTTP status; zero or negative is a failure inside the client.
                    String message = code > 0 ? ErrorNetwork.Messages.HTTP_ERROR : ErrorNetwork.Messages.INTERNAL(getClass());
                    mBusNetwork.post(new ErrorGetCardStatusVirtuali(code, message));
                }
            });
        } catch (Exception e) {
            LogUtils.logThrowable(e);
        }
    }

    public interface GetCardStatusVirtualiInterface {

        @POST("/ib/content/api/app/cartevirtuali/getCardStatus")
        @Headers("CALLER: INIT")
        Call<String> callGetCardStatusVirtuali(@Header("X-ISP-Signature") String signature,
                                               @Header("Authorization") String bearer,
                                               @Body String body);
    }
}
