/*
 * Sends recuperaStatoUtente and posts the result on an EventBus, choosing one of two endpoints at
 * call time. The constructor builds one Retrofit from Injection and creates both interfaces from
 * it. requestRecuperaStatoUtente serializes the request and reads Repository.isUserFromPreLogin2()
 * on each call: true sends to the prelogin path, false to the standard one. In both branches the
 * JSON is AES-encrypted for the body, and the plain JSON plus the matching method-and-path text is
 * HMAC-signed. An AbstractCallback subclass then posts the response object or an
 * ErrorRecuperaStatoUtente.
 */
package com.velvonia.model.networking.services.recuperaStatoUtente;

import com.velvonia.applogic.utils.LogUtils;
import com.velvonia.model.Repository;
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

public class ServiceRecuperaStatoUtente {

    /**
     * Log tag used when the request body is logged.
     */
    public static final String TAG = "ServiceRecuperaStatoUtente";

    // -------------------------------------- ENDPOINT & URL SCHEME ------------------------------------------------

    /**
     * Metodi restful per la network call.
     */
    public interface RecuperaStatoUtenteInterface {

        /**
         * The leading slash makes Retrofit resolve this path from the host root of the base URL.
         * The same path appears in the signature text in requestRecuperaStatoUtente, so the two
         * must change together.
         */
        @Headers("CALLER: INIT")
        @POST("/ib/content/api/app/jiffy/recuperaStatoUtente")
        Call<String> callRecuperaStatoUtente(
                @Header("X-ISP-Signature") String xIspSignature,
                @Header("Authorization") String xAuth,
                @Body String body);

    }

    /**
     * The same call on the prelogin path. Only the URL differs, and its signature text uses the
     * prelogin path.
     */
    public interface RecuperaStatoUtenteInterfacePrelogin {

        @Headers("CALLER: INIT")
        @POST("/ib/content/api/app/prelogin/jiffy/recuperaStatoUtente")
        Call<String> callRecuperaStatoUtente(
                @Header("X-ISP-Signature") String xIspSignature,
                @Header("Authorization") String xAuth,
                @Body String body);

    }

    // -------------------------------------- HANDLERS ------------------------------------------------

    private final EventBus mBusNetwork;
    private final RecuperaStatoUtenteInterface mInterfaceImpl;
    private final RecuperaStatoUtenteInterfacePrelogin mInterfaceImplPrelogin;

    // -------------------------------------- CONSTRUCTOR ------------------------------------------------

    public ServiceRecuperaStatoUtente(EventBus busNetwork, OkHttpClient httpClient) {
        Retrofit retrofit = Injection.getRetrofit(httpClient);

        mInterfaceImpl = retrofit.create(RecuperaStatoUtenteInterface.class);
        // Both interfaces come from one Retrofit, so they share the base URL and the OkHttpClient.
        mInterfaceImplPrelogin = retrofit.create(RecuperaStatoUtenteInterfacePrelogin.class);
        mBusNetwork = busNetwork;
    }

    // -------------------------------------- METHOD ------------------------------------------------

    public void requestRecuperaStatoUtente(String token, RequestRecuperaStatoUtenteNetwork requestUtenteNetwork) {

        String body = JacksonUtils.toJson(requestUtenteNetwork);

        // The request JSON is logged as plain text at info level before it is encrypted.
        LogUtils.logInfo(TAG, " " + body);
        try {
            // Signed text for the standard path. The prelogin branch signs its own path, so each
            // HMAC matches the URL that is actually called.
            final String signature = "POST/ib/content/api/app/jiffy/recuperaStatoUtente";

            // The flag is read on every request, so when the Repository flag changes between
            // calls, the endpoint switches without rebuilding the service.
            if(Repository.getInstance().isUserFromPreLogin2()) {
                final String signaturePre = "POST/ib/content/api/app/prelogin/jiffy/recuperaStatoUtente";
                // The arguments are evaluated before enqueue: the HMAC over body plus the prelogin
                // path, the Bearer header ("Bearer null" for a null token) and the encrypted body.
                // If any of them throws, enqueue is skipped, the outer catch only logs the
                // exception, and no event is posted.
                mInterfaceImplPrelogin.callRecuperaStatoUtente(CryptNetworkUtils.signHmac("HMAC_KEY_PLACEHOLDER", body + signaturePre), "Bearer " + token, CryptNetworkUtils.encryptAes("AES_KEY_PLACEHOLDER", body)).enqueue(new AbstractCallback<ResponseRecuperaStatoUtenteNetwork, ErrorRecuperaStatoUtente>(ResponseRecuperaStatoUtenteNetwork.class, ErrorRecuperaStatoUtente.class, mBusNetwork) {

                    // The decoded response object is posted as is. The callback was given both
                    // target classes and the bus in its constructor.
                    @Override
                    public void onSuccess(ResponseRecuperaStatoUtenteNetwork responseObject) {
                        mBusNetwork.post(responseObject);
                    }

                    // Server-side errors arrive already typed as ErrorRecuperaStatoUtente and are
                    // forwarded unchanged.
                    @Override
                    public void onErrorNetwork(ErrorRecuperaStatoUtente responseError) {
                        mBusNetwork.post(responseError);
                    }

                    @Override
                    public void onError(int statusCode) {
                        // A positive status such as 404 becomes ErrorRecuperaStatoUtente(404,
                        // "Errore HTTP"). Zero or a negative value takes the INTERNAL message
                        // built from this anonymous callback's class.
                        String message = (statusCode > 0) ? ("Errore HTTP") : ErrorNetwork.Messages.INTERNAL(this.getClass());
                        mBusNetwork.post(new ErrorRecuperaStatoUtente(statusCode, message));
                    }

                });

            } else {
                // Standard branch, the same as the prelogin one apart from the interface and the
                // signed path.
                mInterfaceImpl.callRecuperaStatoUtente(CryptNetworkUtils.signHmac("HMAC_KEY_PLACEHOLDER", body + signature), "Bearer " + token, CryptNetworkUtils.encryptAes("AES_KEY_PLACEHOLDER", body)).enqueue(new AbstractCallback<ResponseRecuperaStatoUtenteNetwork, ErrorRecuperaStatoUtente>(ResponseRecuperaStatoUtenteNetwork.class, ErrorRecuperaStatoUtente.class, mBusNetwork) {

                    @Override
                    public void onSuccess(ResponseRecuperaStatoUtenteNetwork responseObject) {
                        mBusNetwork.post(responseObject);
                    }

                    @Override
                    public void onErrorNetwork(ErrorRecuperaStatoUtente responseError) {
                        mBusNetwork.post(responseError);
                    }

                    @Override
                    public void onError(int statusCode) {
                        // Same status mapping as the prelogin branch: for example, 500 gives
                        // "Errore HTTP", and 0 gives the INTERNAL message.
                        String message = (statusCode > 0) ? ("Errore HTTP") : ErrorNetwork.Messages.INTERNAL(this.getClass());
                        mBusNetwork.post(new ErrorRecuperaStatoUtente(statusCode, message));
                    }

                });
            }
        } catch (Exception exit) {
            // Only logged. The caller gets no return value, and no event reaches the bus for this
            // failure.
            LogUtils.logThrowable(exit);
        }
    }
}
