package com.velvonia.model.networking.services.checkpin;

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
 * Sends checkpin and posts the ResponseCheckPin or the ErrorCheckPin on the network bus.
 */
public class ServiceCheckPin {

    private final CheckPinInterface mInterfaceImpl;
    private final EventBus mBusNetwork;

    public ServiceCheckPin(EventBus busNetwork, OkHttpClient client) {
        mInterfaceImpl = Injection.getRetrofit(client).create(CheckPinInterface.class);
        mBusNetwork = busNetwork;
    }

    /**
     * The plain login: no session exists yet, so no Authorization header is sent.
     */
    public void callCheckpin(RequestCheckPin request) {
        final String json = JacksonUtils.toJson(request);
        final String path = "/ib/content/api/sec/login/checkpin";
        try {
            Call<String> call = mInterfaceImpl.callCheckPin(
                    CryptNetworkUtils.signHmac("HMAC_KEY_PLACEHOLDER", json + "POST" + path),
                    CryptNetworkUtils.encryptAes("AES_KEY_PLACEHOLDER", json));
            call.enqueue(new AbstractCallback<ResponseCheckPin, ErrorCheckPin>(ResponseCheckPin.class, ErrorCheckPin.class, mBusNetwork) {

                @Override
                public void onSuccess(ResponseCheckPin result) {
                    mBusNetwork.post(result);
                }

                @Override
                public void onErrorNetwork(ErrorCheckPin error) {
                    mBusNetwork.post(error);
                }

                @Override
                public void onError(int code) {
                    // A positive code is an HTTP status; zero or negative is a failure inside the client.
                    String message = code > 0 ? ErrorNetwork.Messages.HTTP_ERROR : ErrorNetwork.Messages.INTERNAL(getClass());
                    mBusNetwork.post(new ErrorCheckPin(code, message));
                }
            });
        } catch (Exception e) {
            LogUtils.logThrowable(e);
        }
    }

    /**
     * The login of a device that is already bound: its unique id goes as the bearer token.
     */
    public void callCheckpin(RequestCheckPin request, String deviceUniqueId) {
        final String json = JacksonUtils.toJson(request);
        final String path = "/ib/content/api/sec/login/checkpin";
        try {
            Call<String> call = mInterfaceImpl.callCheckPinWithKey(
                    CryptNetworkUtils.signHmac("HMAC_KEY_PLACEHOLDER", json + "POST" + path),
                    "Bearer " + deviceUniqueId,
                    CryptNetworkUtils.encryptAes("AES_KEY_PLACEHOLDER", json));
            call.enqueue(new AbstractCallback<ResponseCheckPin, ErrorCheckPin>(ResponseCheckPin.class, ErrorCheckPin.class, mBusNetwork) {

                @Override
                public void onSuccess(ResponseCheckPin result) {
                    mBusNetwork.post(result);
                }

                @Override
                public void onErrorNetwork(ErrorCheckPin error) {
                    mBusNetwork.post(error);
                }

                @Override
                public void onError(int code) {
                    // A positive code is an HTTP status; zero or negative is a failure inside the client.
                    String message = code > 0 ? ErrorNetwork.Messages.HTTP_ERROR : ErrorNetwork.Messages.INTERNAL(getClass());
                    mBusNetwork.post(new ErrorCheckPin(code, message));
                }
            });
        } catch (Exception e) {
            LogUtils.logThrowable(e);
        }
    }

    public interface CheckPinInterface {

        @POST("/ib/content/api/sec/login/checkpin")
        @Headers("CALLER: INIT")
        Call<String> callCheckPin(@Header("X-ISP-Signature") String signature,
                                  @Body String body);

        @POST("/ib/content/api/sec/login/checkpin")
        @Headers("CALLER: INIT")
        Call<String> callCheckPinWithKey(@Header("X-ISP-Signature") String signature,
                                         @Header("Authorization") String bearer,
                                         @Body String body);
    }
}
