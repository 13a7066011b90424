/*
 * Sends the create-pin by OTS call and reports its outcome as an event on an EventBus. The
 * constructor creates the Retrofit Interface from the given OkHttpClient. createPin serializes the
 * request, signs and encrypts the JSON, adds the bearer token and enqueues the POST. The callback
 * then posts a parsed response, a parsed error or a built ErrorCreatePinOts on the same bus.
 */
package com.velvonia.model.networking.services.createpinots;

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

/**
 * Model interface to create the pin by OTS
 */

public class ServiceCreatePinOts {

    /**
     * Bus from and to events arrives
     */
    private final EventBus mBusNetwork;

    /**
     * Retrofit client interface
     */
    private Interface mCallInterface;

    public ServiceCreatePinOts(EventBus busNetwork, OkHttpClient client) {

        Retrofit retrofit = Injection.getRetrofit(client);
        mCallInterface = retrofit.create(Interface.class);

        mBusNetwork = busNetwork;

    }


    /**
     * Returns at once, so callers learn the result only by subscribing to ResponseCreatePinOts and
     * ErrorCreatePinOts on the bus.
     */
    public void createPin(final RequestCreatePinOts requestCreatePinOts, String atomicKeyShadow) {

        final AbstractCallback<ResponseCreatePinOts, ErrorCreatePinOts> callback = new
                AbstractCallback<ResponseCreatePinOts, ErrorCreatePinOts>(
                ResponseCreatePinOts.class, ErrorCreatePinOts.class, mBusNetwork) {

            @Override
            public void onSuccess(ResponseCreatePinOts response) {
                mBusNetwork.post(response);
            }


            @Override
            public void onError(int statusCode) {

                // Status 401 gives code 401 with "Errore HTTP". A status of 0 or below gives the
                // internal message built from this anonymous class.
                String description = statusCode > 0 ? "Errore HTTP"
                        : ErrorNetwork.Messages.INTERNAL(getClass());
                ErrorCreatePinOts error = new ErrorCreatePinOts(statusCode, description);
                mBusNetwork.post(error);
            }


            @Override
            public void onErrorNetwork(ErrorCreatePinOts errorNetwork) {

                mBusNetwork.post(errorNetwork);

            }

        };


        final String json = JacksonUtils.toJson(requestCreatePinOts);
        String bearer = "Bearer " + atomicKeyShadow;

        try {

            // The HMAC is taken over the unencrypted JSON plus "POST" and the path. The body is
            // encrypted separately from the same json value, so both depend on it.
            final String signature = CryptNetworkUtils.signHmac("HMAC_KEY_PLACEHOLDER",
                    json + "POST/ib/content/api/sec/login/createpinots");
            final String body = CryptNetworkUtils.encryptAes("AES_KEY_PLACEHOLDER", json);
            Call<String> call = mCallInterface.callCreatePinOts(signature, bearer, body);
            call.enqueue(callback);

        } catch (Exception e) {

            // A failure in signing, encryption or call creation is only logged, and no event
            // reaches the bus.
            LogUtils.logThrowable(e);

        }
    }


    /**
     * The interface to Retrofit.
     */
    public interface Interface {

        /**
         * Each call also carries the fixed header CALLER: INIT, which the OTP endpoint does not
         * send.
         */
        @Headers(value = "CALLER: INIT")
        @POST(value = "/ib/content/api/sec/login/createpinots")
        Call<String> callCreatePinOts(
                @Header(value = "X-ISP-Signature") String signature,
                @Header(value = "Authorization") String bearerToken,
                @Body String request);
    }

}
