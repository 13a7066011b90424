/*
 * Sends the two HCE card modification calls, simulation and execution, and reports their outcome
 * on an EventBus instead of returning it. Each call turns its request into JSON, signs the JSON
 * with HMAC together with the method and path, and encrypts it with AES. It then enqueues the
 * request through a Retrofit interface built once in the constructor on the given OkHttpClient. An
 * anonymous AbstractCallback posts either a response or a typed error object to the bus, so
 * callers must listen there. The execution call differs in its path, its result types and an extra
 * credential header.
 */
package com.velvonia.model.networking.services.nfc.modifyhcecards;

import com.velvonia.applogic.utils.LogUtils;
import com.velvonia.model.networking.AbstractCallback;
import com.velvonia.model.networking.CryptNetworkUtils;
import com.velvonia.model.networking.Injection;
import com.velvonia.model.networking.JacksonUtils;
import com.velvonia.model.networking.services.ErrorNetwork;
import com.velvonia.model.networking.services.nfc.errors.ModifyHceCardsExecutionErrorNetwork;
import com.velvonia.model.networking.services.nfc.errors.ModifyHceCardsSimulationErrorNetwork;
import com.velvonia.model.networking.services.nfc.modifyhcecards.request.RequestModifyHceCards;
import com.velvonia.model.networking.services.nfc.modifyhcecards.request.execution.RequestModifyHceCardsNfcExecution;
import com.velvonia.model.networking.services.nfc.modifyhcecards.response.ResponseModifyHceCards;
import com.velvonia.model.networking.services.nfc.modifyhcecards.response.simulation.ResponseModifyHceCardNfcSimulation;

import de.greenrobot.event.EventBus;

import okhttp3.OkHttpClient;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;

/**
 * Service executing the HCE cards modification calls (simulation and execution).
 */
public class ServiceModifyHceCardsNfcNetwork
{

    private static final String TAG = ServiceModifyHceCardsNfcNetwork.class.getSimpleName();

    /**
     * Retrofit proxy used by both calls, whatever its name says; it is created once per instance
     * in the constructor.
     */
    private ModifyHceCardsNfcNetworkInterface mInterfaceSimulImpl;
    private final EventBus mBusNetwork;

    public ServiceModifyHceCardsNfcNetwork(EventBus busNetwork, final OkHttpClient okHttpClient) {
        this.mInterfaceSimulImpl = Injection.getRetrofit(okHttpClient).create(ModifyHceCardsNfcNetworkInterface.class);
        mBusNetwork = busNetwork;
    }

    /**
     * Method used to toExecute ModifyHceCards http call.
     */
    public void callModifyHceCardsNfcSimulation(String accessToken, RequestModifyHceCards lenight) {

        // Any exception thrown by this serialization happens outside the try block below, so it
        // reaches the caller instead of being logged.
        String jsonPayload = JacksonUtils.toJson(lenight);
        LogUtils.logInfo(TAG, "callModifyHceCardsNfcSimulation");
        LogUtils.logInfo(TAG, jsonPayload);

        try {
            // Must match the @POST path of callModifyHceCardsNfcSimulation, because this string
            // goes into the signature while Retrofit sends the request to the annotation's path.
            String mUriString = "/ib/content/api/app/nfc/digitCardsSimulation_V2";
            // The HMAC covers the plaintext JSON, then the literal POST, then the path, with no
            // separators; for a payload {} the signed text is
            // {}POST/ib/content/api/app/nfc/digitCardsSimulation_V2.
            String signatureHmac = CryptNetworkUtils.signHmac("HMAC_KEY_PLACEHOLDER", jsonPayload + "POST" + mUriString);
            String authorization = "Bearer " + accessToken;
            // Only the encrypted text becomes the body, while the signature above was computed
            // over the unencrypted JSON.
            String payload = CryptNetworkUtils.encryptAes("AES_KEY_PLACEHOLDER", jsonPayload);

            // Arguments follow the interface's parameter order, which Retrofit maps to the
            // X-ISP-Signature header, the Authorization header and the body.
            Call<String> serviceSimulationCall = mInterfaceSimulImpl.callModifyHceCardsNfcSimulation(signatureHmac, authorization, payload);

            // execute call and delegate callback to this class (LISTENER)
            serviceSimulationCall.enqueue(new AbstractCallback<ResponseModifyHceCardNfcSimulation, ModifyHceCardsSimulationErrorNetwork>(ResponseModifyHceCardNfcSimulation.class, ModifyHceCardsSimulationErrorNetwork.class, mBusNetwork)
            {

                // Every hook posts to mBusNetwork, so listeners tell simulation outcomes apart by
                // type: ResponseModifyHceCardNfcSimulation on success,
                // ModifyHceCardsSimulationErrorNetwork on any failure.
                @Override
                public void onSuccess(ResponseModifyHceCardNfcSimulation response)
                {
                    mBusNetwork.post(response);
                }

                @Override
                public void onErrorNetwork(ModifyHceCardsSimulationErrorNetwork errorNetwork) {
                    mBusNetwork.post(errorNetwork);
                }

                // Builds the error from a bare status code: a positive code gets the generic HTTP
                // text, while zero or a negative code gets ErrorNetwork's internal message.
                @Override
                public void onError(final int httpCode)
                {
                    String description;
                    if (httpCode > 0)
                    {
                        description = "Errore HTTP";
                    }
                    else
                    {
                        // Inside the anonymous callback, getClass() returns that anonymous
                        // subclass, not the service class.
                        description = ErrorNetwork.Messages.INTERNAL(getClass());
                    }
                    final ModifyHceCardsSimulationErrorNetwork failure = new ModifyHceCardsSimulationErrorNetwork(httpCode, description);
                    mBusNetwork.post(failure);
                }
            });
        } catch (final Exception e) {
            // Only failures raised while signing, encrypting, building or enqueueing land here;
            // they are logged and nothing is posted, so bus listeners get no event.
            LogUtils.logWarningWithError(TAG, "Errore callModifyHceCardsNfcSimulation: " + e.getMessage(), e);
        }

    }

