package com.velvonia.model.networking.services.getinfocartaprelogin;

import com.velvonia.applogic.utils.LogUtils;
import com.velvonia.model.networking.AbstractCallback;
import com.velvonia.model.networking.CryptNetworkUtils;
import com.velvonia.model.networking.Injection;
import com.velvonia.model.networking.JacksonUtils;
import com.velvonia.model.networking.services.ErrorNetwork;
import com.velvonia.model.networking.services.getinfocarta.RequestGetInfoCarta;
import com.velvonia.model.networking.services.getinfocarta.ResponseGetInfoCarta;

import de.greenrobot.event.EventBus;

import okhttp3.OkHttpClient;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;

/**
 * Prelogin variant of getInfoCarta: same request and answer, another path and its own error type,
 * and no cache.
 */
public class ServiceGetInfoCartaPrelogin {

    private final GetInfoCartaPreloginInterface mInterfaceImpl;
    private final EventBus mBusNetwork;

    public ServiceGetInfoCartaPrelogin(EventBus busNetwork, OkHttpClient client) {
        mInterfaceImpl = Injection.getRetrofit(client).create(GetInfoCartaPreloginInterface.class);
        mBusNetwork = busNetwork;
    }

    public void requestGetInfoCartaPrelogin(String token, RequestGetInfoCarta request) {
        final String json = JacksonUtils.toJson(request);
        final String path = "/ib/content/api/app/prelogin/cardInfo/getInfoCarta";
        try {
            Call<String> call = mInterfaceImpl.callGetInfoCartaPrelogin(
                    CryptNetworkUtils.signHmac("HMAC_KEY_PLACEHOLDER", json + "POST" + path),
                    "Bearer " + token,
                    CryptNetworkUtils.encryptAes("AES_KEY_PLACEHOLDER", json));
            call.enqueue(new AbstractCallback<ResponseGetInfoCarta, ErrorGetInfoCartaPrelogin>(ResponseGetInfoCarta.class, ErrorGetInfoCartaPrelogin.class, mBusNetwork) {

                @Override
                public void onSuccess(ResponseGetInfoCarta result) {
                    mBusNetwork.post(result);
                }

                @Override
                public void onErrorNetwork(ErrorGetInfoCartaPrelogin error) {
                    mBusNetwork.post(error);
                }

                @Override
                public void onError(int code) {
                    // A positive code is an HTTP status; zero or negative is a failure inside the client.
                    String message = code > 0 ? ErrorNetwork.Messages.HTTP_ERROR : ErrorNetwork.Messages.INTERNAL(getClass());
                    mBusNetwork.post(new ErrorGetInfoCartaPrelogin(code, message));
                }
            });
        } catch (Exception e) {
            LogUtils.logThrowable(e);
        }
    }

    public interface GetInfoCartaPreloginInterface {

        @POST("/ib/content/api/app/prelogin/cardInfo/getInfoCarta")
        @Headers("CALLER: INIT")
        Call<String> callGetInfoCartaPrelogin(@Header("X-ISP-Signature") String signature,
                                              @Header("Authorization") String bearer,
                                              @Body String body);
    }
}
