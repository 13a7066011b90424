/*
 * Sends the check-enroll-pin request and delivers the result only as events on the supplied
 * EventBus. One JSON text made from the request is both signed, together with "POST" and the
 * endpoint path, for the X-ISP-Signature header and encrypted as the request body. After Retrofit
 * enqueues the call, the callback posts either a ResponseCheckEnrollPin or an ErrorCheckEnrollPin,
 * so subscribers must listen for both types.
 */
package com.velvonia.model.networking.services.trad2smart.checkenrollpin;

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

public class ServiceCheckEnrollPin {

    private final EventBus mBusNetwork;
    private final NetInterface mInterfaceImpl;

    public ServiceCheckEnrollPin(EventBus pBusNetwork, OkHttpClient pOkHttpClient) {
        mInterfaceImpl = Injection.getRetrofit(pOkHttpClient).create(NetInterface.class);
        mBusNetwork = pBusNetwork;
    }

    /**
     * Returns at once; the outcome arrives later on the bus, or not at all when the try block
     * below throws.
     */
    public void checkEnrollPin(final String pToken, final RequestCheckEnrollPin pRequestPin) {

        // JACKSON SI OCCUPA DI SERIALIZZARE REQUEST, PASSANDO IN INPUT UNA STRINGA
        // CHE CONIENE IL JSON PRESO DALLA REQUEST, COSI' DA POTER COMPORRE IL PAYLOAD
        // UTILIZZATO, SIA PER LA CREAZIONE DELLA FIRMA, SIA PER LA CRIPTAZIONE
        final String lJsonBody = JacksonUtils.toJson(pRequestPin);

        // Only failures from signing, encryption and enqueueing are caught here, where they are
        // logged; a failure while building the JSON reaches the caller.
        try {

            // PREPARO L'INTESTAZIONE IN INPUT DEL TOKEN E DELLA FIRMA HMAC
            final String lTokenHeader = "Bearer " + pToken;
            // The signed input is the JSON text with "POST/ib/content/api/sec/checkenrollpin"
            // appended, so it must match the path declared on postCheckEnrollPin.
            final String lSignatureHmac = CryptNetworkUtils.signHmac("HMAC_KEY_PLACEHOLDER", lJsonBody + "POST/ib/content/api/sec/checkenrollpin");

            // AbstractCallback receives both target classes and the bus, and it chooses whether
            // onSuccess, onErrorNetwork or onError runs.
            mInterfaceImpl.postCheckEnrollPin(lSignatureHmac, lTokenHeader, CryptNetworkUtils.encryptAes("AES_KEY_PLACEHOLDER", lJsonBody)).enqueue(new AbstractCallback<ResponseCheckEnrollPin, ErrorCheckEnrollPin>(ResponseCheckEnrollPin.class, ErrorCheckEnrollPin.class, mBusNetwork) {
                @Override
                public void onSuccess(ResponseCheckEnrollPin pResponseCheckEnrollPin) {
                    mBusNetwork.post(pResponseCheckEnrollPin);
                }

                @Override
                public void onErrorNetwork(ErrorCheckEnrollPin pErrorCheckEnrollPin) {
                    mBusNetwork.post(pErrorCheckEnrollPin);
                }

                @Override
                public void onError(int pErrorCode) {
                    // For example, a code of 404 yields "Errore HTTP", while 0 or below yields the
                    // internal message for this anonymous callback class.
                    String lErrorMessage = pErrorCode > 0 ? "Errore HTTP" : ErrorNetwork.Messages.INTERNAL(getClass());
                    mBusNetwork.post(new ErrorCheckEnrollPin(pErrorCode, lErrorMessage));
                }
            });
        } catch (Exception e) {
            LogUtils.logThrowable(e);
        }
    }

    /**
     * Interfaccia per le chiamate a Retrofit
     */
    private interface NetInterface {

        /**
         * The fixed CALLER header goes with every call, next to the per-call signature, bearer
         * token and encrypted body.
         */
        @Headers("CALLER: INIT")
        @POST("/ib/content/api/sec/checkenrollpin")
        Call<String> postCheckEnrollPin(@Header("X-ISP-Signature") String pSignatureHmac, @Header("Authorization") String pToken, @Body String pEncryptedPayload);

    }
}
