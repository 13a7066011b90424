package com.velvonia.model.networking.services.devicetokens;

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
 * Registers this device's push token, logged in or before login, and posts the
 * ResponseDeviceTokens or the ErrorDeviceTokens on the network bus.
 */
public class ServiceDeviceTokens {

    private final DeviceTokensInterface mInterfaceImpl;
    private final EventBus mBusNetwork;

    public ServiceDeviceTokens(EventBus busNetwork, OkHttpClient client) {
        mInterfaceImpl = Injection.getRetrofit(client).create(DeviceTokensInterface.class);
        mBusNetwork = busNetwork;
    }

    public void deviceToken(String token, RequestDeviceTokens request) {
        final String json = JacksonUtils.toJson(request);
        final String path = "/ib/content/api/app/deviceRegistryService/devicetokens";
        try {
            Call<String> call = mInterfaceImpl.callDeviceTokens(
                    CryptNetworkUtils.signHmac("HMAC_KEY_PLACEHOLDER", json + "POST" + path),
                    "Bearer " + token,
                    CryptNetworkUtils.encryptAes("AES_KEY_PLACEHOLDER", json));
            call.enqueue(new AbstractCallback<ResponseDeviceTokens, ErrorDeviceTokens>(ResponseDeviceTokens.class, ErrorDeviceTokens.class, mBusNetwork) {

                @Override
                public void onSuccess(ResponseDeviceTokens result) {
                    mBusNetwork.post(result);
                }

                @Override
                public void onErrorNetwork(ErrorDeviceTokens error) {
                    mBusNetwork.post(error);
                }

                @Override
                public void onError(int code) {
                    // A positive code is an HTTP status; zero or negative is a failure inside the client.
                    String message = code > 0 ? ErrorNetwork.Messages.HTTP_ERROR : ErrorNetwork.Messages.INTERNAL(getClass());
                    mBusNetwork.post(new ErrorDeviceTokens(code, message));
                }
            });
        } catch (Exception e) {
            LogUtils.logThrowable(e);
        }
    }

    public void deviceTokenPrelogin(String token, RequestDeviceTokens request) {
        final String json = JacksonUtils.toJson(request);
        final String path = "/ib/content/api/app/prelogin/deviceRegistryService/devicetokens";
        try {
            Call<String> call = mInterfaceImpl.callDeviceTokensPrelogin(
                    CryptNetworkUtils.signHmac("HMAC_KEY_PLACEHOLDER", json + "POST" + path),
                    "Bearer " + token,
                    CryptNetworkUtils.encryptAes("AES_KEY_PLACEHOLDER", json));
            call.enqueue(new AbstractCallback<ResponseDeviceTokens, ErrorDeviceTokens>(ResponseDeviceTokens.class, ErrorDeviceTokens.class, mBusNetwork) {

                @Override
                public void onSuccess(ResponseDeviceTokens result) {
                    mBusNetwork.post(result);
                }

                @Override
                public void onErrorNetwork(ErrorDeviceTokens error) {
                    mBusNetwork.post(error);
                }

                @Override
                public void onError(int code) {
                    // A positive code is an HTTP status; zero or negative is a failure inside the client.
                    String message = code > 0 ? ErrorNetwork.Messages.HTTP_ERROR : ErrorNetwork.Messages.INTERNAL(getClass());
                    mBusNetwork.post(new ErrorDeviceTokens(code, message));
                }
            });
        } catch (Exception e) {
            LogUtils.logThrowable(e);
        }
    }

    public interface DeviceTokensInterface {

        @POST("/ib/content/api/app/deviceRegistryService/devicetokens")
        @Headers("CALLER: INIT")
        Call<String> callDeviceTokens(@Header("X-ISP-Signature") String signature,
                                      @Header("Authorization") String bearer,
                                      @Body String body);

        @POST("/ib/content/api/app/prelogin/deviceRegistryService/devicetokens")
        @Headers("CALLER: INIT")
        Call<String> callDeviceTokensPrelogin(@Header("X-ISP-Signature") String signature,
                                              @Header("Authorization") String bearer,
                                              @Body String body);
    }
}
