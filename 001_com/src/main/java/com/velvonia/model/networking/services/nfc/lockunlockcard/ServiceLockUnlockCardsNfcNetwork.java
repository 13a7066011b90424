/*
 * Sends three NFC card lock and unlock requests and reports outcomes only through the EventBus,
 * never by return value. Each call method serializes the request with JacksonUtils, logs it,
 * computes an HMAC over the JSON plus "POST" plus the endpoint path, builds a Bearer header,
 * AES-encrypts the JSON and enqueues it through the Retrofit interface created once in the
 * constructor. The enqueued AbstractCallback posts a success object, a typed network error, or a
 * plain ErrorNetwork built from a status code onto the same bus.
 */
package com.velvonia.model.networking.services.nfc.lockunlockcard;

import com.velvonia.applogic.utils.LogUtils;
import com.velvonia.model.networking.AbstractCallback;
import com.velvonia.model.networking.CryptNetworkUtils;
import com.velvonia.model.networking.Injection;
import com.velvonia.model.networking.JacksonUtils;
import com.velvonia.model.networking.services.ErrorNetwork;
import com.velvonia.model.networking.services.nfc.lockunlockcard.request.RequestLockUnlockCards;
import com.velvonia.model.networking.services.nfc.lockunlockcard.request.execution.RequestLockUnlockCardsNfcExecution;
import com.velvonia.model.networking.services.nfc.lockunlockcard.response.simulation.ResponseLockUnlockCardNfcSimulation;

import de.greenrobot.event.EventBus;

import okhttp3.OkHttpClient;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;

public class ServiceLockUnlockCardsNfcNetwork<T> {

    private static final String TAG = ServiceLockUnlockCardsNfcNetwork.class.getSimpleName();
    private LockUnlockCardsNfcNetworkInterface mInterfaceSimulImpl;
    /**
     * Success type for the execution and lock calls; only the three-argument constructor sets it,
     * so with the two-argument constructor it is still null when handed to AbstractCallback.
     */
    private Class<T> clazz;
    /**
     * Successes and errors from every callback are all posted here, and EventBus delivers each by
     * the posted object's class.
     */
    private final EventBus mBusNetwork;


    /**
     * Runs the two-argument constructor first, so the Retrofit interface and bus exist before
     * clazz is set.
     */
    public ServiceLockUnlockCardsNfcNetwork(EventBus mBusNetwork, OkHttpClient client, Class<T> clazz) {
        this(mBusNetwork, client);
        this.clazz = clazz;
    }


    /**
     * Builds one Retrofit instance from the given OkHttpClient via Injection and creates the
     * single interface proxy reused by all three calls.
     */
    public ServiceLockUnlockCardsNfcNetwork(EventBus mBusNetwork, OkHttpClient client) {
        Retrofit mRetrofit = Injection.getRetrofit(client);
        this.mInterfaceSimulImpl = mRetrofit.create(LockUnlockCardsNfcNetworkInterface.class);
        this.mBusNetwork = mBusNetwork;
    }

    public void callUnlockCardsNfcSimulation(String accessToken, RequestLockUnlockCards request) {


        // Serialization runs before the try block, so anything toJson throws is not caught or
        // logged by this method.
        String payload = JacksonUtils.toJson(request);

        LogUtils.logInfo(TAG, "callUnlockCardsNfcSimulation");
        LogUtils.logInfo(TAG, payload);

        try {
            // Signature over body + HTTP method + path, sent as X-ISP-Signature
            String hmac = CryptNetworkUtils.signHmac(
                    "HMAC_KEY_PLACEHOLDER", payload + "POST" + "/ib/content/api/app/nfc/reactivateCardsSimulation_V2");

            String authorization = "Bearer " + accessToken;

            // The HMAC above covers the plaintext JSON, while this encrypted string is what goes
            // out as the body.
            String encryptionPayload = CryptNetworkUtils.encryptAes("AES_KEY_PLACEHOLDER", payload);

            Call<String> call = mInterfaceSimulImpl.callUnlockCardsNfcSimulation(hmac, authorization,
                    encryptionPayload);

            // Unlike the other two calls, this one fixes its success type to
            // ResponseLockUnlockCardNfcSimulation and its network error type to
            // UnlockCardSimulationErrorNetwork instead of using clazz and ErrorNetwork.
            call.enqueue(new AbstractCallback<ResponseLockUnlockCardNfcSimulation, UnlockCardSimulationErrorNetwork>(
                    ResponseLockUnlockCardNfcSimulation.class,
                    UnlockCardSimulationErrorNetwork.class, mBusNetwork) {
                @Override
                public void onSuccess(ResponseLockUnlockCardNfcSimulation response) {
                    mBusNetwork.post(response);
                }

                @Override
                public void onErrorNetwork(UnlockCardSimulationErrorNetwork response) {
                    mBusNetwork.post(response);
                }

                @Override
                public void onError(int code) {
                    // A positive code yields a generic HTTP message, e.g. 404 posts
                    // ErrorNetwork(404, "Errore HTTP"); zero or a negative code takes the internal
                    // message built from this anonymous callback's class. The posted object is a
                    // plain ErrorNetwork, not the typed error class.
                    String errorMessage = code > 0 ? "Errore HTTP" : ErrorNetwork.Messages.INTERNAL(getClass());
                    ErrorNetwork errorNetwork = new ErrorNetwork(code, errorMessage);
                    mBusNetwork.post(errorNetwork);
                }
            });

        } catch (Exception e) {
            // Any failure while signing, encrypting or enqueuing is only logged; nothing is
            // posted, so bus subscribers receive no event for this call.
            LogUtils.logWarningWithError(TAG, "Errore callEnrollmentHceNfcSimulation: " + e.getMessage(), e);
        }
    }


