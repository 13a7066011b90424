/*
 * Sends the ATM POST requests, one on the cardless path and one on the prelogin cardless path, and
 * reports results only by posting on the EventBus given to the constructor. Each call turns the
 * request into JSON, encrypts it for the body, signs the plain JSON joined to the method and path,
 * and enqueues the call asynchronously. Subscribers get a ResponseAnnullaOperazioneATM on success
 * and an ErrorAnnullaOperazioneATM on failure. The methods share only the two final fields, so
 * they can be called in any order.
 */
package com.velvonia.model.networking.services.annullaOperazioneATM;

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

public class ServiceAnnullaOperazioneATM {

    /**
     * Retrofit implementation of the nested interface, created once in the constructor from
     * Injection.getRetrofit and the given OkHttpClient.
     */
    private final RequestAnnullaOperazioneATMInterface mInterfaceImpl;
    /**
     * Receives every response and error; it is also handed to each AbstractCallback.
     */
    private final EventBus mBusNetwork;

    public ServiceAnnullaOperazioneATM(EventBus busNetwork, OkHttpClient okHttpClient) {

        mInterfaceImpl = Injection.getRetrofit(okHttpClient).create(RequestAnnullaOperazioneATMInterface.class);
        mBusNetwork = busNetwork;
    }

    // Chiamata POST annullOperazioneATM
    public void callAnnullOperazioneATM(String jwtToken,  RequestAnnullaOperazioneATM requestAnnullaOperazioneATM) {
        LogUtils.logInfo("Cardless", "ServiceAnnullaOperazioneATM - callAnnullOperazioneATM()");

        final String requestJson = JacksonUtils.toJson(requestAnnullaOperazioneATM);

        // A null token still gives the text Bearer null, because string concatenation does not
        // check for null.
        final String authorization = "Bearer " + jwtToken;

        // Encryption, signing and enqueueing share one try block: if any of them throws, the
        // exception is only logged and nothing reaches the bus.
        try {
            final String requestCrypted = CryptNetworkUtils.encryptAes("AES_KEY_PLACEHOLDER", requestJson);

            // The signed text is the plain JSON followed directly by the method and path, e.g.
            // {"payload":{}}POST/ib/content/api/app/cardless/annullaOperazioneATM. It repeats the
            // interface's @POST path, so both must change together.
            final String body = requestJson + "POST/ib/content/api/app/cardless/annullaOperazioneATM";

            // The HMAC covers the plain JSON, while the body actually sent is the AES-encrypted
            // text; the signature travels in the X-ISP-Signature header.
            final String signature = CryptNetworkUtils.signHmac("HMAC_KEY_PLACEHOLDER", body);

            Call<String> call = mInterfaceImpl.callAnnullOperazioneATM(signature, authorization, requestCrypted);

            // AbstractCallback receives both target classes and the bus; the overrides below run
            // when the call completes and decide what is posted.
            call.enqueue(new AbstractCallback<ResponseAnnullaOperazioneATM, ErrorAnnullaOperazioneATM>(ResponseAnnullaOperazioneATM.class, ErrorAnnullaOperazioneATM.class, mBusNetwork) {

                @Override
                public void onSuccess(ResponseAnnullaOperazioneATM response) {

                    // Any exception raised while posting is logged instead of leaving onSuccess.
                    try {
                        LogUtils.logInfo("Cardless", "ServiceAnnullaOperazioneATM - callAnnullOperazioneATM() - onSuccess(), post on bus");

                        ServiceAnnullaOperazioneATM.this.mBusNetwork.post(response);

                    } catch (Exception exc) {

                        LogUtils.logError("Cardless", "ERRORE: " + exc.getMessage());
                        LogUtils.logThrowable(exc);
                    }
                }

                @Override
                public void onErrorNetwork(ErrorAnnullaOperazioneATM errorNetwork) {

                    LogUtils.logInfo("Cardless", "ServiceAnnullaOperazioneATM - callAnnullOperazioneATM() - onFailure(), post on bus");

                    ServiceAnnullaOperazioneATM.this.mBusNetwork.post(errorNetwork);
                }

                @Override
                public void onError(int exitCode) {
                    LogUtils.logInfo("Cardless", "ServiceAnnullaOperazioneATM - callAnnullOperazioneATM() - onFailure(), post on bus: " + exitCode);

                    // Positive codes get the details Errore HTTP, e.g. exitCode 404 posts
                    // ErrorAnnullaOperazioneATM(404, "Errore HTTP"). A code of 0 or below gets
                    // ErrorNetwork's internal message, built from getClass(), which here is the
                    // anonymous callback class, not the service.
                    final String str = (exitCode > 0) ? "Errore HTTP" : ErrorNetwork.Messages.INTERNAL(getClass());
                    // The exitCode is kept on the posted error, so subscribers can tell the two
                    // cases apart by its sign.
                    ServiceAnnullaOperazioneATM.this.mBusNetwork.post(new ErrorAnnullaOperazioneATM(exitCode, str));
                }

            });
        } catch (Exception ex) {
            LogUtils.logThrowable(ex);
        }
    }


