/*
 * Sends the dispo-info CU request and reports the result on an EventBus, taking the same steps as
 * ServiceGetDispoInfo against its own endpoint. The constructor creates a Retrofit proxy for the
 * nested Interface. getDispoInfoCU serializes, signs and encrypts the request, then enqueues it so
 * the callback runs later. Subscribers receive a ResponseGetDispoInfoCU or an ErrorGetDispoInfoCU,
 * or nothing when building the call throws.
 */
package com.velvonia.model.networking.services.getdispoinfocu;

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

public class ServiceGetDispoInfoCU {

    private Interface mCallInterface;
    private final EventBus mBusNetwork;

    public ServiceGetDispoInfoCU(final EventBus busNetwork, final OkHttpClient clien) {
        final Retrofit r = Injection.getRetrofit(clien);
        mCallInterface = r.create(Interface.class);
        mBusNetwork = busNetwork;
    }


    public void getDispoInfoCU(final RequestGetDispoInfoCU requestgetDispoInfoCU, final String tokenString) {
        // This call sits outside the try, so an exception thrown by it reaches the caller. Unlike
        // the non-CU service, the JSON is not logged.
        final String request = JacksonUtils.toJson(requestgetDispoInfoCU);
        // A null token is sent as an empty Authorization value rather than "Bearer null".
        final String token = (tokenString != null ? "Bearer " + tokenString : "");
        try {
            // The HMAC input is the plaintext JSON followed by
            // "POST/ib/content/api/sec/push/getdispoinfocu", which repeats the @POST path in
            // Interface. Changing one without the other makes the signed path differ from the one
            // called.
            final Call<String> call = mCallInterface.getDispoInfoCU(
                                                                    CryptNetworkUtils.signHmac("HMAC_KEY_PLACEHOLDER",
                                                                                               request +
                                                                                               "POST/ib/content/api/sec/push/getdispoinfocu"),
                                                                    token,
                                                                    CryptNetworkUtils.encryptAes("AES_KEY_PLACEHOLDER", request));
            call.enqueue(new AbstractCallback<ResponseGetDispoInfoCU, ErrorGetDispoInfoCU>(ResponseGetDispoInfoCU.class,
                                                                                   ErrorGetDispoInfoCU.class,
                                                                                   mBusNetwork) {
                @Override
                public void onSuccess(ResponseGetDispoInfoCU response) {
                    mBusNetwork.post(response);
                }

                @Override
                public void onError(final int httpCode) {
                    // A code of 0 or below gives the INTERNAL message for this anonymous callback
                    // class. For example, 503 gives "Errore HTTP" with 503 kept on the error.
                    final String errorMessage = (httpCode > 0 ? "Errore HTTP" : ErrorNetwork.Messages.INTERNAL(getClass()));
                    final ErrorGetDispoInfoCU error = new ErrorGetDispoInfoCU(httpCode, errorMessage);
                    mBusNetwork.post(error);
                }

                @Override
                public void onErrorNetwork(ErrorGetDispoInfoCU error) {
                    mBusNetwork.post(error);
                }
            });
        }catch (final Exception e) {
            // Only logged, so a subscriber waiting on this call gets neither a response nor an
            // error.
            LogUtils.logThrowable(e);
        }
    }

    /**
     * Body and reply are both Strings. The body sent is the AES-encrypted JSON, and the headers
     * carry the fixed CALLER value, the signature and the bearer token.
     */
    public interface Interface {
        @Headers(value = "CALLER: INIT")
        @POST(value = "/ib/content/api/sec/push/getdispoinfocu")
        Call<String> getDispoInfoCU(@Header(value = "X-ISP-Signature") String signature,
                            @Header(value = "Authorization") String token,
                            @Body String requestgetDispoInfoCU);
    }
}
