package com.velvonia.model.networking.services.listaProfili;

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
 * Reads the customer's notification profiles and posts the ResponseListaProfili or the
 * ErrorListaProfili on the network bus.
 */
public class ServiceListaProfili {

    private final ListaProfiliInterface mInterfaceImpl;
    private final EventBus mBusNetwork;

    public ServiceListaProfili(EventBus busNetwork, OkHttpClient client) {
        mInterfaceImpl = Injection.getRetrofit(client).create(ListaProfiliInterface.class);
        mBusNetwork = busNetwork;
    }

    /**
     * token is the second-level token, or the access token before login.
     */
    public void getListaProfili(String token) {
        final String json = JacksonUtils.toJson(new PayloadNull());
        final String path = "/ib/content/api/app/notificatorservice/listaProfili";
        try {
            Call<String> call = mInterfaceImpl.callListaProfili(
                    CryptNetworkUtils.signHmac("HMAC_KEY_PLACEHOLDER", json + "POST" + path),
                    "Bearer " + token,
                    CryptNetworkUtils.encryptAes("AES_KEY_PLACEHOLDER", json));
            call.enqueue(new AbstractCallback<ResponseListaProfili, ErrorListaProfili>(ResponseListaProfili.class, ErrorListaProfili.class, mBusNetwork) {

                @Override
                public void onSuccess(ResponseListaProfili result) {
                    mBusNetwork.post(result);
                }

                @Override
                public void onErrorNetwork(ErrorListaProfili error) {
                    mBusNetwork.post(error);
                }

                @Override
                public void onError(int code) {
                    // A positive code is an HTTP status; zero or negative is a failure inside the client.
                    String message = code > 0 ? ErrorNetwork.Messages.HTTP_ERROR : ErrorNetwork.Messages.INTERNAL(getClass());
                    mBusNetwork.post(new ErrorListaProfili(code, message));
                }
            });
        } catch (Exception e) {
            LogUtils.logThrowable(e);
        }
    }

    public interface ListaProfiliInterface {

        @POST("/ib/content/api/app/notificatorservice/listaProfili")
        @Headers("CALLER: MOBILE|ANDROID")
        Call<String> callListaProfili(@Header("X-ISP-Signature") String signature,
                                      @Header("Authorization") String bearer,
                                      @Body String body);
    }
}
