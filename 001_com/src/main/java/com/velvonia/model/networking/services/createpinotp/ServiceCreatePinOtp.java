/*
 * Sends the create-pin by OTP call and turns its result into events on an EventBus. The
 * constructor builds a Retrofit implementation of CreatePinOtpInterface from the given
 * OkHttpClient. callCreatePinOtp then serializes the request, signs the JSON, encrypts it and
 * enqueues the POST. The callback posts a parsed response, a parsed error or a built
 * ErrorCreatePinOtp on that same bus, so callers subscribe rather than read a return value.
 */
package com.velvonia.model.networking.services.createpinotp;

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
import retrofit2.http.POST;

/**
 * Model interface to create the pin by OTP
 */

public class ServiceCreatePinOtp {

    /**
     * Bus from and to events arrives
     */
    private final EventBus mBusNetwork;

    /**
     * Retrofit client interface
     */
    private CreatePinOtpInterface mInterfaceImpl;

    public ServiceCreatePinOtp(EventBus busNetwork, OkHttpClient client) {

        Retrofit retrofit = Injection.getRetrofit(client);
        mInterfaceImpl = retrofit.create(CreatePinOtpInterface.class);

        mBusNetwork = busNetwork;

    }

    /**
     * The token goes out as a Bearer Authorization header. The method returns at once, and results
     * arrive later through the bus.
     */
    public void callCreatePinOtp(RequestCreatePinOtp requestCreatePinOtp, String atomicKeyShdow) {

        final AbstractCallback<ResponseCreatePinOtp, ErrorCreatePinOtp> callback = new
                AbstractCallback<ResponseCreatePinOtp, ErrorCreatePinOtp>(
                ResponseCreatePinOtp.class, ErrorCreatePinOtp.class, mBusNetwork) {

            @Override
            public void onSuccess(ResponseCreatePinOtp response) {
                mBusNetwork.post(response);
            }


            @Override
            public void onErrorNetwork(ErrorCreatePinOtp errorNetwork) {

                mBusNetwork.post(errorNetwork);

            }


            @Override
            public void onError(int statusCode) {

                // A positive status such as 500 keeps code 500 with the text "Errore HTTP". Zero
                // or below gets the internal message, which names this anonymous callback class.
                String description = statusCode > 0 ? "Errore HTTP"
                        : ErrorNetwork.Messages.INTERNAL(getClass());
                ErrorCreatePinOtp error = new ErrorCreatePinOtp(statusCode, description);
                mBusNetwork.post(error);
            }

        };


        final String json = JacksonUtils.toJson(requestCreatePinOtp);

        try {

            // The signature covers the plain JSON followed by the method and path, not the
            // encrypted body, so changing the endpoint means changing both this string and the
            // @POST path.
            String signature = CryptNetworkUtils.signHmac("HMAC_KEY_PLACEHOLDER",
                    json + "POST/ib/content/api/sec/login/createpinotp");
            String bearer = "Bearer " + atomicKeyShdow;
            String encrypted = CryptNetworkUtils.encryptAes("AES_KEY_PLACEHOLDER", json);
            Call<String> call = mInterfaceImpl.callCreatePinOtp(signature, bearer, encrypted);
            call.enqueue(callback);

        } catch (Exception e) {

            // A failure while signing, encrypting or creating the call is only logged, and no
            // error object is posted to the bus.
            LogUtils.logThrowable(e);

        }

    }


    /**
     * The interface to Retrofit.
     */
    public interface CreatePinOtpInterface {

        @POST(value = "/ib/content/api/sec/login/createpinotp")
        Call<String> callCreatePinOtp(@Header(value = "X-ISP-Signature") String signature,
                                      @Header(value = "Authorization") String atomicKeyShadow, @Body String request);
    }

}
