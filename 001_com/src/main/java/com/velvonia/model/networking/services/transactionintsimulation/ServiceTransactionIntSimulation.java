/*
 * Sends the international transaction simulation request to the server and reports the outcome on
 * an EventBus. The constructor builds the Retrofit interface once from the given OkHttpClient.
 * Each request method serializes the request to JSON, encrypts it, signs the plain JSON together
 * with method and path, and enqueues the call. Nothing is returned: the reply arrives later on the
 * bus as a ResponseTransactionIntSimulation or an ErrorTransactionIntSimulation, so a listener
 * must be registered there before calling. The two request methods differ only in the endpoint
 * they target and the path they sign.
 */
package com.velvonia.model.networking.services.transactionintsimulation;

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

public class ServiceTransactionIntSimulation {

    /**
     * Retrofit endpoints. Both take the signature, the full Authorization value and the already
     * encrypted body as a raw String, and return the raw String reply for AbstractCallback to
     * parse.
     */
    public interface RequestTransactionIntSimulationInterface {

        @Headers("CALLER: INIT")
        @POST("/ib/content/api/app/transfer/transactionIntSimulation")
        Call<String> callTransactionIntSimulation(
                @Header("X-ISP-Signature") String signature,
                @Header("Authorization") String bearerToken,
                @Body String jsonPayload);

        /**
         * Same call on the prelogin path; the prelogin request method signs this path string, not
         * the one above.
         */
        @Headers("CALLER: INIT")
        @POST("/ib/content/api/app/prelogin/transfer/transactionIntSimulation")
        Call<String> callTransactionIntSimulationPrelogin(
                @Header("X-ISP-Signature") String signature,
                @Header("Authorization") String bearerToken,
                @Body String jsonPayload);

    }

    private final RequestTransactionIntSimulationInterface mInterfaceImpl;
    /**
     * Bus shared by both request methods: every outcome of an enqueued call, success or error, is
     * posted here.
     */
    private final EventBus mBusNetwork;

    public ServiceTransactionIntSimulation(EventBus eventBus, OkHttpClient httpClient) {
        mInterfaceImpl = Injection.getRetrofit(httpClient).create(RequestTransactionIntSimulationInterface.class);
        mBusNetwork = eventBus;
    }

    public void requestTransactionIntSimulation(
            final String bearerToken,
            RequestTransactionIntSimulation requestTransactionIntSimulation) {

        // Serialization happens before the try, so an exception thrown here is not caught by the
        // logging handler below.
        final String payload = JacksonUtils.serialize(requestTransactionIntSimulation);

        try {

            // The body sent is the encrypted JSON, while the signature below is computed over the
            // unencrypted JSON.
            String encryptedPayload = CryptNetworkUtils.encryptAes("AES_KEY_PLACEHOLDER", payload);

            // The signed text is the plain JSON followed directly by the method and the path, with
            // no separator, as in {...}POST/ib/content/api/app/transfer/transactionIntSimulation;
            // the literal repeats the @POST path of callTransactionIntSimulation character for
            // character.
            String hmacString = payload + "POST/ib/content/api/app/transfer/transactionIntSimulation";
            String signature = CryptNetworkUtils.signHmac("HMAC_KEY_PLACEHOLDER", hmacString);

            // A null token still produces a header, with the text "Bearer null", because string
            // concatenation turns null into that word.
            final String authorizationHeader = "Bearer " + bearerToken;

            final Call<String> call = mInterfaceImpl.callTransactionIntSimulation(signature, authorizationHeader, encryptedPayload);
            // The call runs asynchronously, so this method returns before any callback runs; the
            // callback receives both result classes and the bus.
            call.enqueue(new AbstractCallback<ResponseTransactionIntSimulation, ErrorTransactionIntSimulation>(ResponseTransactionIntSimulation.class, ErrorTransactionIntSimulation.class, mBusNetwork) {

                @Override
                public void onSuccess(ResponseTransactionIntSimulation responseTransactionIntSimulation) {
                    mBusNetwork.post(responseTransactionIntSimulation);
                }

                @Override
                public void onErrorNetwork(ErrorTransactionIntSimulation errorTransactionIntSimulation) {
                    mBusNetwork.post(errorTransactionIntSimulation);
                }

                @Override
                public void onError(int errorCode) {
                    String message;
                    // A positive code, such as 404 or 500, gets a fixed HTTP message; zero or a
                    // negative code is treated as an internal failure.
                    if (errorCode > 0) {
                        message = "Errore HTTP";
                    } else {
                        // Here getClass() is the anonymous callback class, not the service.
                        message = ErrorNetwork.Messages.INTERNAL(getClass());
                    }
                    // Both branches post an ErrorTransactionIntSimulation, so listeners handle a
                    // single error type for network errors, HTTP errors and internal failures.
                    mBusNetwork.post(new ErrorTransactionIntSimulation(errorCode, message));

                }
            });

        } catch (Exception e) {
            // If encryption, signing or building the call throws, the exception is only logged: no
            // call is made and listeners receive no event for this request.
            LogUtils.logThrowable(e);
        }

    }

    /**
     * Works like requestTransactionIntSimulation, but calls the prelogin endpoint and signs the
     * prelogin path; keys, headers and error handling are the same.
     */
    public void requestTransactionIntSimulationPrelogin(final String bearerToken, RequestTransactionIntSimulation requestTransactionIntSimulation) {

        final String payload = JacksonUtils.serialize(requestTransactionIntSimulation);

        try {

            String encryptedPayload = CryptNetworkUtils.encryptAes("AES_KEY_PLACEHOLDER", payload);
            // The signed path includes /prelogin so that it matches the endpoint this method
            // calls.
            String hmacString = payload + "POST/ib/content/api/app/prelogin/transfer/transactionIntSimulation";
            String signature = CryptNetworkUtils.signHmac("HMAC_KEY_PLACEHOLDER", hmacString);

            final String authorizationHeader = "Bearer " + bearerToken;

            final Call<String> call = mInterfaceImpl.callTransactionIntSimulationPrelogin(signature, authorizationHeader, encryptedPayload);
            call.enqueue(new AbstractCallback<ResponseTransactionIntSimulation, ErrorTransactionIntSimulation>(ResponseTransactionIntSimulation.class, ErrorTransactionIntSimulation.class, mBusNetwork) {

                @Override
                public void onSuccess(ResponseTransactionIntSimulation responseTransactionIntSimulation) {
                    mBusNetwork.post(responseTransactionIntSimulation);
                }

                @Override
                public void onErrorNetwork(ErrorTransactionIntSimulation errorTransactionIntSimulation) {
                    mBusNetwork.post(errorTransactionIntSimulation);
                }

                @Override
                public void onError(int errorCode) {
                    String message;
                    if (errorCode > 0) {
                        message = "Errore HTTP";
                    } else {
                        message = ErrorNetwork.Messages.INTERNAL(getClass());
                    }
                    mBusNetwork.post(new ErrorTransactionIntSimulation(errorCode, message));

                }
            });

        } catch (Exception e) {
            LogUtils.logThrowable(e);
        }

    }

}
