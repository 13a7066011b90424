package com.velvonia.model.networking.services.confermadevicemobile;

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
 * Sends confermadevicemobile and posts the ResponseConfermaDeviceMobile or the
 * ErrorConfermaDeviceMobile on the network bus.
 */
public class ServiceConfermaDeviceMobile {

    private final ConfermaDeviceMobileInterface mInterfaceImpl;
    private final EventBus mBusNetwork;

    public ServiceConfermaDeviceMobile(EventBus busNetwork, OkHttpClient client) {
        mInterfaceImpl = Injection.getRetrofit(client).create(ConfermaDeviceMobileInterface.class);
        mBusNetwork = busNetwork;
    }

    public void callConfermaDeviceMobile(RequestConfermaDeviceMobile request, String token) {
        final String json = JacksonUtils.toJson(request);
        final String path = "/ib/content/api/sec/confermadevicemobile";
        try {
            Call<String> call = mInterfaceImpl.callConfermaDeviceMobile(
                    CryptNetworkUtils.signHmac("HMAC_KEY_PLACEHOLDER", json + "POST" + path),
                    "Bearer " + token,
                    CryptNetworkUtils.encryptAes("AES_KEY_PLACEHOLDER", json));
            call.enqueue(new AbstractCallback<ResponseConfermaDeviceMobile, ErrorConfermaDeviceMobile>(ResponseConfermaDeviceMobile.class, ErrorConfermaDeviceMobile.class, mBusNetwork) {

                @Override
                public void onSuccess(ResponseConfermaDeviceMobile result) {
                    mBusNetwork.post(result);
                }

                @Override
                public void onErrorNetwork(ErrorConfermaDeviceMobile error) {
                    mBusNetwork.post(error);
                }

                @Override
                public void onError(int code) {
                    // A positive code is an HTTP status; zero or negative is a failure inside the client.
                    String message = code > 0 ? ErrorNetwork.Messages.HTTP_ERROR : ErrorNetwork.Messages.INTERNAL(getClass());
                    mBusNetwork.post(new ErrorConfermaDeviceMobile(code, message));
                }
            });
        } catch (Exception e) {
            LogUtils.logThrowable(e);
        }
    }

    public interface ConfermaDeviceMobileInterface {

        @POST("/ib/content/api/sec/confermadevicemobile")
        @Headers("CALLER: INIT")
        Call<String> callConfermaDeviceMobile(@Header("X-ISP-Signature") String signature,
                                              @Header("Authorization") String bearer,
                                              @Body String body);
    }
}
