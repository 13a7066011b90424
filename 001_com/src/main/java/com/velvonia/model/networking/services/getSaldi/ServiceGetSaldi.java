/*
 * Sends the getSaldi POST and reports the outcome on an event bus instead of returning it. The
 * constructor builds the Retrofit proxy once. Each requestGetSaldi call serializes a
 * RequestGetSaldi, signs and encrypts it, then enqueues the call. Success posts the parsed
 * ResponseGetSaldi, and each failure callback shown, plus the catch, posts an ErrorGetSaldi, so
 * subscribers must listen for both types.
 */
package com.velvonia.model.networking.services.getSaldi;

import com.velvonia.applogic.utils.LogUtils;
import com.velvonia.model.networking.AbstractCallback;
import com.velvonia.model.networking.CryptNetworkUtils;
import com.velvonia.model.networking.Injection;
import com.velvonia.model.networking.JacksonUtils;
import com.velvonia.model.networking.services.ErrorNetwork;

import de.greenrobot.event.EventBus;

import java.util.List;

import okhttp3.OkHttpClient;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;

public class ServiceGetSaldi {

    /**
     * The same bus receives every result and error this service posts.
     */
    private final EventBus mBusNetwork;
    private final RequestGetSaldiInterface mInterfaceImpl;

    public ServiceGetSaldi(EventBus busNetwork, OkHttpClient okHttpClient) {
        Retrofit retrofit = Injection.getRetrofit(okHttpClient);
        this.mInterfaceImpl = retrofit.create(RequestGetSaldiInterface.class);
        this.mBusNetwork = busNetwork;
    }

    public interface RequestGetSaldiInterface {
        @Headers("CALLER: INIT")
        @POST("/ib/content/api/app/globalposition/getSaldi")
        Call<String> callGetSaldi(@Header("X-ISP-Signature") String signature, @Header("Authorization") String auth, @Body String body);
    }

    /**
     * Returns at once, and the result arrives later on mBusNetwork. rawData is built before the
     * try, so an exception thrown by toJson is not caught by the catch below.
     */
    public void requestGetSaldi(final String authToken, final List<String> listRapporti) {
        // The same rawData is both signed and encrypted, so signature and body always describe one
        // serialization.
        String rawData = JacksonUtils.toJson(new RequestGetSaldi(listRapporti));
        LogUtils.logInfo(ServiceGetSaldi.class.getSimpleName(), rawData);
        try {
            // Anything thrown before enqueue, such as a signing or encryption failure, is
            // logged and posted as an ErrorGetSaldi for this call.
            String token = "Bearer " + authToken;
            // signature over body + method + path; the body itself is sent encrypted
            mInterfaceImpl.callGetSaldi(
                    CryptNetworkUtils.signHmac("HMAC_KEY_PLACEHOLDER", rawData + "POST/ib/content/api/app/globalposition/getSaldi"),
                    token,
                    CryptNetworkUtils.encryptAes("AES_KEY_PLACEHOLDER", rawData)
            ).enqueue(new AbstractCallback<ResponseGetSaldi, ErrorGetSaldi>(ResponseGetSaldi.class, ErrorGetSaldi.class, mBusNetwork) {
                @Override
                public void onSuccess(ResponseGetSaldi body) {
                    mBusNetwork.post(body);
                }

                @Override
                public void onErrorNetwork(ErrorGetSaldi errorNetwork) {
                    mBusNetwork.post(errorNetwork);
                }

                @Override
                public void onError(int httpCode) {
                    // A positive code such as 500 becomes "Errore HTTP". Zero or a negative code
                    // is treated as a non-HTTP failure and gets the internal message, named after
                    // the anonymous callback class rather than ServiceGetSaldi.
                    String message = httpCode > 0 ? "Errore HTTP" : ErrorNetwork.Messages.INTERNAL(this.getClass());
                    mBusNetwork.post(new ErrorGetSaldi(httpCode, message));
                }
            });
        } catch (Exception e) {
            LogUtils.logThrowable(e);
            // Exit code 0 matches the non-HTTP case of onError, so subscribers see local failures
            // the same way.
            mBusNetwork.post(new ErrorGetSaldi(0, ErrorNetwork.Messages.INTERNAL(ServiceGetSaldi.class)));
        }
    }
}
