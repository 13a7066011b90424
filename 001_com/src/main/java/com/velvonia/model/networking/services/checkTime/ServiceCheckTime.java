package com.velvonia.model.networking.services.checkTime;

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
 * Sends checktime and posts the ResponseCheckTime or the ErrorCheckTime on the network bus. The
 * check runs before and after login, without a session.
 */
public class ServiceCheckTime {

    private final CheckTimeInterface mInterfaceImpl;
    private final EventBus mBusNetwork;

    public ServiceCheckTime(EventBus busNetwork, OkHttpClient client) {
        mInterfaceImpl = Injection.getRetrofit(client).create(CheckTimeInterface.class);
        mBusNetwork = busNetwork;
    }

    public void requestCheckTime(RequestCheckTimePayload payload) {
        RequestCheckTime request = new RequestCheckTime();
        request.setPayload(payload);
        final String json = JacksonUtils.toJson(request);
        final String path = "/ib/content/api/sec/checktime";
        try {
            Call<String> call = mInterfaceImpl.callCheckTime(
                    CryptNetworkUtils.signHmac("HMAC_KEY_PLACEHOLDER", json + "POST" + path),
                    CryptNetworkUtils.encryptAes("AES_KEY_PLACEHOLDER", json));
            call.enqueue(new AbstractCallback<ResponseCheckTime, ErrorCheckTime>(ResponseCheckTime.class, ErrorCheckTime.class, mBusNetwork) {

                @Override
                public void onSuccess(ResponseCheckTime result) {
                    mBusNetwork.post(result);
                }

                @Override
                public void onErrorNetwork(ErrorCheckTime error) {
                    mBusNetwork.post(error);
                }

                @Override
                public void onError(int code) {
                    // A positive code is an HTTP status; zero or negative is a failure inside the client.
                    String message = code > 0 ? ErrorNetwork.Messages.HTTP_ERROR : ErrorNetwork.Messages.INTERNAL(getClass());
                    mBusNetwork.post(new ErrorCheckTime(code, message));
                }
            });
        } catch (Exception e) {
            LogUtils.logThrowable(e);
        }
    }

    public interface CheckTimeInterface {

        @POST("/ib/content/api/sec/checktime")
        @Headers("CALLER: INIT")
        Call<String> callCheckTime(@Header("X-ISP-Signature") String signature,
                                   @Body String body);
    }
}
