/*
 * Sends a MAV transaction simulation request to a logged-in or a prelogin POST endpoint and
 * reports the outcome only on the EventBus given to the constructor. Each method serializes the
 * request to JSON, encrypts it as the body, signs it with HMAC and enqueues the call. Unlike the
 * execution service, it sends no credential-type header. It also posts the received response or
 * error directly, without attaching the request.
 */
package com.velvonia.model.networking.services.mavrav.transactionmavsimulation;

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

public class ServiceMavTransactionSimulation {

    /**
     * Both endpoints take the signature and bearer headers plus the encrypted body, and return the
     * raw response as a String.
     */
    public interface RequestMavTransactionSimulationInterface {

        @Headers("CALLER: INIT")
        @POST("/ib/content/api/app/mavrav/transactionMavSimulation")
        Call<String> callMavTransactionSimulation(@Header("X-ISP-Signature") String pSignature,
                                                  @Header("Authorization") String pBearer,
                                                  @Body String pToSend);

        @Headers("CALLER: INIT")
        @POST("/ib/content/api/app/prelogin/mavrav/transactionMavSimulation")
        Call<String> callMavTransactionSimulationPrelogin(@Header("X-ISP-Signature") String pSignature,
                                                          @Header("Authorization") String pBearer,
                                                          @Body String pToSend);
    }

    private final RequestMavTransactionSimulationInterface mInterfaceImpl;
    private final EventBus mBusNetwork;

    /**
     * Builds the proxy once and stores the bus that every callback posts to.
     */
    public ServiceMavTransactionSimulation(final EventBus pBus, final OkHttpClient pClient) {
        final Retrofit retrofitInit = Injection.getRetrofit(pClient);
        mInterfaceImpl = retrofitInit.create(RequestMavTransactionSimulationInterface.class);
        mBusNetwork = pBus;
    }

    /**
     * Returns at once; the result arrives later on the bus as a ResponseMavTransactionSimulation
     * or an ErrorMavTransactionSimulation.
     */
    public void requestMavTransactionSimulation(final String pToken, final RequestMavTransactionSimulation pInputRequestMavTransactionSimulation) {
        // Serialized outside the try, so an exception from serialization reaches the caller
        // instead of being logged.
        final String payloadToSend = JacksonUtils.toJson(pInputRequestMavTransactionSimulation);
        try {
            // A null token gives "Bearer null" through string concatenation.
            final String bearer = "Bearer " + pToken;
            // the body goes out encrypted; the signature covers the plain JSON, the method and the path
            final String payloadCryptato = CryptNetworkUtils.encryptAes("YOUR_AES_KEY_HEX", payloadToSend);
            // The suffix is the method plus the @POST path of callMavTransactionSimulation, and it
            // must change whenever that path does.
            final String pin = CryptNetworkUtils.signHmac("YOUR_HMAC_KEY_HEX", //
                    payloadToSend + "POST/ib/content/api/app/mavrav/transactionMavSimulation");

            mInterfaceImpl.callMavTransactionSimulation(pin, bearer, payloadCryptato).enqueue(new AbstractCallback<ResponseMavTransactionSimulation, ErrorMavTransactionSimulation>(ResponseMavTransactionSimulation.class, ErrorMavTransactionSimulation.class, mBusNetwork) {

                @Override
                public void onSuccess(final ResponseMavTransactionSimulation pSuccess) {
                    // The response is posted as it is, so subscribers get no link back to the
                    // request that produced it.
                    mBusNetwork.post(pSuccess);
                }

                @Override
                public void onErrorNetwork(final ErrorMavTransactionSimulation pError) {
                    // An error received as ErrorMavTransactionSimulation is posted unwrapped, with
                    // no request attached.
                    mBusNetwork.post(pError);
                }

                @Override
                public void onError(final int statusCode) {
                    // A code such as 404 gives "Errore HTTP"; zero or below gives the internal
                    // message built from this anonymous callback's class.
                    final String description = statusCode > 0 ? "Errore HTTP" : //
                            ErrorNetwork.Messages.INTERNAL(getClass());
                    final ErrorNetwork errorNetwork = new ErrorMavTransactionSimulation(statusCode, //
                            description);
                    mBusNetwork.post(errorNetwork);
                }
            });
        } catch (final Exception ae) {
            // Exceptions from encryption, signing or enqueueing are logged and nothing is posted,
            // so no event follows for this request.
            LogUtils.logThrowable(ae);
        }
    }

    /**
     * Same flow as requestMavTransactionSimulation, but for the prelogin path, which is also the
     * one in the signed suffix.
     */
    public void requestMavTransactionSimulationPrelogin(final String pToken, final RequestMavTransactionSimulation pInputRequestMavTransactionSimulation) {
        final String payloadToSend = JacksonUtils.toJson(pInputRequestMavTransactionSimulation);
        try {
            final String bearer = "Bearer " + pToken;
            final String payloadCryptato = CryptNetworkUtils.encryptAes("YOUR_AES_KEY_HEX", payloadToSend);
            // The suffix matches the prelogin @POST path, not the logged-in one.
            final String pin = CryptNetworkUtils.signHmac("YOUR_HMAC_KEY_HEX", //
                    payloadToSend + "POST/ib/content/api/app/prelogin/mavrav/transactionMavSimulation");

            mInterfaceImpl.callMavTransactionSimulationPrelogin(pin, bearer, payloadCryptato).enqueue(new AbstractCallback<ResponseMavTransactionSimulation, ErrorMavTransactionSimulation>(ResponseMavTransactionSimulation.class, ErrorMavTransactionSimulation.class, mBusNetwork) {

                @Override
                public void onSuccess(final ResponseMavTransactionSimulation pSuccess) {
                    mBusNetwork.post(pSuccess);
                }

                @Override
                public void onErrorNetwork(final ErrorMavTransactionSimulation pError) {
                    mBusNetwork.post(pError);
                }

                @Override
                public void onError(final int statusCode) {
                    // Same mapping as the logged-in method: a positive code gives "Errore HTTP",
                    // otherwise the internal message is used.
                    final String description = statusCode > 0 ? "Errore HTTP" : //
                            ErrorNetwork.Messages.INTERNAL(getClass());
                    final ErrorNetwork errorNetwork = new ErrorMavTransactionSimulation(statusCode, //
                            description);
                    mBusNetwork.post(errorNetwork);
                }
            });
        } catch (final Exception ae) {
            LogUtils.logThrowable(ae);
        }
    }
}