    /**
     * Method used to toExecute ModifyHceCardsExecution http call.
     */
    public void callModifyHceCardsNfcExecution(String accessToken, RequestModifyHceCardsNfcExecution lenight, String credentialsType)
    {

        // Same flow as the simulation call; serialization again sits outside the try block.
        String jsonPayload = JacksonUtils.toJson(lenight);
        LogUtils.logInfo(TAG, "callModifyHceCardsNfcExecution");
        LogUtils.logInfo(TAG, jsonPayload);

        try
        {
            // Must stay equal to the @POST path of callModifyHceCardsNfcExecution so that the
            // signed path is the one actually called.
            String mUriString = "/ib/content/api/app/nfc/digitCardsExecution_V2";
            String signatureHmac = CryptNetworkUtils.signHmac("HMAC_KEY_PLACEHOLDER", jsonPayload + "POST" + mUriString);
            String authorization = "Bearer " + accessToken;
            String payload = CryptNetworkUtils.encryptAes("AES_KEY_PLACEHOLDER", jsonPayload);

            // credentialsType is sent as the TipoCredenziale header and is not part of the signed
            // text.
            Call<String> serviceSimulationCall = mInterfaceSimulImpl.callModifyHceCardsNfcExecution(signatureHmac, authorization, credentialsType, payload);

            // execute call and delegate callback to this class (LISTENER)
            serviceSimulationCall.enqueue(new AbstractCallback<ResponseModifyHceCards, ModifyHceCardsExecutionErrorNetwork>(ResponseModifyHceCards.class, ModifyHceCardsExecutionErrorNetwork.class, mBusNetwork)
            {

                @Override
                public void onSuccess(ResponseModifyHceCards response)
                {
                    // Success posts ResponseModifyHceCards and every failure posts
                    // ModifyHceCardsExecutionErrorNetwork, which keeps execution events distinct
                    // from simulation events on the shared bus.
                    mBusNetwork.post(response);
                }

                @Override
                public void onErrorNetwork(ModifyHceCardsExecutionErrorNetwork errorNetwork) {
                    mBusNetwork.post(errorNetwork);
                }

                @Override
                public void onError(final int httpCode)
                {
                    String description;
                    if (httpCode > 0)
                    {
                        description = "Errore HTTP";
                    }
                    else
                    {
                        description = ErrorNetwork.Messages.INTERNAL(getClass());
                    }

                    final ModifyHceCardsExecutionErrorNetwork failure = new ModifyHceCardsExecutionErrorNetwork(httpCode, description);
                    mBusNetwork.post(failure);
                }
            });
        }
        catch (final Exception e)
        {
            // Logged only; no error reaches the bus.
            LogUtils.logWarningWithError(TAG, "Errore callModifyHceCardsNfcExecution: " + e.getMessage(), e);
        }
    }

    /**
     * Interface for call.
     */
    public interface ModifyHceCardsNfcNetworkInterface
    {
        // REST ENDPOINTS
        @Headers("CALLER: INIT")
        @POST("/ib/content/api/app/nfc/digitCardsSimulation_V2")
        Call<String> callModifyHceCardsNfcSimulation(@Header("X-ISP-Signature") String signatureHmac, @Header("Authorization") String auth, @Body String req);

        /**
         * Both endpoints send the fixed header CALLER: INIT and return the raw body as a String;
         * the typed result classes are handed to AbstractCallback instead.
         */
        @Headers("CALLER: INIT")
        @POST("/ib/content/api/app/nfc/digitCardsExecution_V2")
        Call<String> callModifyHceCardsNfcExecution(@Header("X-ISP-Signature") String signatureHmac, @Header("Authorization") String auth, @Header("TipoCredenziale") String credentialsType, @Body String req);
    }

}
