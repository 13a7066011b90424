/*
 * Sends the verify-user-mobile POST and reports the outcome on an EventBus instead of returning
 * it. callVerifyUserMobile serializes the request to JSON, signs that JSON together with the
 * method and path using HMAC, and sends the same JSON AES-encrypted as the body. The call is
 * enqueued asynchronously. The callback then posts either a VerifyUserMobileResponse or an
 * ErrorVerifyUserMobile, so a subscriber must be registered on the bus when it fires.
 */
package com.velvonia.model.networking.services.verifyusermobile;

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

public class VerifyUserMobileService {


    public interface VerifyUserMobileInterface {
        /**
         * Every request carries the fixed CALLER header plus three per-call headers: the
         * signature, the bearer token and the credential type. Body and reply are plain strings.
         */
        @Headers("CALLER: INIT")
        @POST("/ib/content/api/app/myprofile/verifyUserMobile")
        Call<String> callVerifyUserMobile(@Header("X-ISP-Signature") String signature, @Header("Authorization") String token,@Header("TipoCredenziale") String tipoCredenziale, @Body String body);
    }

    private VerifyUserMobileInterface mInterfaceImpl;

    private final EventBus mBusNetwork;

    /**
     * Costruttore
     */
    public VerifyUserMobileService(final EventBus busNetwork, final OkHttpClient okHttpClient) {
        // Retrofit is built by Injection around the given client, so that client's configuration
        // applies to this endpoint.
        Retrofit retrofit = Injection.getRetrofit(okHttpClient);

        mInterfaceImpl = retrofit.create(VerifyUserMobileInterface.class);

        mBusNetwork = busNetwork;
    }


    /**
     * Takes the bare token and prepends "Bearer " itself. It passes tipoCredenziale through
     * unchanged as a header and returns before the network call completes.
     */
    public void callVerifyUserMobile(String token, VerifyUserMobileRequest request, String tipoCredenziale) {
        // This line is outside the try, so an exception here is not caught by the handler below.
        final String jsonN= JacksonUtils.toJson(request);
        final String bearer="Bearer "+token;
        try {
            // the signature covers the JSON body, the HTTP method and the endpoint path
            final String jsonEncryptedN = CryptNetworkUtils.signHmac("HMAC_KEY_PLACEHOLDER", jsonN+"POST/ib/content/api/app/myprofile/verifyUserMobile");
            // The same cleartext JSON is both signed and encrypted, so the signature is computed
            // over the plain JSON, not over the ciphertext body.
            mInterfaceImpl.callVerifyUserMobile(
                    jsonEncryptedN,
                    bearer,
                    tipoCredenziale,
                    CryptNetworkUtils.encryptAes(
                            "AES_KEY_PLACEHOLDER",
                            jsonN
                    )
            ).enqueue(new AbstractCallback<VerifyUserMobileResponse, ErrorVerifyUserMobile>(VerifyUserMobileResponse.class, ErrorVerifyUserMobile.class, mBusNetwork) {
                @Override
                public void onSuccess(VerifyUserMobileResponse verifyUserMobileResponse) {
                    mBusNetwork.post(verifyUserMobileResponse);
                }

                @Override
                public void onErrorNetwork(ErrorVerifyUserMobile errorVerifyUserMobile) {
                    mBusNetwork.post(errorVerifyUserMobile);
                }

                @Override
                public void onError(int statusCode) {
                    String message;
                    // A positive status gets the fixed "Errore HTTP" text. Zero or negative gets
                    // ErrorNetwork's internal message built from this anonymous callback's class.
                    if (statusCode > 0) {
                        message = "Errore HTTP";
                    } else {
                        message = ErrorNetwork.Messages.INTERNAL(getClass());
                    }

                    // The status is kept as the error code; for example, 500 posts
                    // ErrorVerifyUserMobile(500, "Errore HTTP").
                    mBusNetwork.post(new ErrorVerifyUserMobile(statusCode, message));
                }
            });
        } catch (Exception e) {
            // Failures in signing, encrypting or enqueueing are only logged and nothing is posted,
            // so subscribers receive no event in that case.
            LogUtils.logThrowable(e);
        }
    }



}
