/*
 * Sends the prelogin request through Retrofit and reports the outcome only on the network
 * EventBus. The constructor builds the Retrofit interface from the given OkHttpClient through
 * Injection. requestMoneyboxPrelogin turns the id list into JSON, passes it to CryptNetworkUtils
 * for the signature header and the body, and enqueues the call without blocking. The callback
 * posts either a ResponseMoneybox or an ErrorMoneybox, so subscribers listen on the same bus for
 * both types.
 */
package com.velvonia.model.networking.services.moneybox.preLogin.settings;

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
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;

public class ServiceMoneybox {

    private final RequestMoneyboxInterface mInterfaceImpl;
    private final EventBus mBusNetwork;

    public ServiceMoneybox(EventBus mBusNetwork, OkHttpClient httpClient) {
        this.mInterfaceImpl = Injection.getRetrofit(httpClient).create(RequestMoneyboxInterface.class);
        this.mBusNetwork = mBusNetwork;
    }

    public void requestMoneyboxPrelogin(String token, List<String> listaId) {

        // Serialized once outside the try block, so a failure here propagates to the caller; the
        // same string feeds both the signature and the encrypted body.
        String payload = JacksonUtils.toJson(new RequestMoneybox(listaId));
        try {
            // The signature input is the payload followed by POST and the path, which must match
            // the @POST path on the interface; changing one without the other changes what is
            // signed.
            Call<String> call = mInterfaceImpl.callMoneyboxPrelogin(
                    CryptNetworkUtils.signHmac("HMAC_KEY_PLACEHOLDER", payload + "POST/ib/content/api/app/prelogin/globalposition/getPreLoginTargets3"),
                    "Bearer " + token,
                    CryptNetworkUtils.encryptAes("AES_KEY_PLACEHOLDER", payload));

            call.enqueue(new AbstractCallback<ResponseMoneybox, ErrorMoneybox>(ResponseMoneybox.class, ErrorMoneybox.class, mBusNetwork) {
                @Override
                public void onSuccess(ResponseMoneybox response) {
                    mBusNetwork.post(response);
                }

                @Override
                public void onErrorNetwork(ErrorMoneybox response) {
                    mBusNetwork.post(response);
                }

                @Override
                public void onError(int httpResponseCodeError) {
                    String typeError;
                    // A positive code is labelled as an HTTP error, so 500 posts
                    // ErrorMoneybox(500, "Errore HTTP"). Zero or negative uses an internal message
                    // built from getClass(), which here is the anonymous callback class.
                    if (httpResponseCodeError > 0) {
                        typeError = "Errore HTTP";
                    } else {
                        typeError = ErrorNetwork.Messages.INTERNAL(getClass());
                    }
                    mBusNetwork.post(new ErrorMoneybox(httpResponseCodeError, typeError));
                }
            });
        } catch (Exception e) {
            // Failures while signing, encrypting or enqueuing are only logged, so no event reaches
            // the bus for them.
            LogUtils.logThrowable(e);
        }
    }

    /**
     * Declares a fixed CALLER header and returns Call<String>, handing the raw reply to
     * AbstractCallback together with the response and error classes.
     */
    public interface RequestMoneyboxInterface {

        @Headers({
                "CALLER: INIT"
        })
        @POST("/ib/content/api/app/prelogin/globalposition/getPreLoginTargets3")
        Call<String> callMoneyboxPrelogin(@Header("X-ISP-Signature") String headerMsg, @Header("Authorization") String token, @Body String payload);

    }
}
