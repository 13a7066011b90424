/*
 * Sends an updated Target to the server through Retrofit and reports the result only on an
 * EventBus. The Target is wrapped in RequestModifyTarget and turned into JSON; that JSON plus
 * "POST" and the endpoint path is HMAC-signed, and the JSON is AES-encrypted as the body before
 * the call is enqueued. Callback branches post a ResponseModifyTarget or an ErrorModifyTarget to
 * the bus given at construction.
 */
package com.velvonia.model.networking.services.targetsPFM.postLogin.modifyTarget;

import com.velvonia.applogic.utils.LogUtils;
import com.velvonia.model.networking.AbstractCallback;
import com.velvonia.model.networking.CryptNetworkUtils;
import com.velvonia.model.networking.Injection;
import com.velvonia.model.networking.JacksonUtils;
import com.velvonia.model.networking.services.ErrorNetwork;
import com.velvonia.model.networking.services.targetsPFM.preLogin.GetTargets.ResponseListTargetsPayload;

import de.greenrobot.event.EventBus;

import okhttp3.OkHttpClient;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;

public class ServiceModifyTarget {

    private final RequestModifyTargetInterface mInterfaceImpl;
    private final EventBus mBusNetwork;

    public ServiceModifyTarget(EventBus bus, OkHttpClient httpClient){
        mInterfaceImpl = Injection.getRetrofit(httpClient).create(RequestModifyTargetInterface.class);
        mBusNetwork = bus;
    }

    public interface RequestModifyTargetInterface {

        @POST("/ib/content/api/app/salvadanaioplus/aggiornaObiettivo")
        @Headers("CALLER: INIT")
        Call<String> callModifyTarget(@Header("X-ISP-Signature") String signature,
                                      @Header("Authorization") String token,
                                      @Body String body);

    }

    /**
     * Returns nothing, so the caller cannot cancel the request; if signing, encrypting or
     * enqueuing throws, the exception is only logged and no event reaches the bus.
     */
    public void requestModifyTarget(final String token,ResponseListTargetsPayload.Target target) {

        String jsonBody = JacksonUtils.toJson(new RequestModifyTarget(target));

        try {
            // Keep this path equal to the @POST path above so the signed text names the request
            // actually sent.
            String sign = CryptNetworkUtils.signHmac("HMAC_SIGNING_KEY_PLACEHOLDER",
                    jsonBody+
                            "POST/ib/content/api/app/salvadanaioplus/aggiornaObiettivo");

            String auth ="Bearer " + token;

            final Call call = mInterfaceImpl.callModifyTarget(sign,auth,CryptNetworkUtils.encryptAes("AES_KEY_PLACEHOLDER",jsonBody));

            call.enqueue(new AbstractCallback<ResponseModifyTarget,ErrorModifyTarget>(ResponseModifyTarget.class, ErrorModifyTarget.class,
                    mBusNetwork) {

                @Override
                public void onSuccess(ResponseModifyTarget response) {
                    mBusNetwork.post(response);
                }

                @Override
                public void onErrorNetwork(ErrorModifyTarget response) {
                    mBusNetwork.post(response);
                }

                @Override
                public void onError(int httpCode) {
                    // Positive codes get the generic HTTP message, and zero or below gets the
                    // internal message for this anonymous callback class; the code goes into
                    // ErrorModifyTarget unchanged.
                    String errorMsg = httpCode > 0
                            ? "Errore HTTP"
                            : ErrorNetwork.Messages.INTERNAL(getClass());
                    ErrorModifyTarget error = new ErrorModifyTarget(httpCode, errorMsg);
                    mBusNetwork.post(error);
                }
            });

        } catch (Exception e) {
            LogUtils.logThrowable(e);
        }
    }



}
