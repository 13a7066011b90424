package com.velvonia.model.networking.services.checkotpmobilegen;

import com.velvonia.applogic.utils.LogUtils;
import com.velvonia.model.networking.AbstractCallback;
import com.velvonia.model.networking.CryptNetworkUtils;
import com.velvonia.model.networking.Injection;
import com.velvonia.model.networking.JacksonUtils;
import com.velvonia.model.networking.services.ErrorNetwork;
import com.velvonia.model.networking.services.checkotpmobile.ErrorCheckOtpMobile;
import com.velvonia.model.networking.services.checkotpmobile.ResponseCheckOtpMobile;

import de.greenrobot.event.EventBus;

import okhttp3.OkHttpClient;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;

/**
 * Sends checkotpmobilegen. The answer is that of checkotpmobile, so it is posted as a
 * ResponseCheckOtpMobile or an ErrorCheckOtpMobile, which the confirmation screen listens for
 * whatever check it used.
 */
public class ServiceCheckOtpMobileGen {

    private final CheckOtpMobileGenInterface mInterfaceImpl;
    private final EventBus mBusNetwork;

    public ServiceCheckOtpMobileGen(EventBus busNetwork, OkHttpClient client) {
        mInterfaceImpl = Injection.getRetrofit(client).create(CheckOtpMobileGenInterface.class);
        mBusNetwork = busNetwork;
    }

    public void callChekotpMobileGen(RequestCheckOtpMobileGen request, String token) {
        final String json = JacksonUtils.toJson(request);
        final String path = "/ib/content/api/sec/login/checkotpmobilegen";
        try {
            Call<String> call = mInterfaceImpl.callCheckOtpMobileGen(
                    CryptNetworkUtils.signHmac("HMAC_KEY_PLACEHOLDER", json + "POST" + path),
                    "Bearer " + token,
                    CryptNetworkUtils.encryptAes("AES_KEY_PLACEHOLDER", json));
            call.enqueue(new AbstractCallback<ResponseCheckOtpMobile, ErrorCheckOtpMobile>(ResponseCheckOtpMobile.class, ErrorCheckOtpMobile.class, mBusNetwork) {

                @Override
                public void onSuccess(ResponseCheckOtpMobile result) {
                    mBusNetwork.post(result);
                }

                @Override
                public void onErrorNetwork(ErrorCheckOtpMobile error) {
                    mBusNetwork.post(error);
                }

                @Override
                public void onError(int code) {
                    // A positive code is an HTTP status; zero or negative is a failure inside the client.
                    String message = code > 0 ? ErrorNetwork.Messages.HTTP_ERROR : ErrorNetwork.Messages.INTERNAL(getClass());
                    mBusNetwork.post(new ErrorCheckOtpMobile(code, message));
                }
            });
        } catch (Exception e) {
            LogUtils.logThrowable(e);
        }
    }

    public interface CheckOtpMobileGenInterface {

        @POST("/ib/content/api/sec/login/checkotpmobilegen")
        @Headers("CALLER: INIT")
        Call<String> callCheckOtpMobileGen(@Header("X-ISP-Signature") String signature,
                                           @Header("Authorization") String bearer,
                                           @Body String body);
    }
}
