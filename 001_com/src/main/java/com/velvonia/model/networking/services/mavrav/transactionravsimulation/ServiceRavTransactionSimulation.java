/*
 * Sends the RAV transaction simulation request to either the logged-in endpoint or the prelogin
 * endpoint, and posts the outcome on an EventBus instead of returning it. Each request method
 * serializes the request to JSON, encrypts it to form the HTTP body, signs the plain JSON together
 * with the method and path, and enqueues an asynchronous Retrofit call. The callback posts a
 * ResponseRavTransactionSimulation on success or an ErrorRavTransactionSimulation on failure, so
 * subscribers to mBusNetwork learn the result from events.
 */
package com.velvonia.model.networking.services.mavrav.transactionravsimulation;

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

/**
 * Gestisce una richiesta di servizio (transactionRavSimulation) e l'interpretazione dell'eventuale risposta.
 */
public class ServiceRavTransactionSimulation {

    private final EventBus mBusNetwork;
    private final RequestRavTransactionSimulationInterface mInterfaceImpl;


    public ServiceRavTransactionSimulation(final EventBus busNetwork, OkHttpClient client) {
        // Retrofit's create builds an implementation of the nested interface, using the Retrofit
        // instance that Injection returns for the given client.
        mInterfaceImpl = Injection.getRetrofit(client).create(RequestRavTransactionSimulationInterface.class);
        mBusNetwork = busNetwork;
    }

    public void requestRavTransactionSimulation(String sessionToken, final RequestRavTransactionSimulation requestRavTransactionSimulation) {

        // Called before the try block, so any exception thrown by serialization is not handled by
        // the catch below.
        final String jsonRequestRavTransactionSimulation = JacksonUtils.toJson(requestRavTransactionSimulation);
        try {
            String authHeader = "Bearer " + sessionToken;

            // The encrypted JSON, not the plain JSON, becomes the request body.
            final String encryptedRequest = CryptNetworkUtils.encryptAes("YOUR_SHARED_KEY", jsonRequestRavTransactionSimulation);
            // The HMAC covers the plain JSON followed by "POST" and the endpoint path, so this
            // string must match the @POST path of callRavTransactionSimulation; if only one of
            // them changes, the signature covers a different path from the one actually called.
            final String signatureHeader =
                    CryptNetworkUtils.signHmac("YOUR_HMAC_KEY", jsonRequestRavTransactionSimulation + "POST/ib/content/api/app/mavrav/transactionRavSimulation");

            final Call<String> callServiceRavTransactionSimulation =
                    mInterfaceImpl.callRavTransactionSimulation(signatureHeader, authHeader, encryptedRequest);

            // The callback is given the response and error classes plus the bus; each hook below
            // only re-posts its result on mBusNetwork.
            callServiceRavTransactionSimulation.enqueue(new AbstractCallback<ResponseRavTransactionSimulation, ErrorRavTransactionSimulation>(ResponseRavTransactionSimulation.class, ErrorRavTransactionSimulation.class, mBusNetwork) {

                @Override
                public void onSuccess(ResponseRavTransactionSimulation responseRavTransactionSimulation) {
                    mBusNetwork.post(responseRavTransactionSimulation);
                }

                @Override
                public void onErrorNetwork(ErrorRavTransactionSimulation errorRavTransactionSimulation) {
                    mBusNetwork.post(errorRavTransactionSimulation);
                }

                @Override
                public void onError(int codeHttp) {
                    // A positive codeHttp gets the generic text, while zero or a negative value
                    // gets ErrorNetwork's internal message, built from the anonymous callback
                    // class. For example, codeHttp 500 posts an error with code 500 and the text
                    // "Errore HTTP".
                    String errorMessage = "";

                    if (codeHttp > 0) {
                        errorMessage = "Errore HTTP";
                    } else {
                        errorMessage = ErrorNetwork.Messages.INTERNAL(getClass());
                    }


                    mBusNetwork.post(new ErrorRavTransactionSimulation(codeHttp, errorMessage));

                }
            });

        } catch (Exception e) {
            // Any exception from encryption, signing or building the call is only logged; nothing
            // is posted on the bus, so subscribers receive no event for this request.
            LogUtils.logThrowable(e);
        }
    }

    /**
     * Follows the same flow as requestRavTransactionSimulation, except that the signed path and
     * the endpoint are the prelogin ones, which must likewise stay identical.
     */
    public void requestRavTransactionSimulationPrelogin(String sessionToken, final RequestRavTransactionSimulation requestRavTransactionSimulation) {

        final String jsonRequestRavTransactionSimulation = JacksonUtils.toJson(requestRavTransactionSimulation);
        try {
            String authHeader = "Bearer " + sessionToken;

            final String encryptedRequest = CryptNetworkUtils.encryptAes("YOUR_SHARED_KEY", jsonRequestRavTransactionSimulation);
            final String signatureHeader =
                    CryptNetworkUtils.signHmac("YOUR_HMAC_KEY", jsonRequestRavTransactionSimulation + "POST/ib/content/api/app/prelogin/mavrav/transactionRavSimulation");

            final Call<String> callServiceRavTransactionSimulation =
                    mInterfaceImpl.callRavTransactionSimulationPrelogin(signatureHeader, authHeader, encryptedRequest);

            callServiceRavTransactionSimulation.enqueue(new AbstractCallback<ResponseRavTransactionSimulation, ErrorRavTransactionSimulation>(ResponseRavTransactionSimulation.class, ErrorRavTransactionSimulation.class, mBusNetwork) {

                @Override
                public void onSuccess(ResponseRavTransactionSimulation responseRavTransactionSimulation) {
                    mBusNetwork.post(responseRavTransactionSimulation);
                }

                @Override
                public void onErrorNetwork(ErrorRavTransactionSimulation errorRavTransactionSimulation) {
                    mBusNetwork.post(errorRavTransactionSimulation);
                }

                @Override
                public void onError(int codeHttp) {
                    String errorMessage = "";

                    if (codeHttp > 0) {
                        errorMessage = "Errore HTTP";
                    } else {
                        errorMessage = ErrorNetwork.Messages.INTERNAL(getClass());
                    }


                    mBusNetwork.post(new ErrorRavTransactionSimulation(codeHttp, errorMessage));

                }
            });

        } catch (Exception e) {
            LogUtils.logThrowable(e);
        }
    }

    //chiamata HTTP
    public interface RequestRavTransactionSimulationInterface {

        /**
         * Both calls send the static header CALLER: INIT, the HMAC in X-ISP-Signature and the full
         * "Bearer " header value in Authorization, even though that parameter is named
         * sessionToken; the body is the encrypted string.
         */
        @POST("/ib/content/api/app/mavrav/transactionRavSimulation")
        @Headers("CALLER: INIT")
        Call<String> callRavTransactionSimulation(@Header("X-ISP-Signature") String signature, @Header("Authorization") String sessionToken, @Body String body);

        @POST("/ib/content/api/app/prelogin/mavrav/transactionRavSimulation")
        @Headers("CALLER: INIT")
        Call<String> callRavTransactionSimulationPrelogin(@Header("X-ISP-Signature") String signature, @Header("Authorization") String sessionToken, @Body String body);
    }
}
