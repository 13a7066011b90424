/*
 * Sends the add-device step 2 request and reports the outcome only through the EventBus given to
 * the constructor, never by return value. The request is turned into JSON once, and that same text
 * is used twice: signed together with the method and path for the X-ISP-Signature header, and
 * encrypted to form the body. Retrofit runs the call asynchronously. A success posts a
 * ResponseAggiungiDeviceStep2 on the bus, and a failure posts an ErrorAggiungiDeviceStep2, so
 * callers must subscribe to both types on that bus.
 */
package com.velvonia.model.networking.services.trad2smart.aggiungidevicestep2;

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

public class ServiceAggiungiDeviceStep2 {

    private final EventBus mBusNetwork;
    private final NetInterface mInterfaceImpl;

    /**
     * Builds the Retrofit implementation of NetInterface once, from the given OkHttpClient, and
     * reuses it for every call.
     */
    public ServiceAggiungiDeviceStep2(EventBus pBusNetwork, OkHttpClient pOkHttpClient) {
        mInterfaceImpl = Injection.getRetrofit(pOkHttpClient).create(NetInterface.class);
        mBusNetwork = pBusNetwork;
    }

    public void aggiungiDeviceStep2(final String pToken, final RequestAggiungiDeviceStep2 pRequestAggiungiDeviceStep2) {

        // JACKSON SI OCCUPA DI SERIALIZZARE REQUEST, PASSANDO IN INPUT UNA STRINGA
        // CHE CONIENE IL JSON PRESO DALLA REQUEST, COSI' DA POTER COMPORRE IL PAYLOAD
        // UTILIZZATO, SIA PER LA CREAZIONE DELLA FIRMA, SIA PER LA CRIPTAZIONE
        final String lJsonBody = JacksonUtils.toJson(pRequestAggiungiDeviceStep2);

        // The JSON step is outside this block, so an exception there reaches the caller, while any
        // failure in the steps below is only logged.
        try {

            // PREPARO L'INTESTAZIONE IN INPUT DEL TOKEN E DELLA FIRMA HMAC
            final String lTokenHeader = "Bearer " + pToken;
            // The signed text is the JSON followed directly by "POST" and the path, for example
            // {"payload":{...}}POST/ib/content/api/sec/aggiungidevicestep2, so this path must stay
            // identical to the one in NetInterface's @POST.
            final String lSignatureHmac = CryptNetworkUtils.signHmac("HMAC_KEY_PLACEHOLDER", lJsonBody + "POST/ib/content/api/sec/aggiungidevicestep2");

            // The callback receives the response and error classes together with the bus, and
            // AbstractCallback decides which of the three overrides below runs.
            mInterfaceImpl.postAggiungiDeviceStep2(lSignatureHmac, lTokenHeader, CryptNetworkUtils.encryptAes("AES_KEY_PLACEHOLDER", lJsonBody)).enqueue(new AbstractCallback<ResponseAggiungiDeviceStep2, ErrorAggiungiDeviceStep2>(ResponseAggiungiDeviceStep2.class, ErrorAggiungiDeviceStep2.class, mBusNetwork) {
                @Override
                public void onSuccess(ResponseAggiungiDeviceStep2 pResponseAggiungiDeviceStep2) {
                    mBusNetwork.post(pResponseAggiungiDeviceStep2);
                }

                @Override
                public void onErrorNetwork(ErrorAggiungiDeviceStep2 pErrorAggiungiDeviceStep2) {
                    mBusNetwork.post(pErrorAggiungiDeviceStep2);
                }

                @Override
                public void onError(int pErrorCode) {
                    // A positive code such as 500 gives "Errore HTTP", while 0 or a negative code
                    // gives the internal message built for this anonymous callback class.
                    String lErrorMessage = pErrorCode > 0 ? "Errore HTTP" : ErrorNetwork.Messages.INTERNAL(getClass());
                    mBusNetwork.post(new ErrorAggiungiDeviceStep2(pErrorCode, lErrorMessage));
                }
            });
        } catch (Exception e) {
            // When signing, encryption or enqueueing throws, nothing is posted on the bus, so
            // subscribers waiting for a response or an error receive no event.
            LogUtils.logThrowable(e);
        }
    }

    /**
     * Interfaccia per le chiamate a Retrofit
     */
    private interface NetInterface {

        /**
         * Every request carries the fixed CALLER header; the signature, the bearer token and the
         * encrypted string body are supplied on each call.
         */
        @Headers("CALLER: INIT")
        @POST("/ib/content/api/sec/aggiungidevicestep2")
        Call<String> postAggiungiDeviceStep2(@Header("X-ISP-Signature") String pSignatureHmac, @Header("Authorization") String pToken, @Body String pEncryptedPayload);

    }
}
