/*
 * Sends the passaggio smart confirmation in two forms, one without authorization and one with a
 * bearer token. Each is an encrypted, HMAC-signed POST to its own path. Both methods follow the
 * same order: serialize the request, sign the plain JSON with the method and path, then replace
 * the body with its encrypted form and enqueue the call. AbstractCallback maps the reply to
 * ResponseConfermaPassaggioSmart or ErrorConfermaPassaggioSmart. Every outcome is posted to the
 * shared EventBus instead of being returned.
 */
package com.velvonia.model.networking.services.confermapassaggiosmart;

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

public class ServiceConfermaPassaggioSmart {


    /**
     * Each path here is repeated literally in the matching signature string below. The two copies
     * must stay identical, or the signature will cover a different path from the one called.
     */
    public interface Interface {
        @Headers("CALLER: INIT")
        @POST("/ib/content/api/sec/confermapassaggiosmart")
        Call<String> confermaPassaggioSmart(@Header("X-ISP-Signature") String signature,
                                            @Body String request);

        @Headers("CALLER: INIT")
        @POST("/ib/content/api/sec/confermapassaggiosmartmobile")
        Call<String> confermaPassaggioSmartMobile(@Header("X-ISP-Signature") String signature,
                                            @Header("Authorization") String authorization,
                                            @Body String request);

    }

    private  Interface mCallInterface;

    private final EventBus mBusNetwork;

    public ServiceConfermaPassaggioSmart(final EventBus busNetwork,OkHttpClient okHttpClient) {
        this.mCallInterface = Injection.getRetrofit(okHttpClient).create(Interface.class);
        this.mBusNetwork = busNetwork;
    }

    public void confermaPassaggioSmart(final RequestConfermaPassaggioSmart request) {
        String body = JacksonUtils.toJson(request);
        try {

            // Signing must happen before the next line reassigns body, because the signature is
            // computed over the plain JSON and not over the ciphertext.
            final String signature = CryptNetworkUtils.signHmac("HMAC_KEY_PLACEHOLDER", body + "POST" + "/ib/content/api/sec/confermapassaggiosmart");
            body = CryptNetworkUtils.encryptAes("AES_KEY_PLACEHOLDER", body);

            // This call sends no Authorization header, only the signature and the encrypted body.
            mCallInterface.confermaPassaggioSmart(signature, body).enqueue(new AbstractCallback<ResponseConfermaPassaggioSmart, ErrorConfermaPassaggioSmart>(ResponseConfermaPassaggioSmart.class, ErrorConfermaPassaggioSmart.class, mBusNetwork) {


                @Override
                public void onSuccess(ResponseConfermaPassaggioSmart response) {
                    mBusNetwork.post(response);
                }

                @Override
                public void onError(int http) {
                    // For example, status 500 posts ErrorConfermaPassaggioSmart(500, "Errore
                    // HTTP"). Zero or below posts the internal message built from this callback's
                    // class.
                    final String message = (http > 0)? "Errore HTTP" : ErrorNetwork.Messages.INTERNAL(getClass());
                    mBusNetwork.post(new ErrorConfermaPassaggioSmart(http, message));
                }

                @Override
                public void onErrorNetwork(ErrorConfermaPassaggioSmart error) {
                    mBusNetwork.post(error);

                }
            });

        } catch (Exception e) {
            // Encryption or signing failures are only logged, and no event reaches the bus.
            LogUtils.logThrowable(e);
        }
    }
    /**
     * Same flow as confermaPassaggioSmart, but against the mobile path, with the token sent as
     * "Bearer " + token in the Authorization header.
     */
    public void confermaPassaggioSmartMobile(final RequestConfermaPassaggioSmart request, String token) {
        String body = JacksonUtils.toJson(request);
        try {

            // The signed path must match the mobile @POST path, not the non-mobile one.
            final String signature = CryptNetworkUtils.signHmac("HMAC_KEY_PLACEHOLDER", body + "POST" + "/ib/content/api/sec/confermapassaggiosmartmobile");
            body = CryptNetworkUtils.encryptAes("AES_KEY_PLACEHOLDER", body);

            mCallInterface.confermaPassaggioSmartMobile(signature, "Bearer " + token,body).enqueue(new AbstractCallback<ResponseConfermaPassaggioSmart, ErrorConfermaPassaggioSmart>(ResponseConfermaPassaggioSmart.class, ErrorConfermaPassaggioSmart.class, mBusNetwork) {


                @Override
                public void onSuccess(ResponseConfermaPassaggioSmart response) {
                    mBusNetwork.post(response);
                }

                @Override
                public void onError(int http) {
                    // Same mapping as the non-mobile call: a positive status gets "Errore HTTP",
                    // and zero or below gets the internal message.
                    final String message = (http > 0)? "Errore HTTP" : ErrorNetwork.Messages.INTERNAL(getClass());
                    mBusNetwork.post(new ErrorConfermaPassaggioSmart(http, message));
                }

                @Override
                public void onErrorNetwork(ErrorConfermaPassaggioSmart error) {
                    mBusNetwork.post(error);

                }
            });

        } catch (Exception e) {
            LogUtils.logThrowable(e);
        }
    }
}
