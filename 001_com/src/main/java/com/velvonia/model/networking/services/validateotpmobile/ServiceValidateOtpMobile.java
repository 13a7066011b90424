package com.velvonia.model.networking.services.validateotpmobile;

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
 * Validates an OTP generated on the phone for a pending transaction, like the push cancellation.
 * The outcome is posted on the network bus as a ResponseValidateOtpMobile or an
 * ErrorValidateOtpMobile.
 */
public class ServiceValidateOtpMobile {

    private static final String TAG = "ServiceValidateOtpMobile";
    private static final String PATH = "/ib/content/api/app/sec/validateotpmobile";

    private final ServiceValidateOtpMobileInterface mInterfaceImpl;
    private final EventBus mBusNetwork;

    public ServiceValidateOtpMobile(EventBus pEventBusNetwork, OkHttpClient pOkHttpClient) {
        this.mInterfaceImpl = Injection.getRetrofit(pOkHttpClient).create(ServiceValidateOtpMobileInterface.class);
        this.mBusNetwork = pEventBusNetwork;
    }

    /**
     * pToken is the session token, sent as Bearer. The outcome is posted on the network bus.
     */
    public void validateOtpMobile(RequestValidateOtpMobile pRequest, String pToken) {
        final String payload = JacksonUtils.toJson(pRequest);
        LogUtils.logInfo(TAG, "validateOtpMobile: " + payload);

        try {
            // The signature covers the plain JSON, the method and the path.
            Call<String> call = mInterfaceImpl.callValidateOtpMobile(
                    CryptNetworkUtils.signHmac("HMAC_KEY_PLACEHOLDER", payload + "POST" + PATH),
                    "Bearer " + pToken,
                    CryptNetworkUtils.encryptAes("AES_KEY_PLACEHOLDER", payload));

            call.enqueue(new AbstractCallback<ResponseValidateOtpMobile, ErrorValidateOtpMobile>(ResponseValidateOtpMobile.class, ErrorValidateOtpMobile.class, mBusNetwork) {

                @Override
                public void onSuccess(ResponseValidateOtpMobile pResult) {
                    mBusNetwork.post(pResult);
                }

                @Override
                public void onErrorNetwork(ErrorValidateOtpMobile pError) {
                    mBusNetwork.post(pError);
                }

                @Override
                public void onError(int pStatusCode) {
                    // A positive code is an HTTP status; zero or negative is a local failure.
                    String description = pStatusCode > 0 ? ErrorNetwork.Messages.HTTP_ERROR : ErrorNetwork.Messages.INTERNAL(getClass());
                    mBusNetwork.post(new ErrorValidateOtpMobile(pStatusCode, description));
                }
            });
        } catch (Exception e) {
            // Signing, encryption or enqueueing failed: only logged, no event is posted.
            LogUtils.logThrowable(e);
        }
    }

    public interface ServiceValidateOtpMobileInterface {

        @POST(PATH)
        @Headers({"CALLER: INIT"})
        Call<String> callValidateOtpMobile(@Header("X-ISP-Signature") String signature, @Header("Authorization") String authorization, @Body String body);
    }
}
