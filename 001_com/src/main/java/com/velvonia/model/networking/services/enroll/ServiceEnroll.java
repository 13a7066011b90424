package com.velvonia.model.networking.services.enroll;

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
 * Sends enroll, before login, and posts the ResponseEnroll or the ErrorEnroll on the network bus.
 */
public class ServiceEnroll {

    private final EnrollInterface mInterfaceImpl;
    private final EventBus mBusNetwork;

    public ServiceEnroll(EventBus busNetwork, OkHttpClient client) {
        mInterfaceImpl = Injection.getRetrofit(client).create(EnrollInterface.class);
        mBusNetwork = busNetwork;
    }

    public void callEnroll(RequestEnrollPayload payload) {
        RequestEnroll request = new RequestEnroll();
        request.setPayload(payload);
        final String json = JacksonUtils.toJson(request);
        final String path = "/ib/content/api/sec/login/enroll";
        try {
            Call<String> call = mInterfaceImpl.callEnroll(
                    CryptNetworkUtils.signHmac("HMAC_KEY_PLACEHOLDER", json + "POST" + path),
                    CryptNetworkUtils.encryptAes("AES_KEY_PLACEHOLDER", json));
            call.enqueue(new AbstractCallback<ResponseEnroll, ErrorEnroll>(ResponseEnroll.class, ErrorEnroll.class, mBusNetwork) {

                @Override
                public void onSuccess(ResponseEnroll result) {
                    mBusNetwork.post(result);
                }

                @Override
                public void onErrorNetwork(ErrorEnroll error) {
                    mBusNetwork.post(error);
                }

                @Override
                public void onError(int code) {
                    // A positive code is an HTTP status; zero or negative is a failure inside the client.
                    String message = code > 0 ? ErrorNetwork.Messages.HTTP_ERROR : ErrorNetwork.Messages.INTERNAL(getClass());
                    mBusNetwork.post(new ErrorEnroll(code, message));
                }
            });
        } catch (Exception e) {
            LogUtils.logThrowable(e);
        }
    }

    public interface EnrollInterface {

        @POST("/ib/content/api/sec/login/enroll")
        @Headers("CALLER: INIT")
        Call<String> callEnroll(@Header("X-ISP-Signature") String signature,
                                @Body String body);
    }
}
