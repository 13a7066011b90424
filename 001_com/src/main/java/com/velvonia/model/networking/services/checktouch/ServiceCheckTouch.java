/*
 * Sends the check-touch login request with a bearer token and publishes the result on an EventBus.
 * checkTouchLogin serializes the request, HMAC-signs the JSON plus the method and path, and
 * AES-encrypts the JSON. It then enqueues a Retrofit call whose callback posts a
 * ResponseCheckTouch or an ErrorCheckTouch on the bus.
 */
package com.velvonia.model.networking.services.checktouch;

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

public class ServiceCheckTouch {

    private final EventBus mBusNetwork;

    private Interface mCallInterface;

    public interface Interface {
        /**
         * Every call carries the fixed header CALLER: INIT in addition to the signature and
         * Authorization headers.
         */
        @Headers("CALLER: INIT")
        @POST("/ib/content/api/sec/login/checktouch")
        Call<String> checkTouch(@Header("X-ISP-Signature") String sig,
                                @Header("Authorization") String bearerToken,
                                @Body String requestBody);
    }

    public ServiceCheckTouch(EventBus busNetwork, OkHttpClient client) {
        mCallInterface = Injection.getRetrofit(client).create(Interface.class);
        mBusNetwork = busNetwork;
    }

    public void checkTouchLogin(String accessToken, RequestCheckTouch request) {
        String payload = JacksonUtils.toJson(request);
        // With accessToken "abc" the header value becomes "Bearer abc". A null token yields
        // "Bearer null", because string concatenation does not reject null.
        String token = "Bearer " + accessToken;
        LogUtils.logMessage(payload);
        try {
            // Must use the same path as the @POST annotation, because the HMAC covers the JSON
            // plus "POST" plus the path.
            String signature = CryptNetworkUtils.signHmac("HMAC_KEY_PLACEHOLDER", payload + "POST/ib/content/api/sec/login/checktouch");
            String payloadEncrypt = CryptNetworkUtils.encryptAes("AES_KEY_PLACEHOLDER", payload);
            mCallInterface.checkTouch(signature, token, payloadEncrypt).enqueue(
                    new AbstractCallback<ResponseCheckTouch, ErrorCheckTouch>(ResponseCheckTouch.class, ErrorCheckTouch.class, mBusNetwork) {
                        @Override
                        public void onSuccess(ResponseCheckTouch responseBit) {
                            mBusNetwork.post(responseBit);
                        }

                        @Override
                        public void onError(int errorCode) {
                            // Positive codes map to "Errore HTTP". Zero or negative ones map to an
                            // internal message keyed on the anonymous callback's class.
                            String errorMessage = errorCode > 0 ? "Errore HTTP" : ErrorNetwork.Messages.INTERNAL(getClass());
                            mBusNetwork.post(new ErrorCheckTouch(errorCode, errorMessage));
                        }

                        @Override
                        public void onErrorNetwork(ErrorCheckTouch errorNetwork) {
                            mBusNetwork.post(errorNetwork);
                        }
                    });
        } catch (Exception e) {
            // Failures before enqueue are only logged, and no error event is posted.
            LogUtils.logThrowable(e);
        }
    }

}
