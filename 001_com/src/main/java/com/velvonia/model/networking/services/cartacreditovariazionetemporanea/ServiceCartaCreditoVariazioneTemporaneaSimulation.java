/*
 * Sends the simulation variant of the cartaCreditoVariazioneTemporanea request and reports the
 * outcome only as events on the supplied EventBus. The constructor builds a Retrofit
 * implementation of the nested interface. Each request is turned into JSON, signed with the method
 * and path, encrypted as the body and enqueued asynchronously. Replies, HTTP or internal errors,
 * and exceptions thrown inside the try block are posted as
 * ResponseCartaCreditoVariazioneTemporaneaSimulation or
 * ErrorCartaCreditoVariazioneTemporaneaSimulation, so callers subscribe to those types.
 */
package com.velvonia.model.networking.services.cartacreditovariazionetemporanea;

import com.velvonia.applogic.utils.LogUtils;
import com.velvonia.model.networking.AbstractCallback;
import com.velvonia.model.networking.CryptNetworkUtils;
import com.velvonia.model.networking.Injection;
import com.velvonia.model.networking.JacksonUtils;
import com.velvonia.model.networking.services.ErrorNetwork;
import com.velvonia.model.networking.services.cartacreditovariazionetemporanea.request.RequestCartaCreditoVariazioneTemporaneaSimulation;
import com.velvonia.model.networking.services.cartacreditovariazionetemporanea.response.ResponseCartaCreditoVariazioneTemporaneaSimulation;

import de.greenrobot.event.EventBus;

import okhttp3.OkHttpClient;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;

public class ServiceCartaCreditoVariazioneTemporaneaSimulation {

    /**
     * Used as both the POST path and part of the signed text, so both must stay in step.
     */
    private static final String URL
            = "/ib/content/api/app/cardLimits/cartaCreditoVariazioneTemporaneaServiceSimulation";

    private final RequestCartaCreditoVariazioneTemporaneaSimulationInterface mInterfaceImpl;
    private final EventBus mBusNetwork;

    public ServiceCartaCreditoVariazioneTemporaneaSimulation(final EventBus busNetwork, final OkHttpClient httpClient) {
        final Retrofit retrofit = Injection.getRetrofit(httpClient);
        mInterfaceImpl = retrofit.create(RequestCartaCreditoVariazioneTemporaneaSimulationInterface.class);
        mBusNetwork = busNetwork;
    }

    /**
     * Returns before the call completes; a null sessionId still yields the header text Bearer
     * null.
     */
    public void requestCartaCreditoVariazioneTemporaneaSimulation(final String sessionId,
                                      final RequestCartaCreditoVariazioneTemporaneaSimulation requestCartaCreditoVariazioneTemporaneaSimulation) {
        // Because this is outside the try block, an exception from JacksonUtils.toJson propagates
        // to the caller rather than becoming a bus event.
        final String jsonRequest
                = JacksonUtils.toJson(requestCartaCreditoVariazioneTemporaneaSimulation);

        try {
            // The signature covers the plain JSON followed by POST and the path, for example
            // {"x":1}POST/ib/content/api/app/cardLimits/cartaCreditoVariazioneTemporaneaServiceSimulation,
            // while the body is the AES-encrypted JSON.
            mInterfaceImpl.
                    callCartaCreditoVariazioneTemporaneaSimulation(
                            CryptNetworkUtils.signHmac(
                                    "YOUR_SIGNATURE_KEY",
                                    jsonRequest + "POST" + URL
                            ),
                            "Bearer "
                                    + sessionId,
                            CryptNetworkUtils.encryptAes(
                                    "YOUR_ENCRYPTION_KEY",
                                    jsonRequest
                            )
                    ).enqueue(new AbstractCallback<ResponseCartaCreditoVariazioneTemporaneaSimulation, ErrorCartaCreditoVariazioneTemporaneaSimulation>(
                    ResponseCartaCreditoVariazioneTemporaneaSimulation.class,
                    ErrorCartaCreditoVariazioneTemporaneaSimulation.class,
                    mBusNetwork
            ) {

                @Override
                public void onSuccess(final ResponseCartaCreditoVariazioneTemporaneaSimulation payload) {
                    ServiceCartaCreditoVariazioneTemporaneaSimulation.this.mBusNetwork.post(payload);
                }

                @Override
                public void onErrorNetwork(final ErrorCartaCreditoVariazioneTemporaneaSimulation error) {
                    ServiceCartaCreditoVariazioneTemporaneaSimulation.this.mBusNetwork.post(error);
                }

                @Override
                public void onError(final int errorCode) {
                    // A positive code such as 503 gives Errore HTTP. Zero or a negative code gives
                    // the INTERNAL message built from the anonymous callback's class.
                    final String errorMessage =
                            errorCode > 0 ? "Errore HTTP" :
                                    ErrorNetwork.Messages.INTERNAL(getClass());
                    final ErrorCartaCreditoVariazioneTemporaneaSimulation error =
                            new ErrorCartaCreditoVariazioneTemporaneaSimulation(errorCode, errorMessage);
                    ServiceCartaCreditoVariazioneTemporaneaSimulation.this.mBusNetwork.post(error);
                }

            });


        } catch (final Exception e) {
            // Failures while signing, encrypting or enqueuing are logged and posted as an error.
            LogUtils.logThrowable(e);
            // Uses code 0 and the INTERNAL message, as onError does for a non-positive code, but
            // with the service class instead of the callback class.
            mBusNetwork.post(new ErrorCartaCreditoVariazioneTemporaneaSimulation(0, ErrorNetwork.Messages.INTERNAL(getClass())));
        }
    }

    public interface RequestCartaCreditoVariazioneTemporaneaSimulationInterface {
        /**
         * The fixed CALLER: INIT header goes on every call, next to the per-call signature and
         * bearer token.
         */
        @Headers({"CALLER: INIT"})
        @POST(URL)
        Call<String> callCartaCreditoVariazioneTemporaneaSimulation(@Header("X-ISP-Signature") String firma,
                                   @Header("Authorization") String token,
                                   @Body String request);
    }

}
