/*
 * Sends the prelogin caricaDenuncia request and reports its outcome only as events on the supplied
 * EventBus. The constructor creates a Retrofit implementation of the nested interface.
 * requestCaricaDenuncia then turns the request into JSON, signs that JSON together with the method
 * and path, encrypts it as the body and enqueues the call asynchronously. Replies and HTTP or
 * internal errors are posted to the bus, so callers subscribe to the response and error types
 * instead of reading a return value.
 */
package com.velvonia.model.networking.services.caricadenunciaprelogin;

import com.velvonia.applogic.utils.LogUtils;
import com.velvonia.model.networking.AbstractCallback;
import com.velvonia.model.networking.CryptNetworkUtils;
import com.velvonia.model.networking.Injection;
import com.velvonia.model.networking.JacksonUtils;
import com.velvonia.model.networking.services.ErrorNetwork;
import com.velvonia.model.networking.services.caricadenuncia.request.RequestCaricaDenuncia;
import com.velvonia.model.networking.services.caricadenuncia.response.ResponseCaricaDenuncia;

import de.greenrobot.event.EventBus;

import okhttp3.OkHttpClient;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;

public class ServiceCaricaDenunciaPrelogin {

    /**
     * Used both as the POST path and inside the signed text, so changing it changes every
     * signature.
     */
    private static final String URL
            = "/ib/content/api/app/prelogin/cardblock/caricaDenuncia";

    private final RequestCaricaDenunciaInterface mInterfaceImpl;
    private final EventBus mBusNetwork;

    public ServiceCaricaDenunciaPrelogin(final EventBus busNetwork, final OkHttpClient httpClient) {
        final Retrofit retrofit = Injection.getRetrofit(httpClient);
        mInterfaceImpl = retrofit.create(RequestCaricaDenunciaInterface.class);
        mBusNetwork = busNetwork;
    }

    /**
     * Returns at once and the result arrives later as a bus event; a null sessionId still produces
     * the header text Bearer null.
     */
    public void requestCaricaDenuncia(final String sessionId,
                                      final RequestCaricaDenuncia requestCaricaDenuncia) {
        final String jsonRequest
                = JacksonUtils.toJsonString(requestCaricaDenuncia);

        try {
            // The signature covers the plain JSON followed by POST and the path, for example
            // {"x":1}POST/ib/content/api/app/prelogin/cardblock/caricaDenuncia. The body carries
            // the AES-encrypted form of the same JSON.
            mInterfaceImpl.
                    callCaricaDenuncia(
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
                    ).enqueue(new AbstractCallback<ResponseCaricaDenuncia, ErrorCaricaDenunciaPrelogin>(
                    ResponseCaricaDenuncia.class,
                    ErrorCaricaDenunciaPrelogin.class,
                    mBusNetwork
            ) {

                @Override
                public void onSuccess(final ResponseCaricaDenuncia payload) {
                    ServiceCaricaDenunciaPrelogin.this.mBusNetwork.post(payload);
                }

                @Override
                public void onErrorNetwork(final ErrorCaricaDenunciaPrelogin error) {
                    ServiceCaricaDenunciaPrelogin.this.mBusNetwork.post(error);
                }

                @Override
                public void onError(final int errorCode) {
                    // A positive code such as 500 gives the fixed text Errore HTTP. Zero or a
                    // negative code gives ErrorNetwork.Messages.INTERNAL for the anonymous
                    // callback's class, because getClass() here runs on the callback.
                    final String errorMessage =
                            errorCode > 0 ? "Errore HTTP" :
                                    ErrorNetwork.Messages.INTERNAL(getClass());
                    final ErrorCaricaDenunciaPrelogin error =
                            new ErrorCaricaDenunciaPrelogin(errorCode, errorMessage);
                    ServiceCaricaDenunciaPrelogin.this.mBusNetwork.post(error);
                }

            });


        } catch (final Exception e) {
            // Exceptions from signing, encrypting or enqueuing are only logged here, so
            // subscribers get no event for this request.
            LogUtils.logThrowable(e);
        }
    }

    public interface RequestCaricaDenunciaInterface {
        /**
         * The fixed CALLER: INIT header goes on every call, next to the per-call signature and
         * bearer token.
         */
        @Headers({"CALLER: INIT"})
        @POST(URL)
        Call<String> callCaricaDenuncia(@Header("X-ISP-Signature") String firma,
                                   @Header("Authorization") String token,
                                   @Body String request);
    }

}
