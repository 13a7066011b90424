/*
 * Builds the elencoAvvisi POST request, signs it, encrypts it and sends it through Retrofit,
 * delivering results as events on the EventBus given at construction. The constructor creates the
 * Retrofit proxy once. callElencoAvvisi serializes the payload, computes the HMAC header and the
 * AES body, enqueues the call and returns at once. Success posts an ElencoAvvisiResponse and call
 * failures post an ErrorElencoAvvisi, so subscribers tell outcomes apart by event type.
 */
package com.velvonia.model.networking.services.elencoavvisi;

import com.velvonia.applogic.utils.LogUtils;
import com.velvonia.model.networking.AbstractCallback;
import com.velvonia.model.networking.CryptNetworkUtils;
import com.velvonia.model.networking.Injection;
import com.velvonia.model.networking.JacksonUtils;
import com.velvonia.model.networking.services.ErrorNetwork;
import com.velvonia.model.networking.services.common.GenericPayload;

import de.greenrobot.event.EventBus;

import okhttp3.OkHttpClient;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;

public class ElencoAvvisiService {

    /**
     * Retrofit-generated implementation of ElencoAvvisiInterface, set once in the constructor and
     * reused for every call.
     */
    private ElencoAvvisiInterface mInterfaceImpl;
    /**
     * Receives both success and error events; it is also handed to each AbstractCallback.
     */
    private final EventBus mBusNetwork;


    public ElencoAvvisiService(EventBus busNetwork, OkHttpClient okHttpClient) {
        Retrofit retrofit = Injection.getRetrofit(okHttpClient);
        mInterfaceImpl = retrofit.create(ElencoAvvisiInterface.class);
        mBusNetwork = busNetwork;
    }

    /**
     * Both the body and the reply are plain Strings, so the encrypted text is sent unchanged. The
     * class tokens given to AbstractCallback name the types the reply is turned into.
     */
    interface ElencoAvvisiInterface {

        /**
         * The fixed CALLER header goes on every request, alongside the signature and authorization
         * headers passed in per call.
         */
        @Headers("CALLER: INIT")
        @POST("/ib/content/api/app/avvisiheaderservice/elencoAvvisi")
        Call<String> postElencoAvvisi(@Header("X-ISP-Signature") String xIspSignature,
                                      @Header("Authorization") String authorization,
                                      @Body String body);
    }


    public void callElencoAvvisi(String authToken, GenericPayload payload) {
        // The same jsonPayload feeds both the HMAC and the AES step, so the signature covers
        // exactly the plaintext that is encrypted.
        String jsonPayload = JacksonUtils.toJson(payload);
        String authorizationHeader = "Bearer " + authToken;

        try {
            // The signed input is the JSON with the method and path appended and no separator,
            // e.g. {"a":1}POST/ib/content/api/app/avvisiheaderservice/elencoAvvisi. The literal
            // repeats the @POST path, so a change to one must be made to the other.
            String postCreatePaymentsHashMac = CryptNetworkUtils.signHmac("YOUR_HMAC_KEY", jsonPayload + "POST/ib/content/api/app/avvisiheaderservice/elencoAvvisi");
            String umEncrypt = CryptNetworkUtils.encryptAes("YOUR_AES_KEY", jsonPayload);

            // The encrypted text, not the plain JSON, goes into the request body.
            Call<String> xService = mInterfaceImpl.postElencoAvvisi(
                    postCreatePaymentsHashMac,
                    authorizationHeader,
                    umEncrypt);

            // enqueue runs the call asynchronously, so this method returns before any event is
            // posted.
            xService.enqueue(new AbstractCallback<ElencoAvvisiResponse, ErrorElencoAvvisi>(
                    ElencoAvvisiResponse.class, ErrorElencoAvvisi.class, mBusNetwork) {


                @Override
                public void onSuccess(ElencoAvvisiResponse payload) {
                    mBusNetwork.post(payload);
                }

                @Override
                public void onErrorNetwork(ErrorElencoAvvisi error) {
                    mBusNetwork.post(error);
                }

                // A positive idError gets the fixed text "Errore HTTP". Zero or a negative value
                // gets the internal message built from getClass(), which here is the anonymous
                // callback class, not the service.
                @Override
                public void onError(int idError) {
                    String mess = idError > 0 ? "Errore HTTP" : ErrorNetwork.Messages.INTERNAL(getClass());
                    mBusNetwork.post(new ErrorElencoAvvisi(idError, mess));
                }
            });

        } catch (Exception e) {
            // Exceptions from signing, encrypting or building the call are only logged. No event
            // is posted, so subscribers receive nothing for that call.
            LogUtils.logThrowable(e);
        }


    }

}
