/*
 * Sends the dispo-info request and delivers its outcome on an EventBus rather than as a return
 * value. The constructor builds a Retrofit proxy for the nested Interface from the given
 * OkHttpClient. getDispoInfo turns the request into JSON, signs the JSON plus method and path with
 * HMAC, sends the AES-encrypted JSON as the body and enqueues the call. The callback later posts
 * either a ResponseGetDispoInfo or an ErrorGetDispoInfo on the same bus, so callers must subscribe
 * to both types.
 */
package com.velvonia.model.networking.services.getdispoinfo;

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

public class ServiceGetDispoInfo{

    private Interface mCallInterface;
    private final EventBus mBusNetwork;

    public ServiceGetDispoInfo(final EventBus busNetwork, final OkHttpClient clien) {
        final Retrofit r = Injection.getRetrofit(clien);
        mCallInterface = r.create(Interface.class);
        mBusNetwork = busNetwork;
    }


    public void getDispoInfo(final RequestGetDispoInfo requestgetDispoInfo, final String tokenString) {
        // Serialization runs outside the try, so any exception thrown here reaches the caller
        // instead of the catch below.
        final String request = JacksonUtils.toJson(requestgetDispoInfo);
        // A null token becomes an empty string, so the Authorization header carries an empty value
        // instead of "Bearer null".
        final String token = (tokenString != null ? "Bearer " + tokenString : "");
        LogUtils.logMessage(request);
        try {
            // The signed string is the plaintext JSON followed by "POST" and the endpoint path,
            // which repeats the @POST value in Interface. For example, {"payload":{}} signs as
            // {"payload":{}}POST/ib/content/api/sec/push/getdispoinfo, while the body sent is the
            // encrypted form.
            final Call<String> call = mCallInterface.getDispoInfo(
                                                                    CryptNetworkUtils.signHmac("HMAC_KEY_PLACEHOLDER",
                                                                                               request +
                                                                                               "POST/ib/content/api/sec/push/getdispoinfo"),
                                                                    token,
                                                                    CryptNetworkUtils.encryptAes("AES_KEY_PLACEHOLDER", request));
            call.enqueue(new AbstractCallback<ResponseGetDispoInfo, ErrorGetDispoInfo>(ResponseGetDispoInfo.class,
                                                                                   ErrorGetDispoInfo.class,
                                                                                   mBusNetwork) {
                @Override
                public void onSuccess(ResponseGetDispoInfo response) {
                    mBusNetwork.post(response);
                }

                @Override
                public void onError(final int httpCode) {
                    // A positive code such as 500 gives the fixed "Errore HTTP" text with the code
                    // kept. Zero or below gives the INTERNAL message built from this anonymous
                    // callback's class.
                    final String errorMessage = (httpCode > 0 ? "Errore HTTP" : ErrorNetwork.Messages.INTERNAL(getClass()));
                    final ErrorGetDispoInfo error = new ErrorGetDispoInfo(httpCode, errorMessage);
                    mBusNetwork.post(error);
                }

                @Override
                public void onErrorNetwork(ErrorGetDispoInfo error) {
                    mBusNetwork.post(error);
                }
            });
        }catch (final Exception e) {
            // Failures in signing, encrypting or enqueuing are only logged, so no event reaches
            // the bus and subscribers hear nothing for this request.
            LogUtils.logThrowable(e);
        }
    }

    /**
     * Both the body and the reply are Strings. The headers carry the fixed CALLER value, the
     * signature and the bearer token.
     */
    public interface Interface {
        @Headers(value = "CALLER: INIT")
        @POST(value = "/ib/content/api/sec/push/getdispoinfo")
        Call<String> getDispoInfo(@Header(value = "X-ISP-Signature") String signature,
                            @Header(value = "Authorization") String token,
                            @Body String requestgetDispoInfo);
    }
}
