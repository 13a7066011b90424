/*
 * Sends the mobile OTP check with PIN and delivers its outcome as events on the EventBus given to
 * the constructor. The constructor makes a Retrofit proxy of CheckOtpInterface over the supplied
 * OkHttp client. callChekotpMobilePin serialises the request, builds an HMAC signature over the
 * plain JSON plus method and path, AES-encrypts the JSON and enqueues the POST. Its callback posts
 * ResponseCheckOtpMobilePin on success and ErrorCheckOtpMobilePin from both error paths.
 */
package com.velvonia.model.networking.services.checkotpmobilePin;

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

public class ServiceCheckOtpMobilePin {

    private static final String TAG = "ServiceCheckOtpMobilePin";
    private final EventBus mBusNetwork;
    private CheckOtpInterface mInterfaceImpl;

    public ServiceCheckOtpMobilePin(EventBus mBusNetwork, final OkHttpClient okHttpClient) {
        final Retrofit retrofit = Injection.getRetrofit(okHttpClient);
        mInterfaceImpl = retrofit.create(CheckOtpInterface.class);
        this.mBusNetwork = mBusNetwork;
    }


    /**
     * Returns before the server answers; the outcome arrives only through mBusNetwork. The JSON is
     * built outside the try, so if JacksonUtils.toJson throws, the exception is not caught here.
     */
    public void callChekotpMobilePin(final RequestCheckOtpMobilePin requestCheckOtpMobilePin, final String token) {
        final String requestValue = JacksonUtils.toJson(requestCheckOtpMobilePin);
        String authorization = "Bearer " + token;
        try {
            // The signed text is the JSON string immediately followed by
            // "POST/ib/content/api/sec/login/checkotpmobilepin", with no separator; this path must
            // stay equal to the @POST value of CheckOtpInterface.
            String Signature = CryptNetworkUtils.signHmac(
                    "HMAC_KEY_PLACEHOLDER",
                    requestValue + "POST/ib/content/api/sec/login/checkotpmobilepin"
            );
            String cryptedBody = CryptNetworkUtils.encryptAes(
                    "AES_KEY_PLACEHOLDER",
                    requestValue
            );
            // Each of the three overrides posts exactly one event to mBusNetwork; the response and
            // error classes are passed to AbstractCallback along with the bus.
            mInterfaceImpl.checkOtpMobilePin(Signature, authorization, cryptedBody).enqueue(
                    new AbstractCallback<ResponseCheckOtpMobilePin, ErrorCheckOtpMobilePin>(
                            ResponseCheckOtpMobilePin.class,
                            ErrorCheckOtpMobilePin.class,
                            mBusNetwork
                    ) {
                        @Override
                        public void onSuccess(final ResponseCheckOtpMobilePin event) {
                            mBusNetwork.post(event);
                        }

                        @Override
                        public void onErrorNetwork(final ErrorCheckOtpMobilePin event) {
                            mBusNetwork.post(event);
                        }

                        @Override
                        public void onError(final int httpCode) {
                            // An httpCode above zero is an HTTP status, so 404 becomes code 404
                            // with "Errore HTTP"; zero or below takes the internal message from
                            // ErrorNetwork.Messages.
                            final String message = (httpCode > 0) ? "Errore HTTP" : ErrorNetwork.Messages.INTERNAL(getClass());
                            mBusNetwork.post(new ErrorCheckOtpMobilePin(
                                    httpCode,
                                    message
                            ));
                        }
                    }
            );

        } catch (final Exception e) {
            // Any exception from signing, encrypting or enqueueing ends here: it is logged, and
            // nothing is posted.
            LogUtils.logThrowable(e);
        }
    }


    interface CheckOtpInterface {

        @Headers({"CALLER: INIT", "Content-Type: application/json;charset=UTF-8"})
        @POST("/ib/content/api/sec/login/checkotpmobilepin")
        Call<String> checkOtpMobilePin(
                @Header("X-ISP-SIGNATURE") String signature,
                @Header("Authorization") String autorizzazzione,
                @Body String value
        );
    }
}
