/*
 * Sends a limits-change request to the myprofile variazioneLimiti endpoint and reports the outcome
 * only through the shared EventBus, never through a return value. The constructor builds a
 * Retrofit proxy for the nested interface from the given OkHttpClient. Each call serializes the
 * request once and uses that one JSON string twice: as input for the HMAC signature header and,
 * AES-encrypted, as the body. The anonymous AbstractCallback then turns success, a parsed error
 * body, or a bare error code into one event on the bus.
 */
package com.velvonia.model.networking.services.variazionelimiti;

import com.velvonia.applogic.utils.LogUtils;
import com.velvonia.model.networking.AbstractCallback;
import com.velvonia.model.networking.CryptNetworkUtils;
import com.velvonia.model.networking.Injection;
import com.velvonia.model.networking.JacksonUtils;
import com.velvonia.model.networking.services.ErrorNetwork;
import com.velvonia.model.networking.services.variazionelimiti.request.VariazioneLimitiRequest;
import com.velvonia.model.networking.services.variazionelimiti.response.ErrorVariazioneLimiti;

import de.greenrobot.event.EventBus;

import okhttp3.OkHttpClient;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;

public class VariazioneLimitiService {

    /**
     * Retrofit proxy created once per service instance; every call reuses it.
     */
    private VariazioneLimitiInterface mInterfaceImpl;
    /**
     * Bus that receives every outcome event; the same instance is also passed to AbstractCallback.
     */
    private final EventBus mBusNetwork;

    public VariazioneLimitiService(EventBus busNetwork, OkHttpClient okHttpClient) {
        mInterfaceImpl = Injection.getRetrofit(okHttpClient).create(VariazioneLimitiInterface.class);
        mBusNetwork = busNetwork;
    }

    public interface VariazioneLimitiInterface {
        /**
         * Every request carries a fixed CALLER header, in addition to the three per-call headers
         * below.
         */
        @Headers("CALLER: INIT")
        @POST("/ib/content/api/app/myprofile/variazioneLimiti")
        Call<String> callVariazioneLimiti(
                @Header("X-ISP-Signature") String signature,
                @Header("Authorization") String authorization,
                @Header("TipoCredenziale") String tipoCredenziale,
                @Body String strRequest);
    }

    /**
     * The idOp argument is sent as the TipoCredenziale header, not inside the body.
     */
    public void callVariazioneLimiti(final String Athorization, VariazioneLimitiRequest mVariazioneLimitiRequest, String idOp) {

        // The signature and the body must both come from this one string; serializing twice could
        // yield different text and break signature checks.
        final String strRequest = JacksonUtils.toJson(mVariazioneLimitiRequest);
        // The token is sent as "Bearer " followed by the token, so a token abc becomes "Bearer
        // abc".
        final String authorization = "Bearer" + " " + Athorization;
        try {
            // The HMAC covers the plaintext JSON followed by "POST" and the path, in that order;
            // for JSON J the signed text is J + "POST" +
            // "/ib/content/api/app/myprofile/variazioneLimiti", while the body sent is the
            // encrypted J.
            mInterfaceImpl.callVariazioneLimiti(
                    CryptNetworkUtils.signHmac("HMAC_KEY_PLACEHOLDER", strRequest+ "POST"+ "/ib/content/api/app/myprofile/variazioneLimiti" )
                    , authorization, idOp, CryptNetworkUtils.encryptAes("AES_KEY_PLACEHOLDER", strRequest)).enqueue(new AbstractCallback<com.velvonia.model.networking.services.variazionelimiti.response.VariazioneLimitiResponse, ErrorVariazioneLimiti>(com.velvonia.model.networking.services.variazionelimiti.response.VariazioneLimitiResponse.class, ErrorVariazioneLimiti.class, mBusNetwork) {
                @Override
                public void onSuccess(com.velvonia.model.networking.services.variazionelimiti.response.VariazioneLimitiResponse variazioneLimitiResponse) {
                    mBusNetwork.post(variazioneLimitiResponse);
                }

                @Override
                public void onErrorNetwork(ErrorVariazioneLimiti errorVariazioneLimiti) {
                    mBusNetwork.post(errorVariazioneLimiti);
                }

                @Override
                public void onError(int i) {
                    // Only a bare int code reaches this branch, so an error event with a message
                    // is built here.
                    String message;
                    // A positive code such as 500 gets the fixed HTTP text; zero or a negative
                    // code gets the internal message built from this callback class.
                    if (i > 0)
                        message = "Errore HTTP";
                    else
                        message = ErrorNetwork.Messages.INTERNAL(this.getClass());
                    mBusNetwork.post(new ErrorVariazioneLimiti(i, message));
                }
            });
        } catch (Exception e) {
            // If signing, encryption or enqueueing throws, the exception is only logged and no
            // event is posted, so listeners get no reply for this call.
            LogUtils.logThrowable(e);
        }
    }
}