    /**
     * tipoCred travels only in the TipoCredenziale header; it is not part of the signed string,
     * which covers payload, method and path.
     */
    public void callUnlockCardsNfcExecution(String accessToken, RequestLockUnlockCardsNfcExecution request, String tipoCred) {


        String payload = JacksonUtils.toJson(request);

        LogUtils.logInfo(TAG, "callUnlockCardsNfcExecution");
        LogUtils.logInfo(TAG, payload);

        try {
            // The path in the signed string must stay identical to the @POST path of
            // callUnlockCardsNfcExecution, or the signature describes a different endpoint than
            // the one called.
            String hmac = CryptNetworkUtils.signHmac(
                    "HMAC_KEY_PLACEHOLDER", payload + "POST" + "/ib/content/api/app/nfc/reactivateCardsExecution_V2");

            String authorization = "Bearer " + accessToken;

            String encryptionPayload = CryptNetworkUtils.encryptAes("AES_KEY_PLACEHOLDER", payload);

            Call<String> call = mInterfaceSimulImpl.callUnlockCardsNfcExecution(hmac, authorization,tipoCred,
                    encryptionPayload);

            // Success bodies are handed over as clazz, and errors as plain ErrorNetwork rather
            // than a dedicated subtype.
            call.enqueue(new AbstractCallback<T, ErrorNetwork>(clazz, ErrorNetwork.class, mBusNetwork) {
                @Override
                public void onSuccess(T response) {
                    mBusNetwork.post(response);
                }

                @Override
                public void onErrorNetwork(ErrorNetwork response) {
                    mBusNetwork.post(response);
                }

                @Override
                public void onError(int code) {
                    String errorMessage = code > 0 ? "Errore HTTP" : ErrorNetwork.Messages.INTERNAL(getClass());
                    ErrorNetwork errorNetwork = new ErrorNetwork(code, errorMessage);
                    mBusNetwork.post(errorNetwork);
                }
            });

        } catch (Exception e) {
            LogUtils.logWarningWithError(TAG, "Errore callEnrollmentHceNfcSimulation: " + e.getMessage(), e);
        }
    }

    public void callLockCardsNfc(String accessToken, RequestLockUnlockCards request) {


        String payload = JacksonUtils.toJson(request);

        LogUtils.logInfo(TAG, "callLockCardsNfc");
        LogUtils.logInfo(TAG, payload);

        try {
            String hmac = CryptNetworkUtils.signHmac(
                    "HMAC_KEY_PLACEHOLDER", payload + "POST" + "/ib/content/api/app/nfc/suspendCards_V2");

            String authorization = "Bearer " + accessToken;

            String encryptionPayload = CryptNetworkUtils.encryptAes("AES_KEY_PLACEHOLDER", payload);

            Call<String> call = mInterfaceSimulImpl.callLockCardsNfc(hmac, authorization,
                    encryptionPayload);

            call.enqueue(new AbstractCallback<T, ErrorNetwork>(clazz, ErrorNetwork.class, mBusNetwork) {
                @Override
                public void onSuccess(T response) {
                    mBusNetwork.post(response);
                }

                @Override
                public void onErrorNetwork(ErrorNetwork response) {
                    mBusNetwork.post(response);
                }

                @Override
                public void onError(int code) {
                    String errorMessage = code > 0 ? "Errore HTTP" : ErrorNetwork.Messages.INTERNAL(getClass());
                    ErrorNetwork errorNetwork = new ErrorNetwork(code, errorMessage);
                    mBusNetwork.post(errorNetwork);
                }
            });

        } catch (Exception e) {
            LogUtils.logWarningWithError(TAG, "Errore callEnrollmentHceNfcSimulation: " + e.getMessage(), e);
        }
    }


    /**
     * Every endpoint is a POST with a fixed CALLER: INIT header, the signature in X-ISP-Signature
     * and the Bearer token in Authorization; body and reply are both typed as String.
     */
    public interface LockUnlockCardsNfcNetworkInterface {
        @Headers("CALLER: INIT")
        @POST("/ib/content/api/app/nfc/suspendCards_V2")
        Call<String> callLockCardsNfc(@Header("X-ISP-Signature") String HMACSHA256,
                                          @Header("Authorization") String authorization,
                                          @Body String body);

        /**
         * Only this endpoint carries the extra TipoCredenziale header.
         */
        @Headers("CALLER: INIT")
        @POST("/ib/content/api/app/nfc/reactivateCardsExecution_V2")
        Call<String> callUnlockCardsNfcExecution(@Header("X-ISP-Signature") String HMACSHA256,
                                              @Header("Authorization") String authorization,
                                              @Header("TipoCredenziale") String tipoCre,
                                              @Body String body);

        @Headers("CALLER: INIT")
        @POST("/ib/content/api/app/nfc/reactivateCardsSimulation_V2")
        Call<String> callUnlockCardsNfcSimulation(@Header("X-ISP-Signature") String HMACSHA256,
                                               @Header("Authorization") String authorization,
                                               @Body String body);

    }
}