    // Chiamata POST prelogin annullOperazioneATM
    public void callAnnullOperazioneATMPrelogin(String jwtToken, RequestAnnullaOperazioneATM requestAnnullaOperazioneATM) {
        // Mirrors callAnnullOperazioneATM step for step; only the signed path and the interface
        // method differ, and both use the prelogin path.
        LogUtils.logInfo("Cardless", "ServiceAnnullaOperazioneATM - callAnnullOperazioneATMPrelogin()");

        final String requestJson = JacksonUtils.toJson(requestAnnullaOperazioneATM);

        final String authorization = "Bearer " + jwtToken;

        try {
            final String requestCrypted = CryptNetworkUtils.encryptAes("AES_KEY_PLACEHOLDER", requestJson);

            final String body = requestJson + "POST/ib/content/api/app/prelogin/cardless/annullaOperazioneATM";

            final String signature = CryptNetworkUtils.signHmac("HMAC_KEY_PLACEHOLDER", body);

            Call<String> call = mInterfaceImpl.callAnnullOperazioneATMPrelogin(signature, authorization, requestCrypted);

            call.enqueue(new AbstractCallback<ResponseAnnullaOperazioneATM, ErrorAnnullaOperazioneATM>(ResponseAnnullaOperazioneATM.class, ErrorAnnullaOperazioneATM.class, mBusNetwork) {

                @Override
                public void onSuccess(ResponseAnnullaOperazioneATM response) {

                    try {
                        LogUtils.logInfo("Cardless", "ServiceAnnullaOperazioneATM - callAnnullOperazioneATMPrelogin() - onSuccess(), post on bus");

                        ServiceAnnullaOperazioneATM.this.mBusNetwork.post(response);

                    } catch (Exception exc) {

                        LogUtils.logError("Cardless", "ERRORE: " + exc.getMessage());
                        LogUtils.logThrowable(exc);
                    }
                }

                @Override
                public void onErrorNetwork(ErrorAnnullaOperazioneATM errorNetwork) {

                    LogUtils.logInfo("Cardless", "ServiceAnnullaOperazioneATM - callAnnullOperazioneATMPrelogin() - onFailure(), post on bus");

                    ServiceAnnullaOperazioneATM.this.mBusNetwork.post(errorNetwork);
                }

                @Override
                public void onError(int exitCode) {
                    LogUtils.logInfo("Cardless", "ServiceAnnullaOperazioneATM - callAnnullOperazioneATMPrelogin() - onFailure(), post on bus: " + exitCode);

                    final String str = (exitCode > 0) ? "Errore HTTP" : ErrorNetwork.Messages.INTERNAL(getClass());
                    ServiceAnnullaOperazioneATM.this.mBusNetwork.post(new ErrorAnnullaOperazioneATM(exitCode, str));
                }

            });
        } catch (Exception ex) {
            LogUtils.logThrowable(ex);
        }
    }

    /**
     * Both endpoints return the raw body as Call<String> and add the fixed header CALLER: INIT.
     * They take the signature, the bearer value and the encrypted body from the service.
     */
    public interface RequestAnnullaOperazioneATMInterface {

        @Headers({
                "CALLER: INIT"
        })
        @POST("/ib/content/api/app/cardless/annullaOperazioneATM")
        Call<String> callAnnullOperazioneATM(@Header("X-ISP-Signature") String sign, @Header("Authorization") String bearer, @Body() String requestAnnullaOperazioneATM);

        @Headers({
                "CALLER: INIT"
        })
        @POST("/ib/content/api/app/prelogin/cardless/annullaOperazioneATM")
        Call<String> callAnnullOperazioneATMPrelogin(@Header("X-ISP-Signature") String sign, @Header("Authorization") String bearer, @Body() String requestAnnullaOperazioneATM);
    }
}
