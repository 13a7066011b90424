/*
 * Calls the getAccountForMoneyBox route and reports the outcome as events on the given EventBus.
 * The constructor builds a Retrofit proxy for the nested interface over the supplied OkHttpClient.
 * requestGetAccountForMoneybox serializes an empty request, logs it, signs and encrypts it, then
 * enqueues the call with a Bearer token. Subscribers receive a ResponseGetAccountForMoneybox on
 * success or an ErrorGetAccountForMoneybox for each failure the callback reports.
 */
package com.velvonia.model.networking.services.moneybox.getAccountForMoneybox;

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

public class ServiceGetAccountForMoneybox {

    private final RequestGetAccountForMoneyboxInterface mInterfaceImpl;
    private final EventBus mBusNetwork;

    public ServiceGetAccountForMoneybox(EventBus bus, OkHttpClient client) {
        mInterfaceImpl = Injection.getRetrofit(client).create(RequestGetAccountForMoneyboxInterface.class);
        mBusNetwork = bus;
    }

    public void requestGetAccountForMoneybox(String accessToken) {
        RequestGetAccountForMoneybox requestGetAccountForMoneybox = new RequestGetAccountForMoneybox();
        // The request has no fields, so every call builds the same JSON, and it is logged in plain
        // form before encryption.
        String stringPayLoadNoCrypted = JacksonUtils.toJson(requestGetAccountForMoneybox);
        LogUtils.logInfo(ServiceGetAccountForMoneybox.class.getSimpleName(), stringPayLoadNoCrypted);
        try {
            String authToken = "Bearer " + accessToken;

            // The signed string is the plain JSON followed by POST and the path, which repeats the
            // @POST route of the interface below. The body is the AES ciphertext of that same
            // JSON.
            mInterfaceImpl.callGetAccountForMoneybox(
                    CryptNetworkUtils.signHmac("HMAC_KEY_PLACEHOLDER", stringPayLoadNoCrypted + "POST/ib/content/api/app/salvadanaioService/getAccountForMoneyBox"),authToken,
                    CryptNetworkUtils.encryptAes("AES_KEY_PLACEHOLDER", stringPayLoadNoCrypted)
            ).
                    enqueue(new AbstractCallback<ResponseGetAccountForMoneybox, ErrorGetAccountForMoneybox>(ResponseGetAccountForMoneybox.class, ErrorGetAccountForMoneybox.class, mBusNetwork) {
                        @Override
                        public void onSuccess(ResponseGetAccountForMoneybox ResponseGetaccountformoneybox) {
                            mBusNetwork.post(ResponseGetaccountformoneybox);
                        }

                        @Override
                        public void onErrorNetwork(ErrorGetAccountForMoneybox ResponseGetAccountForMoneybox) {
                            mBusNetwork.post(ResponseGetAccountForMoneybox);
                        }

                        @Override
                        public void onError(int httpStatusCode) {
                            String msg;
                            // A positive status gets the fixed text Errore HTTP, and zero or a
                            // negative status gets INTERNAL for the anonymous callback class. The
                            // status code is kept in the posted error either way.
                            if (httpStatusCode > 0)
                                msg = "Errore HTTP";
                            else
                                msg = ErrorNetwork.Messages.INTERNAL(this.getClass());
                            mBusNetwork.post(new ErrorGetAccountForMoneybox(httpStatusCode, msg));
                        }
                    });


        } catch (Exception e) {
            // Exceptions from signing, encrypting or enqueuing are only logged and no event is
            // posted, so subscribers waiting on this call receive nothing.
            LogUtils.logThrowable(e);
        }
    }


    public interface RequestGetAccountForMoneyboxInterface {
        @Headers("CALLER: INIT")
        @POST("/ib/content/api/app/salvadanaioService/getAccountForMoneyBox")
        Call<String> callGetAccountForMoneybox(@Header("X-ISP-Signature") String xISPSignature, @Header("Authorization") String authToken, @Body String carrier);
    }
}
