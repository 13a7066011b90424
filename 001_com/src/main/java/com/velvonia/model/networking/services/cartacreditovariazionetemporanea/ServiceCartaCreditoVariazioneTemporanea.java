/*
 * Sends the cartaCreditoVariazioneTemporanea request to the cardLimits path and reports the
 * outcome only as events on the supplied EventBus. The constructor builds a Retrofit
 * implementation of the nested interface. Each request is turned into JSON, signed together with
 * the method and path, encrypted as the body and enqueued asynchronously with the caller's
 * TipoCredenziale header. Replies, HTTP or internal errors, and exceptions thrown inside the try
 * block are all posted to the bus, so callers subscribe to the response and error types instead of
 * waiting on a result.
 */
package com.velvonia.model.networking.services.cartacreditovariazionetemporanea;

import com.velvonia.applogic.utils.LogUtils;
import com.velvonia.model.networking.AbstractCallback;
import com.velvonia.model.networking.CryptNetworkUtils;
import com.velvonia.model.networking.Injection;
import com.velvonia.model.networking.JacksonUtils;
import com.velvonia.model.networking.services.ErrorNetwork;
import com.velvonia.model.networking.services.cartacreditovariazionetemporanea.request.RequestCartaCreditoVariazioneTemporaneaService;
import com.velvonia.model.networking.services.cartacreditovariazionetemporanea.response.ResponseCartaCreditoVariazioneTemporaneaService;

import de.greenrobot.event.EventBus;

import okhttp3.OkHttpClient;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;

public class ServiceCartaCreditoVariazioneTemporanea {

    /**
     * Serves as both the POST path and part of the signed text, so any change to it also changes
     * the signature.
     */
    private static final String URL
            = "/ib/content/api/app/cardLimits/cartaCreditoVariazioneTemporaneaService";

    private final RequestCartaCreditoVariazioneTemporaneaInterface mInterfaceImpl;
    private final EventBus mBusNetwork;

    public ServiceCartaCreditoVariazioneTemporanea(final EventBus busNetwork, final OkHttpClient httpClient) {
        final Retrofit retrofit = Injection.getRetrofit(httpClient);
        mInterfaceImpl = retrofit.create(RequestCartaCreditoVariazioneTemporaneaInterface.class);
        mBusNetwork = busNetwork;
    }

    /**
     * tipoCredenziale is sent unchanged as the TipoCredenziale header and is not part of the
     * signed text.
     */
    public void requestCartaCreditoVariazioneTemporanea(final String sessionId,
                                      final RequestCartaCreditoVariazioneTemporaneaService requestCartaCreditoVariazioneTemporanea,
                                                               final String tipoCredenziale) {
        // This runs outside the try block, so an exception thrown by JacksonUtils.toJson reaches
        // the caller instead of being posted to the bus.
        final String jsonRequest
                = JacksonUtils.toJson(requestCartaCreditoVariazioneTemporanea);

        try {
            // The signature covers the plain JSON followed by POST and the path, for example
            // {"x":1}POST/ib/content/api/app/cardLimits/cartaCreditoVariazioneTemporaneaService.
            // The body carries the AES-encrypted form of that same JSON.
            mInterfaceImpl.
                    callCartaCreditoVariazioneTemporanea(
                            CryptNetworkUtils.signHmac(
                                    "YOUR_SIGNATURE_KEY",
                                    jsonRequest + "POST" + URL
                            ),
                            "Bearer "
                                    + sessionId,
                            tipoCredenziale,
                            CryptNetworkUtils.encryptAes(
                                    "YOUR_ENCRYPTION_KEY",
                                    jsonRequest
                            )
                    ).enqueue(new AbstractCallback<ResponseCartaCreditoVariazioneTemporaneaService, ErrorCartaCreditoVariazioneTemporaneaService>(
                    ResponseCartaCreditoVariazioneTemporaneaService.class,
                    ErrorCartaCreditoVariazioneTemporaneaService.class,
                    mBusNetwork
            ) {

                @Override
                public void onSuccess(final ResponseCartaCreditoVariazioneTemporaneaService payload) {
                    ServiceCartaCreditoVariazioneTemporanea.this.mBusNetwork.post(payload);
                }

                @Override
                public void onErrorNetwork(final ErrorCartaCreditoVariazioneTemporaneaService error) {
                    ServiceCartaCreditoVariazioneTemporanea.this.mBusNetwork.post(error);
                }

                @Override
                public void onError(final int errorCode) {
                    // A positive code such as 404 gives Errore HTTP. Zero or a negative code gives
                    // the INTERNAL message named after the anonymous callback's class.
                    final String errorMessage =
                            errorCode > 0 ? "Errore HTTP" :
                                    ErrorNetwork.Messages.INTERNAL(getClass());
                    final ErrorCartaCreditoVariazioneTemporaneaService error =
                            new ErrorCartaCreditoVariazioneTemporaneaService(errorCode, errorMessage);
                    ServiceCartaCreditoVariazioneTemporanea.this.mBusNetwork.post(error);
                }

            });


        } catch (final Exception e) {
            // Failures while signing, encrypting or enqueuing are logged and posted as an error.
            LogUtils.logThrowable(e);
            // Code 0 with the INTERNAL message matches what onError builds for a non-positive
            // code, but here getClass() is the service class rather than the callback.
            mBusNetwork.post(new ErrorCartaCreditoVariazioneTemporaneaService(0, ErrorNetwork.Messages.INTERNAL(getClass())));
        }
    }

    public interface RequestCartaCreditoVariazioneTemporaneaInterface {
        /**
         * The fixed CALLER: INIT header is sent on every call, next to the signature, the bearer
         * token and the credential type.
         */
        @Headers({"CALLER: INIT"})
        @POST(URL)
        Call<String> callCartaCreditoVariazioneTemporanea(@Header("X-ISP-Signature") String firma,
                                   @Header("Authorization") String token,
                                                           @Header("TipoCredenziale") String tipoCredenziale,
                                   @Body String request);
    }

}
