/*
 * Sends the status VOtp request and reports its outcome as events on a shared EventBus rather than
 * as return values. callGetStatusVOtp serializes an empty request, signs the plaintext with HMAC,
 * encrypts it with AES and enqueues it through the Retrofit interface. The AbstractCallback
 * subclass then posts a GetStatusVOtpResponse on success, or an ErrorGetStatusVOtp for a decoded
 * error body or an HTTP or transport failure.
 */
package com.velvonia.model.networking.services.getstatusvotp;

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

public class GetStatusVOtpService {

    private GetStatusVOtpService.GetStatusVOtpInterface mInterfaceImpl;
    private final EventBus mBusNetwork;

    public GetStatusVOtpService(EventBus busNetwork, OkHttpClient client) {
        final Retrofit retrofit = Injection.getRetrofit(client);
        mInterfaceImpl = retrofit.create(GetStatusVOtpService.GetStatusVOtpInterface.class);
        mBusNetwork = busNetwork;
    }

    /**
     * Returns at once and results arrive later on the bus; an exception thrown before enqueue is
     * only logged, so no event is posted for it.
     */
    public void callGetStatusVOtp(final String accessToken) {
        RequestStatusVOtp requestPrSedeM1 = new RequestStatusVOtp();
        String sBody = JacksonUtils.toJson(requestPrSedeM1);
        String token = "REQUEST_ENCRYPTION_KEY_PLACEHOLDER";
        String secret = "XISP_SIGNATURE_SECRET_PLACEHOLDER";
        String bearerToken = "Bearer " + accessToken;
        String url = "/ib/content/api/sec/statusvotp";
        try {
            // The signature covers the plaintext body followed by the method and the path, so this
            // url must stay equal to the @POST path below.
            String xispSignature = CryptNetworkUtils.signHmac(secret, sBody + "POST" + url);
            String body = CryptNetworkUtils.encryptAes(token, sBody);
            Call<String> loginCall = mInterfaceImpl.callGetStatusVOtp(xispSignature, bearerToken, body);

            loginCall.enqueue(new AbstractCallback<GetStatusVOtpResponse, ErrorGetStatusVOtp>(GetStatusVOtpResponse.class, ErrorGetStatusVOtp.class, mBusNetwork) {
                @Override
                public void onSuccess(GetStatusVOtpResponse response) {
                    mBusNetwork.post(response);
                }

                @Override
                public void onErrorNetwork(ErrorGetStatusVOtp errorNetwork) {
                    mBusNetwork.post(errorNetwork);
                }

                @Override
                public void onError(int httpCode) {
                    String message = "";

                    // A positive code means the server answered with an HTTP error; zero or below
                    // gets the internal message built from this callback's class.
                    if (httpCode > 0) {
                        message = "Errore HTTP";
                    } else {
                        message = ErrorNetwork.Messages.INTERNAL(getClass());
                    }
                    ErrorGetStatusVOtp errorNetwork = new ErrorGetStatusVOtp(httpCode, message);
                    mBusNetwork.post(errorNetwork);
                }
            });
        } catch (Exception e) {
            LogUtils.logThrowable(e);
        }
    }

    public interface GetStatusVOtpInterface {
        /**
         * The parameter named secret carries the Authorization bearer string, and every request
         * also sends the fixed CALLER header.
         */
        @Headers("CALLER: INIT")
        @POST("/ib/content/api/sec/statusvotp")
        Call<String> callGetStatusVOtp(@Header("X-ISP-Signature") String signature, @Header("Authorization") String secret, @Body String body);
    }
}
