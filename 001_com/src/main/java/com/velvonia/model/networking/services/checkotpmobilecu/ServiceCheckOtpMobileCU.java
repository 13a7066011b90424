/*
 * Sends the OTP check to the checkotpmobilecu endpoint, reusing the request, response and error
 * types of the checkotpmobile package. Like the other OTP services, it signs the plain JSON with
 * HMAC, sends it AES-encrypted through a Retrofit proxy and posts the outcome on the EventBus.
 * Because the posted event types match those of ServiceCheckOtpMobile, a subscriber cannot tell by
 * type alone which service produced an event.
 */
package com.velvonia.model.networking.services.checkotpmobilecu;

import com.velvonia.model.networking.AbstractCallback;
import com.velvonia.model.networking.CryptNetworkUtils;
import com.velvonia.model.networking.Injection;
import com.velvonia.model.networking.JacksonUtils;
import com.velvonia.model.networking.services.ErrorNetwork;
import com.velvonia.model.networking.services.checkotpmobile.ErrorCheckOtpMobile;
import com.velvonia.model.networking.services.checkotpmobile.RequestCheckOtpMobile;
import com.velvonia.model.networking.services.checkotpmobile.ResponseCheckOtpMobile;

import de.greenrobot.event.EventBus;

import okhttp3.OkHttpClient;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;

public class ServiceCheckOtpMobileCU {

    private final EventBus mBusNetwork;
    private ServiceCheckOtpMobileCU.Interface mCallInterface;

    public ServiceCheckOtpMobileCU(final EventBus mBusNetwork, final OkHttpClient okHttpClient) {
        final Retrofit retrofit = Injection.getRetrofit(okHttpClient);
        mCallInterface = retrofit.create(ServiceCheckOtpMobileCU.Interface.class);
        this.mBusNetwork = mBusNetwork;
    }

    public void checkOtpMobileCU(final RequestCheckOtpMobile requestCheckOtpMobile,final String token) {
        final String requestValue = JacksonUtils.toJson(requestCheckOtpMobile);
        // A null token sends an empty Authorization header instead of "Bearer null"; a token "abc"
        // sends "Bearer abc".
        String authorization = (token != null)?"Bearer " + token:"";
        // If signing, encrypting or enqueueing throws, the exception is dropped without logging,
        // and no event is posted.
        try {
            // The signed text ends with "POST/ib/content/api/sec/login/checkotpmobilecu", which
            // must match the @POST path of Interface.
            String Signature = CryptNetworkUtils.signHmac(
                    "HMAC_KEY_PLACEHOLDER",
                    requestValue + "POST/ib/content/api/sec/login/checkotpmobilecu"
            );
            String cryptedBody = CryptNetworkUtils.encryptAes(
                    "AES_KEY_PLACEHOLDER",
                    requestValue
            );
            mCallInterface.checkOtpMobileCU(Signature,authorization, cryptedBody).enqueue(
                    new AbstractCallback<ResponseCheckOtpMobile, ErrorCheckOtpMobile>(
                            ResponseCheckOtpMobile.class,
                            ErrorCheckOtpMobile.class,
                            mBusNetwork
                    ) {
                        @Override
                        public void onSuccess(final ResponseCheckOtpMobile event) {
                            mBusNetwork.post(event);
                        }

                        @Override
                        public void onError(final int httpCode) {
                            // For example, httpCode 503 posts code 503 with "Errore HTTP", while 0
                            // or below posts the internal message, which names the anonymous
                            // callback class through getClass().
                            final String message = (httpCode > 0) ? "Errore HTTP" : ErrorNetwork.Messages.INTERNAL(getClass());
                            mBusNetwork.post(new ErrorCheckOtpMobile(
                                    httpCode,
                                    message
                            ));
                        }

                        @Override
                        public void onErrorNetwork(final ErrorCheckOtpMobile event){
                            mBusNetwork.post(event);
                        }
                    }
            );

        } catch (final Exception ignored) {

        }
    }

    public interface Interface {

        /**
         * Only the CALLER header is declared statically; the signature and Authorization headers
         * come with each call, and the reply body is declared as a String.
         */
        @Headers({"CALLER: INIT"})
        @POST("/ib/content/api/sec/login/checkotpmobilecu")
        Call<String> checkOtpMobileCU(
                @Header("X-ISP-Signature") String Signature,
                @Header("Authorization") String authorization,
                @Body String value
        );
    }

}
