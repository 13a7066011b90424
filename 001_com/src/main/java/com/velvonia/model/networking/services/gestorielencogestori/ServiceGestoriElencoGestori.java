package com.velvonia.model.networking.services.gestorielencogestori;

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
 * Reads the customer's managers and branches and posts the ResponseElencoGestori or the
 * ErrorElencoGestori on the network bus.
 */
public class ServiceGestoriElencoGestori {

    private final GestoriElencoGestoriInterface mInterfaceImpl;
    private final EventBus mBusNetwork;

    public ServiceGestoriElencoGestori(EventBus busNetwork, OkHttpClient client) {
        mInterfaceImpl = Injection.getRetrofit(client).create(GestoriElencoGestoriInterface.class);
        mBusNetwork = busNetwork;
    }

    public void callGestoriElencoGestori(RequestElencoGestori request, String token) {
        final String json = JacksonUtils.toJson(request);
        final String path = "/ib/content/api/app/gestoriservice/elencoGestori";
        try {
            Call<String> call = mInterfaceImpl.callElencoGestori(
                    CryptNetworkUtils.signHmac("HMAC_KEY_PLACEHOLDER", json + "POST" + path),
                    "Bearer " + token,
                    CryptNetworkUtils.encryptAes("AES_KEY_PLACEHOLDER", json));
            call.enqueue(new AbstractCallback<ResponseElencoGestori, ErrorElencoGestori>(ResponseElencoGestori.class, ErrorElencoGestori.class, mBusNetwork) {

                @Override
                public void onSuccess(ResponseElencoGestori result) {
                    mBusNetwork.post(result);
                }

                @Override
                public void onErrorNetwork(ErrorElencoGestori error) {
                    mBusNetwork.post(error);
                }

                @Override
                public void onError(int code) {
                    // A positive code is an HTTP status; zero or negative is a failure inside the client.
                    String message = code > 0 ? ErrorNetwork.Messages.HTTP_ERROR : ErrorNetwork.Messages.INTERNAL(getClass());
                    mBusNetwork.post(new ErrorElencoGestori(code, message));
                }
            });
        } catch (Exception e) {
            LogUtils.logThrowable(e);
        }
    }

    public interface GestoriElencoGestoriInterface {

        @POST("/ib/content/api/app/gestoriservice/elencoGestori")
        @Headers("CALLER: INIT")
        Call<String> callElencoGestori(@Header("X-ISP-Signature") String signature,
                                       @Header("Authorization") String bearer,
                                       @Body String body);
    }
}
