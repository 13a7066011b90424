/*
 * Fetches the accounts available for smartsave from the server and reports the result on an
 * EventBus. The constructor creates the Retrofit interface on the given OkHttp client; each
 * request serializes a RequestGetAccountForSmartsave with no properties, signs it with method and
 * path, encrypts it and posts it with the session ID as bearer token. Subscribers receive either a
 * ResponseGetAccountForSmartsave or an ErrorGetAccountForSmartsave.
 */
package com.velvonia.model.networking.services.smartsave.getAccountForSmartsave;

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

public class ServiceGetAccountForSmartsave {

    private final RequestGetAccountForSmartsaveInterface mInterfaceImpl;

    private final EventBus mBusNetwork;

    public ServiceGetAccountForSmartsave(EventBus eventBusNetwork, OkHttpClient okHttpClient) {
        mInterfaceImpl = Injection.getRetrofit(okHttpClient).create(RequestGetAccountForSmartsaveInterface.class);
        mBusNetwork = eventBusNetwork;
    }

    /**
     * Asynchronous: returns once the call is enqueued, and the outcome arrives later on
     * mBusNetwork.
     */
    public void requestGetAccountForSmartsave(String sessionID) {
        String jsonToSign = JacksonUtils.toJson(new RequestGetAccountForSmartsave());
        String firmaHMAC;

        try {
            String bearer = "Bearer " + sessionID;
            // The signed string is the request JSON, then "POST", then the path; that path must
            // match the @POST value of the interface below.
            firmaHMAC = CryptNetworkUtils.signHmac("HMAC_KEY_PLACEHOLDER", jsonToSign + "POST" + "/ib/content/api/app/salvadanaioService/getAccountForMoneyBox");
            String encryptedData = CryptNetworkUtils.encryptAes("AES_KEY_PLACEHOLDER", jsonToSign);
            Call<String> jsonCall = mInterfaceImpl.callGetAccountForSmartsave(firmaHMAC, bearer, encryptedData);
            jsonCall.enqueue(new AbstractCallback<ResponseGetAccountForSmartsave, ErrorGetAccountForSmartsave>(ResponseGetAccountForSmartsave.class, ErrorGetAccountForSmartsave.class, mBusNetwork) {
                @Override
                public void onSuccess(ResponseGetAccountForSmartsave response) {
                    ServiceGetAccountForSmartsave.this.mBusNetwork.post(response);
                }

                @Override
                public void onErrorNetwork(ErrorGetAccountForSmartsave errorGetAccountForSmartsave) {
                    ServiceGetAccountForSmartsave.this.mBusNetwork.post(errorGetAccountForSmartsave);
                }

                @Override
                public void onError(int httpError) {
                    // A positive httpError, e.g. 404, yields "Errore HTTP"; zero or below yields
                    // the internal message for this callback class, and the code is kept in the
                    // error either way.
                    String errorMsg = (httpError > 0) ? "Errore HTTP" : ErrorNetwork.Messages.INTERNAL(getClass());
                    ServiceGetAccountForSmartsave.this.mBusNetwork.post(new ErrorGetAccountForSmartsave(httpError, errorMsg));
                }
            });

        } catch (Exception e) {
            // Failures in signing, encryption or enqueueing are only logged, and no event reaches
            // the bus.
            LogUtils.logThrowable(e);
        }

    }

    public interface RequestGetAccountForSmartsaveInterface {

        @Headers("CALLER: INIT")
        @POST("/ib/content/api/app/salvadanaioService/getAccountForMoneyBox")
        Call<String> callGetAccountForSmartsave(@Header("X-ISP-Signature") String firmaHMAC, @Header("Authorization") String sessionID, @Body String data);

    }
}
