/*
 * Sends a photo replacement for an address book contact as a signed, AES-encrypted POST and
 * reports the outcome on the network EventBus. The caller passes a bearer token and a request, and
 * the reply, success or error, reaches subscribers only as a bus event because the method returns
 * nothing.
 */
package com.velvonia.model.networking.services.sostituiscifotoetichetta;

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

public class SostituisciFotoEtichettaService {

    private final EventBus mBusNetwork;
    private SostituisciFotoEtichettaService.SostituisciFotoEtichettaInterface mInterfaceImpl;

    public interface SostituisciFotoEtichettaInterface {
        @Headers("CALLER: INIT")
        @POST("/ib/content/api/app/addressbook/sostituisciFotoEtichetta")
        Call<String> callSostituisciFotoEtichetta(
                @Header("X-ISP-Signature") String header,
                @Header("Authorization") String header2,
                @Body String body
        );
    }

    public SostituisciFotoEtichettaService (EventBus busNetwork, OkHttpClient okHttpClient) {
        mInterfaceImpl = Injection.getRetrofit(okHttpClient).create(SostituisciFotoEtichettaService.SostituisciFotoEtichettaInterface.class);
        mBusNetwork = busNetwork;
    }

    /**
     * With no return value the caller cannot cancel the request, and if signing, encryption or
     * enqueueing throws, the exception is only logged and no event is posted.
     */
    public void callSostituisciFotoEtichetta(String token, final SostituisciFotoEtichettaRequest requestPayload) {

        final String strSostituisciFotoEtichettaRequest = JacksonUtils.toJson(requestPayload);
        try {

            // The signature covers the plain JSON followed by method and path, so this string must
            // match the @POST path above.
            final String signature = CryptNetworkUtils.signHmac("HMAC_KEY_PLACEHOLDER", strSostituisciFotoEtichettaRequest + "POST/ib/content/api/app/addressbook/sostituisciFotoEtichetta");
            final String header = "Bearer " + token;
            final String body = CryptNetworkUtils.encryptAes("AES_KEY_PLACEHOLDER", strSostituisciFotoEtichettaRequest);

            Call call = mInterfaceImpl.callSostituisciFotoEtichetta(signature, header, body);
            // These callbacks run after this method has returned, and each posts exactly one
            // event.
            call.enqueue(new AbstractCallback<SostituisciFotoEtichettaResponse, ErrorSostituisciFotoEtichetta>(SostituisciFotoEtichettaResponse.class,
                    ErrorSostituisciFotoEtichetta.class,
                    mBusNetwork) {
                @Override
                public void onSuccess(SostituisciFotoEtichettaResponse objectBody) {
                    mBusNetwork.post(objectBody);
                }

                @Override
                public void onErrorNetwork(ErrorSostituisciFotoEtichetta errorBody) {
                    mBusNetwork.post(errorBody);
                }

                @Override
                public void onError(int code) {
                    // Positive codes are treated as HTTP statuses; the others get the
                    // internal-error text for this callback class.
                    String description = (code > 0) ? "Errore HTTP" : ErrorNetwork.Messages.INTERNAL(getClass());
                    mBusNetwork.post(new ErrorSostituisciFotoEtichetta(code, description));
                }
            });
        } catch (Exception e) {
            LogUtils.logThrowable(e);
        }

    }
}
