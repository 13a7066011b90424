/*
 * Sends the confirm-OTS-old-phone request and delivers the outcome asynchronously on a shared
 * EventBus. The request is turned into JSON, signed with HMAC over the body followed by the method
 * and path, encrypted with encryptAes, and posted through a Retrofit interface built in the
 * constructor. A parsed response and server errors are posted as they arrive, and HTTP or internal
 * failures become an ErrorConfirmOtsOldPhone. Callers must subscribe to the bus, because the
 * method returns nothing.
 */
package com.velvonia.model.networking.services.confirmotsoldphone;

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

public class ConfirmOtsOldPhoneService {

    /**
     * The same bus is passed to AbstractCallback and used by every callback branch to post
     * results.
     */
    private final EventBus mBusNetwork;
    private ConfirmOtsOldPhoneInterface mInterfaceImpl;

    public ConfirmOtsOldPhoneService(EventBus busNetwork, OkHttpClient httpClient) {
        // Retrofit builds the implementation of the interface from the given OkHttpClient once,
        // and every call reuses it.
        mInterfaceImpl = Injection.getRetrofit(httpClient).create(ConfirmOtsOldPhoneInterface.class);
        mBusNetwork = busNetwork;
    }

    /**
     * token must be the bare token, because the "Bearer " prefix is added here.
     */
    public void callConfirmOtsOldPhone(final String token,
                                       final ConfirmOtsOldPhoneRequest confirmOtsOldPhoneRequest,
                                       final String tipoCredenziale) {

        // Trasformo l'oggetto Jackson in JSON String
        final String body = JacksonUtils.toJson(confirmOtsOldPhoneRequest);

        //la stringa authorization si costruisce mettendo "Bearer " + il token che è passato come parametro del metodo
        final String authorization = "Bearer " + token;

        try {
            // The signed text is the plain JSON body followed directly by "POST" and the endpoint
            // path, with no separator. For example, a body of {} is signed as
            // {}POST/ib/content/api/app/myprofile/confirmOtsOldPhone, and this path must stay
            // identical to the @POST path below.
            String signature = CryptNetworkUtils.signHmac("HMAC_KEY_PLACEHOLDER",
                    body + "POST/ib/content/api/app/myprofile/confirmOtsOldPhone");

            final String bodyCript = CryptNetworkUtils.encryptAes("AES_KEY_PLACEHOLDER", body);

            // The signature covers the plain body, but the encrypted body is what goes on the
            // wire.
            final Call<String> call =
                    mInterfaceImpl.callConfirmOtsOldPhone2(signature, authorization,
                            tipoCredenziale, bodyCript);

            // AbstractCallback receives both classes so it knows what to parse a success or error
            // reply into; the overrides below only forward the result.
            call.enqueue(new AbstractCallback<ConfirmOtsOldPhoneResponse, ErrorConfirmOtsOldPhone>(
                    ConfirmOtsOldPhoneResponse.class, ErrorConfirmOtsOldPhone.class,
                    mBusNetwork) {
                @Override
                public void onSuccess(ConfirmOtsOldPhoneResponse successResponse) {
                    mBusNetwork.post(successResponse);
                }

                @Override
                public void onErrorNetwork(ErrorConfirmOtsOldPhone errorResponse) {
                    mBusNetwork.post(errorResponse);
                }

                @Override
                public void onError(int exitCode) {
                    // A positive exitCode counts as an HTTP status and gets "Errore HTTP"; zero or
                    // a negative value gets the internal message built from this anonymous
                    // callback's class.
                    String errorMessage = exitCode > 0 ? "Errore HTTP" : ErrorNetwork.Messages.INTERNAL(this.getClass());
                    mBusNetwork.post(new ErrorConfirmOtsOldPhone(exitCode, errorMessage));
                }
            });
        } catch (Exception e) {
            // Any exception while signing, encrypting or enqueueing is only logged, so no event
            // reaches the bus for this request.
            LogUtils.logThrowable(e);
        }

    }

    /**
     * Declares the endpoint, and Retrofit implements it at runtime.
     */
    interface ConfirmOtsOldPhoneInterface {

        /**
         * "CALLER: INIT" is sent on every call, and the other three headers vary per request.
         */
        @POST("/ib/content/api/app/myprofile/confirmOtsOldPhone")
        @Headers("CALLER: INIT")
        Call<String> callConfirmOtsOldPhone2(@Header("X-ISP-Signature") String xIspSignature,
                                            @Header("Authorization") String authorization,
                                            @Header("TipoCredenziale") String type,
                                            @Body String body);
    }


}
