/*
 * Issues the dissociami POST without blocking and publishes the outcome on an EventBus. The
 * request becomes JSON, is signed with an HMAC over body, verb and path, and is sent AES-encrypted
 * through Retrofit. The callback then posts a ResponseDissociami or an ErrorDissociami to the bus
 * given at construction.
 */
package com.velvonia.model.networking.services.dissociami;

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

public class ServiceDissociami {

    private final EventBus mBusNetwork;

    private Interface mCallInterface;

    public ServiceDissociami(EventBus bus, OkHttpClient client) {

        this.mCallInterface = Injection.getRetrofit(client).create(Interface.class);
        this.mBusNetwork = bus;
    }

    public interface Interface {

        @Headers({ "CALLER: INIT" })
        @POST("/ib/content/api/sec/dissociami")
        Call<String> dissociami(@Header("X-ISP-Signature") String signature, @Header("Authorization") String authorization, @Body String request);

    }

    /**
     * Returns nothing, so callers wait for the event. Exceptions thrown while signing, encrypting
     * or enqueueing are logged and produce no event.
     */
    public void dissociami (RequestDissociami request, String token) {

        final String body = JacksonUtils.toJson(request);
        // A null token gives an empty Authorization value, while "abc" gives "Bearer abc".
        token = token != null ? "Bearer " + token : "";
        // Same string as the @POST path, and it ends the signed text body + "POST" + path.
        final String methodName = "/ib/content/api/sec/dissociami";

        try {

            Call<String> callListaBanche = this.mCallInterface.dissociami(CryptNetworkUtils.signHmac("HMAC_KEY_PLACEHOLDER", body + "POST" + methodName), token, CryptNetworkUtils.encryptAes("AES_KEY_PLACEHOLDER", body));

            callListaBanche.enqueue(new AbstractCallback<ResponseDissociami, ErrorDissociami>(ResponseDissociami.class, ErrorDissociami.class,mBusNetwork) {
                @Override
                public void onSuccess(ResponseDissociami response) {

                    mBusNetwork.post(response);
                }

                @Override
                public void onError(int errorCode) {

                    // An HTTP status above zero, say 500, gives (500, "Errore HTTP"). Other codes
                    // get ErrorNetwork's internal message for this callback class.
                    String msg = errorCode > 0 ? "Errore HTTP" : ErrorNetwork.Messages.INTERNAL(this.getClass());
                    mBusNetwork.post(new ErrorDissociami(errorCode, msg));
                }

                @Override
                public void onErrorNetwork(ErrorDissociami error) {

                    mBusNetwork.post(error);
                }
            });

        } catch (Exception e) {

            LogUtils.logThrowable(e);
        }
    }

}
