/*
 * Sends the mobile OTP check and reports the outcome on an EventBus rather than returning it. The
 * constructor builds a Retrofit proxy of CheckOtpInterface from the given OkHttp client.
 * callChekotpMobile turns the request into JSON, signs the plain JSON with HMAC, encrypts it with
 * AES and enqueues the call. The callback later posts a ResponseCheckOtpMobile or an
 * ErrorCheckOtpMobile, so a caller must be subscribed to those types to see the result.
 */
package com.velvonia.model.networking.services.checkotpmobile;

import com.velvonia.applogic.utils.LogUtils;
import com.velvonia.model.networking.AbstractCallback;
import com.velvonia.model.networking.CryptNetworkUtils;
import com.velvonia.model.networking.Injection;
import com.velvonia.model.networking.JacksonUtils;
import com.velvonia.model.networking.services.ErrorNetwork;

import de.greenrobot.event.EventBus;

import okhttp3.OkHttpClient;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;

public class ServiceCheckOtpMobile {

    private final EventBus mBusNetwork;
    private CheckOtpInterface mInterfaceImpl;

    public ServiceCheckOtpMobile(final EventBus mBusNetwork, final OkHttpClient okHttpClient) {
        final Retrofit retrofit = Injection.getRetrofit(okHttpClient);
        mInterfaceImpl = retrofit.create(CheckOtpInterface.class);
        this.mBusNetwork = mBusNetwork;
    }

    public void callChekotpMobile(final RequestCheckOtpMobile requestCheckOtpMobile, final String token) {
        final String requestValue = JacksonUtils.toJson(requestCheckOtpMobile);
        // A null token still gives "Bearer null", since Java string concatenation writes null as
        // that text.
        String authorization = "Bearer " + token;
        try {
            // The HMAC input is the plain JSON followed by method and path; the path repeats the
            // @POST value below, so the two must change together.
            String signature = CryptNetworkUtils.signHmac(
                    "HMAC_KEY_PLACEHOLDER",
                    requestValue + "POST/ib/content/api/sec/login/checkotpmobile"
            );
            // Only the body is encrypted; the signature was taken over the unencrypted JSON.
            String cryptedBody = CryptNetworkUtils.encryptAes(
                    "AES_KEY_PLACEHOLDER",
                    requestValue
            );
            mInterfaceImpl.callCheckOtp(signature, authorization, cryptedBody).enqueue(
                    new AbstractCallback<ResponseCheckOtpMobile, ErrorCheckOtpMobile>(
                            ResponseCheckOtpMobile.class,
                            ErrorCheckOtpMobile.class,
                            mBusNetwork) {
                        @Override
                        public void onSuccess(final ResponseCheckOtpMobile event) {
                            mBusNetwork.post(event);
                        }

                        @Override
                        public void onErrorNetwork(final ErrorCheckOtpMobile event) {
                            mBusNetwork.post(event);
                        }

                        @Override
                        public void onError(final int httpCode) {
                            // For example, httpCode 500 posts code 500 with "Errore HTTP", while 0
                            // or less posts an internal message built from getClass(), which here
                            // is the anonymous callback class.
                            final String message = (httpCode > 0) ? "Errore HTTP" : ErrorNetwork.Messages.INTERNAL(getClass());
                            mBusNetwork.post(new ErrorCheckOtpMobile(
                                    httpCode,
                                    message
                            ));
                        }
                    }
            );
        }
        catch (final Exception e) {
            // Failures in signing, encrypting or enqueueing are only logged, and no event is
            // posted for this call.
            LogUtils.logThrowable(e);
        }
    }

    public interface CheckOtpInterface {

        @Headers({"CALLER: INIT", "Content-Type: application/json;charset=UTF-8"})
        @POST("/ib/content/api/sec/login/checkotpmobile")
        Call<String> callCheckOtp(
                @Header("X-ISP-SIGNATURE") String signature,
                @Header("Authorization") String autorizzazzione,
                @Body String value
        );
    }
}
