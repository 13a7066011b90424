/*
 * Sends a save-categorization request to a remote endpoint and reports the outcome asynchronously
 * on an EventBus. The constructor builds a Retrofit implementation of the nested interface from
 * the given OkHttp client and keeps the bus. callSaveCategorization turns the request into JSON,
 * encrypts that JSON as the body, signs it together with the method and path for a signature
 * header, and enqueues the call. Callers get the result only by subscribing to the bus, as a
 * PfmResponseSaveCategorization on success or a PfmSaveCategorizationErrorNetwork on failure.
 */
package com.velvonia.model.networking.services.pfm.savecategorization;

import com.velvonia.applogic.utils.LogUtils;
import com.velvonia.model.networking.AbstractCallback;
import com.velvonia.model.networking.CryptNetworkUtils;
import com.velvonia.model.networking.Injection;
import com.velvonia.model.networking.JacksonUtils;
import com.velvonia.model.networking.services.ErrorNetwork;
import com.velvonia.model.networking.services.pfm.savecategorization.request.PfmSaveCategorizationRequest;
import com.velvonia.model.networking.services.pfm.savecategorization.response.PfmResponseSaveCategorization;
import com.velvonia.model.networking.services.pfm.savecategorization.response.PfmSaveCategorizationErrorNetwork;

import de.greenrobot.event.EventBus;

import okhttp3.OkHttpClient;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;

public class ServicePfmSaveCategorization {

    private final EventBus mBusNetwork;
    private static final String TAG = ServicePfmSaveCategorization.class.getSimpleName();
    /**
     * Created once in the constructor and reused for every call, so all requests go through the
     * same OkHttp client.
     */
    private SaveCategorizationNetworkInterface mInterfaceImpl;

    public ServicePfmSaveCategorization(EventBus mBusNetwork, OkHttpClient httpClient) {

        Retrofit retrofit = Injection.getRetrofit(httpClient);
        mInterfaceImpl = retrofit
                .create(SaveCategorizationNetworkInterface.class);
        this.mBusNetwork = mBusNetwork;
    }

    /**
     * Returns at once without a result; the outcome arrives later as a bus event. The token is
     * sent as "Bearer " followed by authToken, so a null token becomes "Bearer null" rather than
     * failing here.
     */
    public void callSaveCategorization(final String authToken, final PfmSaveCategorizationRequest networkRequest) {
        LogUtils.logInfo(TAG, "callSaveCategorization");

        // Stampa la richiesta
        String requestJson = JacksonUtils.toJson(networkRequest);
        // The same JSON string is both encrypted for the body and signed. The signed text is that
        // JSON with "POST" and the endpoint path appended and no separator, so the path in the
        // signature must stay equal to the @POST path in the interface below, or the two will
        // disagree.
        LogUtils.logInfo(TAG, "PfmSaveCategorizationRequest\n " + requestJson);

        // Esegue la chiamata al webservice
        try {
            // Recupera l'header Authorization
            String tokenPrefixed = "Bearer " + authToken;

            // Cripta la richiesta
            String payloadCrypted = CryptNetworkUtils.encryptAes("AES_KEY_PLACEHOLDER", requestJson);

            // Esegue la chiamata al webservice
            Call<String> callSaveCategorization = mInterfaceImpl.callSaveCategorization(CryptNetworkUtils.signHmac("HMAC_SHA256_KEY_PLACEHOLDER",
                    requestJson + "POST/ib/content/api/app/entrateuscite/saveCategorization"), tokenPrefixed, payloadCrypted);
            // enqueue runs the request on Retrofit's background executor. The callback gets both
            // result classes and the bus, and each of the three overrides below posts exactly one
            // event.
            callSaveCategorization.enqueue(new AbstractCallback<PfmResponseSaveCategorization, PfmSaveCategorizationErrorNetwork>(PfmResponseSaveCategorization.class, PfmSaveCategorizationErrorNetwork.class, mBusNetwork) {
                @Override
                public void onSuccess(PfmResponseSaveCategorization networkResponse) {
                    LogUtils.logInfo(TAG, "onSuccess");
                    // Posta il messaggio sul bus
                    mBusNetwork.post(networkResponse);
                }

                @Override
                public void onErrorNetwork(PfmSaveCategorizationErrorNetwork error) {
                    LogUtils.logInfo(TAG, "onFailure - callPfmSaveCategorization = " + error);
                    // Posta il messaggio sul bus
                    mBusNetwork.post(error);
                }

                @Override
                public void onError(int errorCode) {
                    LogUtils.logInfo(TAG, "onFailure - errorCode = " + errorCode);

                    // Recupera il messaggio
                    String message;
                    // A positive code is treated as an HTTP status and gets a fixed message, so
                    // 404 or 500 both give "Errore HTTP". Zero or a negative code gets the
                    // internal message. Here this.getClass() is the anonymous callback class, not
                    // the service.
                    if (errorCode > 0) {
                        // Messaggio di errore proveniente da un errore HTTP
                        message = "Errore HTTP";
                    } else {
                        // Messaggio di errore interno
                        message = ErrorNetwork.Messages.INTERNAL(this.getClass());
                    }

                    // Costruisci l'errore
                    PfmSaveCategorizationErrorNetwork error = new PfmSaveCategorizationErrorNetwork(errorCode, message);

                    // Posta il messaggio sul bus
                    mBusNetwork.post(error);
                }
            });
        } catch (Exception e) {
            // Catches failures from JSON conversion, encryption, signing or building the call. It
            // only logs, and nothing is posted, so a subscriber waiting for this request receives
            // no event.
            LogUtils.logWarningWithError(TAG, "Errore callPfmSaveCategorization: " + e.getMessage(), e);
        }
    }

    /**
     * Retrofit implements this at runtime. Every call carries the fixed CALLER header, the
     * signature in X-ISP-Signature and the Bearer token in Authorization. The body is the
     * encrypted string, and the reply is read as a String.
     */
    public interface SaveCategorizationNetworkInterface {

        // Mobile side encryption
        @Headers(value = {
                "CALLER: MOBILE|ANDROID"
        })
        @POST("/ib/content/api/app/entrateuscite/saveCategorization")
        Call<String> callSaveCategorization(@Header("X-ISP-Signature") String signature, @Header("Authorization") String tokenPrefixed,
                                            @Body String encryptedBody);

    }
}
