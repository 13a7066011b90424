package com.velvonia.model.networking.services.fastotp;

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
 * Asks the server for the OTP of the fast login and posts the ResponseFastOtp or the ErrorFastOtp
 * on the network bus. No token is sent: the session is the one of the fast login.
 */
public class ServiceFastOtp {

    private final FastOtpInterface mInterfaceImpl;
    private final EventBus mBusNetwork;

    public ServiceFastOtp(EventBus busNetwork, OkHttpClient client) {
        mInterfaceImpl = Injection.getRetrofit(client).create(FastOtpInterface.class);
        mBusNetwork = busNetwork;
    }

    public void requestFastOtp() {
        final String json = JacksonUtils.toJson(new PayloadNull());
        final String path = "/ib/content/api/sec/login/fastotp";
        try {
            Call<String> call = mInterfaceImpl.callFastOtp(
                    CryptNetworkUtils.signHmac("HMAC_KEY_PLACEHOLDER", json + "POST" + path),
                    CryptNetworkUtils.encryptAes("AES_KEY_PLACEHOLDER", json));
            call.enqueue(new AbstractCallback<ResponseFastOtp, ErrorFastOtp>(ResponseFastOtp.class, ErrorFastOtp.class, mBusNetwork) {

                @Override
                public void onSuccess(ResponseFastOtp result) {
                    mBusNetwork.post(result);
                }

                @Override
                public void onErrorNetwork(ErrorFastOtp error) {
                    mBusNetwork.post(error);
                }

                @Override
                public void onError(int code) {
                    // A positive code is an HTTP status; zero or negative is a failure inside the client.
                    String message = code > 0 ? ErrorNetwork.Messages.HTTP_ERROR : ErrorNetwork.Messages.INTERNAL(getClass());
                    mBusNetwork.post(new ErrorFastOtp(code, message));
                }
            });
        } catch (Exception e) {
            LogUtils.logThrowable(e);
        }
    }

    public interface FastOtpInterface {

        @POST("/ib/content/api/sec/login/fastotp")
        @Headers("CALLER: INIT")
        Call<String> callFastOtp(@Header("X-ISP-Signature") String signature,
                                 @Body String body);
    }
}
